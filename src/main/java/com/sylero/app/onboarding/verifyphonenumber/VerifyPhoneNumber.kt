/*
 * Runs the screen where the user types the SMS code sent to the phone number passed in the
 * "PHONE_NUMBER" intent extra. The typed code decides whether the submit button is enabled, and a
 * submit calls the view model's sendSMSCode. The authResult LiveData then either reverts the
 * loading button with an error toast or moves on to the main activity. A 60-second countdown keeps
 * resend disabled, and each resend reply on apiError hides the progress bar and, on success,
 * restarts the countdown.
 */
package com.sylero.app.onboarding.verifyphonenumber

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import br.com.simplepass.loadingbutton.customViews.CircularProgressButton
import com.sylero.app.Navigation
import com.sylero.app.R
import com.sylero.app.afterTextChanged
import com.sylero.app.hideSoftKeyboard
import es.dmoral.toasty.Toasty

class VerifyPhoneNumber : AppCompatActivity() {

    private lateinit var verifyPhoneNumberViewModel: VerifyPhoneNumberViewModel
    private lateinit var submitButton: CircularProgressButton
    /**
     * Phone number from the intent; it fills the title and is passed to both view model calls.
     */
    private lateinit var numberText: String
    private lateinit var mainTitle: TextView
    /**
     * Assigned further down onCreate than the apiError observer that restarts it; that observer
     * only touches it once a resend reply has been posted.
     */
    private lateinit var timer: CountDownTimer
    private lateinit var counterText: TextView
    private lateinit var resendButton: Button
    private lateinit var progressBar: ProgressBar
    private lateinit var smsCodeEditText: EditText



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_phone_number)

        verifyPhoneNumberViewModel =
            ViewModelProvider(this, VerifyPhoneNumberViewModelFactory()).get(
                VerifyPhoneNumberViewModel::class.java
            )

        // toString() turns the nullable extra into a non-null String, so a missing extra yields
        // the text "null" rather than a crash.
        numberText = intent.getStringExtra("PHONE_NUMBER").toString()
        mainTitle = findViewById(R.id.phoneNumberTitleText)
        val text = getString(R.string.verify_phone_number_title_text, numberText)

        // The title resource is formatted with the number and parsed as HTML, so markup in the
        // string renders as styling.
        mainTitle.text = Html.fromHtml(text)



        submitButton = findViewById(R.id.phoneNumberSubmitButton)
        // Half opacity marks the button as disabled. It is restored to full while exactly 6
        // characters are typed.
        submitButton.alpha = 0.5f
        submitButton.isEnabled = false

        smsCodeEditText = findViewById(R.id.phoneNumberEditText)

        // Trimmed length drives both checks, e.g. "12345 " trims to 5 and keeps submit disabled,
        // "1234567" shows the too-long error and also disables submit.
        smsCodeEditText.afterTextChanged {
            if (it.trim().length > 6) {
                smsCodeEditText.error = getString(R.string.sms_code_greater)
            } else {
                smsCodeEditText.error = null
            }
            if (it.trim().length == 6) {
                submitButton.isEnabled = true
                submitButton.alpha = 1f
            } else {
                submitButton.isEnabled = false
                submitButton.alpha = 0.5f
            }
        }

        // Enter key or IME "done" submits the code once it has 6 characters; of the Enter key's
        // down and up events only the down one submits.
        smsCodeEditText.setOnEditorActionListener { _, actionId, event ->
            if ((event != null && (event.keyCode == KeyEvent.KEYCODE_ENTER)) || actionId == EditorInfo.IME_ACTION_DONE) {
                // For an IME action without a key event, event is null, so event?.action is null
                // and not ACTION_UP, which lets "done" submit.
                if (event?.action != KeyEvent.ACTION_UP && smsCodeEditText.text.trim().length == 6) {
                    hideSoftKeyboard(this)
                    verifyPhoneNumberViewModel.sendSMSCode(numberText, smsCodeEditText.text.trim().toString())
                    submitButton.startAnimation()
                }
                true
            } else {
                false
            }
        }

        // Reachable only while the button is enabled, that is while the trimmed code has exactly 6
        // characters.
        submitButton.setOnClickListener {
            hideSoftKeyboard(this)
            verifyPhoneNumberViewModel.sendSMSCode(numberText, smsCodeEditText.text.trim().toString())
            submitButton.startAnimation()
        }

        // A non-empty error resets the button background and stops its spinner; a null or empty
        // error counts as success and navigates away.
        verifyPhoneNumberViewModel.authResult.observe(this) {
            if (it.error != null && it.error.isNotEmpty()) {
                val backgroundDrawable = ContextCompat.getDrawable(this, R.drawable.rounded_corner)
                submitButton.setDrawableBackground(backgroundDrawable!!)
                submitButton.revertAnimation()
                Toasty.error(this, it.error).show()
            } else {
                submitButton.revertAnimation()
                Toasty.success(this, getString(R.string.phone_number_login_success)).show()
                Navigation.goToMainActivity(this)
            }
        }

        counterText = findViewById(R.id.verifyPhoneNumberResendCounter)
        resendButton = findViewById(R.id.phoneNumberResendCodeButton)
        progressBar = findViewById(R.id.verifyNumberProgressBar)
        resendButton.isEnabled = false

        // An empty msg means the resend worked, so resend is disabled again and the countdown
        // restarts; a non-empty msg only shows a toast and leaves resend enabled.
        verifyPhoneNumberViewModel.apiError.observe(this) {
            progressBar.visibility = View.GONE
            if (it.msg.isNotEmpty()) {
                Toasty.error(this, it.msg).show()
            } else {
                counterText.visibility = View.VISIBLE
                resendButton.alpha = 0.5f
                resendButton.isEnabled = false
                timer.start()
                Toasty.success(this, getString(R.string.verify_code_resend_success)).show()
            }
        }

        // Counts 60 s in 1 s steps; integer division truncates, e.g. 59500 ms remaining shows
        // "59".
        timer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                counterText.text = getString(R.string.verify_code_timer, (millisUntilFinished / 1000).toString())
            }

            override fun onFinish() {
                // INVISIBLE rather than GONE keeps the counter's layout space, so surrounding
                // views do not shift.
                counterText.visibility = View.INVISIBLE
                resendButton.alpha = 1f
                resendButton.isEnabled = true
            }

        }.start()

        resendButton.setOnClickListener {
            verifyPhoneNumberViewModel.resendSMS(numberText)
            // The progress bar stays visible until the apiError observer hides it on the reply.
            progressBar.visibility = View.VISIBLE
        }

        val typoButton: Button = findViewById(R.id.phoneNumberTypoButton)
        typoButton.setOnClickListener {
            timer.cancel()
            finish()
        }

        val backButton : ImageButton = findViewById(R.id.verifyPhoneNumberBackButton)
        backButton.setOnClickListener {
            timer.cancel()
            finish()
        }

    }

    override fun onBackPressed() {
        // Cancelling stops further ticks from updating the views of a finishing activity.
        timer.cancel()
        super.onBackPressed()
    }

    override fun onDestroy() {
        timer.cancel()
        super.onDestroy()
    }


}
