/*
 * View binding for the billing portal layout. inflate builds the view tree and passes its root to
 * bind. bind looks up the progress bar, the text and the web view by id and keeps them, with the
 * root, in final fields. A missing child stops binding with an exception naming the first absent
 * id, so a returned binding always holds all three views.
 */
package com.sylero.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylero.app.R;

public final class ActivityBillingPortalBinding implements ViewBinding {
    public final ProgressBar billingPortalProgress;
    public final TextView billingPortalText;
    public final WebView billingPortalWebview;
    private final ConstraintLayout rootView;

    private ActivityBillingPortalBinding(ConstraintLayout constraintLayout, ProgressBar progressBar, TextView textView, WebView webView) {
        this.rootView = constraintLayout;
        this.billingPortalProgress = progressBar;
        this.billingPortalText = textView;
        this.billingPortalWebview = webView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityBillingPortalBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ActivityBillingPortalBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout root itself, which is what bind
        // expects; viewGroup still supplies its layout parameters.
        View root = layoutInflater.inflate(R.layout.activity_billing_portal, viewGroup, false);
        // A true attachToParent with a null viewGroup throws NullPointerException here.
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static ActivityBillingPortalBinding bind(View view) {
        // i always holds the id being searched, so the exception below can name the view that was
        // not found; for example, with the progress bar present but the text missing, i is
        // R.id.billingPortalText.
        int i = R.id.billingPortalProgress;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.billingPortalProgress);
        if (progressBar != null) {
            i = R.id.billingPortalText;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.billingPortalText);
            if (textView != null) {
                i = R.id.billingPortalWebview;
                WebView webView = (WebView) ViewBindings.findChildViewById(view, R.id.billingPortalWebview);
                if (webView != null) {
                    // This cast throws ClassCastException if the root view is not a
                    // ConstraintLayout.
                    return new ActivityBillingPortalBinding((ConstraintLayout) view, progressBar, textView, webView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
