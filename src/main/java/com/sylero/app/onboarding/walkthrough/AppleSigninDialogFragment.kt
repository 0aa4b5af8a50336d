/*
 * Shows a full-screen dialog whose WebView opens Apple's authorize page with a random state value,
 * then watches navigations and turns the redirect into a SignInWithAppleResult. Navigations to
 * appleid.apple.com stay inside the WebView. The redirect URL is read for its code and state
 * parameters, and cancelling the dialog reports Cancel. configure must be called before any
 * outcome arrives, because with no callback set every outcome is dropped.
 */
package com.sylero.app.onboarding.walkthrough

import android.app.Dialog
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment
import com.sylero.app.Application
import com.sylero.app.R
import java.util.UUID

class AppleSigninDialogFragment : DialogFragment() {

    companion object {
        fun newInstance(): AppleSigninDialogFragment {
            return AppleSigninDialogFragment()
        }
    }

    /**
     * Held only in memory and not in the arguments bundle, so a fragment recreated by the system
     * has no callback until configure is called again.
     */
    private var callback: ((result: SignInWithAppleResult) -> Unit)? = null

    fun configure(callback: (result: SignInWithAppleResult) -> Unit) {
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.sign_in_with_apple_button_DialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val webView = WebView(Application.get())
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        // Generated anew each time the view is created and later compared with the redirect's
        // state parameter, so a redirect carrying another view's state is rejected.
        val state = UUID.randomUUID().toString()
        val redirectUri = "https://api.service-backend.example/v1/auth/apple/redirect"

        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Returning false lets the WebView load the URL itself, and returning true tells
                // it this client has handled the navigation.
                val url = request?.url ?: return false
                // Apple pages are loaded into the same view, then true is returned so the original
                // navigation is not handled a second time.
                if (url.toString().contains("appleid.apple.com")) {
                    if (view != null) {
                        view.loadUrl(url.toString())
                    } else {
                        return true
                    }
                } else if (url.toString().contains(redirectUri)) {
                    val code: String? = url.getQueryParameter("code")
                    val returnedState: String? = url.getQueryParameter("state")
                    // A redirect without a code reports Failure. A code whose state differs from
                    // the one sent also reports Failure, and that includes a missing state, since
                    // null != state. Only a matching state reports Success with the code.
                    if (code == null) {
                        if (callback != null) {
                            callback!!.invoke(SignInWithAppleResult.Failure(IllegalArgumentException(Application.get().getString(R.string.apple_login_failed))))
                        }
                    } else {
                        if (returnedState != state) {
                            if (callback != null) {
                                callback!!.invoke(SignInWithAppleResult.Failure(IllegalArgumentException(Application.get().getString(R.string.apple_login_failed))))
                            }
                        } else {
                            if (callback != null) {
                                callback!!.invoke(SignInWithAppleResult.Success(code))
                            }
                        }
                    }
                } else {
                    // Any other URL loads normally in the WebView.
                    return false
                }
                return true
            }
        }
        // The request carries the same redirectUri and state that shouldOverrideUrlLoading checks
        // against.
        webView.loadUrl("https://appleid.apple.com/auth/authorize?client_id=YOUR_APPLE_SERVICES_ID&redirect_uri=${redirectUri}&response_type=code&scope=email&response_mode=form_post&state=${state}")
        return webView
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog window exists by then; it stretches the window to
        // fill the screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Runs on back press or an outside touch, but not on dismiss(), so a dialog closed in code
     * reports nothing.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (callback != null) {
            callback!!.invoke(SignInWithAppleResult.Cancel)
        }
    }
}
