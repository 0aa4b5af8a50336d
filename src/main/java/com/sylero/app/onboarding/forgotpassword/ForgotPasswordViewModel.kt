/*
 * Holds the state of the forgot-password form. Each email change sets or clears an error message
 * and recomputes isValid, which stays false until the email is non-empty and passes the check.
 * sendForgotPasswordEmail reads the last email passed to onEmailChanged and puts either the
 * service result or a network-error result into forgotPasswordEmailResult, and deinit disposes the
 * pending request.
 */
package com.sylero.app.onboarding.forgotpassword

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sylero.app.Application
import com.sylero.app.R
import com.sylero.app.services.manager.ServicesManager
import com.sylero.app.services.model.AccountVerificationResult
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class ForgotPasswordViewModel constructor(private val servicesManager: ServicesManager) :
    ViewModel() {

    private var forgotPasswordDisposable: Disposable? = null
    private val _email = MutableLiveData<String>()
    private val email: LiveData<String> = _email

    private val _emailError = MutableLiveData<String>()
    val emailError: LiveData<String> = _emailError

    private val _isValid = MutableLiveData<Boolean>()
    val isValid: LiveData<Boolean> = _isValid

    private val _forgotPasswordEmailResult = MutableLiveData<AccountVerificationResult>()
    val forgotPasswordEmailResult: LiveData<AccountVerificationResult> = _forgotPasswordEmailResult

    /**
     * Seeding false lets the first isValid observer disable submit before any typing.
     */
    init {
        _isValid.value = false
    }

    fun onEmailChanged(email: String) {
        this._email.value = email
        if (isEmailInvalid(email)) {
            _emailError.value = Application.get().applicationContext
                .getString(R.string.email_error)
        } else {
            _emailError.value = null
        }
        autoUpdateValidStatus()
    }

    private fun autoUpdateValidStatus() {
        this._isValid.value = (emailError.value == null || emailError.value!!.isEmpty()) &&
                (!email.value.isNullOrEmpty())
    }

    // Returns true when the input should be flagged with the email error
    private fun isEmailInvalid(email: String): Boolean {
        return if (email.contains("@")) {
            !Patterns.EMAIL_ADDRESS.matcher(email).matches()
        } else {
            // Without "@", blank text gives no error but any other text does, so "abc" is flagged.
            !email.isBlank()
        }
    }

    fun sendForgotPasswordEmail() {
        // Fails if onEmailChanged was never called; the activity only submits once isValid is
        // true, which needs a non-empty email.
        val email = email.value!!
        forgotPasswordDisposable = servicesManager.sendForgotPasswordEmail(email)
                .observeOn(Schedulers.computation())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe( {
                    // postValue is used because observeOn(Schedulers.computation()) runs these
                    // callbacks off the main thread.
                    _forgotPasswordEmailResult.postValue(it)
                }, {
                    // Any failure becomes a result whose error holds the network-error string, so
                    // the observer shows it as an error toast.
                    _forgotPasswordEmailResult.postValue(AccountVerificationResult(
                        error = Application.get().getString(R.string.network_error)
                    ))
                })
    }

    fun deinit() {
        forgotPasswordDisposable?.dispose()
    }
}
