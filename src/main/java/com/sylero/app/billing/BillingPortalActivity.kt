/*
 * Fetches a billing portal URL through the view model and shows it in a WebView, or sends the user
 * elsewhere when the fetch reports an error. onCreate first wires the views, then observes the
 * result, and only then starts the fetch. The observer either reveals and loads the web view or
 * navigates or toasts and then finishes. onDestroy cancels a request that is still pending.
 */
package com.sylero.app.billing

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider

import com.sylero.app.Application
import com.sylero.app.Navigation
import com.sylero.app.R

import es.dmoral.toasty.Toasty

class BillingPortalActivity : AppCompatActivity() {
    private lateinit var billingPortalViewModel: BillingPortalViewModel
    private lateinit var webView: WebView
    private lateinit var progressLoader: ProgressBar
    private lateinit var loaderTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_billing_portal)

        billingPortalViewModel =
            ViewModelProvider(this, BillingPortalViewModelFactory()).get(
                BillingPortalViewModel::class.java
            )

        progressLoader =
            findViewById(R.id.billingPortalProgress)
        loaderTextView =
            findViewById(R.id.billingPortalText)
        webView = findViewById(R.id.billingPortalWebview)
        webView.settings.javaScriptEnabled = true
        // Returning false from the client keeps link clicks inside this WebView. The client also
        // closes the activity on canceled or error paths.
        webView.webViewClient = WebViewClientImpl()
        billingPortalViewModel.getPortalURLResult.observe(this) {
            // Any non-empty error string counts as a failure, whatever the url holds. errorType
            // then picks the route, and the view model's NETWORK_ERROR falls to the generic
            // branch.
            if (it.error.isNotEmpty()) {
                if (it.errorType == "NotVerified") {
                    Navigation.goToVerifyEmail(this)
                } else if (it.errorType == "NotActive") {
                    Toasty.warning(Application.get(), Application.get().getString(R.string.not_subscribed), Toast.LENGTH_SHORT).show()

                    Navigation.goToBuyActivity(this)
                } else {
                    // This matches on the server's message text. Only this prefix opens the
                    // store's subscription page, and the error toast below still shows afterwards.
                    if (it.error.startsWith("You bought your subscription through the PlayStore")) {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/account/subscriptions?sku=ramzvpnyearlysubscription&package=com.sylero.app")
                            )
                        )
                    }

                    Toasty.error(
                        this,
                        it.error,
                        Toast.LENGTH_SHORT
                    ).show()
                }

                // Every error branch ends here, so the web view is never shown for a failed
                // result.
                finish()
            } else {
                // On success the loader and its label are hidden before the page loads.
                progressLoader.visibility = View.GONE
                webView.visibility = View.VISIBLE
                loaderTextView.visibility = View.GONE
                webView.loadUrl(it.url)
            }
        }
        // This runs on every onCreate, including recreation, and its result arrives through the
        // observer above.
        billingPortalViewModel.getPortalURL()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops the subscription, so its callbacks do not post after the screen is gone.
        billingPortalViewModel.deinit()
    }

    private inner class WebViewClientImpl : WebViewClient() {
        // Closes the portal once it navigates to a canceled or error page
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            if (request?.url != null) {
                // This is a substring test on the path. For example, "/session/canceled" matches,
                // as does any path containing "error" anywhere.
                if (request.url.path?.contains("canceled") == true || request.url.path?.contains("error") == true) {
                    finish()
                }
            }
            // The WebView still loads every URL itself, including one that triggered finish.
            return false
        }
    }
}
