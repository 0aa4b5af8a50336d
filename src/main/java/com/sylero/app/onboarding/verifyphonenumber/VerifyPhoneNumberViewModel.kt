/*
 * Connects the verify screen to ServicesManager by subscribing to each service call and posting
 * what it emits into a LiveData the activity observes. sendSMSCode results go to authResult and
 * resendSMS replies go to apiError. Only the read-only LiveData views are exposed, so just this
 * class writes them.
 */
package com.sylero.app.onboarding.verifyphonenumber

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sylero.app.services.manager.ServicesManager
import com.sylero.app.services.model.APIError
import com.sylero.app.services.model.AuthResult
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class VerifyPhoneNumberViewModel(private val servicesManager: ServicesManager) : ViewModel() {

    @SuppressLint("CheckResult")
    fun resendSMS(numberText: String) {
        servicesManager.sendSMS(numberText)
            .observeOn(Schedulers.computation())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // postValue is needed because observeOn moves delivery onto the computation
                // scheduler, and setValue off the main thread throws.
                _apiError.postValue(it)
            }
    }

    private val _authResult = MutableLiveData<AuthResult>()
    val authResult: LiveData<AuthResult>
        get() = _authResult

    private val _apiError = MutableLiveData<APIError>()
    val apiError: LiveData<APIError>
        get() = _apiError

    @SuppressLint("CheckResult")
    fun sendSMSCode(numberText: String, code: String) {
        servicesManager.sendSMSCode(numberText, code)
            .observeOn(Schedulers.computation())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe { user ->
                _authResult.postValue(user)
            }
    }

}
