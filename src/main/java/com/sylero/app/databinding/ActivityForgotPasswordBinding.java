/*
 * Turns the forgot-password layout into a set of typed, final view references. inflate builds the
 * tree from R.layout.activity_forgot_password and passes its root to bind. bind finds each
 * required child by id in a fixed order and hands them all to the private constructor. Callers
 * then read the public fields directly; if any required child is absent, bind throws rather than
 * returning a partly filled object.
 */
package com.sylero.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sylero.app.R;

/**
 * Holds nothing beyond the references set once in the constructor, so an instance stays tied to
 * the one view tree it was bound from.
 */
public final class ActivityForgotPasswordBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageButton forgotPasswordBackButton;

  @NonNull
  public final View forgotPasswordDivider;

  @NonNull
  public final TextInputEditText forgotPasswordEmailEditText;

  @NonNull
  public final TextInputLayout forgotPasswordEmailEditTextTextInputLayout;

  @NonNull
  public final TextView forgotPasswordEmojiTextView;

  @NonNull
  public final CircularProgressButton forgotPasswordGoToSignupButton;

  /**
   * Same object as the root returned by getRoot, because bind assigns the cast root here instead
   * of searching for a child.
   */
  @NonNull
  public final NestedScrollView forgotPasswordScrollView;

  @NonNull
  public final CircularProgressButton forgotPasswordSubmitButton;

  @NonNull
  public final TextView forgotPasswordTitle;

  @NonNull
  public final TextView forgotPasswordTitleText;

  /**
   * Private, so bind is the only path to an instance and every field has passed its null check
   * first.
   */
  private ActivityForgotPasswordBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageButton forgotPasswordBackButton, @NonNull View forgotPasswordDivider,
      @NonNull TextInputEditText forgotPasswordEmailEditText,
      @NonNull TextInputLayout forgotPasswordEmailEditTextTextInputLayout,
      @NonNull TextView forgotPasswordEmojiTextView,
      @NonNull CircularProgressButton forgotPasswordGoToSignupButton,
      @NonNull NestedScrollView forgotPasswordScrollView,
      @NonNull CircularProgressButton forgotPasswordSubmitButton,
      @NonNull TextView forgotPasswordTitle, @NonNull TextView forgotPasswordTitleText) {
    this.rootView = rootView;
    this.forgotPasswordBackButton = forgotPasswordBackButton;
    this.forgotPasswordDivider = forgotPasswordDivider;
    this.forgotPasswordEmailEditText = forgotPasswordEmailEditText;
    this.forgotPasswordEmailEditTextTextInputLayout = forgotPasswordEmailEditTextTextInputLayout;
    this.forgotPasswordEmojiTextView = forgotPasswordEmojiTextView;
    this.forgotPasswordGoToSignupButton = forgotPasswordGoToSignupButton;
    this.forgotPasswordScrollView = forgotPasswordScrollView;
    this.forgotPasswordSubmitButton = forgotPasswordSubmitButton;
    this.forgotPasswordTitle = forgotPasswordTitle;
    this.forgotPasswordTitleText = forgotPasswordTitleText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent layout params and is left unattached; the
    // caller must add it somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the call returns the layout root itself, which
    // bind needs; a non-null parent still supplies layout params, and attaching happens separately
    // below.
    View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgotPasswordBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this block, skipping the return and reaching the throw below
    // with id still set to the view that was not found; for example, a missing email field leaves
    // id at R.id.forgotPasswordEmailEditText.
    missingId: {
      id = R.id.forgotPasswordBackButton;
      // findChildViewById is generic, so a view with the right id but an incompatible class fails
      // with ClassCastException at this assignment rather than with the missing-view exception.
      ImageButton forgotPasswordBackButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordBackButton == null) {
        break missingId;
      }

      id = R.id.forgotPasswordDivider;
      View forgotPasswordDivider = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordDivider == null) {
        break missingId;
      }

      id = R.id.forgotPasswordEmailEditText;
      TextInputEditText forgotPasswordEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordEmailEditText == null) {
        break missingId;
      }

      id = R.id.forgotPasswordEmailEditTextTextInputLayout;
      TextInputLayout forgotPasswordEmailEditTextTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordEmailEditTextTextInputLayout == null) {
        break missingId;
      }

      id = R.id.forgotPasswordEmojiTextView;
      TextView forgotPasswordEmojiTextView = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordEmojiTextView == null) {
        break missingId;
      }

      id = R.id.forgotPasswordGoToSignupButton;
      CircularProgressButton forgotPasswordGoToSignupButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordGoToSignupButton == null) {
        break missingId;
      }

      // No lookup for the scroll view: the root is cast instead, and that cast throws
      // ClassCastException if the layout root is another type.
      NestedScrollView forgotPasswordScrollView = (NestedScrollView) rootView;

      id = R.id.forgotPasswordSubmitButton;
      CircularProgressButton forgotPasswordSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordSubmitButton == null) {
        break missingId;
      }

      id = R.id.forgotPasswordTitle;
      TextView forgotPasswordTitle = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordTitle == null) {
        break missingId;
      }

      id = R.id.forgotPasswordTitleText;
      TextView forgotPasswordTitleText = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordTitleText == null) {
        break missingId;
      }

      return new ActivityForgotPasswordBinding((NestedScrollView) rootView, forgotPasswordBackButton,
          forgotPasswordDivider, forgotPasswordEmailEditText,
          forgotPasswordEmailEditTextTextInputLayout, forgotPasswordEmojiTextView,
          forgotPasswordGoToSignupButton, forgotPasswordScrollView, forgotPasswordSubmitButton,
          forgotPasswordTitle, forgotPasswordTitleText);
    }
    // getResourceName gives the full package:type/entry name, so the message shows the id as
    // declared in the layout rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
