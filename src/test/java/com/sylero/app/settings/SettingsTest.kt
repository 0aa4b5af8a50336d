/*
 * Runs the settings screen for a signed-up user. The screen shows the account's e-mail or, for a
 * phone login, the phone number in the same label. Its buttons open the billing portal, support,
 * and the privacy and terms pages. The rating button shows progress until the review flow ends.
 * Logout clears the stored user and region and returns to the walkthrough.
 */
package com.sylero.app.settings

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.sylero.app.AppTest
import com.sylero.app.Application
import com.sylero.app.R
import com.sylero.app.billing.BillingPortalActivity
import com.sylero.app.onboarding.walkthrough.WalkthroughActivity
import com.sylero.app.support.SupportActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppTest() {
    private fun settings(): SettingsActivity = launch<SettingsActivity>().get()

    /**
     * Each tap is expected to start an activity; the intent returned is the one the tap started.
     */
    private fun SettingsActivity.tap(id: Int): Intent {
        findViewById<View>(id).performClick()
        return nextStartedActivity()
    }

    @Test
    fun showsUserAndOpensScreensLinksAndRating() {
        val email = signUp()
        val settings = settings()
        val label = settings.findViewById<TextView>(R.id.settingsEmail)
        waitUntil("the e-mail") { "${label.text}" == email }
        assertEquals(BillingPortalActivity::class.java.name, settings.tap(R.id.settingsManageSubscriptionsButton).component!!.className)
        assertEquals(SupportActivity::class.java.name, settings.tap(R.id.settingsSupportButton).component!!.className)
        // Both pages open as ACTION_VIEW intents whose URL contains the page key; the URL is
        // passed as the failure message.
        for ((id, page) in listOf(R.id.settingsPrivacyPolicyButton to "privacy", R.id.settingsTermsOfUseButton to "tos")) {
            val intent = settings.tap(id)
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertTrue(intent.dataString!!, intent.dataString!!.contains(page))
        }
        val progress = settings.findViewById<View>(R.id.settingsProgressBar)
        settings.findViewById<View>(R.id.settingsRatingButton).performClick()
        // The progress bar appears as soon as rating is tapped and hides once the review flow
        // finishes; no rating-error toast may follow.
        assertEquals(View.VISIBLE, progress.visibility)
        waitUntil("the review flow") { progress.visibility == View.GONE }
        assertNotEquals(Application.get().getString(R.string.rating_error), latestToast())
    }

    @Test
    fun showsPhoneNumberOfPhoneUser() {
        // Seven random digits after the prefix give each run its own number.
        val phone = "+1555" + (1000000..9999999).random()
        val manager = Application.getServicesManager()
        manager.sendSMS(phone).subscribe()
        // sendSMS is fired without waiting; the test waits for the code to appear in the server
        // log, then sends it back to log in.
        waitUntil("the SMS code") { server.log().any { it.startsWith("SMS code for $phone") } }
        first(manager.sendSMSCode(phone, fromServerLog("SMS code for $phone")))
        val label = settings().findViewById<TextView>(R.id.settingsEmail)
        // A phone user's number is shown in the label that e-mail users see their address in.
        waitUntil("the phone number") { "${label.text}" == phone }
    }

    @Test
    fun logoutClearsUserAndRegionAndReturnsToWalkthrough() {
        signUp()
        val settings = settings()
        waitUntil("the e-mail") { settings.findViewById<TextView>(R.id.settingsEmail).text.isNotEmpty() }
        val region = Application.get().getSharedPreferences("region", 0)
        // A region is stored first so that logout has something to clear.
        region.edit().putString("REGION_NAME", "Canada").putString("SUB_REGION_NAME", "Toronto").apply()
        val intent = settings.tap(R.id.settingsLogoutButton)
        assertEquals(WalkthroughActivity::class.java.name, intent.component!!.className)
        val user = Application.get().getSharedPreferences("user", 0)
        // Cleared keys read back as the empty default.
        assertEquals(listOf("", ""), listOf(user.getString("USER_TOKEN", ""), user.getString("USER_EMAIL", "")))
        assertEquals(listOf("", ""), listOf(region.getString("REGION_NAME", ""), region.getString("SUB_REGION_NAME", "")))
    }
}
