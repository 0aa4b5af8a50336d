/*
 * Wraps the activity_settings layout so code can reach its views through typed fields instead of
 * repeated lookups. Both inflate overloads end in bind, and bind can also be given a tree that was
 * inflated elsewhere. bind looks up every required child in turn and stops at the first one that
 * is missing, throwing with that view's resource name. Otherwise it passes all the views to the
 * private constructor. Every field is final, so a binding stays tied to the one view tree it was
 * built from.
 */
package com.sylero.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylero.app.R;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * The scroll view that the layout inflates to, exposed through getRoot. settingsScrollView holds
   * this same object.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView settingsAppVersionNumber;

  @NonNull
  public final ImageButton settingsBackButton;

  @NonNull
  public final ConstraintLayout settingsContainer;

  @NonNull
  public final ImageView settingsDefaultProfile;

  @NonNull
  public final View settingsDivider;

  @NonNull
  public final TextView settingsEmail;

  @NonNull
  public final Button settingsLogoutButton;

  @NonNull
  public final Button settingsManageSubscriptionsButton;

  @NonNull
  public final Button settingsPrivacyPolicyButton;

  @NonNull
  public final ProgressBar settingsProgressBar;

  @NonNull
  public final Button settingsRatingButton;

  /**
   * Same instance as rootView: bind fills it by casting the root, not by looking it up.
   */
  @NonNull
  public final NestedScrollView settingsScrollView;

  @NonNull
  public final Button settingsSupportButton;

  @NonNull
  public final Button settingsTermsOfUseButton;

  @NonNull
  public final TextView settingsTitle;

  /**
   * Private, so instances come only from bind, which has already rejected every null view before
   * calling this.
   */
  private ActivitySettingsBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView settingsAppVersionNumber, @NonNull ImageButton settingsBackButton,
      @NonNull ConstraintLayout settingsContainer, @NonNull ImageView settingsDefaultProfile,
      @NonNull View settingsDivider, @NonNull TextView settingsEmail,
      @NonNull Button settingsLogoutButton, @NonNull Button settingsManageSubscriptionsButton,
      @NonNull Button settingsPrivacyPolicyButton, @NonNull ProgressBar settingsProgressBar,
      @NonNull Button settingsRatingButton, @NonNull NestedScrollView settingsScrollView,
      @NonNull Button settingsSupportButton, @NonNull Button settingsTermsOfUseButton,
      @NonNull TextView settingsTitle) {
    this.rootView = rootView;
    this.settingsAppVersionNumber = settingsAppVersionNumber;
    this.settingsBackButton = settingsBackButton;
    this.settingsContainer = settingsContainer;
    this.settingsDefaultProfile = settingsDefaultProfile;
    this.settingsDivider = settingsDivider;
    this.settingsEmail = settingsEmail;
    this.settingsLogoutButton = settingsLogoutButton;
    this.settingsManageSubscriptionsButton = settingsManageSubscriptionsButton;
    this.settingsPrivacyPolicyButton = settingsPrivacyPolicyButton;
    this.settingsProgressBar = settingsProgressBar;
    this.settingsRatingButton = settingsRatingButton;
    this.settingsScrollView = settingsScrollView;
    this.settingsSupportButton = settingsSupportButton;
    this.settingsTermsOfUseButton = settingsTermsOfUseButton;
    this.settingsTitle = settingsTitle;
  }

  /**
   * Narrows the ViewBinding return type to NestedScrollView, so callers need no cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A non-null parent still supplies layout params for the
    // root. Attaching is done separately below so that bind receives the layout's own root, not
    // the parent that inflate would return when attaching.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Breaking out of this labeled block skips the return. Control reaches the exception code only
    // after a failed lookup, and at that point id still holds the failing view's id.
    missingId: {
      id = R.id.settingsAppVersionNumber;
      TextView settingsAppVersionNumber = ViewBindings.findChildViewById(rootView, id);
      if (settingsAppVersionNumber == null) {
        break missingId;
      }

      id = R.id.settingsBackButton;
      ImageButton settingsBackButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsBackButton == null) {
        break missingId;
      }

      id = R.id.settingsContainer;
      ConstraintLayout settingsContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsContainer == null) {
        break missingId;
      }

      id = R.id.settingsDefaultProfile;
      ImageView settingsDefaultProfile = ViewBindings.findChildViewById(rootView, id);
      if (settingsDefaultProfile == null) {
        break missingId;
      }

      id = R.id.settingsDivider;
      View settingsDivider = ViewBindings.findChildViewById(rootView, id);
      if (settingsDivider == null) {
        break missingId;
      }

      id = R.id.settingsEmail;
      TextView settingsEmail = ViewBindings.findChildViewById(rootView, id);
      if (settingsEmail == null) {
        break missingId;
      }

      id = R.id.settingsLogoutButton;
      Button settingsLogoutButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsLogoutButton == null) {
        break missingId;
      }

      id = R.id.settingsManageSubscriptionsButton;
      Button settingsManageSubscriptionsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsManageSubscriptionsButton == null) {
        break missingId;
      }

      id = R.id.settingsPrivacyPolicyButton;
      Button settingsPrivacyPolicyButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsPrivacyPolicyButton == null) {
        break missingId;
      }

      id = R.id.settingsProgressBar;
      ProgressBar settingsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (settingsProgressBar == null) {
        break missingId;
      }

      id = R.id.settingsRatingButton;
      Button settingsRatingButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsRatingButton == null) {
        break missingId;
      }

      // The scroll view is the root itself, so it is cast rather than searched for. A root of
      // another type throws ClassCastException here, but only after the eleven earlier lookups
      // have all succeeded.
      NestedScrollView settingsScrollView = (NestedScrollView) rootView;

      id = R.id.settingsSupportButton;
      Button settingsSupportButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsSupportButton == null) {
        break missingId;
      }

      id = R.id.settingsTermsOfUseButton;
      Button settingsTermsOfUseButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsTermsOfUseButton == null) {
        break missingId;
      }

      id = R.id.settingsTitle;
      TextView settingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsTitle == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field, so rootView and settingsScrollView end
      // up as one object.
      return new ActivitySettingsBinding((NestedScrollView) rootView, settingsAppVersionNumber,
          settingsBackButton, settingsContainer, settingsDefaultProfile, settingsDivider,
          settingsEmail, settingsLogoutButton, settingsManageSubscriptionsButton,
          settingsPrivacyPolicyButton, settingsProgressBar, settingsRatingButton, settingsScrollView,
          settingsSupportButton, settingsTermsOfUseButton, settingsTitle);
    }
    // The name is the full package:type/entry form, for example
    // "com.sylero.app:id/settingsTitle".
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here makes a layout without a required id fail when bind runs, not later when the
    // field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
