/*
 * Exposes the login layout as typed view references. inflate builds the tree from
 * R.layout.activity_login and passes the root to bind. bind looks up seventeen children by id,
 * reuses the root itself as loginScrollView, then calls the private constructor with all eighteen.
 * Fields are final and set once, so the object mirrors one inflated tree; a missing child makes
 * bind throw before any binding exists.
 */
package com.sylero.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sylero.app.R;

/**
 * Only bind creates instances, and it does so after every looked-up view is confirmed non-null, so
 * each public field can be read without a null check.
 */
public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView loginAgreeing;

  @NonNull
  public final ImageButton loginBackButton;

  /**
   * A ConstraintLayout found as a child of the scroll root, distinct from the root itself.
   */
  @NonNull
  public final ConstraintLayout loginContainer;

  @NonNull
  public final TextInputEditText loginEmailEditText;

  @NonNull
  public final TextInputLayout loginEmailEditTextTextInputLayout;

  @NonNull
  public final TextView loginEmojiTextView;

  @NonNull
  public final Button loginForgotPasswordButton;

  @NonNull
  public final Button loginGoToSignupButton;

  @NonNull
  public final Button loginGoToSignupNavigationButton;

  @NonNull
  public final View loginHeaderDivider;

  @NonNull
  public final TextView loginHeaderTitle;

  @NonNull
  public final TextInputEditText loginPasswordEditText;

  @NonNull
  public final TextInputLayout loginPasswordEditTextTextInputLayout;

  @NonNull
  public final TextView loginPrivacyPolicy;

  /**
   * Refers to the same object as rootView and getRoot, since bind fills it by casting the root
   * rather than by lookup.
   */
  @NonNull
  public final NestedScrollView loginScrollView;

  @NonNull
  public final CircularProgressButton loginSubmitButton;

  @NonNull
  public final TextView loginTerms;

  @NonNull
  public final TextView loginTitleText;

  private ActivityLoginBinding(@NonNull NestedScrollView rootView, @NonNull TextView loginAgreeing,
      @NonNull ImageButton loginBackButton, @NonNull ConstraintLayout loginContainer,
      @NonNull TextInputEditText loginEmailEditText,
      @NonNull TextInputLayout loginEmailEditTextTextInputLayout,
      @NonNull TextView loginEmojiTextView, @NonNull Button loginForgotPasswordButton,
      @NonNull Button loginGoToSignupButton, @NonNull Button loginGoToSignupNavigationButton,
      @NonNull View loginHeaderDivider, @NonNull TextView loginHeaderTitle,
      @NonNull TextInputEditText loginPasswordEditText,
      @NonNull TextInputLayout loginPasswordEditTextTextInputLayout,
      @NonNull TextView loginPrivacyPolicy, @NonNull NestedScrollView loginScrollView,
      @NonNull CircularProgressButton loginSubmitButton, @NonNull TextView loginTerms,
      @NonNull TextView loginTitleText) {
    this.rootView = rootView;
    this.loginAgreeing = loginAgreeing;
    this.loginBackButton = loginBackButton;
    this.loginContainer = loginContainer;
    this.loginEmailEditText = loginEmailEditText;
    this.loginEmailEditTextTextInputLayout = loginEmailEditTextTextInputLayout;
    this.loginEmojiTextView = loginEmojiTextView;
    this.loginForgotPasswordButton = loginForgotPasswordButton;
    this.loginGoToSignupButton = loginGoToSignupButton;
    this.loginGoToSignupNavigationButton = loginGoToSignupNavigationButton;
    this.loginHeaderDivider = loginHeaderDivider;
    this.loginHeaderTitle = loginHeaderTitle;
    this.loginPasswordEditText = loginPasswordEditText;
    this.loginPasswordEditTextTextInputLayout = loginPasswordEditTextTextInputLayout;
    this.loginPrivacyPolicy = loginPrivacyPolicy;
    this.loginScrollView = loginScrollView;
    this.loginSubmitButton = loginSubmitButton;
    this.loginTerms = loginTerms;
    this.loginTitleText = loginTitleText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without generated layout params;
    // callers attach it themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so it returns the layout root (not the parent) for
    // bind to use, while a given parent still shapes its layout params.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // addView is called on parent without a null check, so attachToParent true requires a real
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root passed in must be a NestedScrollView whose subtree holds all seventeen looked-up ids;
   * lookups run in the order below, which decides which id is reported when several are missing.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Breaking out of this labelled block skips the return and lands on the throw, with id left at
    // the last value assigned; if only loginTerms is absent, fifteen lookups succeed, id becomes
    // R.id.loginTerms, and that name is reported.
    missingId: {
      id = R.id.loginAgreeing;
      // The generic lookup casts at this assignment, so a view with a matching id but incompatible
      // class throws ClassCastException instead of reaching the missing-view path.
      TextView loginAgreeing = ViewBindings.findChildViewById(rootView, id);
      if (loginAgreeing == null) {
        break missingId;
      }

      id = R.id.loginBackButton;
      ImageButton loginBackButton = ViewBindings.findChildViewById(rootView, id);
      if (loginBackButton == null) {
        break missingId;
      }

      id = R.id.loginContainer;
      ConstraintLayout loginContainer = ViewBindings.findChildViewById(rootView, id);
      if (loginContainer == null) {
        break missingId;
      }

      id = R.id.loginEmailEditText;
      TextInputEditText loginEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (loginEmailEditText == null) {
        break missingId;
      }

      id = R.id.loginEmailEditTextTextInputLayout;
      TextInputLayout loginEmailEditTextTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginEmailEditTextTextInputLayout == null) {
        break missingId;
      }

      id = R.id.loginEmojiTextView;
      TextView loginEmojiTextView = ViewBindings.findChildViewById(rootView, id);
      if (loginEmojiTextView == null) {
        break missingId;
      }

      id = R.id.loginForgotPasswordButton;
      Button loginForgotPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (loginForgotPasswordButton == null) {
        break missingId;
      }

      id = R.id.loginGoToSignupButton;
      Button loginGoToSignupButton = ViewBindings.findChildViewById(rootView, id);
      if (loginGoToSignupButton == null) {
        break missingId;
      }

      id = R.id.loginGoToSignupNavigationButton;
      Button loginGoToSignupNavigationButton = ViewBindings.findChildViewById(rootView, id);
      if (loginGoToSignupNavigationButton == null) {
        break missingId;
      }

      id = R.id.loginHeaderDivider;
      View loginHeaderDivider = ViewBindings.findChildViewById(rootView, id);
      if (loginHeaderDivider == null) {
        break missingId;
      }

      id = R.id.loginHeaderTitle;
      TextView loginHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginHeaderTitle == null) {
        break missingId;
      }

      id = R.id.loginPasswordEditText;
      TextInputEditText loginPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (loginPasswordEditText == null) {
        break missingId;
      }

      id = R.id.loginPasswordEditTextTextInputLayout;
      TextInputLayout loginPasswordEditTextTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginPasswordEditTextTextInputLayout == null) {
        break missingId;
      }

      id = R.id.loginPrivacyPolicy;
      TextView loginPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (loginPrivacyPolicy == null) {
        break missingId;
      }

      // The scroll view needs no lookup and no null check: it is the root, cast to
      // NestedScrollView, and the cast throws ClassCastException for any other root type. id is
      // not updated here, so this step is never the one reported as missing.
      NestedScrollView loginScrollView = (NestedScrollView) rootView;

      id = R.id.loginSubmitButton;
      CircularProgressButton loginSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (loginSubmitButton == null) {
        break missingId;
      }

      id = R.id.loginTerms;
      TextView loginTerms = ViewBindings.findChildViewById(rootView, id);
      if (loginTerms == null) {
        break missingId;
      }

      id = R.id.loginTitleText;
      TextView loginTitleText = ViewBindings.findChildViewById(rootView, id);
      if (loginTitleText == null) {
        break missingId;
      }

      // The root is cast a second time here for the rootView field; both casts yield the same
      // object as loginScrollView.
      return new ActivityLoginBinding((NestedScrollView) rootView, loginAgreeing, loginBackButton,
          loginContainer, loginEmailEditText, loginEmailEditTextTextInputLayout, loginEmojiTextView,
          loginForgotPasswordButton, loginGoToSignupButton, loginGoToSignupNavigationButton,
          loginHeaderDivider, loginHeaderTitle, loginPasswordEditText,
          loginPasswordEditTextTextInputLayout, loginPrivacyPolicy, loginScrollView,
          loginSubmitButton, loginTerms, loginTitleText);
    }
    // getResourceName turns the integer id into its package:type/entry name so the message shows
    // the layout's own id.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown before any binding object exists, so a failed bind leaves nothing
    // partially constructed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
