/*
 * Wraps the phone-number verification screen. Its NestedScrollView root holds a text field and its
 * input layout, submit, resend and typo buttons, a progress bar, a header view and several labels.
 * Callers inflate or bind once, then reach each widget through a final field instead of searching
 * the tree. bind fills thirteen fields from twelve ID lookups plus the root, which doubles as
 * phoneNumberScrollView, and throws on the first ID it cannot find.
 */
package com.sylero.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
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

public final class ActivityVerifyPhoneNumberBinding implements ViewBinding {
  /**
   * Holds the same object as phoneNumberScrollView, since bind takes both from the view it was
   * given.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ConstraintLayout phoneNumberContainer;

  @NonNull
  public final TextInputEditText phoneNumberEditText;

  @NonNull
  public final Button phoneNumberResendCodeButton;

  /**
   * Not a separate child: bind sets it to the root, so scrolling through this field or through
   * getRoot() acts on one view.
   */
  @NonNull
  public final NestedScrollView phoneNumberScrollView;

  @NonNull
  public final CircularProgressButton phoneNumberSubmitButton;

  @NonNull
  public final TextInputLayout phoneNumberTextInputLayout;

  @NonNull
  public final TextView phoneNumberTitleText;

  @NonNull
  public final Button phoneNumberTypoButton;

  @NonNull
  public final ProgressBar verifyNumberProgressBar;

  @NonNull
  public final ImageButton verifyPhoneNumberBackButton;

  /**
   * Bound as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View verifyPhoneNumberHeader;

  @NonNull
  public final TextView verifyPhoneNumberResendCounter;

  @NonNull
  public final TextView verifyPhoneNumberTitle;

  /**
   * Arguments are matched by position, and several share a type (two Buttons, three TextViews), so
   * swapping two of them in bind's call would still compile but bind the wrong widget.
   */
  private ActivityVerifyPhoneNumberBinding(@NonNull NestedScrollView rootView,
      @NonNull ConstraintLayout phoneNumberContainer,
      @NonNull TextInputEditText phoneNumberEditText,
      @NonNull Button phoneNumberResendCodeButton,
      @NonNull NestedScrollView phoneNumberScrollView,
      @NonNull CircularProgressButton phoneNumberSubmitButton,
      @NonNull TextInputLayout phoneNumberTextInputLayout, @NonNull TextView phoneNumberTitleText,
      @NonNull Button phoneNumberTypoButton, @NonNull ProgressBar verifyNumberProgressBar,
      @NonNull ImageButton verifyPhoneNumberBackButton, @NonNull View verifyPhoneNumberHeader,
      @NonNull TextView verifyPhoneNumberResendCounter, @NonNull TextView verifyPhoneNumberTitle) {
    this.rootView = rootView;
    this.phoneNumberContainer = phoneNumberContainer;
    this.phoneNumberEditText = phoneNumberEditText;
    this.phoneNumberResendCodeButton = phoneNumberResendCodeButton;
    this.phoneNumberScrollView = phoneNumberScrollView;
    this.phoneNumberSubmitButton = phoneNumberSubmitButton;
    this.phoneNumberTextInputLayout = phoneNumberTextInputLayout;
    this.phoneNumberTitleText = phoneNumberTitleText;
    this.phoneNumberTypoButton = phoneNumberTypoButton;
    this.verifyNumberProgressBar = verifyNumberProgressBar;
    this.verifyPhoneNumberBackButton = verifyPhoneNumberBackButton;
    this.verifyPhoneNumberHeader = verifyPhoneNumberHeader;
    this.verifyPhoneNumberResendCounter = verifyPhoneNumberResendCounter;
    this.verifyPhoneNumberTitle = verifyPhoneNumberTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerifyPhoneNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned detached; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerifyPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so that the returned View is the layout root; a non-null parent still
    // shapes the root's layout params.
    View root = inflater.inflate(R.layout.activity_verify_phone_number, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerifyPhoneNumberBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below.
    int id;
    missingId: {
      // Lookups run in a fixed order, and id tracks the current one so the error after the block
      // names the first absent view; if phoneNumberTypoButton is missing, the four later IDs are
      // never searched.
      id = R.id.phoneNumberContainer;
      // The generic result is cast to the declared type on assignment, so a layout element of a
      // different class throws ClassCastException here instead of yielding null.
      ConstraintLayout phoneNumberContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberContainer == null) {
        break missingId;
      }

      id = R.id.phoneNumberEditText;
      TextInputEditText phoneNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberEditText == null) {
        break missingId;
      }

      id = R.id.phoneNumberResendCodeButton;
      Button phoneNumberResendCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberResendCodeButton == null) {
        break missingId;
      }

      // The root is cast rather than looked up; a root that is not a NestedScrollView throws
      // ClassCastException here, but only after the three earlier lookups have passed.
      NestedScrollView phoneNumberScrollView = (NestedScrollView) rootView;

      id = R.id.phoneNumberSubmitButton;
      CircularProgressButton phoneNumberSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberSubmitButton == null) {
        break missingId;
      }

      id = R.id.phoneNumberTextInputLayout;
      TextInputLayout phoneNumberTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberTextInputLayout == null) {
        break missingId;
      }

      id = R.id.phoneNumberTitleText;
      TextView phoneNumberTitleText = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberTitleText == null) {
        break missingId;
      }

      id = R.id.phoneNumberTypoButton;
      Button phoneNumberTypoButton = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberTypoButton == null) {
        break missingId;
      }

      id = R.id.verifyNumberProgressBar;
      ProgressBar verifyNumberProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (verifyNumberProgressBar == null) {
        break missingId;
      }

      id = R.id.verifyPhoneNumberBackButton;
      ImageButton verifyPhoneNumberBackButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyPhoneNumberBackButton == null) {
        break missingId;
      }

      id = R.id.verifyPhoneNumberHeader;
      View verifyPhoneNumberHeader = ViewBindings.findChildViewById(rootView, id);
      if (verifyPhoneNumberHeader == null) {
        break missingId;
      }

      id = R.id.verifyPhoneNumberResendCounter;
      TextView verifyPhoneNumberResendCounter = ViewBindings.findChildViewById(rootView, id);
      if (verifyPhoneNumberResendCounter == null) {
        break missingId;
      }

      id = R.id.verifyPhoneNumberTitle;
      TextView verifyPhoneNumberTitle = ViewBindings.findChildViewById(rootView, id);
      if (verifyPhoneNumberTitle == null) {
        break missingId;
      }

      // Reached only when all twelve child lookups succeeded; the root is cast again for the
      // private rootView field.
      return new ActivityVerifyPhoneNumberBinding((NestedScrollView) rootView, phoneNumberContainer,
          phoneNumberEditText, phoneNumberResendCodeButton, phoneNumberScrollView,
          phoneNumberSubmitButton, phoneNumberTextInputLayout, phoneNumberTitleText,
          phoneNumberTypoButton, verifyNumberProgressBar, verifyPhoneNumberBackButton,
          verifyPhoneNumberHeader, verifyPhoneNumberResendCounter, verifyPhoneNumberTitle);
    }
    // Resolves the numeric ID of the missing view to its resource name, such as
    // "com.sylero.app:id/phoneNumberTitleText", for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
