/*
 * Turns the ServicesManager user stream into LiveData for the settings screen and passes logout on
 * to the manager. The subscription starts in init and lasts until onCleared disposes it.
 */
package com.sylero.app.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sylero.app.services.manager.ServicesManager
import com.sylero.app.services.model.LoggedInUser
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber

class SettingsViewModel(private val servicesManager: ServicesManager) : ViewModel() {

    private val _loggedInUser = MutableLiveData<LoggedInUser>()

    val loggedInUser: LiveData<LoggedInUser> = _loggedInUser

    private var userDisposable: Disposable

    init {
        userDisposable =
            servicesManager.user.observeOn(Schedulers.computation()).subscribeOn(
                AndroidSchedulers.mainThread()
            ).subscribe({

                // Values arrive on a computation thread, so postValue is required; setValue off
                // the main thread would throw.
                _loggedInUser.postValue(it)

            }, {

                Timber.tag("ERROR").e(it)

            })
    }

    fun logout() {
        servicesManager.performLogout()
    }

    override fun onCleared() {
        userDisposable.dispose()
    }

}
