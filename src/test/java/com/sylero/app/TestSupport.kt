package com.sylero.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView

import io.reactivex.rxjava3.core.Observable

import org.junit.Assert.assertNotNull
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

import stubs.server.ApiServer

/**
 * Base of the tests: one stub API server for the whole run, with the app's base URL pointed at it
 * before anything calls the API.
 */
abstract class AppTest {
    companion object {
        lateinit var server: ApiServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            if (!::server.isInitialized) {
                server = ApiServer.start(0)
                System.setProperty("sylero.apiBaseUrl", server.baseUrl())
            }
        }
    }

    /**
     * Runs the main looper until the condition holds; the API answers on other threads.
     */
    fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("Timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun nextStartedActivity(): Intent {
        var intent: Intent? = null
        waitUntil("a started activity") {
            intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            intent != null
        }
        return intent!!
    }

    /**
     * The first value the observable emits; the API answers on other threads.
     */
    fun <T : Any> first(observable: Observable<T>): T {
        var value: T? = null
        observable.subscribe { value = it }
        waitUntil("an answer") { value != null }
        return value!!
    }

    inline fun <reified T : Activity> launch(intent: Intent? = null): ActivityController<T> =
        Robolectric.buildActivity(T::class.java, intent).setup()

    /**
     * Signs a new e-mail user up through the app's own ServicesManager; verified opens the link
     * the server logged, paid marks a purchase paid (test code only) and verifies it.
     */
    fun signUp(verified: Boolean = false, paid: Boolean = false): String {
        val email = "user${java.util.UUID.randomUUID().toString().take(8)}@example.com"
        val manager = Application.getServicesManager()
        val result = first(manager.signupWithEmail(email, "password1"))
        assertNotNull(result.error, result.success)
        if (verified || paid)
            java.net.URL(fromServerLog("verification link for $email")).readBytes()
        if (paid) {
            val token = "purchase-$email"
            server.paidPurchaseTokens.add(token)
            first(manager.verifyGooglePlayBilling(token, "0", "order-$email"))
        }
        return email
    }

    /** Starts the app again over the stored state, as a new process would. */
    fun restartApp() = Application.get().onCreate()

    /** What the real WebView asks its client when a page navigates to url. */
    fun navigate(webView: WebView, url: String) =
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })

    fun latestToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /**
     * The last value the server logged after "<prefix>"; e.g. a verification link or SMS code.
     */
    fun fromServerLog(prefix: String): String {
        val line = server.log().lastOrNull { it.startsWith(prefix) }
        assertNotNull("server logged $prefix", line)
        return line!!.substringAfterLast(": ")
    }
}
