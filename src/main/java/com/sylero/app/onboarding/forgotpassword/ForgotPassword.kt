/*
 * Runs the forgot-password screen by wiring one email field, a submit button, a signup button and
 * a back button to ForgotPasswordViewModel. Typed text goes trimmed into the view model, and its
 * isValid and emailError LiveData drive the submit button's enabled state and background and the
 * field's error text. Submitting hides the keyboard, starts the request, animates the button and
 * disables the inputs while isLoading is true. The result observer undoes all of that, then shows
 * an error toast or a success toast followed by navigation to login.
 */
package com.sylero.app.onboarding.forgotpassword

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import br.com.simplepass.loadingbutton.customViews.CircularProgressButton
import com.google.android.material.textfield.TextInputLayout
import com.sylero.app.Navigation
import com.sylero.app.R
import com.sylero.app.afterTextChanged
import com.sylero.app.hideSoftKeyboard
import es.dmoral.toasty.Toasty

class ForgotPassword : AppCompatActivity() {

    private lateinit var forgotPasswordViewModel: ForgotPasswordViewModel
    private lateinit var emailEditText: EditText
    private lateinit var emailTextInputLayout: TextInputLayout
    private lateinit var goToSignupButton: CircularProgressButton
    private lateinit var submitButton: CircularProgressButton
    /**
     * Mirrors the view model's isValid so the keyboard action handler can decide synchronously
     * whether to submit.
     */
    private var isValid = false
    /**
     * True from performForgotPassword until a result arrives; back presses are ignored while it is
     * set.
     */
    private var isLoading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)

        val parent = findViewById<View>(R.id.forgotPasswordScrollView)
        // Called on the root scroll view so the listener reaches every descendant through the
        // recursion in setupUIKeyboardListener.
        setupUIKeyboardListener(parent)

        forgotPasswordViewModel = ViewModelProvider(this, ForgotPasswordViewModelFactory())
            .get(ForgotPasswordViewModel::class.java)

        emailEditText = findViewById(R.id.forgotPasswordEmailEditText)
        emailTextInputLayout = findViewById(R.id.forgotPasswordEmailEditTextTextInputLayout)
        goToSignupButton = findViewById(R.id.forgotPasswordGoToSignupButton)
        submitButton = findViewById(R.id.forgotPasswordSubmitButton)

        // Starts disabled to match the view model, whose isValid begins as false.
        submitButton.isEnabled = false
        val drawable = ContextCompat.getDrawable(this, R.drawable.rounded_corner_disabled)!!
        submitButton.setDrawableBackground(drawable)

        val backButton = findViewById<ImageButton>(R.id.forgotPasswordBackButton)
        backButton.setOnClickListener {
            finish()
        }

        forgotPasswordViewModel.forgotPasswordEmailResult.observe(this, { state ->
            if (state == null) {
                // A null state means no result yet, so the button and inputs are left as they are.
                return@observe
            }
            val drawable = ContextCompat.getDrawable(this, R.drawable.rounded_corner)!!
            submitButton.setDrawableBackground(drawable)
            submitButton.revertAnimation()

            toggleInputs(true)
            isLoading = false

            if (state.error != null) {
                Toasty.error(this, state.error, Toast.LENGTH_SHORT).show()
            } else {
                Toasty.success(this, getString(R.string.send_forgot_password_success), Toast.LENGTH_LONG).show()
                Navigation.goToLogin(this)
            }
        })

        goToSignupButton.setOnClickListener {
            Navigation.goToSignup(this)
        }

        // Enabled state and background always change together, so a disabled button never shows
        // the active style.
        forgotPasswordViewModel.isValid.observe(this, {
            isValid = it
            if (!it) {
                submitButton.isEnabled = it
                val drawable = ContextCompat.getDrawable(this, R.drawable.rounded_corner_disabled)!!
                submitButton.setDrawableBackground(drawable)
            } else {
                val drawable = ContextCompat.getDrawable(this, R.drawable.rounded_corner)!!
                submitButton.setDrawableBackground(drawable)
                submitButton.isEnabled = it
            }
        })
        forgotPasswordViewModel.emailError.observe(this, { error ->
            emailTextInputLayout.error = error
        })
        // Trimming first means leading or trailing spaces never produce an email error.
        emailEditText.afterTextChanged {
            forgotPasswordViewModel.onEmailChanged(it.trim())
        }

        // Covers both a hardware Enter key event and the soft keyboard's Done action, since either
        // one may arrive without the other.
        emailEditText.setOnEditorActionListener { _: TextView?, actionID: Int, keyEvent: KeyEvent? ->
            if (keyEvent?.keyCode == KeyEvent.KEYCODE_ENTER || actionID == EditorInfo.IME_ACTION_DONE) {
                if (isValid) {
                    performForgotPassword()
                } else {
                    Toasty.error(this, getString(R.string.empty_inputs_error), Toast.LENGTH_SHORT).show()
                }
                return@setOnEditorActionListener true
            }
            // Not consuming other actions leaves them to the default editor handling.
            false
        }
        submitButton.setOnClickListener {
            performForgotPassword()
        }
    }

    override fun onDestroy() {
        // Disposes any request still in flight before the activity goes away.
        forgotPasswordViewModel.deinit()
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (!isLoading) {
            super.onBackPressed()
        }
    }

    /**
     * The inputs are disabled right after the request starts, so a second tap cannot send a
     * duplicate email.
     */
    private fun performForgotPassword() {
        hideSoftKeyboard(this)
        forgotPasswordViewModel.sendForgotPasswordEmail()
        submitButton.startAnimation()
        toggleInputs(false)
        isLoading = true
    }

    private fun toggleInputs(toggle: Boolean) {
        emailEditText.isEnabled = toggle
        submitButton.isEnabled = toggle
        goToSignupButton.isEnabled = toggle
    }

    /**
     * Walks the view tree depth-first, so every non-input view, at any depth, dismisses the
     * keyboard when touched.
     */
    private fun setupUIKeyboardListener(view: View) {
        if (view !is EditText && view !is TextInputLayout) {
            view.setOnTouchListener { _, _ ->
                hideSoftKeyboard(this)
                // Returning false leaves the touch unconsumed, so clicks and scrolling still work
                // normally.
                false
            }
        }

        if (view is ViewGroup) {
            for (index in 0 until view.childCount) {
                val innerView = view.getChildAt(index)
                setupUIKeyboardListener(innerView)
            }
        }
    }
}
