/*
 * Holds the signup form state: each email or password edit stores the text, sets or clears the
 * matching error message, then recomputes isValid from all four values. signup sends the stored
 * email and password through servicesManager and posts either its AuthResult or one carrying a
 * network error message to signupAPIResult. The edit handlers must run before signup, and deinit
 * disposes the request when the owner goes away.
 */
package com.sylero.app.onboarding.signup

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sylero.app.Application
import com.sylero.app.R
import com.sylero.app.services.manager.ServicesManager
import com.sylero.app.services.model.AuthResult
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class SignupViewModel (private val servicesManager: ServicesManager) : ViewModel() {
    private val _email = MutableLiveData<String>()
    private val email: LiveData<String> = _email

    private val _password = MutableLiveData<String>()
    private val password: LiveData<String> = _password

    private val _emailError = MutableLiveData<String>()
    val emailError: LiveData<String> = _emailError

    private val _passwordError = MutableLiveData<String>()
    val passwordError: LiveData<String> = _passwordError

    private val _isValid = MutableLiveData<Boolean>()
    val isValid: LiveData<Boolean> = _isValid

    private val _signupAPIResult = MutableLiveData<AuthResult>()
    val signupAPIResult: LiveData<AuthResult> = _signupAPIResult

    private var signupDisposable: Disposable? = null

    /**
     * Starts the form as invalid so an observer sees a disabled state before any input arrives.
     */
    init {
        _isValid.value = false
    }

    fun onEmailChanged(email: String) {
        _email.value = email

        // `isEmailInvalid` is true when the address must be flagged. An empty entry gets no error
        // here, but `autoUpdateValidStatus` still keeps the form invalid.
        if (isEmailInvalid(email)) {
            _emailError.value = Application.get().applicationContext.getString(R.string.email_error)
        }
        else {
            _emailError.value = null
        }

        autoUpdateValidStatus()
    }

    fun onPasswordChanged(password: String) {
        _password.value = password

        if (!isPasswordValid(password)) {
            _passwordError.value = Application.get().applicationContext.getString(R.string.password_error)
        }
        else {
            _passwordError.value = null
        }

        autoUpdateValidStatus()
    }

    /**
     * Reads the error LiveData values the caller has just set, so each change handler must assign
     * its error before calling this; a field never edited (null value) also keeps the form
     * invalid.
     */
    private fun autoUpdateValidStatus() {
        _isValid.value =
            emailError.value.isNullOrEmpty() &&
            passwordError.value.isNullOrEmpty() &&
            !email.value.isNullOrEmpty() &&
            !password.value.isNullOrEmpty()
    }

    // Returns true when the email should be flagged with an error.
    private fun isEmailInvalid(email: String): Boolean {
        return if (email.contains('@')) {
            !Patterns.EMAIL_ADDRESS.matcher(email).matches()
        } else {
            !email.isBlank()
        }
    }

    private fun isPasswordValid(password: String): Boolean {
        // Needs at least eight characters: a 7-character password fails, an 8-character one
        // passes.
        return password.length > 7
    }

    fun signup() {
        // Both values are force-unwrapped, so this assumes onEmailChanged and onPasswordChanged
        // have each run at least once.
        signupDisposable = servicesManager.signupWithEmail(email.value!!, password.value!!)
            .observeOn(Schedulers.computation())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    _signupAPIResult.postValue(result)
                },
                {
                    // Any stream error becomes an AuthResult whose error holds the network error
                    // text, so observers handle success and failure through one type.
                    _signupAPIResult.postValue(AuthResult(error = Application.get().getString(R.string.network_error)))
                }
            )
    }

    fun deinit () {
        // Stops the pending signup subscription, if any, so its callbacks no longer post to
        // signupAPIResult.
        signupDisposable?.dispose()
    }
}
