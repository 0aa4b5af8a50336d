/*
 * Drives the login screen by sending the trimmed email and password text to LoginViewModel and
 * rendering the LiveData it publishes back: validity, per-field error text and the login result.
 * Validity enables or disables the submit button, swaps its drawable, and is copied into isValid
 * so the keyboard action can choose between logging in and showing an error toast. performLogin
 * starts the request, spins the button and locks the inputs; the result observer reverses that and
 * either toasts the error or opens the main screen. While a request is pending, back presses are
 * swallowed.
 */
package com.sylero.app.onboarding.login

import android.annotation.SuppressLint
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
import com.sylero.app.Navigation
import com.sylero.app.R
import com.sylero.app.afterTextChanged
import com.sylero.app.hideSoftKeyboard
import es.dmoral.toasty.Toasty

class LoginActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any observer is registered; onDestroy calls its deinit.
     */
    private lateinit var loginViewModel: LoginViewModel

    private lateinit var submitButton: CircularProgressButton
    private lateinit var emailEditText: EditText
    private lateinit var emailEditTextLayout: TextInputLayout
    private lateinit var passwordEditText: EditText
    private lateinit var passwordEditTextLayout: TextInputLayout
    private lateinit var goToForgotPasswordButton: Button
    private lateinit var goToSignupButton: Button
    private lateinit var goBack: ImageButton
    /**
     * True from performLogin until a non-null login result arrives; onBackPressed reads it.
     */
    private var isLoading = false
    /**
     * Latest value seen from loginViewModel.isValid, so the editor-action listener can check
     * validity without reading LiveData.
     */
    private var isValid:Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // Walks the view tree once, here, so views added to it later get no keyboard-hiding
        // listener.
        setupUIKeyboardListener(findViewById<View>(R.id.loginScrollView))


        // Scoped to this activity, so the same view model instance is returned after a
        // configuration change.
        loginViewModel = ViewModelProvider(this, LoginViewModelFactory())
            .get(LoginViewModel::class.java)

        emailEditText = findViewById(R.id.loginEmailEditText)
        emailEditTextLayout  = findViewById(R.id.loginEmailEditTextTextInputLayout)
        passwordEditText = findViewById(R.id.loginPasswordEditText)
        passwordEditTextLayout  = findViewById(R.id.loginPasswordEditTextTextInputLayout)
        goToForgotPasswordButton = findViewById(R.id.loginForgotPasswordButton)
        goToSignupButton = findViewById(R.id.loginGoToSignupNavigationButton)

        val termsView = findViewById<TextView>(R.id.loginTerms)
        termsView.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/tos/"))
            startActivity(intent)
        }
        val privacyPolicyView = findViewById<TextView>(R.id.loginPrivacyPolicy)
        privacyPolicyView.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/privacy-policy/"))
            startActivity(intent)
        }

        submitButton = findViewById(R.id.loginSubmitButton)


        goToForgotPasswordButton.setOnClickListener({
            Navigation.goToForgotPassword(this)
        })
        goToSignupButton.setOnClickListener({
            onBackPressed()
        })


        // Starts disabled with the disabled drawable until the isValid observer reports true.
        submitButton.isEnabled = false
        submitButton.setDrawableBackground(ContextCompat.getDrawable(this, R.drawable.rounded_corner_disabled)!!)

        // Null results are ignored; otherwise the button, the inputs and isLoading are restored
        // before the code branches on error versus success.
        loginViewModel.loginAPIResult.observe(this, Observer {
            val loginAPIResult = it
                ?: return@Observer
            submitButton.setDrawableBackground(ContextCompat.getDrawable(this, R.drawable.rounded_corner)!!)
            submitButton.revertAnimation()
            toggleInputs(true)
            isLoading = false
            if (loginAPIResult.error != null) {
                showLoginFailed(loginAPIResult.error)
            } else {
                Navigation.goToMainActivity(this)
            }

        })

        // Each branch sets both the enabled state and the drawable so the two always match the
        // latest validity value.
        loginViewModel.isValid.observe(this, Observer {
            if(!it) {
                submitButton.isEnabled = it
                submitButton.setDrawableBackground(ContextCompat.getDrawable(this, R.drawable.rounded_corner_disabled)!!)
            } else {
                submitButton.setDrawableBackground(ContextCompat.getDrawable(this, R.drawable.rounded_corner)!!)
                submitButton.isEnabled = it
            }
            isValid = it
        })

        loginViewModel.emailError.observe(this, Observer {
            emailEditTextLayout.error = it
        })
        loginViewModel.passwordError.observe(this, Observer {
            passwordEditTextLayout.error = it
        })

        emailEditText.afterTextChanged {
            loginViewModel.onEmailChanged(it.trim())
        }

        passwordEditText.afterTextChanged {
            loginViewModel.onPasswordChanged(it.trim())
        }

        // Fires on an Enter key event or the IME Done action; invalid input shows a toast instead
        // of sending a request, and true marks the action as handled.
        passwordEditText.setOnEditorActionListener { _, actionId, event ->
            if (event?.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                if (isValid) {
                    performLogin()
                } else {
                    showLoginFailed(getString(R.string.empty_inputs_error))
                }
                return@setOnEditorActionListener true
            }
            false
        }

        submitButton.setOnClickListener {
            performLogin()
        }

        goBack = findViewById(R.id.loginBackButton)
        goBack.setOnClickListener({
            onBackPressed()
        })
    }

    /**
     * The inputs and the spinning button stay locked until the loginAPIResult observer runs.
     */
    private fun performLogin() {
        hideSoftKeyboard(this)
        loginViewModel.login()
        submitButton.startAnimation()
        toggleInputs(false)
        isLoading = true
    }

    private fun showLoginFailed(errorString: String) {
        Toasty.error(this, errorString, Toast.LENGTH_SHORT).show()
    }

    /**
     * Only the two fields and the submit button change; the back, signup and forgot-password
     * buttons stay usable.
     */
    private fun toggleInputs(toggle:Boolean) {
        emailEditText.isEnabled = toggle
        passwordEditText.isEnabled = toggle
        submitButton.isEnabled = toggle
    }

    /**
     * The view model is released before the superclass finishes destruction.
     */
    override fun onDestroy() {
        loginViewModel.deinit()
        super.onDestroy()
    }

    /**
     * Covers system back and the two buttons that call this method, so none of them can leave the
     * screen mid-request.
     */
    override fun onBackPressed() {
        if(!isLoading) {
            super.onBackPressed()
        }

    }

    /**
     * Recursive: views other than EditText and TextInputLayout get a listener that hides the
     * keyboard and returns false, so the view still receives the touch. ViewGroups are descended
     * into, including TextInputLayout, whose non-EditText children are also covered.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupUIKeyboardListener(view: View) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (view !is EditText && view !is TextInputLayout) {
            view.setOnTouchListener { _, _ ->
                hideSoftKeyboard(this)
                false
            }
        }

        // If a layout container, iterate over children and seed recursion.
        if (view is ViewGroup) {
            val childCount = view.childCount
            for (i in 0 until childCount) {
                val childAt = view.getChildAt(i)
                setupUIKeyboardListener(childAt)
            }
        }
    }
}
