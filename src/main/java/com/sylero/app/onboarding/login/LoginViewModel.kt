/*
 * Holds the login form state: each email or password edit stores the value, sets or clears its
 * error message, then recomputes isValid. login sends the stored pair to ServicesManager and
 * publishes the outcome as an AuthResult. Errors are held as strings, with null meaning no error,
 * and isValid is true only when both errors are empty and both fields are non-empty.
 */
package com.sylero.app.onboarding.login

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

class LoginViewModel(private val servicesManager: ServicesManager) : ViewModel() {

    /**
     * Assigned by login and disposed by deinit; each login call replaces it, so only the latest
     * subscription is held here.
     */
    private var loginDisposable: Disposable? = null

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

    private val _loginAPIResult = MutableLiveData<AuthResult>()
    val loginAPIResult: LiveData<AuthResult> = _loginAPIResult

    init {
        // Starts false so the form cannot be submitted before any input arrives.
        _isValid.value = false
    }

    fun onEmailChanged(email: String) {
        _email.value = email
        if (isEmailInvalid(email)) {
            _emailError.value = Application.get().applicationContext.getString(R.string.email_error)
        } else {
            _emailError.value = null
        }
        this.autoUpdateValidStatus()
    }

    fun onPasswordChanged(password: String) {
        _password.value = password
        if (isPasswordValid(password).not()) {
            _passwordError.value =
                Application.get().applicationContext.getString(R.string.password_error)
        } else {
            _passwordError.value = null
        }
        this.autoUpdateValidStatus()
    }

    private fun autoUpdateValidStatus() {
        _isValid.value =
            emailError.value.isNullOrEmpty() && passwordError.value.isNullOrEmpty() &&
                !email.value.isNullOrEmpty() && !password.value.isNullOrEmpty()
    }

    // Returns true when the email error should be shown: non-blank input that is not a valid address.
    private fun isEmailInvalid(email: String): Boolean {
        return if (email.contains('@')) !Patterns.EMAIL_ADDRESS.matcher(email)
            .matches() else email.isNotBlank()
    }

    private fun isPasswordValid(password: String): Boolean {
        // Needs at least eight characters, so a seven-character password fails.
        return password.length > 7
    }

    fun login() {
        // Both values must already have been set through the change handlers, or the !! throws.
        // Results arrive on a computation thread, which is why postValue is used. A failed call
        // becomes an AuthResult that carries only the network error message.
        loginDisposable = servicesManager.loginWithEmail(email.value!!, password.value!!).observeOn(
            Schedulers.computation()
        )
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({
                _loginAPIResult.postValue(it)
            }, {
                _loginAPIResult.postValue(
                    AuthResult(
                        error = Application.get().getString(R.string.network_error)
                    )
                )
            })
    }

    fun deinit() {
        loginDisposable?.dispose()
    }
}
