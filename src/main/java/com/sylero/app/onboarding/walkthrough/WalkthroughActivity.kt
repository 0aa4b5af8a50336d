/*
 * Runs the onboarding screen: an auto-advancing four-slide carousel plus ways to sign up, enter a
 * phone number, or sign in with Google One Tap or Apple. A Timer ticks every 3.5 s on a background
 * thread and posts a runnable to a main-thread handler, which advances the ViewPager2. A page
 * callback keeps currentSlide in step with manual swipes. Google sign-in first asks for accounts
 * already authorized here, then falls back to all accounts, and returns through onActivityResult,
 * which hands the ID token to WalkthroughViewModel. Apple sign-in uses a dialog fragment that
 * passes an authorization code to the same view model. The view model's LiveData results either
 * navigate onward or go to showLoading, which switches the progress bar and the four buttons.
 */
package com.sylero.app.onboarding.walkthrough

import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.sylero.app.Navigation
import com.sylero.app.R
import com.shobhitpuri.custombuttons.GoogleSignInButton
import es.dmoral.toasty.Toasty
import java.util.Timer
import java.util.TimerTask
import timber.log.Timber

/**
 * Every view and the view model are bound in onCreate, so the lateinit fields must not be read
 * before it runs.
 */
class WalkthroughActivity : AppCompatActivity() {
    private lateinit var viewPager: ViewPager2
    private lateinit var tabLayout: TabLayout
    /**
     * Index of the page the next timer tick will show; it can reach itemList.size, and the
     * runnable wraps it back to 0.
     */
    private var currentSlide = 0
    /**
     * Null whenever the carousel is stopped; runTimer uses this null check to decide between
     * starting and stopping.
     */
    private var timer: Timer? = null
    lateinit var goToSignupButton: Button
    lateinit var googleloginButton: GoogleSignInButton
    lateinit var appleLoginButton: AppCompatButton
    lateinit var progressBar: ProgressBar
    /**
     * Number of startGoogleLogin calls since the last reset; a Google login result with an error
     * sets it back to 0.
     */
    private var count = 0
    private lateinit var handler: Handler
    private lateinit var runnable: Runnable
    lateinit var walkthroughViewModel: WalkthroughViewModel

    lateinit var goToNumberActivity: Button
    private lateinit var oneTapClient: SignInClient
    /**
     * Gate checked by the Google button; once false, clicks show a warning toast instead of
     * starting sign-in.
     */
    private var showOneTapUI = true
    /**
     * Request code passed by both One Tap launches and matched in onActivityResult to route the
     * returned intent.
     */
    private val REQ_ONE_TAP = 12345

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_walkthrough)
        viewPager = findViewById(R.id.walkthroughActivityViewPager)
        tabLayout = findViewById(R.id.walkthroughTabLayout)
        goToSignupButton = findViewById(R.id.walkthroughGoToSignupButton)
        googleloginButton = findViewById(R.id.walkthroughGoogleLoginButton)
        appleLoginButton = findViewById(R.id.walkthroughAppleLoginButton)
        progressBar = findViewById(R.id.walkthroughProgressBar)
        // ViewModelProvider keeps one WalkthroughViewModel for this activity's scope and reuses it
        // across configuration changes, using the factory only when none exists yet.
        walkthroughViewModel = ViewModelProvider(
            this,
            WalkthroughViewModelFactory()
        )[WalkthroughViewModel::class.java]
        oneTapClient = Identity.getSignInClient(this)

        // Four slides, each pairing a raw GIF resource with its caption; the list size also bounds
        // the carousel wrap in the runnable.
        val itemList = listOf(
            ViewPagerItem(
                R.raw.gif_1,
                getString(R.string.gif_1_text)
            ),
            ViewPagerItem(
                R.raw.gif_2,
                getString(R.string.gif_2_text)
            ),
            ViewPagerItem(
                R.raw.gif_3,
                getString(R.string.gif_3_text)
            ),
            ViewPagerItem(
                R.raw.gif_4,
                getString(R.string.gif_4_text)
            ),
        )
        // Glide.with(this) ties image loading to this activity's lifecycle.
        viewPager.adapter = ViewPagerAdapter(itemList, Glide.with(this))
        // The mediator creates one tab per adapter item, so the indicator has one tab for each
        // entry in itemList.
        TabLayoutMediator(tabLayout, viewPager) { tab, _ ->
            viewPager.setCurrentItem(tab.position, true)
        }.attach()

        // TimerTask runs on a background thread, and views may only be changed on the main thread,
        // so each tick is posted through a main-looper handler.
        handler = Handler(Looper.getMainLooper())
        runnable = Runnable {
            // Example: after page 3 is shown, currentSlide is 4, so the next tick resets it to 0
            // and shows page 0; the post-increment then leaves 1, and onPageSelected also writes
            // 1.
            if (currentSlide == itemList.size) {
                currentSlide = 0
            }
            viewPager.setCurrentItem(currentSlide++, true)
        }
        viewPager.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            // Swipes and tab taps overwrite the counter with the page after the one shown, so
            // auto-advance resumes from wherever the user left the carousel.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentSlide = position + 1
            }
        })

        goToSignupButton.setOnClickListener {
            Navigation.goToSignup(this)
        }
        goToNumberActivity = findViewById(R.id.walkthroughGoToPhoneNumberButton)
        goToNumberActivity.setOnClickListener {
            Navigation.goToPhoneNumberActivity(this)
        }

        // Result of loginWithGoogle, started from onActivityResult. On success the One Tap client
        // is signed out before moving to the main screen. On error the attempt counter restarts at
        // 0, so the lockout in startGoogleLogin counts anew. The error text is non-null here
        // because isNullOrEmpty was false, which showLoading's msg!! requires.
        walkthroughViewModel.gLoginAPIResult.observe(this) { result ->
            if (result.error.isNullOrEmpty())
            {
                oneTapClient.signOut()
                Navigation.goToMainActivity(this)
            }
            else{
                count = 0
                oneTapClient.signOut()
                showLoading(AuthStates.ERROR, result.error, false)
            }
        }

        // Result of loginWithApple, started from the Apple dialog; unlike the Google path, it
        // neither signs out nor touches the attempt counter.
        walkthroughViewModel.aLoginAPIResult.observe(this) { result ->
            if (result.error.isNullOrEmpty())
            {
                Navigation.goToMainActivity(this)
            }
            else{
                showLoading(AuthStates.ERROR, result.error, false)
            }
        }

        googleloginButton.setOnClickListener {
            // With showOneTapUI false, the toast is sent with isWarn true, and showLoading's ERROR
            // branch re-enables every button, including this one.
            if (!showOneTapUI) {
                showLoading(
                    AuthStates.ERROR,
                    getString(R.string.google_signin_blocked), true
                )
            } else startGoogleLogin()
        }
        // Buttons are disabled before the dialog opens. Cancel and failure re-enable them in
        // showDialog; after a success they stay disabled until aLoginAPIResult reports an error.
        appleLoginButton.setOnClickListener {
            showLoading(AuthStates.LOADING, "", false)
            showDialog()
        }
        // One Tap is tried as soon as the screen opens, and this counts as the first attempt
        // tracked in count.
        startGoogleLogin()

        // On this first call timer is null, so the call starts the carousel.
        runTimer()
    }

    /**
     * Toggles the carousel. With a running timer it cancels and clears it; otherwise it starts a
     * new Timer whose first tick comes after 3500 ms and then every 3500 ms. Each tick only posts
     * runnable, so slide changes happen on the main thread. A second call stops the carousel.
     */
    fun runTimer() {
        if (timer != null) {
            timer!!.cancel()
            timer!!.purge()
            timer = null
        } else {
            timer = Timer()
            timer!!.schedule(object : TimerTask() {
                override fun run() {
                    handler.post(runnable)
                }
            }, 3500, 3500)
        }
    }

    /**
     * Builds a new fragment on each click, and the configure callback gets a
     * SignInWithAppleResult. Each of the three handled cases dismisses the dialog first. Success
     * sends the authorization code to the view model and leaves the loading state in place.
     * Failure shows the error's localized message, or a fallback string. Cancel restores the
     * progress bar and buttons without a toast.
     */
    private fun showDialog() {

        val appleSignInFragment = AppleSigninDialogFragment.newInstance()
        appleSignInFragment.configure {

            if (it is SignInWithAppleResult.Success) {
                appleSignInFragment.dismiss()
                walkthroughViewModel.loginWithApple(it.authorizationCode)

            } else if (it is SignInWithAppleResult.Failure) {
                appleSignInFragment.dismiss()
                showLoading(
                    AuthStates.ERROR,
                    it.error.localizedMessage ?: getString(R.string.apple_login_failed), false
                )
            } else if (it is SignInWithAppleResult.Cancel) {
                appleSignInFragment.dismiss()
                progressBar.visibility = View.GONE
                googleloginButton.isEnabled = true
                goToSignupButton.isEnabled = true
                appleLoginButton.isEnabled = true
                goToNumberActivity.isEnabled = true
            }

        }
        appleSignInFragment.show(supportFragmentManager, null)
    }

    /**
     * Starts the One Tap flow limited to accounts already authorized here, entering the loading
     * state first. If that request fails, signUp retries without the filter. A successful request
     * launches the returned PendingIntent with REQ_ONE_TAP, and the outcome arrives in
     * onActivityResult.
     */
    private fun startGoogleLogin() {
        val signInRequest = createSignInRequest(true)
        showLoading(AuthStates.LOADING, "", false)

        // After three attempts the Google button stays disabled and One Tap is no longer offered.
        if (count == 3){
            showOneTapUI = false
            googleloginButton.isEnabled = false
        }
        else count++

        oneTapClient.beginSignIn(signInRequest)
            .addOnSuccessListener(this) { result ->
                try {
                    // No fill-in intent or options are passed, and the flag mask, flag values and
                    // extra flags are all 0. A SendIntentException means the PendingIntent could
                    // not be sent and ends in an error toast.
                    startIntentSenderForResult(
                        result.pendingIntent.intentSender,
                        REQ_ONE_TAP,
                        null,
                        0,
                        0,
                        0,
                        null,
                    )
                } catch (e: IntentSender.SendIntentException) {
                    Timber.e( e.localizedMessage)
                    showLoading(
                        AuthStates.ERROR,
                        getString(R.string.google_login_unknown_error), false
                    )
                }
            }
            .addOnFailureListener(this) { e ->
                Timber.i(e.localizedMessage)
                // Any failure of the filtered request, of any type, leads to the unfiltered
                // attempt; it is only logged at info level.
                signUp()
            }
    }

    /**
     * Does the same launch as startGoogleLogin but with the account filter off, so any Google
     * account on the device can be offered. It does not touch count or the loading state. The
     * buttons stay disabled from startGoogleLogin until a failure branch below, or
     * onActivityResult and its observer, settles them.
     */
    private fun signUp() {
        val signInRequest = createSignInRequest(false)

        oneTapClient.beginSignIn(signInRequest)
            .addOnSuccessListener(this) { result ->
                try {
                    startIntentSenderForResult(
                        result.pendingIntent.intentSender,
                        REQ_ONE_TAP,
                        null,
                        0,
                        0,
                        0,
                        null,
                    )
                } catch (e: IntentSender.SendIntentException) {
                    Timber.e( e.localizedMessage)
                    showLoading(
                        AuthStates.ERROR,
                        getString(R.string.google_login_unknown_error), false
                    )
                }
            }
            .addOnFailureListener(this) { e ->
                Timber.e( e.localizedMessage)
                // The failure is cast to ApiException to read its status code. Any other exception
                // type makes the cast throw, and the outer catch turns that into the
                // no-account-found toast.
                try {
                    when ((e as ApiException).statusCode) {
                        // In this branch, a message ending in the checked suffix restores the
                        // progress bar and buttons without a toast; any other message shows the
                        // blocked-sign-in error.
                        CommonStatusCodes.CANCELED -> {
                            Timber.i( "One-tap dialog was closed.")
                            if (e.statusCode == CommonStatusCodes.DEVELOPER_ERROR){
                                progressBar.visibility = View.GONE
                                googleloginButton.isEnabled = true
                                appleLoginButton.isEnabled = true
                                goToSignupButton.isEnabled = true
                                goToNumberActivity.isEnabled = true
                            }
                            else if (e.statusCode == CommonStatusCodes.CANCELED){
                                if (e.localizedMessage.endsWith("16: "))
                                {
                                    progressBar.visibility = View.GONE
                                    googleloginButton.isEnabled = true
                                    appleLoginButton.isEnabled = true
                                    goToSignupButton.isEnabled = true
                                    goToNumberActivity.isEnabled = true
                                }
                                else {
                                    showLoading(
                                        AuthStates.ERROR,
                                        getString(R.string.google_signin_blocked),
                                        false
                                    )
                                }
                            }
                            else {
                                Timber.e(e.localizedMessage)
                                showLoading(
                                    AuthStates.ERROR,
                                    getString(R.string.google_unexpected_error), false
                                )
                            }

                        }
                        // A network error and every other status end in an error toast, each with
                        // its own string resource.
                        CommonStatusCodes.NETWORK_ERROR -> {
                            Timber.w(
                                "Couldn't get credential from result encountered a network error."
                            )
                            showLoading(
                                AuthStates.ERROR,
                                getString(R.string.google_login_network_error), false
                            )
                        }
                        else -> {
                            Timber.e(
                                "Couldn't get credential from result. (" +
                                        e.localizedMessage + ")"
                            )
                            showLoading(
                                AuthStates.ERROR,
                                getString(R.string.google_login_failed_to_verify), false
                            )
                        }
                    }
                } catch (e: Exception) {
                    showLoading(
                        AuthStates.ERROR,
                        getString(R.string.google_login_no_account_found), false
                    )

                }

            }
    }

    /**
     * Builds the One Tap request for an ID token addressed to the server client ID from resources.
     * With filter true, only accounts already authorized here are offered; with false, all are.
     * Auto-select is on in both cases.
     */
    private fun createSignInRequest(filter: Boolean) =
        BeginSignInRequest.builder()
            .setGoogleIdTokenRequestOptions(
                BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                    // Your server's client ID, not your Android client ID.
                    .setSupported(true)
                    .setServerClientId(getString(R.string.google_signin_client_id))
                    // Only show accounts previously used to sign in.
                    .setFilterByAuthorizedAccounts(filter)
                    .build(),
            )
            // Automatically sign in when exactly one credential is retrieved.
            .setAutoSelectEnabled(true)
            .build()


    /**
     * Only REQ_ONE_TAP is handled; other request codes get just the super call.
     * getSignInCredentialFromIntent throws ApiException on failure, and the status-code handling
     * below follows the failure listener in signUp.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQ_ONE_TAP -> {
                try {
                    val credential = oneTapClient.getSignInCredentialFromIntent(data)
                    // A credential without an ID token counts as a verification failure. Otherwise
                    // the credential id is sent as the email with the token, and the result comes
                    // back through gLoginAPIResult.
                    val idToken = credential.googleIdToken
                    if (idToken != null) {

                        val email = credential.id
                        walkthroughViewModel.loginWithGoogle(idToken, email)
                    } else {
                        Timber.e("idToken was null")
                        showLoading(
                            AuthStates.ERROR,
                            getString(R.string.google_login_failed_to_verify), false
                        )
                    }

                } catch (e: ApiException) {
                    when (e.statusCode) {
                        // As in signUp, a message ending in the checked suffix re-enables the
                        // controls without a toast; any other cancellation shows the
                        // blocked-sign-in error.
                        CommonStatusCodes.CANCELED -> {
                            Timber.i( "One-tap dialog was closed.")
                            if (e.statusCode == CommonStatusCodes.DEVELOPER_ERROR)
                                {
                                    progressBar.visibility = View.GONE
                                    googleloginButton.isEnabled = true
                                    appleLoginButton.isEnabled = true
                                    goToSignupButton.isEnabled = true
                                    goToNumberActivity.isEnabled = true
                                }
                            else if (e.statusCode == CommonStatusCodes.CANCELED){
                                        if (e.localizedMessage.endsWith("16: "))
                                        {
                                            progressBar.visibility = View.GONE
                                            googleloginButton.isEnabled = true
                                            appleLoginButton.isEnabled = true
                                            goToSignupButton.isEnabled = true
                                            goToNumberActivity.isEnabled = true
                                        }
                                        else {
                                            showLoading(
                                                AuthStates.ERROR,
                                                getString(R.string.google_signin_blocked),
                                                false
                                            )
                                        }
                            }
                            else {
                                Timber.e(e.localizedMessage)
                                showLoading(
                                    AuthStates.ERROR,
                                    getString(R.string.google_unexpected_error), false
                                )
                            }
                        }
                        CommonStatusCodes.NETWORK_ERROR -> {
                            Timber.w(
                                "Couldn't get credential from result encountered a" +
                                        " network error."
                            )
                            showLoading(
                                AuthStates.ERROR,
                                getString(R.string.google_login_network_error), false
                            )
                        }
                        else -> {
                            Timber.e(
                                "Couldn't get credential from result. " +
                                        "(" + e.localizedMessage + ")"
                            )
                            showLoading(
                                AuthStates.ERROR,
                                getString(R.string.google_login_failed_to_verify), false
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Switches the progress bar and the four buttons. LOADING shows the progress bar and disables
     * the buttons. ERROR hides it, re-enables them and shows a short toast. SUCCESS changes
     * nothing. In ERROR, msg must be non-null because of msg!!, and a null would throw
     * NullPointerException.
     */
    internal fun showLoading(
        state: AuthStates,
        msg: String?,
        isWarn: Boolean
    ) {
        when (state) {
            AuthStates.SUCCESS -> {

            }
            AuthStates.ERROR -> {
                progressBar.visibility = View.GONE
                googleloginButton.isEnabled = true
                appleLoginButton.isEnabled = true
                goToSignupButton.isEnabled = true
                goToNumberActivity.isEnabled = true

                // Only the Google button click after the lockout passes isWarn as true; every
                // other caller passes false and gets an error toast.
                if (isWarn)
                    Toasty.warning(
                        this,
                        msg!!,
                        Toast.LENGTH_SHORT
                    ).show()
                else
                    Toasty.error(
                        this,
                        msg!!,
                        Toast.LENGTH_SHORT
                    ).show()
            }
            AuthStates.LOADING -> {
                progressBar.visibility = View.VISIBLE
                googleloginButton.isEnabled = false
                appleLoginButton.isEnabled = false
                goToSignupButton.isEnabled = false
                goToNumberActivity.isEnabled = false
            }
        }
    }


    enum class AuthStates {
        LOADING,
        ERROR,
        SUCCESS
    }

    override fun onDestroy() {
        // This stops the carousel timer and drops a slide change that is already queued so it
        // does not run after the activity is gone.
        timer?.cancel()
        handler.removeCallbacks(runnable)
        walkthroughViewModel.deinit()
        super.onDestroy()
    }
}
