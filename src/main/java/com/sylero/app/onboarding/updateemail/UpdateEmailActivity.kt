/*
 * Shows the current email and lets the user submit a new one through UpdateEmailViewModel. Text
 * edits are trimmed and passed to the view model, whose isValid and emailError outputs drive the
 * submit button and the field's error text. The button or the keyboard's done/Enter action calls
 * performEmailUpdate, which starts the button animation, disables inputs and sets isLoading; the
 * updateEmailResult observer reverses all of that and either shows the error or finishes on
 * success. While isLoading is set, back navigation is ignored, and onDestroy calls deinit on the
 * view model.
 */
package com.sylero.app.onboarding.updateemail

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import br.com.simplepass.loadingbutton.customViews.CircularProgressButton
import com.google.android.material.textfield.TextInputLayout
import com.sylero.app.R
import com.sylero.app.afterTextChanged
import com.sylero.app.hideSoftKeyboard
import es.dmoral.toasty.Toasty

class UpdateEmailActivity : AppCompatActivity() {
    private lateinit var updateEmailViewModel: UpdateEmailViewModel
    private lateinit var goBackButton: ImageButton
    private lateinit var emailEditText: EditText
    private lateinit var emailTextInputLayout: TextInputLayout
    private lateinit var savedEmailTextView: TextView
    private lateinit var updateEmailButton: CircularProgressButton

    /**
     * Set by performEmailUpdate and cleared when a result arrives; onBackPressed checks it.
     */
    private var isLoading = false
    /**
     * Mirrors the view model's isValid so the keyboard action handler can check it without reading
     * LiveData.
     */
    private var isValid = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_email)

        val parent = findViewById<View>(R.id.updateEmailScrollView)
        // Starts from the root scroll view so every non-text view under it hides the keyboard on
        // touch.
        setupUIKeyboardListener(parent)

        updateEmailViewModel = ViewModelProvider(this, UpdateEmailViewModelFactory())
            .get(UpdateEmailViewModel::class.java)

        goBackButton = findViewById(R.id.updateEmailBackButton)
        goBackButton.setOnClickListener {
            finish()
        }

        updateEmailButton = findViewById(R.id.updateEmailSubmitButton)
        emailEditText = findViewById(R.id.updateEmailEmailEditText)
        emailTextInputLayout = findViewById(R.id.updateEmailEmailEditTextTextInputLayout)
        savedEmailTextView = findViewById(R.id.updateEmailOldEmail)

        // Enables the button and swaps between the disabled and normal rounded backgrounds as
        // validity changes.
        updateEmailViewModel.isValid.observe(this, { isValid ->
            this.isValid = isValid

            if (!isValid) {
                updateEmailButton.isEnabled = isValid
                val disabledDrawable =
                    ContextCompat.getDrawable(this, R.drawable.rounded_corner_disabled)!!
                updateEmailButton.setDrawableBackground(disabledDrawable)
            } else {
                val enabledDrawable = ContextCompat.getDrawable(this, R.drawable.rounded_corner)!!
                updateEmailButton.setDrawableBackground(enabledDrawable)
                updateEmailButton.isEnabled = isValid
            }

        })

        updateEmailViewModel.emailError.observe(this, { error ->
            emailTextInputLayout.error = error
        })

        emailEditText.afterTextChanged {
            updateEmailViewModel.onEmailChanged(it.trim())
        }

        emailEditText.setOnEditorActionListener { _, actionId, event ->
            if (
                ((event != null) && (event.keyCode == KeyEvent.KEYCODE_ENTER)) ||
                (actionId == EditorInfo.IME_ACTION_DONE)
            ) {
                if (isValid) {
                    performEmailUpdate()
                } else {
                    Toasty.error(this, getString(R.string.empty_inputs_error), Toasty.LENGTH_SHORT)
                        .show()
                }

                true
            } else {
                false
            }
        }

        // Sets the disabled look up front, since the isValid observer has not delivered a value
        // yet during onCreate.
        updateEmailButton.isEnabled = false
        val disabledDrawable = ContextCompat.getDrawable(this, R.drawable.rounded_corner_disabled)!!
        updateEmailButton.setDrawableBackground(disabledDrawable)
        updateEmailButton.setOnClickListener {
            performEmailUpdate()
        }

        // Reached after each update attempt: restores the button and inputs and clears isLoading,
        // then stays on screen with the error toast when result.error is non-empty, or shows
        // success and closes.
        updateEmailViewModel.updateEmailResult.observe(this, { result ->
            val enabledDrawable = ContextCompat.getDrawable(this, R.drawable.rounded_corner)!!
            updateEmailButton.setDrawableBackground(enabledDrawable)
            updateEmailButton.revertAnimation()
            toggleInputs(true)
            isLoading = false

            if (result.error.isNotEmpty()) {
                Toasty.error(this, result.error, Toasty.LENGTH_LONG).show()
            } else {
                Toasty.success(this, getString(R.string.update_email_success), Toasty.LENGTH_LONG).show()
                finish()
            }
        })

        updateEmailViewModel.loggedInUser.observe(this, { loggedInUser ->
            if (loggedInUser.email.isNotEmpty()) {
                savedEmailTextView.text =
                    getString(R.string.update_email_old_email, loggedInUser.email)
            }
        })

        // Goes through onBackPressed so the isLoading guard also applies to cancelling.
        val cancelButton = findViewById<Button>(R.id.updateEmailCancelButton)
        cancelButton.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * Hides the keyboard, starts the request, then locks the inputs and sets isLoading until
     * updateEmailResult fires.
     */
    fun performEmailUpdate() {
        hideSoftKeyboard(this)

        updateEmailViewModel.updateEmail()
        updateEmailButton.startAnimation()
        toggleInputs(false)
        isLoading = true
    }

    /**
     * The cancel button is not toggled here; during loading it is blocked only through
     * onBackPressed.
     */
    private fun toggleInputs(toggle: Boolean) {
        emailEditText.isEnabled = toggle
        updateEmailButton.isEnabled = toggle
        goBackButton.isEnabled = toggle
    }

    override fun onDestroy() {
        updateEmailViewModel.deinit()
        super.onDestroy()
    }

    override fun onBackPressed() {
        if (!isLoading) {
            super.onBackPressed()
        }
    }

    // Set up touch listener for non-text box views to hide keyboard.
    private fun setupUIKeyboardListener(view: View) {
        // Set up touch listener for non-text box views to hide keyboard.
        if (view !is EditText && view !is TextInputLayout) {
            // Returns false so the touch is not consumed and the view still handles it normally.
            view.setOnTouchListener { _, _ ->
                hideSoftKeyboard(this)
                false
            }
        }

        //If a layout container, iterate over children and seed recursion.
        if (view is ViewGroup) {
            // Recurses depth-first into every child so nested containers are covered too.
            for (i in 0 until view.childCount) {
                val innerView = view.getChildAt(i)
                setupUIKeyboardListener(innerView)
            }
        }
    }
}
