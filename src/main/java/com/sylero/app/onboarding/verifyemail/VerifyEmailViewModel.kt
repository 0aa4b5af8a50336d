/*
 * Runs three ServicesManager calls for the verify-email screen: the logged-in user stream, the
 * check on whether the address is verified, and the resend of the verification mail. Each call is
 * an RxJava subscription. Its result, or on failure a result holding the network error string, is
 * posted to its own LiveData, so the screen reads success and failure from one object type. Each
 * Disposable is kept in a field and disposed by deinit.
 */
package com.sylero.app.onboarding.verifyemail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.sylero.app.Application
import com.sylero.app.R
import com.sylero.app.services.manager.ServicesManager
import com.sylero.app.services.model.AccountVerificationResult
import com.sylero.app.services.model.LoggedInUser

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class VerifyEmailViewModel(private val servicesManager: ServicesManager) : ViewModel() {
    private val _verifyEmailResult:MutableLiveData<AccountVerificationResult> = MutableLiveData()
    val verifyEmailResult: LiveData<AccountVerificationResult> get() = _verifyEmailResult

    private val _sendVerifyEmailResult:MutableLiveData<AccountVerificationResult> = MutableLiveData()
    val sendVerifyEmailResult: LiveData<AccountVerificationResult> get() = _sendVerifyEmailResult

    private val _loggedInUser: MutableLiveData<LoggedInUser> = MutableLiveData()
    val loggedInUser:LiveData<LoggedInUser> get() = _loggedInUser

    private var verifyEmailDisposable: Disposable? = null
    private var resendEmailDisposable: Disposable? = null
    private var currentUserDisposable: Disposable? = null


    /**
     * Subscribes as soon as the view model is built, so loggedInUser fills without any call from
     * the screen. postValue is used because values are observed on the computation scheduler.
     */
    init {
         currentUserDisposable = servicesManager.user
             .observeOn(Schedulers.computation())
             .subscribeOn(AndroidSchedulers.mainThread())
             .subscribe {
                 user -> _loggedInUser.postValue(user)
            }
    }

    fun verifyEmail() {
        // Each call replaces the stored Disposable, so deinit disposes only the most recent check.
        verifyEmailDisposable = servicesManager.checkIfEmailVerified()
            .observeOn(Schedulers.computation())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({ result:AccountVerificationResult-> _verifyEmailResult.postValue(result)
            },{
                _verifyEmailResult.postValue(AccountVerificationResult(error = Application.get().getString(R.string.network_error)))
            })
    }

    fun sendVerifyEmail() {
        resendEmailDisposable = servicesManager.resendVerificationEmail()
            .observeOn(Schedulers.computation())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({ result:AccountVerificationResult-> _sendVerifyEmailResult.postValue(result)},
                {
                    // Failures fill only the error field, which the activity's observer turns into
                    // an error toast.
                    _sendVerifyEmailResult.postValue(AccountVerificationResult(error = Application.get().getString(R.string.network_error)))
                })
    }

    fun logout() {
        servicesManager.performLogout()
    }

    fun deinit() {
        verifyEmailDisposable?.dispose()
        resendEmailDisposable?.dispose()
        currentUserDisposable?.dispose()
    }
}
