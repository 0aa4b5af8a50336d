/*
 * Shows a promo code entry screen that validates the typed code through a view model and then
 * submits it. Each edit sends the trimmed text to the view model. The promoCodeError result then
 * sets the submit button's enabled state, its background and the isValid flag. checkPromoCode
 * starts the request and locks the controls. The observers of checkoutReadyStatus, apiCallState,
 * promoCodeAPIError and promoCodeAPISuccess unlock the controls and show toasts. An apiCallState
 * with no error message opens the main activity and closes this one.
 */
package com.sylero.app.promo

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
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
import com.sylero.app.services.model.APIFetchState
import es.dmoral.toasty.Toasty

class PromoCodeActivity : AppCompatActivity() {

    private lateinit var promoCodeViewModel: PromoCodeViewModel
    private lateinit var promoCodeEditText: EditText
    private lateinit var promoCodeTextInputLayout: TextInputLayout
    private lateinit var submitButton: CircularProgressButton
    private lateinit var progressLoader: ProgressBar
    private lateinit var goBackButton: ImageButton
    private var isLoading: Boolean = false

    /**
     * Mirrors the last promoCodeError value and is true only after a null error. It starts false,
     * so Enter pressed before any validation shows the empty input toast.
     */
    private var isValid = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_promo_code)

        val rootView = findViewById<View>(R.id.promoCodeContainer)
        setupUIKeyboardListener(rootView)
        promoCodeViewModel = ViewModelProvider(this, PromoCodeViewModelFactory())
            .get(PromoCodeViewModel::class.java)


        promoCodeEditText = findViewById(R.id.promoCodeEditText)
        promoCodeTextInputLayout = findViewById(R.id.promoCodeTextInputLayout)
        submitButton = findViewById(R.id.promoCodeSubmitButton)
        progressLoader = findViewById(R.id.promoCodeProgressBar)

        // The button stays disabled, with the disabled background, until the view model reports a
        // null error.
        submitButton.isEnabled = false
        submitButton.setDrawableBackground(ContextCompat.getDrawable(this, R.drawable.rounded_corner_disabled)!!)

        promoCodeEditText.setOnEditorActionListener { _, actionId, event ->
            if ((event != null && event.keyCode == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                if (isValid) {
                    checkPromoCode()
                } else {
                    showPromoCodeFailed(getString(R.string.empty_inputs_error))
                }
                true
            } else {
                false
            }
        }

        promoCodeEditText.afterTextChanged {
            // Trimming means surrounding spaces do not affect validation, so " ABC " is checked as
            // "ABC".
            promoCodeViewModel.onPromoCodeChanged(it.trim())
        }

        promoCodeViewModel.promoCodeError.observe(this, {
            // A non-null message means the code is invalid: submit is locked and the message shows
            // under the field. Null unlocks submit and clears the error.
            it?.let {
                submitButton.isEnabled = false
                submitButton.setDrawableBackground(ContextCompat.getDrawable(this, R.drawable.rounded_corner_disabled)!!)
                isValid = false
                promoCodeTextInputLayout.error = it
            } ?: kotlin.run {
                submitButton.setDrawableBackground(ContextCompat.getDrawable(this, R.drawable.rounded_corner)!!)
                submitButton.isEnabled = true
                isValid = true
                promoCodeTextInputLayout.error = null
            }
        })
        goBackButton = findViewById(R.id.promoCodeBackButton)

        goBackButton.setOnClickListener {
            onBackPressed()
        }

        submitButton.setOnClickListener {
            checkPromoCode()
        }

        promoCodeViewModel.checkoutReadyStatus.observe(this, Observer {
            // LOADING shows the spinner and locks the inputs. ERROR and DONE hide the spinner and
            // unlock the inputs, and ERROR also toasts the message.
            when (it.state) {
                APIFetchState.LOADING -> {
                    progressLoader.visibility = View.VISIBLE
                    toggleInputs(false)
                }
                APIFetchState.ERROR -> {
                    progressLoader.visibility = View.GONE
                    toggleInputs(true)
                    Toasty.error(this, it.errorMessage, Toast.LENGTH_SHORT).show()
                }
                APIFetchState.DONE -> {
                    progressLoader.visibility = View.GONE
                    toggleInputs(true)
                }
            }
        })
        // Each emission clears the loading state and re-enables submit and back, but not the edit
        // text. A non-empty error message is shown as a toast unless it is USER_CANCELED.
        // Otherwise the main activity opens and finish() drops this screen from the back stack.
        promoCodeViewModel.apiCallState.observe(this, Observer {
            progressLoader.visibility = View.GONE
            submitButton.isEnabled = true
            goBackButton.isEnabled = true
            this.isLoading = false
            if (it.error.msg.isNotEmpty()) {
                if (!it.error.msg.equals("USER_CANCELED"))
                    Toasty.error(this, it.error.msg, Toast.LENGTH_LONG).show()
            } else {
                Navigation.goToMainActivity(this@PromoCodeActivity)
                finish()
            }
        })

        // Restores the enabled background, stops the progress animation started in checkPromoCode
        // and unlocks the inputs.
        promoCodeViewModel.promoCodeAPIError.observe(this, Observer { errorMessage ->
            Toasty.error(this, errorMessage, Toast.LENGTH_SHORT).show()
            submitButton.setDrawableBackground(ContextCompat.getDrawable(this, R.drawable.rounded_corner)!!)
            submitButton.revertAnimation()
            toggleInputs(true)
        })

        // Unlike the error path, this does not call toggleInputs, so the inputs stay locked until
        // another observer unlocks them.
        promoCodeViewModel.promoCodeAPISuccess.observe(this, Observer { message ->
            Toasty.success(this, message, Toast.LENGTH_SHORT).show()
            submitButton.setDrawableBackground(ContextCompat.getDrawable(this, R.drawable.rounded_corner)!!)
            submitButton.revertAnimation()
        })
    }

    /**
     * Hides the keyboard and starts the view model check, then animates the button and locks the
     * inputs while the request runs.
     */
    private fun checkPromoCode() {
        hideSoftKeyboard(this)
        promoCodeViewModel.checkPromoCode(this)
        submitButton.startAnimation()
        toggleInputs(false)
        isLoading = true
    }

    /**
     * One flag drives all three controls, so unlocking also enables submit whatever the current
     * validation state is.
     */
    private fun toggleInputs(toggle: Boolean) {
        promoCodeEditText.isEnabled = toggle
        submitButton.isEnabled = toggle
        this.goBackButton.isEnabled = toggle
    }

    private fun showPromoCodeFailed(errorString: String) {
        Toasty.error(this, errorString, Toast.LENGTH_SHORT).show()
    }

    // Hides the soft keyboard when touching anywhere outside the input fields
    private fun setupUIKeyboardListener(view: View) {
        // The check runs on every view as the hierarchy is walked depth first. EditText and
        // TextInputLayout get no listener, but their children are still visited. The listener
        // returns false, so the touch still reaches the view's own handling.
        if (view !is EditText && view !is TextInputLayout) {
            view.setOnTouchListener { _, _ ->
                hideSoftKeyboard(this@PromoCodeActivity)
                false
            }
        }

        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val innerView: View = view.getChildAt(i)
                setupUIKeyboardListener(innerView)
            }
        }
    }


}
