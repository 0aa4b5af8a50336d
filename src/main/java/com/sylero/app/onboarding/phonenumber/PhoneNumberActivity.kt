/*
 * Collects a phone number through a country code picker bound to a text field, and enables
 * submission only while the picker reports a valid full number. Submitting asks
 * PhoneNumberViewModel to send a code. The view model's apiStatus drives a loading state that
 * locks the inputs. Its apiError decides the outcome: an empty message moves on to phone
 * verification with the full number, and any other message is shown as an error toast.
 */
package com.sylero.app.onboarding.phonenumber

import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import br.com.simplepass.loadingbutton.customViews.CircularProgressButton
import com.hbb20.CountryCodePicker
import com.sylero.app.Navigation
import com.sylero.app.R
import com.sylero.app.afterTextChanged
import com.sylero.app.hideSoftKeyboard
import com.sylero.app.services.model.APIFetchState
import es.dmoral.toasty.Toasty

class PhoneNumberActivity : AppCompatActivity() {

    private lateinit var phoneNumberViewModel: PhoneNumberViewModel
    private lateinit var countryPicker: CountryCodePicker
    private lateinit var numberEditText: EditText
    private lateinit var submitButton: CircularProgressButton
    private lateinit var goBack: ImageButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_number)

        phoneNumberViewModel =
            ViewModelProvider(this, PhoneNumberViewModelFactory()).get(PhoneNumberViewModel::class.java)

        countryPicker = findViewById(R.id.phoneNumberCountryPicker)
        numberEditText = findViewById(R.id.phoneNumberEditText)
        submitButton = findViewById(R.id.phoneNumberSubmitButton)
        // Binding the field lets the picker read the typed digits, so isValidFullNumber and
        // fullNumberWithPlus below reflect the text together with the chosen country.
        countryPicker.registerCarrierNumberEditText(numberEditText)
        val typeface = ResourcesCompat.getFont(this, R.font.playfair_display)
        countryPicker.setTypeFace(typeface)


        phoneNumberViewModel.apiStatus.observe(this) {
            // Any state other than LOADING restores the button and re-enables all three inputs.
            if (it == APIFetchState.LOADING) {
                submitButton.startAnimation()
                submitButton.isEnabled = false
                countryPicker.isEnabled = false
                numberEditText.isEnabled = false
            } else {
                submitButton.setDrawableBackground(ContextCompat.getDrawable(this, R.drawable.rounded_corner)!!)
                submitButton.revertAnimation()
                submitButton.isEnabled = true
                countryPicker.isEnabled = true
                numberEditText.isEnabled = true
            }
        }

        phoneNumberViewModel.apiError.observe(this) {
            // An empty message is treated as success. If no full number is available, navigation
            // is skipped.
            if (it.msg.isEmpty()) {
                if (countryPicker.fullNumberWithPlus == null) return@observe
                val phoneNumber = countryPicker.fullNumberWithPlus
                Navigation.goToVerifyPhoneNumberActivity(this, phoneNumber)
            } else {
                Toasty.error(this, it.msg, Toast.LENGTH_SHORT).show()
            }
        }

        // The button starts dimmed and disabled. Only the text watcher below enables it, once the
        // number is valid.
        submitButton.alpha = .5f
        submitButton.isEnabled = false

        numberEditText.afterTextChanged {
            if (countryPicker.isValidFullNumber) {
                numberEditText.error = null
                submitButton.alpha = 1.0f
                submitButton.isEnabled = true
            } else {
                numberEditText.error = resources.getString(R.string.number_error)
                submitButton.alpha = .5f
                submitButton.isEnabled = false
            }
        }

        numberEditText.setOnEditorActionListener { _, actionId, event ->
            if (event?.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                if (countryPicker.isValidFullNumber) {
                    hideSoftKeyboard(this)
                    phoneNumberViewModel.requestPhoneNumberCode(countryPicker.fullNumberWithPlus)
                } else {
                    numberEditText.error =
                        resources.getString(R.string.number_error)
                }
                true
            } else {
                false
            }
        }

        // The click does not recheck validity; it relies on the button being enabled only while
        // the number is valid.
        submitButton.setOnClickListener {
            hideSoftKeyboard(this)
            phoneNumberViewModel.requestPhoneNumberCode(countryPicker.fullNumberWithPlus)
        }

        goBack = findViewById(R.id.phoneNumberBackButton)
        goBack.setOnClickListener { onBackPressed() }
    }

}
