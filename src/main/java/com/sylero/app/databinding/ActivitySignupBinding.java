/*
 * Gives typed access to every view of the activity_signup layout. Both inflate overloads pass the
 * inflated root to bind. bind resolves the required views one at a time and builds the binding
 * only if none of them is missing. The root scroll view appears twice, as rootView and as
 * signupScrollView. Each text entry widget is bound apart from its TextInputLayout, so the pair is
 * two fields, each with its own lookup. bind can be called on its own with a view tree inflated
 * elsewhere, as long as that tree holds every id.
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

public final class ActivitySignupBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot. signupScrollView refers to the same view.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView signupAgreeing;

  @NonNull
  public final ImageButton signupBackButton;

  @NonNull
  public final ConstraintLayout signupContainer;

  /**
   * Bound apart from signupEmailEditTextTextInputLayout: each has its own id and its own lookup,
   * and either one missing fails bind on its own.
   */
  @NonNull
  public final TextInputEditText signupEmailEditText;

  @NonNull
  public final TextInputLayout signupEmailEditTextTextInputLayout;

  @NonNull
  public final TextView signupEmojiTextView;

  @NonNull
  public final Button signupGoToLoginButton;

  @NonNull
  public final Button signupGoToSignupNavigationButton;

  @NonNull
  public final View signupHeaderDivider;

  @NonNull
  public final TextView signupHeaderTitle;

  /**
   * Like the email pair, this field and signupPasswordEditTextTextInputLayout are looked up
   * independently.
   */
  @NonNull
  public final TextInputEditText signupPasswordEditText;

  @NonNull
  public final TextInputLayout signupPasswordEditTextTextInputLayout;

  @NonNull
  public final TextView signupPrivacyPolicy;

  /**
   * Not found by id: bind assigns it by casting the root, so it is never a separate view.
   */
  @NonNull
  public final NestedScrollView signupScrollView;

  /**
   * Typed as a third-party CircularProgressButton rather than a platform Button, so the view
   * behind this id must be of that class for bind to succeed.
   */
  @NonNull
  public final CircularProgressButton signupSubmitButton;

  @NonNull
  public final TextView signupTerms;

  @NonNull
  public final TextView signupTitleText;

  /**
   * Reachable only through bind, so every argument has passed its null check before it is stored.
   */
  private ActivitySignupBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView signupAgreeing, @NonNull ImageButton signupBackButton,
      @NonNull ConstraintLayout signupContainer, @NonNull TextInputEditText signupEmailEditText,
      @NonNull TextInputLayout signupEmailEditTextTextInputLayout,
      @NonNull TextView signupEmojiTextView, @NonNull Button signupGoToLoginButton,
      @NonNull Button signupGoToSignupNavigationButton, @NonNull View signupHeaderDivider,
      @NonNull TextView signupHeaderTitle, @NonNull TextInputEditText signupPasswordEditText,
      @NonNull TextInputLayout signupPasswordEditTextTextInputLayout,
      @NonNull TextView signupPrivacyPolicy, @NonNull NestedScrollView signupScrollView,
      @NonNull CircularProgressButton signupSubmitButton, @NonNull TextView signupTerms,
      @NonNull TextView signupTitleText) {
    this.rootView = rootView;
    this.signupAgreeing = signupAgreeing;
    this.signupBackButton = signupBackButton;
    this.signupContainer = signupContainer;
    this.signupEmailEditText = signupEmailEditText;
    this.signupEmailEditTextTextInputLayout = signupEmailEditTextTextInputLayout;
    this.signupEmojiTextView = signupEmojiTextView;
    this.signupGoToLoginButton = signupGoToLoginButton;
    this.signupGoToSignupNavigationButton = signupGoToSignupNavigationButton;
    this.signupHeaderDivider = signupHeaderDivider;
    this.signupHeaderTitle = signupHeaderTitle;
    this.signupPasswordEditText = signupPasswordEditText;
    this.signupPasswordEditTextTextInputLayout = signupPasswordEditTextTextInputLayout;
    this.signupPrivacyPolicy = signupPrivacyPolicy;
    this.signupScrollView = signupScrollView;
    this.signupSubmitButton = signupSubmitButton;
    this.signupTerms = signupTerms;
    this.signupTitleText = signupTitleText;
  }

  /**
   * Returns the NestedScrollView root, not a plain View, as allowed by the covariant override.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and does not attach, leaving the root without container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's root. A non-null parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_signup, parent, false);
    // If this flag is true, parent must not be null, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignupBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A break leaves this block with id still set to the view that was not found. The return is
    // reached only when all checks pass.
    missingId: {
      id = R.id.signupAgreeing;
      TextView signupAgreeing = ViewBindings.findChildViewById(rootView, id);
      if (signupAgreeing == null) {
        break missingId;
      }

      id = R.id.signupBackButton;
      ImageButton signupBackButton = ViewBindings.findChildViewById(rootView, id);
      if (signupBackButton == null) {
        break missingId;
      }

      id = R.id.signupContainer;
      ConstraintLayout signupContainer = ViewBindings.findChildViewById(rootView, id);
      if (signupContainer == null) {
        break missingId;
      }

      id = R.id.signupEmailEditText;
      TextInputEditText signupEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (signupEmailEditText == null) {
        break missingId;
      }

      id = R.id.signupEmailEditTextTextInputLayout;
      TextInputLayout signupEmailEditTextTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (signupEmailEditTextTextInputLayout == null) {
        break missingId;
      }

      id = R.id.signupEmojiTextView;
      TextView signupEmojiTextView = ViewBindings.findChildViewById(rootView, id);
      if (signupEmojiTextView == null) {
        break missingId;
      }

      id = R.id.signupGoToLoginButton;
      Button signupGoToLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (signupGoToLoginButton == null) {
        break missingId;
      }

      id = R.id.signupGoToSignupNavigationButton;
      Button signupGoToSignupNavigationButton = ViewBindings.findChildViewById(rootView, id);
      if (signupGoToSignupNavigationButton == null) {
        break missingId;
      }

      id = R.id.signupHeaderDivider;
      View signupHeaderDivider = ViewBindings.findChildViewById(rootView, id);
      if (signupHeaderDivider == null) {
        break missingId;
      }

      id = R.id.signupHeaderTitle;
      TextView signupHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (signupHeaderTitle == null) {
        break missingId;
      }

      id = R.id.signupPasswordEditText;
      TextInputEditText signupPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (signupPasswordEditText == null) {
        break missingId;
      }

      id = R.id.signupPasswordEditTextTextInputLayout;
      TextInputLayout signupPasswordEditTextTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (signupPasswordEditTextTextInputLayout == null) {
        break missingId;
      }

      id = R.id.signupPrivacyPolicy;
      TextView signupPrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (signupPrivacyPolicy == null) {
        break missingId;
      }

      // The root cast comes after thirteen successful lookups. A root that is not a
      // NestedScrollView therefore throws ClassCastException only once all of those views exist.
      NestedScrollView signupScrollView = (NestedScrollView) rootView;

      id = R.id.signupSubmitButton;
      // findChildViewById is generic, so its result is cast to the declared type when assigned. A
      // view of a different class under this id throws ClassCastException instead of yielding
      // null.
      CircularProgressButton signupSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (signupSubmitButton == null) {
        break missingId;
      }

      id = R.id.signupTerms;
      TextView signupTerms = ViewBindings.findChildViewById(rootView, id);
      if (signupTerms == null) {
        break missingId;
      }

      id = R.id.signupTitleText;
      TextView signupTitleText = ViewBindings.findChildViewById(rootView, id);
      if (signupTitleText == null) {
        break missingId;
      }

      // rootView is cast again for the root field, so rootView and signupScrollView hold the same
      // object.
      return new ActivitySignupBinding((NestedScrollView) rootView, signupAgreeing, signupBackButton,
          signupContainer, signupEmailEditText, signupEmailEditTextTextInputLayout,
          signupEmojiTextView, signupGoToLoginButton, signupGoToSignupNavigationButton,
          signupHeaderDivider, signupHeaderTitle, signupPasswordEditText,
          signupPasswordEditTextTextInputLayout, signupPrivacyPolicy, signupScrollView,
          signupSubmitButton, signupTerms, signupTitleText);
    }
    // The message uses the resource name, not the raw integer, for example
    // "com.sylero.app:id/signupTerms".
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised while bind runs, so a layout lacking a required id never produces a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
