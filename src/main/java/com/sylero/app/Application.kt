/*
 * Creates the app-wide services once per process and exposes them through static accessors, plus
 * small helpers for hiding the keyboard and watching text edits. The accessors go through a weak
 * reference set in onCreate, so they work only after onCreate has run. The tunnel backend is only
 * read through the suspending getBackend.
 */
package com.sylero.app

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.core.content.ContextCompat

import com.sylero.app.services.api.CoreAPI
import com.sylero.app.services.manager.ServicesManager
import com.sylero.app.services.sharedpreferences.SharedPreferences
import com.sylero.app.services.wireguard.tunnel.TunnelManager
import com.wireguard.android.backend.Backend
import com.wireguard.android.backend.GoBackend

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds the app-wide services: one ServicesManager over the four preference stores, the tunnel
 * manager, and the tunnel backend, which is made once, off the main thread, when first asked for.
 */
class Application : android.app.Application() {
    private lateinit var servicesManager: ServicesManager
    private lateinit var tunnelManager: TunnelManager
    private val backend: Backend by lazy { GoBackend(applicationContext) }

    override fun onCreate() {
        super.onCreate()
        // Assigned before the managers are built, so any companion accessor reached from here on
        // finds this instance.
        weakSelf = WeakReference(this)
        servicesManager = ServicesManager(
            SharedPreferences(
                getSharedPreferences("user", Context.MODE_PRIVATE),
                getSharedPreferences("region", Context.MODE_PRIVATE),
                getSharedPreferences("chats", Context.MODE_PRIVATE),
                getSharedPreferences("subscription", Context.MODE_PRIVATE)
            ),
            CoreAPI()
        )
        tunnelManager = TunnelManager(this)
        servicesManager.refreshUserOnceADay()
    }

    companion object {
        private lateinit var weakSelf: WeakReference<Application>

        /**
         * Throws if called before onCreate, since weakSelf is lateinit, or throws a
         * NullPointerException if the reference has been cleared.
         */
        fun get(): Application = weakSelf.get()!!

        fun getServicesManager(): ServicesManager = get().servicesManager

        /**
         * Reads the lazy on Dispatchers.IO, so building GoBackend on first use stays off the
         * caller's thread; the default synchronized lazy gives later and concurrent callers the
         * same instance.
         */
        suspend fun getBackend(): Backend = withContext(Dispatchers.IO) { get().backend }

        val tunnelManager: TunnelManager
            get() = get().tunnelManager
    }
}

/**
 * Does nothing when no view has focus; otherwise it hides the keyboard using the focused view's
 * window token, and the !! throws if the service lookup returns null.
 */
fun Activity.hideSoftKeyboard() {
    currentFocus?.let {
        val inputMethodManager =
            ContextCompat.getSystemService(this, InputMethodManager::class.java)!!
        inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
    }
}
/**
 * Java-callable form: the extension already compiles to a static hideSoftKeyboard(Activity), so
 * this one needs another JVM name to avoid a signature clash.
 */
@JvmName("hideSoftKeyboardOf")
fun hideSoftKeyboard(activity: Activity) = activity.hideSoftKeyboard()

/**
 * Each call adds a separate watcher, so calling it twice on one field runs both callbacks after
 * every change.
 */
fun EditText.afterTextChanged(afterTextChanged: (String) -> (Unit)) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            // A null Editable becomes the string "null" here, not an empty string.
            afterTextChanged.invoke(editable.toString())
        }
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

        }
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

        }
    })
}
