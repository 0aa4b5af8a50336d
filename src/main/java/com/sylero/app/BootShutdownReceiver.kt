/*
 * Restores tunnel state after boot and saves it on shutdown, but only when the backend is a
 * WgQuickBackend. With any other backend, or an intent without an action, the broadcast is
 * ignored. The work runs in applicationScope, so onReceive returns at once.
 */
package com.sylero.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.sylero.app.services.wireguard.util.applicationScope

import com.wireguard.android.backend.WgQuickBackend

import kotlinx.coroutines.launch

import timber.log.Timber

class BootShutdownReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        applicationScope.launch {
            // getBackend suspends, so this check can only run inside the launched coroutine.
            if (Application.getBackend() !is WgQuickBackend)
                return@launch
            val action = intent.action ?: return@launch
            val tunnelManager = Application.tunnelManager
            if (Intent.ACTION_BOOT_COMPLETED == action) {
                Timber.i("Broadcast receiver restoring state (boot)")
                tunnelManager.restoreState(false)
            } else if (Intent.ACTION_SHUTDOWN == action) {
                Timber.i("Broadcast receiver saving state (shutdown)")
                tunnelManager.saveState()
            }
        }
    }

    companion object {
        private const val TAG = "SyleRo/BootShutdownReceiver"
    }
}
