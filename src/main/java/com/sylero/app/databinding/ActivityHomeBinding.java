/*
 * Maps the home screen layout onto typed view references. inflate creates the tree from
 * R.layout.activity_home and forwards its root to bind. bind resolves twelve child views by id,
 * one after another, and constructs the binding only once all have been found. The root is a
 * ConstraintLayout exposed through getRoot, and every public field comes from a child lookup.
 */
package com.sylero.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.sylero.app.R;

/**
 * Instances are immutable holders; re-inflating the layout yields a new binding rather than
 * updating this one.
 */
public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button homeBuyButton;

  @NonNull
  public final CircularProgressBar homeCircularVPNLoader;

  @NonNull
  public final CircularImageView homeConnectedVPNImageButton;

  @NonNull
  public final CircularProgressButton homeCountryButton;

  @NonNull
  public final View homeHeaderDivider;

  @NonNull
  public final View homeHeaderDivider2;

  @NonNull
  public final TextView homeHeaderTitle;

  @NonNull
  public final CircularImageView homeNotConnectedVPNImageButton;

  @NonNull
  public final ImageView homeSettingsButton;

  @NonNull
  public final TextView homeSubscriptionStatusTextView;

  @NonNull
  public final TextView homeUserEmailTextView;

  @NonNull
  public final TextView homeVPNConnectionStatusTextView;

  /**
   * Reached only from bind, after all twelve lookups returned non-null views.
   */
  private ActivityHomeBinding(@NonNull ConstraintLayout rootView, @NonNull Button homeBuyButton,
      @NonNull CircularProgressBar homeCircularVPNLoader,
      @NonNull CircularImageView homeConnectedVPNImageButton,
      @NonNull CircularProgressButton homeCountryButton, @NonNull View homeHeaderDivider,
      @NonNull View homeHeaderDivider2, @NonNull TextView homeHeaderTitle,
      @NonNull CircularImageView homeNotConnectedVPNImageButton,
      @NonNull ImageView homeSettingsButton, @NonNull TextView homeSubscriptionStatusTextView,
      @NonNull TextView homeUserEmailTextView, @NonNull TextView homeVPNConnectionStatusTextView) {
    this.rootView = rootView;
    this.homeBuyButton = homeBuyButton;
    this.homeCircularVPNLoader = homeCircularVPNLoader;
    this.homeConnectedVPNImageButton = homeConnectedVPNImageButton;
    this.homeCountryButton = homeCountryButton;
    this.homeHeaderDivider = homeHeaderDivider;
    this.homeHeaderDivider2 = homeHeaderDivider2;
    this.homeHeaderTitle = homeHeaderTitle;
    this.homeNotConnectedVPNImageButton = homeNotConnectedVPNImageButton;
    this.homeSettingsButton = homeSettingsButton;
    this.homeSubscriptionStatusTextView = homeSubscriptionStatusTextView;
    this.homeUserEmailTextView = homeUserEmailTextView;
    this.homeVPNConnectionStatusTextView = homeVPNConnectionStatusTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is returned unattached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here so the returned view is the layout root for bind, not the
    // parent; when a parent is given it still determines the root's layout params.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    // Attaching is done by hand after inflation, and requires a non-null parent when
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a ConstraintLayout root containing every one of the twelve ids below; ids are checked
   * in field order, so if several are missing only the first is reported.
   */
  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null lookup breaks to the code after this block with id holding the failing view's id; for
    // instance, a layout lacking the settings button reaches the throw with id equal to
    // R.id.homeSettingsButton, after the first eight lookups have already succeeded.
    missingId: {
      id = R.id.homeBuyButton;
      // The generic lookup casts to the declared type at this assignment, so an id bound to an
      // incompatible view class throws ClassCastException rather than reaching the missing-view
      // path.
      Button homeBuyButton = ViewBindings.findChildViewById(rootView, id);
      if (homeBuyButton == null) {
        break missingId;
      }

      id = R.id.homeCircularVPNLoader;
      CircularProgressBar homeCircularVPNLoader = ViewBindings.findChildViewById(rootView, id);
      if (homeCircularVPNLoader == null) {
        break missingId;
      }

      id = R.id.homeConnectedVPNImageButton;
      CircularImageView homeConnectedVPNImageButton = ViewBindings.findChildViewById(rootView, id);
      if (homeConnectedVPNImageButton == null) {
        break missingId;
      }

      id = R.id.homeCountryButton;
      CircularProgressButton homeCountryButton = ViewBindings.findChildViewById(rootView, id);
      if (homeCountryButton == null) {
        break missingId;
      }

      id = R.id.homeHeaderDivider;
      View homeHeaderDivider = ViewBindings.findChildViewById(rootView, id);
      if (homeHeaderDivider == null) {
        break missingId;
      }

      id = R.id.homeHeaderDivider2;
      View homeHeaderDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (homeHeaderDivider2 == null) {
        break missingId;
      }

      id = R.id.homeHeaderTitle;
      TextView homeHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeHeaderTitle == null) {
        break missingId;
      }

      // The connected and not-connected image views are looked up independently, and both are
      // required in the same layout.
      id = R.id.homeNotConnectedVPNImageButton;
      CircularImageView homeNotConnectedVPNImageButton = ViewBindings.findChildViewById(rootView, id);
      if (homeNotConnectedVPNImageButton == null) {
        break missingId;
      }

      id = R.id.homeSettingsButton;
      ImageView homeSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (homeSettingsButton == null) {
        break missingId;
      }

      id = R.id.homeSubscriptionStatusTextView;
      TextView homeSubscriptionStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (homeSubscriptionStatusTextView == null) {
        break missingId;
      }

      id = R.id.homeUserEmailTextView;
      TextView homeUserEmailTextView = ViewBindings.findChildViewById(rootView, id);
      if (homeUserEmailTextView == null) {
        break missingId;
      }

      id = R.id.homeVPNConnectionStatusTextView;
      TextView homeVPNConnectionStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (homeVPNConnectionStatusTextView == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the layout root is some other
      // view type, even when every child was found.
      return new ActivityHomeBinding((ConstraintLayout) rootView, homeBuyButton,
          homeCircularVPNLoader, homeConnectedVPNImageButton, homeCountryButton, homeHeaderDivider,
          homeHeaderDivider2, homeHeaderTitle, homeNotConnectedVPNImageButton, homeSettingsButton,
          homeSubscriptionStatusTextView, homeUserEmailTextView, homeVPNConnectionStatusTextView);
    }
    // Converts the stored integer id to its package:type/entry resource name so the exception
    // message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
