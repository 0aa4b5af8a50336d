/*
 * Runs the sign-up screen and connects its views to a SignupViewModel. Trimmed email and password
 * text goes to the view model on every change. The view model sends back validity, per-field
 * errors and the sign-up result through observed LiveData, and the screen mirrors them in the
 * submit button, the field errors and toasts. performSignup starts the request, locks the inputs
 * and sets isLoading. Until the result observer clears it, back navigation is ignored. On the
 * result, the screen either shows a toast or moves to the main activity.
 */
package com.sylero.app.onboarding.signup

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton

import com.google.android.material.textfield.TextInputLayout
import com.sylero.app.R
import com.sylero.app.afterTextChanged
import com.sylero.app.hideSoftKeyboard
import com.sylero.app.Navigation

import es.dmoral.toasty.Toasty

class SignupActivity : AppCompatActivity() {
    /**
     * Set by performSignup and cleared by the result observer; onBackPressed does nothing while it
     * is true.
     */
    private var isLoading: Boolean = false
    /**
     * Copy of the latest validity value, so the keyboard action handler can decide without reading
     * LiveData.
     */
    private var isValid: Boolean = false
    private lateinit var signupViewModel: SignupViewModel

    private lateinit var submitButton: CircularProgressButton
    private lateinit var goToLoginButton: Button
    private lateinit var goBack: ImageButton

    private lateinit var emailEditText: EditText
    private lateinit var emailEditTextLayout: TextInputLayout
    private lateinit var passwordEditText: EditText
    private lateinit var passwordEditTextLayout: TextInputLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signup)

        // The factory-built view model is scoped to this activity, so the observers below attach
        // to the same instance after a configuration change.
        signupViewModel = ViewModelProvider(this, SignupViewModelFactory())
                .get(SignupViewModel::class.java)

        emailEditText = findViewById(R.id.signupEmailEditText)

        emailEditTextLayout = findViewById(R.id.signupEmailEditTextTextInputLayout)

        passwordEditText = findViewById(R.id.signupPasswordEditText)

        passwordEditTextLayout = findViewById(R.id.signupPasswordEditTextTextInputLayout)

        goToLoginButton = findViewById(R.id.signupGoToSignupNavigationButton)

        submitButton = findViewById(R.id.signupSubmitButton)

        val terms = findViewById<TextView>(R.id.signupTerms)
        terms.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://service.example/tos/")))
        }

        val privacy = findViewById<TextView>(R.id.signupPrivacyPolicy)
        privacy.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://service.example/privacy-policy/")))
        }

        val view = findViewById<View>(R.id.signupScrollView)
        setupUIKeyboardListener(view)

        goToLoginButton.setOnClickListener {
            Navigation.goToLogin(this)
        }

        submitButton.setOnClickListener {
            performSignup()
        }

        // Submit starts disabled with the grey background until the view model first reports valid
        // input.
        submitButton.isEnabled = false
        submitButton.setDrawableBackground(ContextCompat.getDrawable(this, R.drawable.rounded_corner_disabled)!!)

        // Null results are skipped. Loading state, the button look and the inputs are restored
        // before the outcome is chosen: a non-null error is shown as a toast, and no error means
        // navigation to the main activity.
        signupViewModel.signupAPIResult.observe(this, Observer {
            val signupResult = it ?: return@Observer

            isLoading = false

            submitButton.setDrawableBackground(ContextCompat.getDrawable(this, R.drawable.rounded_corner)!!)
            submitButton.revertAnimation()

            toggleInputs(true)

            signupResult.error?.let {
                showLoginFailed(it)
            } ?: Navigation.goToMainActivity(this)
        })

        signupViewModel.isValid.observe(this, Observer {
            // The enabled flag and the background are switched together, so the button only looks
            // active when a tap does something.
            if(it == false) {
                submitButton.isEnabled = false
                submitButton.setDrawableBackground(ContextCompat.getDrawable(this, R.drawable.rounded_corner_disabled)!!)
            } else {
                submitButton.setDrawableBackground(ContextCompat.getDrawable(this, R.drawable.rounded_corner)!!)
                submitButton.isEnabled = true
            }

            isValid = it
        })

        signupViewModel.emailError.observe(this, Observer {
            emailEditTextLayout.error = it
        })

        signupViewModel.passwordError.observe(this, Observer {
            passwordEditTextLayout.error = it
        })

        emailEditText.afterTextChanged {
            signupViewModel.onEmailChanged(it.trim())
        }

        passwordEditText.afterTextChanged {
            signupViewModel.onPasswordChanged(it.trim())
        }

        // The hardware Enter key or the IME Done action submits when input is valid and otherwise
        // shows the empty-inputs toast. Returning true consumes the event.
        passwordEditText
                .setOnEditorActionListener { _, actionId, event ->
                    if ((event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                        if(isValid) {
                            performSignup()
                        } else {
                            val emptyInputError = getString(R.string.empty_inputs_error)
                            showLoginFailed(emptyInputError)
                        }

                        true
                    } else {
                        false
                    }
                }

        goBack = findViewById(R.id.signupBackButton)
        goBack.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Each step here is undone by the result observer: the animation is reverted, the inputs are
     * re-enabled and isLoading is cleared.
     */
    private fun performSignup() {
        this.hideSoftKeyboard()

        signupViewModel.signup()

        submitButton.startAnimation()
        toggleInputs(false)
        isLoading = true
    }

    private fun showLoginFailed(errorString: String) {
        Toasty.error(this, errorString, Toast.LENGTH_SHORT).show()
    }

    /**
     * Switches both fields and the submit button together: false while a request runs, true when
     * its result arrives.
     */
    private fun toggleInputs(toggle: Boolean) {
        emailEditText.isEnabled = toggle
        passwordEditText.isEnabled = toggle
        submitButton.isEnabled = toggle
    }

    /**
     * deinit runs on every destroy, including configuration changes, before the superclass
     * teardown.
     */
    override fun onDestroy() {
        signupViewModel.deinit()
        super.onDestroy()
    }

    /**
     * The on-screen back button also goes through here, so neither way of going back leaves during
     * a request.
     */
    override fun onBackPressed() {
        if(!isLoading) {
            super.onBackPressed()
        }
    }

    // Hides the soft keyboard on touch, applied recursively to the non-text views of the tree
    private fun setupUIKeyboardListener(view: View) {
        // Text inputs are excluded so that touching them focuses them instead of hiding the
        // keyboard. Returning false lets each touch continue to the view's own handling.
        if(view !is EditText && view !is TextInputLayout) {
            view.setOnTouchListener { _, _ ->
                this.hideSoftKeyboard()

                false
            }
        }

        // Recursion visits every descendant of the scroll view.
        if(view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val innerView = view.getChildAt(i)

                setupUIKeyboardListener(innerView)
            }
        }
    }
}
