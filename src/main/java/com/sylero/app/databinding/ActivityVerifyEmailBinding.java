/*
 * Wraps the email-verification screen's view tree, whose root is a ConstraintLayout, and exposes
 * nine of its child views as final fields. The inflate overloads load the layout and pass its root
 * to bind. bind looks up each child by ID, stops at the first one it cannot find, and otherwise
 * casts the root and builds the binding. Here the root is not also stored as a field, so it can be
 * reached only through getRoot.
 */
package com.sylero.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.sylero.app.R;

public final class ActivityVerifyEmailBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton verifyBackButton;

  @NonNull
  public final CircularProgressButton verifyDifferentButton;

  /**
   * Typed as a plain View, so only View-level calls are available on it without a cast.
   */
  @NonNull
  public final View verifyEmailHeader;

  /**
   * Three fields share the CircularProgressButton type; only their names, which match the layout
   * IDs, tell them apart.
   */
  @NonNull
  public final CircularProgressButton verifyEmailResendEmailButton;

  @NonNull
  public final CircularProgressButton verifyEmailSubmitButton;

  @NonNull
  public final TextView verifyEmailTitle;

  @NonNull
  public final TextView verifyEmailTitleText;

  @NonNull
  public final TextView verifyEmailTitleText2;

  @NonNull
  public final TextView verifyEmailTitleText3;

  /**
   * Called only from bind, once all nine views have been found.
   */
  private ActivityVerifyEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton verifyBackButton, @NonNull CircularProgressButton verifyDifferentButton,
      @NonNull View verifyEmailHeader, @NonNull CircularProgressButton verifyEmailResendEmailButton,
      @NonNull CircularProgressButton verifyEmailSubmitButton, @NonNull TextView verifyEmailTitle,
      @NonNull TextView verifyEmailTitleText, @NonNull TextView verifyEmailTitleText2,
      @NonNull TextView verifyEmailTitleText3) {
    this.rootView = rootView;
    this.verifyBackButton = verifyBackButton;
    this.verifyDifferentButton = verifyDifferentButton;
    this.verifyEmailHeader = verifyEmailHeader;
    this.verifyEmailResendEmailButton = verifyEmailResendEmailButton;
    this.verifyEmailSubmitButton = verifyEmailSubmitButton;
    this.verifyEmailTitle = verifyEmailTitle;
    this.verifyEmailTitleText = verifyEmailTitleText;
    this.verifyEmailTitleText2 = verifyEmailTitleText2;
    this.verifyEmailTitleText3 = verifyEmailTitleText3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerifyEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root is returned detached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerifyEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout's root rather than the parent, so bind always receives
    // the layout root even when attaching.
    View root = inflater.inflate(R.layout.activity_verify_email, parent, false);
    if (attachToParent) {
      // The parent must be non-null whenever attachToParent is true, since it is dereferenced
      // here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerifyEmailBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below.
    int id;
    missingId: {
      // Each step overwrites id first, so the error path reports the view that was actually
      // missing; with verifyEmailTitleText2 absent, the message names that ID and the search for
      // verifyEmailTitleText3 never runs.
      id = R.id.verifyBackButton;
      ImageButton verifyBackButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyBackButton == null) {
        break missingId;
      }

      id = R.id.verifyDifferentButton;
      CircularProgressButton verifyDifferentButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyDifferentButton == null) {
        break missingId;
      }

      id = R.id.verifyEmailHeader;
      View verifyEmailHeader = ViewBindings.findChildViewById(rootView, id);
      if (verifyEmailHeader == null) {
        break missingId;
      }

      id = R.id.verifyEmailResendEmailButton;
      CircularProgressButton verifyEmailResendEmailButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyEmailResendEmailButton == null) {
        break missingId;
      }

      id = R.id.verifyEmailSubmitButton;
      CircularProgressButton verifyEmailSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyEmailSubmitButton == null) {
        break missingId;
      }

      id = R.id.verifyEmailTitle;
      TextView verifyEmailTitle = ViewBindings.findChildViewById(rootView, id);
      if (verifyEmailTitle == null) {
        break missingId;
      }

      id = R.id.verifyEmailTitleText;
      TextView verifyEmailTitleText = ViewBindings.findChildViewById(rootView, id);
      if (verifyEmailTitleText == null) {
        break missingId;
      }

      id = R.id.verifyEmailTitleText2;
      TextView verifyEmailTitleText2 = ViewBindings.findChildViewById(rootView, id);
      if (verifyEmailTitleText2 == null) {
        break missingId;
      }

      id = R.id.verifyEmailTitleText3;
      TextView verifyEmailTitleText3 = ViewBindings.findChildViewById(rootView, id);
      if (verifyEmailTitleText3 == null) {
        break missingId;
      }

      // The root is cast only after every lookup has succeeded, so a missing child shows up as the
      // NullPointerException below before a wrong root type can show up as ClassCastException.
      return new ActivityVerifyEmailBinding((ConstraintLayout) rootView, verifyBackButton,
          verifyDifferentButton, verifyEmailHeader, verifyEmailResendEmailButton,
          verifyEmailSubmitButton, verifyEmailTitle, verifyEmailTitleText, verifyEmailTitleText2,
          verifyEmailTitleText3);
    }
    // Converts the failing numeric ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
