/*
 * Runs ServicesManager.getPortalURL on a computation thread and publishes each outcome as one
 * GetPortalURLResult LiveData. Failures become a result with an empty url and the network-error
 * text.
 */
package com.sylero.app.billing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.sylero.app.Application
import com.sylero.app.R
import com.sylero.app.services.manager.ServicesManager
import com.sylero.app.services.model.GetPortalURLResult

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class BillingPortalViewModel(private val servicesManager: ServicesManager) : ViewModel() {
    private val _getPortalURLResult = MutableLiveData<GetPortalURLResult>()
    val getPortalURLResult: LiveData<GetPortalURLResult> = _getPortalURLResult
    /**
     * This holds only the latest subscription, and each getPortalURL call overwrites it.
     */
    private var getPortalURLDisposable: Disposable? = null

    fun getPortalURL() {
        getPortalURLDisposable = servicesManager.getPortalURL()
            .subscribeOn(Schedulers.computation())
            .subscribe(
                {
                    // postValue is needed because this callback runs off the main thread.
                    _getPortalURLResult.postValue(it)
                }, {
                    val error = Application.get().getString(R.string.network_error)
                    val errorType = "NETWORK_ERROR"
                    // Any stream error is reported this way, not only network ones.
                    _getPortalURLResult.postValue(GetPortalURLResult("", error, errorType))
                }
            )
    }

    fun deinit() {
        getPortalURLDisposable?.dispose()
    }
}
