/*
 * Sends an SMS code request for a phone number, reporting progress through apiStatus and the
 * call's result through apiError.
 */
package com.sylero.app.onboarding.phonenumber

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sylero.app.services.manager.ServicesManager
import com.sylero.app.services.model.APIError
import com.sylero.app.services.model.APIFetchState
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class PhoneNumberViewModel(private val servicesManager: ServicesManager) : ViewModel() {

    private val _apiStatus = MutableLiveData<APIFetchState>()
    val apiStatus: LiveData<APIFetchState> = _apiStatus

    private val _apiError = MutableLiveData<APIError>()
    val apiError: LiveData<APIError> = _apiError

    private var smsDisposable: Disposable? = null

    fun requestPhoneNumberCode(fullNumberWithPlus: String?) {
        // A null number does nothing, so no LOADING state is posted.
        if (fullNumberWithPlus == null) return
        _apiStatus.postValue(APIFetchState.LOADING)
        smsDisposable = servicesManager.sendSMS(fullNumberWithPlus).observeOn(Schedulers.computation())
            .subscribeOn(AndroidSchedulers.mainThread()).subscribe {
                _apiStatus.postValue(APIFetchState.DONE)
                _apiError.postValue(it)
            }
    }

    override fun onCleared() {
        // Disposes any pending SMS request when the view model is cleared.
        smsDisposable?.dispose()
    }

}
