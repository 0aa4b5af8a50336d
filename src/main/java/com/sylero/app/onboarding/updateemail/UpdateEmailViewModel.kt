/*
 * Checks an email address as the user types it and sends it to ServicesManager. Error text, a
 * validity flag, the current user and the send result are all exposed as LiveData. Each text
 * change goes through onEmailChanged, which stores the value, sets or clears the error and then
 * works out isValid from both. updateEmail reads the stored value, so onEmailChanged must run at
 * least once before it. The user stream and the update call are RxJava subscriptions whose results
 * come back through postValue, and deinit disposes both.
 */
package com.sylero.app.onboarding.updateemail

import android.util.Patterns

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.sylero.app.Application
import com.sylero.app.R
import com.sylero.app.services.manager.ServicesManager
import com.sylero.app.services.model.LoggedInUser
import com.sylero.app.services.model.UpdateEmailResult

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class UpdateEmailViewModel(private val servicesManager: ServicesManager) : ViewModel() {

    private val _email: MutableLiveData<String> = MutableLiveData()
    private val email: LiveData<String> = _email

    private var updateEmailDisposable: Disposable? = null
    private var currentUserDisposable: Disposable? = null

    private val _emailError: MutableLiveData<String?> = MutableLiveData()
    val emailError: LiveData<String?> get() = _emailError

    private val _isValid: MutableLiveData<Boolean> = MutableLiveData()
    val isValid: LiveData<Boolean> get() = _isValid

    private val _loggedInUser: MutableLiveData<LoggedInUser> = MutableLiveData()
    val loggedInUser:LiveData<LoggedInUser> get() = _loggedInUser

    private val _updateEmailResult: MutableLiveData<UpdateEmailResult> = MutableLiveData()
    val updateEmailResult: LiveData<UpdateEmailResult> get() = _updateEmailResult

    init {
        currentUserDisposable = servicesManager.user
            .observeOn(Schedulers.computation())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe { user -> _loggedInUser.postValue(user) }


        // Starts as false, so observers have a value before the first text change.
        _isValid.value = false
    }

    fun onEmailChanged(email: String) {
        _email.value = email
        if (isEmailInvalid(email)) {
            _emailError.value = Application.get().applicationContext.getString(R.string.email_error)
        } else {
            _emailError.value = null
        }

        autoUpdateValidStatus()
    }

    private fun autoUpdateValidStatus() {
        // The input is valid only with no error text and a non-empty value. "" has no error but
        // stays invalid, while "abc" has an error and is invalid too.
        _isValid.value = emailError.value.isNullOrEmpty() && !email.value.isNullOrEmpty()
    }

    // Returns true when the input should be reported as an error
    private fun isEmailInvalid(email: String): Boolean {
        return if (email.contains('@')) {
            !Patterns.EMAIL_ADDRESS.matcher(email).matches()
        } else {
            !email.isBlank()
        }
    }

    fun updateEmail() {
        // The !! needs a stored value. A failed call becomes a result holding the network error
        // string, so observers get one type either way.
        updateEmailDisposable = servicesManager.updateEmail(email.value!!)
            .observeOn(Schedulers.computation())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result:UpdateEmailResult -> _updateEmailResult.postValue(result) },
                {_updateEmailResult.postValue(UpdateEmailResult(Application.get().getString(R.string.network_error)))
                })
    }

    fun deinit() {
        currentUserDisposable?.dispose()
        updateEmailDisposable?.dispose()
    }

}
