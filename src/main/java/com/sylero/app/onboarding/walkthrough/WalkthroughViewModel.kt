/*
 * Sends Google and Apple login requests through ServicesManager and exposes each reply as its own
 * LiveData for the view to observe. Each call stores its Disposable so that deinit can dispose
 * pending requests, and a newer call to the same login overwrites the stored one. Any error is
 * turned into an AuthResult carrying the network error string, so observers receive an AuthResult
 * in every case.
 */
package com.sylero.app.onboarding.walkthrough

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

class WalkthroughViewModel(val servicesManager: ServicesManager): ViewModel() {

    /**
     * Results are delivered on a computation thread, so the subscribers must use postValue rather
     * than setValue.
     */
    private val _gLoginAPIResult = MutableLiveData<AuthResult>()
    val gLoginAPIResult: LiveData<AuthResult> = _gLoginAPIResult

    private val _aLoginAPIResult = MutableLiveData<AuthResult>()
    val aLoginAPIResult: LiveData<AuthResult> = _aLoginAPIResult

    private var gLoginDisposable: Disposable? = null
    private var aLoginDisposable: Disposable? = null

    fun loginWithGoogle(token: String, email: String) {
        gLoginDisposable = servicesManager.loginWithGToken(token, email)
            .observeOn(Schedulers.computation())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                _gLoginAPIResult.postValue(result)
            }, { e ->
                _gLoginAPIResult.postValue(AuthResult(error = Application.get().getString(R.string.network_error)))
            })
    }

    /**
     * Takes the authorization code from a SignInWithAppleResult.Success and follows the same flow
     * as loginWithGoogle.
     */
    fun loginWithApple(authCode: String) {
        aLoginDisposable = servicesManager.loginWithApple(authCode)
            .observeOn(Schedulers.computation())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                _aLoginAPIResult.postValue(result)
            }, { e ->
                _aLoginAPIResult.postValue(AuthResult(error = Application.get().getString(R.string.network_error)))
            })
    }

    /**
     * Nothing in this class calls deinit, so the owner must call it to stop pending requests.
     */
    fun deinit() {
        gLoginDisposable?.dispose()
        aLoginDisposable?.dispose()
    }
}
