/*
 * Drives the buy screen, the promo code screen and the billing portal through Robolectric against
 * the server that AppTest provides. Purchases reach the screens' view models by calling
 * onPurchasesUpdated directly. purchase() registers a random token as paid on the server first, so
 * the verification it starts succeeds. assertFailuresReported() feeds each non-OK code with no
 * purchases and waits for the server to log the report before it checks the toast. The tests read
 * back server log lines, toasts, started activities and the user status held by the services
 * manager.
 */
package com.sylero.app.payment

import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.android.material.textfield.TextInputLayout
import com.sylero.app.AppTest
import com.sylero.app.Application
import com.sylero.app.MainActivity
import com.sylero.app.R
import com.sylero.app.billing.BillingPortalActivity
import com.sylero.app.home.HomeActivity
import com.sylero.app.onboarding.verifyemail.VerifyEmailActivity
import com.sylero.app.promo.PromoCodeActivity
import com.sylero.app.promo.PromoCodeViewModel
import com.sylero.app.services.model.UserStatus

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Buy, promo code and billing portal. The Play Store stand-in answers each purchase unpaid; paid
 * purchases and failed billing results are handed to the view models as the billing library
 * would, through onPurchasesUpdated.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionTest : AppTest() {
    /**
     * The debug message is "debug " plus the code, and the server logs it as given;
     * assertFailuresReported matches on it, so code c must appear as "code c: debug c".
     */
    private fun result(code: Int) =
        BillingResult.newBuilder().setResponseCode(code).setDebugMessage("debug $code").build()

    /** Hands a purchase to the listener, its token marked paid on the server (test code only). */
    private fun purchase(listener: PurchasesUpdatedListener) {
        // A fresh random token on each call keeps purchases apart on the server, even within one
        // test.
        val token = "token-${java.util.UUID.randomUUID()}"
        // The token is registered as paid before delivery, so the verification that the listener
        // triggers finds it paid.
        server.paidPurchaseTokens.add(token)
        // The order id is "GPA." plus the token; the first test looks for that prefix in the
        // server's verification log.
        val json = """{"orderId":"GPA.$token","purchaseToken":"$token","purchaseTime":1700000000000}"""
        listener.onPurchasesUpdated(result(BillingResponseCode.OK), mutableListOf(Purchase(json, "signature")))
    }

    /** Each non-OK billing result: the toast it shows (null: none) and its buyFailed report. */
    private fun assertFailuresReported(email: String, listener: PurchasesUpdatedListener, string: (Int) -> String) {
        // USER_CANCELED is paired with no toast, so it passes only if the latest toast stays what
        // it was before the call.
        for ((code, toast) in listOf(BillingResponseCode.ERROR to string(R.string.google_play_item_not_owned),
                BillingResponseCode.ITEM_ALREADY_OWNED to string(R.string.google_play_already_subscribed),
                BillingResponseCode.BILLING_UNAVAILABLE to string(R.string.google_play_unexpected_error),
                BillingResponseCode.USER_CANCELED to null)) {
            // The toast shown before the call is kept so that a code that shows nothing can be
            // checked as leaving it unchanged.
            val before = latestToast()
            // The purchase list is null, as it is for a failed result, so the listener must handle
            // the missing list.
            listener.onPurchasesUpdated(result(code), null)
            // The server's log line shows that the asynchronous report has landed; the toast is
            // only read after that.
            waitUntil("buyFailed $code") {
                server.log().contains("purchase failed for $email: code $code: debug $code")
            }
            assertEquals(toast ?: before, latestToast())
        }
    }

    /**
     * When no user is loaded, the null status does not equal active and the check is false.
     */
    private fun activeStatus() = Application.getServicesManager().user.value?.status == UserStatus.active

    @Test
    fun buyIsUnpaidUntilMarkedPaidThenHomeShowsThePlan() {
        val email = signUp(verified = true)
        val buy = launch<BuyActivity>().get()
        assertEquals(3, buy.findViewById<RecyclerView>(R.id.buyList).adapter!!.itemCount)
        val subscribe = buy.findViewById<Button>(R.id.buyActivitySubscribe)
        // The subscribe button stays disabled until the subscription to offer has loaded.
        waitUntil("the subscription offered") { subscribe.isEnabled }
        subscribe.performClick()
        waitUntil("the unpaid error") { latestToast() == "The purchase could not be verified." }
        // After the unpaid answer the button is enabled again and the screen stays open, so the
        // user can retry.
        assertTrue(subscribe.isEnabled)
        assertFalse(buy.isFinishing)

        // the saved purchase is sent again on the next start; test code marks it paid first
        server.paidPurchaseTokens.add(Application.get().getSharedPreferences("subscription", 0)
            .getString("SUBSCRIPTION_ORDER_TOKEN", "")!!)
        restartApp()
        // After the restart, the resent token now verifies, so home shows a plan label beginning
        // with Active and the server logs an order whose id starts with "GPA.".
        val home = launch<HomeActivity>().get()
        val plan = home.findViewById<TextView>(R.id.homeSubscriptionStatusTextView)
        waitUntil("the active plan") { plan.text.startsWith("Active") }
        assertTrue(server.log().any { it.startsWith("purchase verified for $email: order 'GPA.") })
    }

    @Test
    fun buyReportsEveryFailedBillingResultAndClosesWhenPaid() {
        val email = signUp(verified = true)
        val buy = launch<BuyActivity>().get()
        // The provider scoped to the activity returns the same view model instance the screen
        // uses, so calling its listener is what the screen receives.
        val viewModel = ViewModelProvider(buy).get(BuyActivityViewModel::class.java)
        assertFailuresReported(email, viewModel, buy::getString)
        assertFalse(buy.isFinishing)
        purchase(viewModel)
        // A paid purchase both closes the buy screen and makes the loaded user active.
        waitUntil("the screen closes and the user is active") { buy.isFinishing && activeStatus() }
    }

    @Test
    fun promoCodeAppliedThenPurchaseOfItsProduct() {
        val email = signUp(verified = true)
        val promo = launch<PromoCodeActivity>().get()
        // The code is typed in lowercase with surrounding spaces; the server log shows it arrives
        // trimmed and upper-cased.
        promo.findViewById<EditText>(R.id.promoCodeEditText).setText(" welcome30 ")
        promo.findViewById<Button>(R.id.promoCodeSubmitButton).performClick()
        waitUntil("the success toast") { ShadowToast.showedToast(promo.getString(R.string.promo_code_success)) }
        assertTrue(server.log().contains("promo code WELCOME30 applied by $email: product sylero_monthly"))
        // the purchase sheet opens for that product at once; the stand-in's purchase is unpaid
        waitUntil("the unpaid error") { latestToast() == "The purchase could not be verified." }
        assertFalse(promo.isFinishing)

        // A paid purchase on the promo view model sends the user to MainActivity and closes the
        // promo screen, checked straight after the call; the active status is then waited for.
        purchase(ViewModelProvider(promo).get(PromoCodeViewModel::class.java))
        assertEquals(MainActivity::class.java.name, nextStartedActivity().component!!.className)
        assertTrue(promo.isFinishing)
        waitUntil("an active user") { activeStatus() }
    }

    @Test
    fun promoCodeRefusalsAndFailedPurchases() {
        val email = signUp(verified = true)
        val promo = launch<PromoCodeActivity>().get()
        val code = promo.findViewById<EditText>(R.id.promoCodeEditText)
        val submit = promo.findViewById<Button>(R.id.promoCodeSubmitButton)
        // Setting text and then clearing it fires the change that shows the empty-code error and
        // disables submit.
        code.setText("X")
        code.setText("")
        assertEquals(promo.getString(R.string.promo_code_empty),
            promo.findViewById<TextInputLayout>(R.id.promoCodeTextInputLayout).error)
        assertFalse(submit.isEnabled)

        code.setText("NOSUCHCODE")
        submit.performClick()
        // An unknown code shows the server's own message as a toast and enables submit again.
        waitUntil("the server's message") { latestToast() == "This promo code is not valid." }
        assertTrue(submit.isEnabled)

        val viewModel = ViewModelProvider(promo).get(PromoCodeViewModel::class.java)
        // The same failure codes are reported from the promo screen as from the buy screen.
        assertFailuresReported(email, viewModel, promo::getString)
        assertFalse(promo.isFinishing)
    }

    @Test
    fun billingPortalLoadsForActiveUser() {
        signUp(paid = true)
        val portal = launch<BillingPortalActivity>().get()
        val webView = portal.findViewById<WebView>(R.id.billingPortalWebview)
        waitUntil("the portal page") { shadowOf(webView).lastLoadedUrl != null }
        assertEquals(View.VISIBLE, webView.visibility)
        // The URL the WebView loaded is fetched directly to check that the page reports the active
        // status.
        assertTrue(java.net.URL(shadowOf(webView).lastLoadedUrl).readText().contains("Status: active"))
        // a mailto: link on the page has no path
        assertFalse(navigate(webView, "mailto:billing@example.com"))
        // The portal stays open after the refused navigation.
        assertFalse(portal.isFinishing)
    }

    @Test
    fun billingPortalSendsUnverifiedToVerifyAndInactiveToBuy() {
        // The user from a plain signUp is unverified; the portal sends them to e-mail verification
        // and closes.
        signUp()
        val unverified = launch<BillingPortalActivity>().get()
        assertEquals(VerifyEmailActivity::class.java.name, nextStartedActivity().component!!.className)
        assertTrue(unverified.isFinishing)

        // A second sign-up, verified but not subscribed, is sent to the buy screen with the
        // not-subscribed toast.
        signUp(verified = true)
        val inactive = launch<BillingPortalActivity>().get()
        assertEquals(BuyActivity::class.java.name, nextStartedActivity().component!!.className)
        assertEquals(inactive.getString(R.string.not_subscribed), latestToast())
        assertTrue(inactive.isFinishing)
    }
}
