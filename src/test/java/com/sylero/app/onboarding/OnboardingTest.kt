/*
 * Drives each onboarding screen against the server, opening follow-on screens from the intents the
 * app really starts, so they run with the app's own extras. Sign-ins by e-mail, login, phone code,
 * Google account or Apple redirect all end at MainActivity with LOGIN_TYPE and a token stored;
 * other tests cover input checks, refusal toasts, e-mail verification and change, password reset,
 * the SMS resend countdown and the carousel timer. Addresses and numbers are random because one
 * server lasts the whole run.
 */
package com.sylero.app.onboarding

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView

import com.google.android.material.textfield.TextInputLayout
import com.hbb20.CountryCodePicker
import com.sylero.app.AppTest
import com.sylero.app.Application
import com.sylero.app.MainActivity
import com.sylero.app.R
import com.sylero.app.home.HomeActivity
import com.sylero.app.onboarding.forgotpassword.ForgotPassword
import com.sylero.app.onboarding.login.LoginActivity
import com.sylero.app.onboarding.phonenumber.PhoneNumberActivity
import com.sylero.app.onboarding.signup.SignupActivity
import com.sylero.app.onboarding.updateemail.UpdateEmailActivity
import com.sylero.app.onboarding.verifyemail.VerifyEmailActivity
import com.sylero.app.onboarding.verifyphonenumber.VerifyPhoneNumber
import com.sylero.app.onboarding.walkthrough.AppleSigninDialogFragment
import com.sylero.app.onboarding.walkthrough.WalkthroughActivity

import java.util.UUID
import java.util.concurrent.TimeUnit

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

import stubs.play.ShadowSignInClient

@RunWith(RobolectricTestRunner::class)
class OnboardingTest : AppTest() {
    private fun unique() = UUID.randomUUID().toString().take(8)
    private fun newEmail() = "onboarding${unique()}@example.com"
    /**
     * Ten digits: "201" then a number from 2,000,000 to 9,999,999, so nextInt returning 345 gives
     * "2012000345". Paired with the US code, the server sees it after "+1".
     */
    private fun newPhone() = "201" + (2_000_000 + kotlin.random.Random.nextInt(8_000_000))
    private fun string(id: Int) = Application.get().getString(id)
    /**
     * The "" default makes a missing key read as an empty string instead of null.
     */
    private fun stored(key: String) =
        Application.get().getSharedPreferences("user", Context.MODE_PRIVATE).getString(key, "")!!

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.errorOf(id: Int) = findViewById<TextInputLayout>(id).error
    private fun Activity.enabled(id: Int) = findViewById<View>(id).isEnabled

    /** Taps the view as a user can: only while it is enabled. */
    private fun Activity.tap(id: Int) {
        // performClick fires the listener even on a disabled view, so this check stops tests from
        // doing what a user cannot; the resource name tells which view failed.
        assertTrue("${resources.getResourceEntryName(id)} is enabled", enabled(id))
        findViewById<View>(id).performClick()
    }

    /** The next started activity of the given class, skipping others. */
    private fun started(cls: Class<*>): Intent {
        // Drops started intents of other classes; if the wanted one never comes,
        // nextStartedActivity's ten-second wait fails the test.
        var intent: Intent
        do intent = nextStartedActivity() while (intent.component?.className != cls.name)
        return intent
    }

    /** Taps a button that opens another screen and runs that screen from the intent. */
    private inline fun <reified T : Activity> Activity.open(id: Int): T {
        // Building from the started intent runs the screen with the extras the tapping screen put
        // there; setup takes it through create, start and resume.
        tap(id)
        return Robolectric.buildActivity(T::class.java, started(T::class.java)).setup().get()
    }

    private fun toastShown(text: String) = waitUntil("toast '$text'") { latestToast() == text }

    /**
     * Every sign-in hands over to MainActivity rather than straight to Home; LOGIN_TYPE names the
     * path, and a non-empty USER_TOKEN shows the server answered.
     */
    private fun routedHome(loginType: String) {
        started(MainActivity::class.java)
        assertEquals(loginType, stored("LOGIN_TYPE"))
        assertTrue(stored("USER_TOKEN").isNotEmpty())
    }

    /** Answers the One Tap account chooser the walkthrough opened, as the chooser's activity result. */
    private fun WalkthroughActivity.answerChooser(resultCode: Int, answer: Intent, answered: Any? = null) {
        // Waits for a chooser request other than the answered one, compared by identity, so a
        // second chooser is not mistaken for the first. The Google button stays disabled while a
        // chooser is open. The answer goes back with the request's own code, and idling lets the
        // app's handler run.
        waitUntil("the account chooser") { shadowOf(this).lastIntentSenderRequest.let { it != null && it !== answered } }
        assertFalse(enabled(R.id.walkthroughGoogleLoginButton))
        val request = shadowOf(this).lastIntentSenderRequest
        shadowOf(this).callOnActivityResult(request.requestCode, resultCode, answer)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The walkthrough once the One Tap chooser it opens on start is cancelled. */
    private fun walkthrough(): WalkthroughActivity {
        // Launching the walkthrough opens the chooser at once, so the tests cancel it first to get
        // the buttons back.
        val activity = launch<WalkthroughActivity>().get()
        activity.answerChooser(Activity.RESULT_CANCELED, ShadowSignInClient.cancelled())
        return activity
    }

    /**
     * Idling after the tap lets the dialog fragment attach before its WebView is read; the
     * returned state is what the redirect must echo.
     */
    private fun appleDialog(activity: WalkthroughActivity): Pair<WebView, String> {
        activity.tap(R.id.walkthroughAppleLoginButton)
        shadowOf(Looper.getMainLooper()).idle()
        val webView = activity.supportFragmentManager.fragments
            .filterIsInstance<AppleSigninDialogFragment>().single().view as WebView
        val url = Uri.parse(shadowOf(webView).lastLoadedUrl)
        assertEquals("appleid.apple.com", url.host)
        return webView to url.getQueryParameter("state")!!
    }

    /** What the real WebView does when Apple redirects to the app's redirect URI. */
    private fun redirect(webView: WebView, query: String) =
        navigate(webView, "https://api.service-backend.example/v1/auth/apple/redirect?$query")

    /**
     * Counts every code logged for that number over the run, so a resend shows as a rise of one.
     */
    private fun smsCodesFor(phone: String) = server.log().count { it.startsWith("SMS code for $phone:") }

    @Test
    fun signUpWithEmailFromTheWalkthroughRoutesHome() {
        val email = newEmail()
        val signup = walkthrough().open<SignupActivity>(R.id.walkthroughGoToSignupButton)
        signup.type(R.id.signupEmailEditText, email)
        signup.type(R.id.signupPasswordEditText, "password1")
        signup.tap(R.id.signupSubmitButton)
        routedHome("EMAIL")
        assertTrue(server.log().contains("account created for $email"))
        assertEquals(email, stored("USER_EMAIL"))
    }

    /**
     * Each field shows its error as soon as invalid text is typed and submit stays disabled;
     * pressing Done then shows the inputs error toast. An address signUp already registered is
     * refused in the server's wording, and the e-mail field is enabled again.
     */
    @Test
    fun signUpChecksItsInputsAndShowsTheServersRefusal() {
        val signup = launch<SignupActivity>().get()
        signup.type(R.id.signupEmailEditText, "not-an-email")
        assertEquals(string(R.string.email_error), signup.errorOf(R.id.signupEmailEditTextTextInputLayout))
        signup.type(R.id.signupPasswordEditText, "short")
        assertEquals(string(R.string.password_error), signup.errorOf(R.id.signupPasswordEditTextTextInputLayout))
        assertFalse(signup.enabled(R.id.signupSubmitButton))
        signup.findViewById<EditText>(R.id.signupPasswordEditText).onEditorAction(EditorInfo.IME_ACTION_DONE)
        toastShown(string(R.string.empty_inputs_error))

        signup.type(R.id.signupEmailEditText, signUp())
        signup.type(R.id.signupPasswordEditText, "password1")
        signup.tap(R.id.signupSubmitButton)
        toastShown("This e-mail address is already in use.")
        assertTrue(signup.enabled(R.id.signupEmailEditText))
    }

    @Test
    fun logInRoutesHomeAndAWrongPasswordShowsTheServersMessage() {
        val email = signUp()
        val login = launch<SignupActivity>().get().open<LoginActivity>(R.id.signupGoToSignupNavigationButton)
        login.type(R.id.loginEmailEditText, email)
        login.type(R.id.loginPasswordEditText, "password2")
        // signUp registered "password1", so "password2" is wrong on purpose.
        login.tap(R.id.loginSubmitButton)
        toastShown("The e-mail address or password is incorrect.")
        login.type(R.id.loginPasswordEditText, "password1")
        login.tap(R.id.loginSubmitButton)
        routedHome("EMAIL")
    }

    /**
     * A reset request ends on LoginActivity with the success toast; fromServerLog asserts the
     * server logged a reset link for this address.
     */
    @Test
    fun resetPasswordSendsTheMailThenShowsLogin() {
        val email = signUp()
        val forgot = launch<LoginActivity>().get().open<ForgotPassword>(R.id.loginForgotPasswordButton)
        forgot.type(R.id.forgotPasswordEmailEditText, email)
        forgot.tap(R.id.forgotPasswordSubmitButton)
        started(LoginActivity::class.java)
        assertEquals(string(R.string.send_forgot_password_success), latestToast())
        fromServerLog("password reset link for $email")
    }

    /**
     * The first submit comes before any link is opened, so it is refused and the screen stays. A
     * resend logs a new, different link; opening it verifies the address, after which submit
     * closes the screen.
     */
    @Test
    fun verifyEmailRefusesBeforeTheLinkResendsItAndClosesAfter() {
        val email = signUp()
        val firstLink = fromServerLog("verification link for $email")
        val verify = launch<VerifyEmailActivity>().get()
        verify.tap(R.id.verifyEmailSubmitButton)
        toastShown(string(R.string.email_not_verified_error))
        assertFalse(verify.isFinishing)

        verify.tap(R.id.verifyEmailResendEmailButton)
        toastShown("Email Sent :)")
        val link = fromServerLog("verification link for $email")
        assertNotEquals(firstLink, link)
        java.net.URL(link).readBytes()
        verify.tap(R.id.verifyEmailSubmitButton)
        waitUntil("the screen closes") { verify.isFinishing }
    }

    @Test
    fun changeEmailStoresTheNewAddressAndSaysSo() {
        val email = signUp()
        val update = launch<VerifyEmailActivity>().get().open<UpdateEmailActivity>(R.id.verifyDifferentButton)
        val label = update.findViewById<TextView>(R.id.updateEmailOldEmail)
        // The old-address label is filled after the screen starts, so the test waits for it before
        // typing.
        waitUntil("the current e-mail shown") { label.text.toString() == update.getString(R.string.update_email_old_email, email) }
        val newEmail = newEmail()
        update.type(R.id.updateEmailEmailEditText, newEmail)
        update.tap(R.id.updateEmailSubmitButton)
        toastShown(string(R.string.update_email_success))
        assertTrue(update.isFinishing)
        assertTrue(server.log().contains("e-mail changed from '$email' to '$newEmail'"))
        assertEquals(newEmail, stored("USER_EMAIL"))
    }

    @Test
    fun phoneNumberSignsInWithTheCodeFromTheServerLog() {
        val phone = newPhone()
        val number = walkthrough().open<PhoneNumberActivity>(R.id.walkthroughGoToPhoneNumberButton)
        number.findViewById<CountryCodePicker>(R.id.phoneNumberCountryPicker).setCountryForNameCode("US")
        number.type(R.id.phoneNumberEditText, phone)
        val verify = number.open<VerifyPhoneNumber>(R.id.phoneNumberSubmitButton)
        // The code is the value after the last ": " of the latest SMS line for this number; the
        // verify screen uses the same field and button ids.
        verify.type(R.id.phoneNumberEditText, fromServerLog("SMS code for +1$phone"))
        verify.tap(R.id.phoneNumberSubmitButton)
        routedHome("PHONENUMBER")
        assertEquals(string(R.string.phone_number_login_success), latestToast())
        assertEquals("+1$phone", stored("USER_PHONE_NUMBER"))
    }

    @Test
    fun phoneChecksTheNumberRefusesAWrongCodeAndResendsAfterTheCountdown() {
        val number = launch<PhoneNumberActivity>().get()
        number.findViewById<CountryCodePicker>(R.id.phoneNumberCountryPicker).setCountryForNameCode("US")
        // Five digits are too short for a US number: the error shows on the EditText itself and
        // submit stays disabled.
        number.type(R.id.phoneNumberEditText, "20155")
        assertEquals(string(R.string.number_error), number.findViewById<EditText>(R.id.phoneNumberEditText).error)
        assertFalse(number.enabled(R.id.phoneNumberSubmitButton))

        val phone = newPhone()
        number.type(R.id.phoneNumberEditText, phone)
        val verify = number.open<VerifyPhoneNumber>(R.id.phoneNumberSubmitButton)
        // Counted after the verify screen opened, so the first code is included and the resend
        // must add exactly one.
        val codesSent = smsCodesFor("+1$phone")
        verify.type(R.id.phoneNumberEditText, "000000")
        verify.tap(R.id.phoneNumberSubmitButton)
        toastShown("The code is wrong or has expired. Please request a new one.")

        assertFalse(verify.enabled(R.id.phoneNumberResendCodeButton))
        // Resend is still disabled after 59 simulated seconds but enabled after 61, so the
        // countdown ends in between; after the resend it is disabled again.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS)
        assertFalse(verify.enabled(R.id.phoneNumberResendCodeButton))
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        verify.tap(R.id.phoneNumberResendCodeButton)
        toastShown(string(R.string.verify_code_resend_success))
        assertEquals(codesSent + 1, smsCodesFor("+1$phone"))
        assertFalse(verify.enabled(R.id.phoneNumberResendCodeButton))
    }

    /**
     * After the cancelled chooser, the progress bar is hidden, both buttons are enabled and no
     * toast is shown. Passing the cancelled request makes answerChooser wait for the chooser the
     * Google tap opens; the chosen account signs in as GOOGLE and a new Home shows its e-mail.
     */
    @Test
    fun googleChooserCancelledRestoresTheButtonsAndAnAccountSignsIn() {
        val activity = walkthrough()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.walkthroughProgressBar).visibility)
        assertTrue(activity.enabled(R.id.walkthroughGoogleLoginButton) && activity.enabled(R.id.walkthroughAppleLoginButton))
        assertNull(latestToast())
        val cancelled = shadowOf(activity).lastIntentSenderRequest
        activity.tap(R.id.walkthroughGoogleLoginButton)
        val email = newEmail()
        activity.answerChooser(Activity.RESULT_OK, ShadowSignInClient.chosenAccount(email), cancelled)
        routedHome("GOOGLE")
        val home = launch<HomeActivity>().get().findViewById<TextView>(R.id.homeUserEmailTextView)
        waitUntil("Home with the account's e-mail") { "${home.text}" == email }
    }

    /**
     * java.util.Timer names its threads "Timer-" plus a number, so the one new such thread after
     * launch is the carousel timer; destroying the activity must end it.
     */
    @Test
    fun walkthroughStopsItsCarouselTimerWhenDestroyed() {
        val before = Thread.getAllStackTraces().keys
        val controller = launch<WalkthroughActivity>()
        val timers = Thread.getAllStackTraces().keys.filter { it !in before && it.name.startsWith("Timer-") }
        assertEquals(1, timers.size)
        controller.destroy()
        waitUntil("the carousel timer to stop") { timers.none { it.isAlive } }
    }

    /**
     * A redirect carrying the dialog's state signs in as APPLE; true means the client took the URL
     * instead of letting the WebView load it.
     */
    @Test
    fun appleRedirectWithTheDialogsStateSignsIn() {
        val activity = walkthrough()
        val (webView, state) = appleDialog(activity)
        assertTrue(redirect(webView, "code=apple-code-${unique()}&state=$state"))
        routedHome("APPLE")
    }

    /**
     * A state the dialog did not issue brings the failure toast and the Apple button back.
     * Reopening the dialog disables the Google button; cancelling it restores both and hides the
     * progress bar.
     */
    @Test
    fun appleWrongStateFailsAndCancelRestoresTheButtons() {
        val activity = walkthrough()
        val (webView, _) = appleDialog(activity)
        redirect(webView, "code=apple-code-${unique()}&state=forged")
        toastShown(string(R.string.apple_login_failed))
        assertTrue(activity.enabled(R.id.walkthroughAppleLoginButton))

        appleDialog(activity)
        assertFalse(activity.enabled(R.id.walkthroughGoogleLoginButton))
        activity.supportFragmentManager.fragments.filterIsInstance<AppleSigninDialogFragment>().single().dialog!!.cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.enabled(R.id.walkthroughGoogleLoginButton) && activity.enabled(R.id.walkthroughAppleLoginButton))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.walkthroughProgressBar).visibility)
    }
}
