/*
 * Holds the home screen's state as LiveData and drives a WireGuard tunnel up and down for it. On
 * creation it subscribes to the services manager's default region and user streams: the region
 * becomes a display label and the user is forwarded as is. toggleVPN branches on the
 * isVPNConnected flag. When the flag is off, it fetches a config string, which tryVPNConnection
 * parses into a named tunnel with up to three attempts. When it is on, it brings the tunnel down,
 * deletes it and asks the service to remove the config. The flag, config and tunnel fields are
 * shared by these paths, and deinit disposes the four Rx subscriptions.
 */
package com.sylero.app.home

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sylero.app.Application
import com.sylero.app.services.api.RetrofitClient
import com.sylero.app.services.manager.ServicesManager
import com.sylero.app.services.model.ConnectionState
import com.sylero.app.services.model.DefaultRegion
import com.sylero.app.services.model.LoggedInUser
import com.sylero.app.services.wireguard.tunnel.ObservableTunnel
import com.sylero.app.services.wireguard.util.applicationScope
import com.wireguard.android.backend.Tunnel
import com.wireguard.config.BadConfigException
import com.wireguard.config.Config
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.ByteArrayInputStream
import java.io.IOException
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.launch
import timber.log.Timber

class HomeActivityViewModel(private val servicesManager: ServicesManager) : ViewModel() {

    private val _defaultRegionName: MutableLiveData<String> = MutableLiveData()
    val defaultRegionName: LiveData<String> = _defaultRegionName


    private val _vpnConnectionState: MutableLiveData<ConnectionState> = MutableLiveData()
    val vpnConnectionState: LiveData<ConnectionState> = _vpnConnectionState


    private val _loggedInUser: MutableLiveData<LoggedInUser> = MutableLiveData()
    val loggedInUser: LiveData<LoggedInUser> = _loggedInUser


    private val _vpnErrorString: MutableLiveData<VPNError> = MutableLiveData()
    val vpnErrorString: LiveData<VPNError> = _vpnErrorString

    /**
     * Decides which branch toggleVPN takes; set true only when a tunnel is seen UP, here or in
     * checkVPNConnectionState, and cleared only on the successful teardown path.
     */
    private var isVPNConnected = false
    private var config: Config? = null
    private var tunnel: ObservableTunnel? = null

    /**
     * Used until servicesManager.defaultRegion first emits; its regionName also prefixes the name
     * of each tunnel created.
     */
    private var defaultRegion: DefaultRegion = DefaultRegion(
        "Germany",
        "Frankfurt",
        ""
    )

    /**
     * Kept so deinit can dispose them; a repeated toggle or removal overwrites the previous
     * handle.
     */
    private var defaultRegionDisposable: Disposable? = null
    private var userDisposable: Disposable? = null
    private var vpnConfigDisposable: Disposable? = null
    private var removeVPNConfigDisposable: Disposable? = null


    init {
        defaultRegionDisposable = servicesManager.defaultRegion
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(
                Schedulers.computation()
            )
            .subscribe(
                {

                    defaultRegion = it
                    // An empty regionName still replaces defaultRegion but leaves the shown label
                    // unchanged.
                    if (it.regionName.isNotEmpty()) {
                        // String resource names are "<Region>_<SubRegion>" without spaces
                        val regionID = it.regionName.replace(" ", "") + "_" + it.subRegionName.replace(" ", "")
                        // getIdentifier returns 0 when no string resource has that name; for
                        // example, "United States" with "New York" looks up
                        // "UnitedStates_NewYork".
                        val resID: Int = Application.get().resources.getIdentifier(regionID, "string", Application.get().packageName)
                        // postValue is needed because this runs on the computation scheduler, not
                        // the main thread. A region without such a resource is labelled by its names.
                        _defaultRegionName.postValue(if (resID != 0) Application.get().getString(resID) else "${it.regionName} - ${it.subRegionName}")
                    }

                },
                {
                    // On a stream error the label falls back to the region that the defaultRegion
                    // field starts with.
                    _defaultRegionName.postValue("Germany - Frankfurt")
                }
            )

        userDisposable = servicesManager.user
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(
                Schedulers.computation()
            )
            .subscribe(
                {
                    _loggedInUser.postValue(it)
                },
                {
                    Timber.e(it)
                }
            )
    }

    fun restartClient() {

        try {
            // Dropping pooled connections makes later requests open fresh connections instead of
            // reusing ones opened before the tunnel changed.
            RetrofitClient.getConnectionPool().evictAll()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    suspend fun checkVPNConnectionState() {
        // Each tunnel found UP overwrites config and tunnel, so if several are UP the last one
        // wins; nothing is reset when none is UP.
        Application.tunnelManager.getTunnels().forEach {
            if (it.state == Tunnel.State.UP) {
                _vpnConnectionState.value = ConnectionState.CONNECTED
                isVPNConnected = true
                config = it.config
                tunnel = it
            }
        }
    }

    fun pullRegions() {
        servicesManager.pullRegionsIfPossible()
    }

    private fun parseVPNString(stringConfig: String): Config {
        val config =
            try {
                // Config.parse reads the WireGuard text format from a stream, so the string is
                // wrapped as UTF-8 bytes.
                Config.parse(ByteArrayInputStream(stringConfig.toByteArray(StandardCharsets.UTF_8)))
            } catch (e: Throwable) {
                Timber.log(Log.ERROR, "Config Failed")
                // Parse and I/O failures are rethrown as IllegalArgumentException with the cause
                // kept; any other Throwable propagates unchanged, and both reach
                // tryVPNConnection's catch.
                if (e is BadConfigException || e is IOException)
                    throw IllegalArgumentException(
                        "Invalid config passed to " + this::class.java.simpleName,
                        e
                    )
                else
                    throw e
            }
        this.config = config
        return config
    }

    private fun removeVPNConfig() {
        // The client connection pool is reset whether the removal succeeds or fails.
        removeVPNConfigDisposable = servicesManager.removeVPNConfig()
            .observeOn(
                Schedulers.computation()
            )
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    restartClient()
                },
                {
                    restartClient()
                    Timber.e(it)
                }
            )
    }

    /**
     * attempt counts from 0. Any Throwable retries with attempt + 1.
     */
    private fun tryVPNConnection(stringConfig: String, attempt: Int) {

        // Each retry launches a new coroutine from inside the failed attempt's catch, so attempts
        // run one after another.
        applicationScope.launch {
            try {
                config = parseVPNString(stringConfig)
                // For example, region "Germany" with a draw of 42 gives the tunnel name
                // "Germany_42".
                var extraName = (1..99).random().toString()
                tunnel = Application.tunnelManager.create(defaultRegion.regionName + "_" + extraName, config)
                // TOGGLE flips the tunnel's current state, so the outcome is read back from
                // tunnel.state rather than assumed.
                tunnel!!.setStateAsync(Tunnel.State.TOGGLE)

                if (tunnel!!.state == Tunnel.State.UP) {
                    _vpnConnectionState.postValue(ConnectionState.CONNECTED)
                    isVPNConnected = true
                } else
                    _vpnConnectionState.postValue(ConnectionState.NOT_CONNECTED)

                restartClient()
            } catch (e: Throwable) {
                // Gives up after the third attempt
                if (attempt == 2) {
                    // Any Throwable from parsing, creating or toggling ends here on attempt 2,
                    // which releases the config, resets the state and posts an error.
                    removeVPNConfig()
                    _vpnConnectionState.postValue(ConnectionState.NOT_CONNECTED)
                    _vpnErrorString.postValue(VPNError("WIREGUARD_ERROR", "Failed to connect, please try again"))
                    Timber.log(Log.ERROR, e)
                } else
                    tryVPNConnection(stringConfig, attempt + 1)
            }
        }
    }

    fun toggleVPN() {

        if (isVPNConnected) {
            // setValue is used here and below, so toggleVPN must be called on the main thread.
            _vpnConnectionState.value = ConnectionState.DISCONNECTING
            applicationScope.launch {
                try {
                    // On failure the catch still removes the config and reports NOT_CONNECTED, but
                    // leaves isVPNConnected, config and tunnel as they were.
                    tunnel!!.setStateAsync(Tunnel.State.DOWN)
                    tunnel!!.deleteAsync()

                    _vpnConnectionState.value = ConnectionState.NOT_CONNECTED

                    isVPNConnected = false
                    config = null
                    tunnel = null

                    removeVPNConfig()
                } catch (e: Throwable) {
                    removeVPNConfig()
                    _vpnConnectionState.value = ConnectionState.NOT_CONNECTED
                    Timber.log(Log.ERROR, e)
                }
            }
        } else {
            _vpnConnectionState.value = ConnectionState.LOADING
            // The reply carries either an error with its errorType or a config string; an error is
            // passed on unchanged, otherwise connecting starts at attempt 0.
            vpnConfigDisposable = servicesManager.getVPNConfig()
                .observeOn(
                    Schedulers.computation()
                )
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        if (it.error != null) {
                            _vpnErrorString.postValue(VPNError(it.errorType, it.error))
                            _vpnConnectionState.postValue(ConnectionState.NOT_CONNECTED)
                        } else tryVPNConnection(it.config!!, 0)
                    },
                    {
                        // A stream failure resets the state without posting any VPNError.
                        _vpnConnectionState.postValue(ConnectionState.NOT_CONNECTED)
                    }
                )
        }
    }

    /**
     * Only the Rx subscriptions are disposed; coroutines already launched on applicationScope are
     * not touched here.
     */
    fun deinit() {
        defaultRegionDisposable?.dispose()
        userDisposable?.dispose()
        vpnConfigDisposable?.dispose()
        removeVPNConfigDisposable?.dispose()
    }
}
