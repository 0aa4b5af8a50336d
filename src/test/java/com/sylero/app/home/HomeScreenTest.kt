/*
 * Checks what HomeActivity shows for a signed-up user and where its Settings and Buy buttons lead.
 * The e-mail, plan and region appear only after the screen starts, so every check begins from
 * home(), which waits for the region button to be enabled and the e-mail to be filled.
 */
package com.sylero.app.home

import android.view.View
import android.widget.Button
import android.widget.TextView

import com.sylero.app.AppTest
import com.sylero.app.Application
import com.sylero.app.R
import com.sylero.app.payment.BuyActivity
import com.sylero.app.settings.SettingsActivity

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest : AppTest() {
    private fun home(): HomeActivity {
        val home = launch<HomeActivity>().get()
        waitUntil("the user and region") {
            home.findViewById<Button>(R.id.homeCountryButton).isEnabled && home.text(R.id.homeUserEmailTextView).isNotEmpty()
        }
        return home
    }

    private fun HomeActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun showsUserPlanAndRegionAndOpensSettingsAndBuy() {
        val email = signUp()
        val home = home()
        assertEquals(email, home.text(R.id.homeUserEmailTextView))
        assertEquals("Unverified: 0 days left -", home.text(R.id.homeSubscriptionStatusTextView))
        val region = Application.get().getSharedPreferences("region", 0)
        // The region button's label is REGION_NAME, a spaced dash, then SUB_REGION_NAME, both read
        // from the "region" preferences.
        assertEquals("${region.getString("REGION_NAME", "")} - ${region.getString("SUB_REGION_NAME", "")}",
            home.text(R.id.homeCountryButton))
        home.findViewById<View>(R.id.homeSettingsButton).performClick()
        assertEquals(SettingsActivity::class.java.name, nextStartedActivity().component!!.className)
        val buy = home.findViewById<Button>(R.id.homeBuyButton)
        assertEquals(View.VISIBLE, buy.visibility)
        buy.performClick()
        assertEquals(BuyActivity::class.java.name, nextStartedActivity().component!!.className)
    }

    @Test
    fun activePlanShowsDaysLeftAndHidesBuy() {
        signUp(paid = true)
        val home = home()
        // The status can show other text before the paid plan appears, so the exact label and the
        // hidden Buy button are checked only after the Active prefix arrives.
        waitUntil("the active plan") { home.text(R.id.homeSubscriptionStatusTextView).startsWith("Active") }
        assertEquals("Active: 29 days left", home.text(R.id.homeSubscriptionStatusTextView))
        assertEquals(View.GONE, home.findViewById<Button>(R.id.homeBuyButton).visibility)
    }
}
