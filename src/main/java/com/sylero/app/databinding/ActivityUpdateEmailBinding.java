/*
 * Wraps the update-email screen's view tree and exposes eleven of its views as final fields, so
 * callers don't have to search the tree again. Both inflate overloads load the layout and hand its
 * root to bind. bind finds each child by ID in a fixed order, reuses the root as the scroll view,
 * and passes everything to the private constructor. If the layout lacks any expected ID, bind
 * throws instead of returning a binding with null fields.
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

public final class ActivityUpdateEmailBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot; it is the same object as updateEmailScrollView, because
   * bind passes the root view for both.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageButton updateEmailBackButton;

  @NonNull
  public final Button updateEmailCancelButton;

  @NonNull
  public final ConstraintLayout updateEmailContainer;

  @NonNull
  public final View updateEmailDivider;

  @NonNull
  public final TextInputEditText updateEmailEmailEditText;

  @NonNull
  public final TextInputLayout updateEmailEmailEditTextTextInputLayout;

  @NonNull
  public final TextView updateEmailOldEmail;

  @NonNull
  public final NestedScrollView updateEmailScrollView;

  @NonNull
  public final CircularProgressButton updateEmailSubmitButton;

  @NonNull
  public final TextView updateEmailTextView;

  @NonNull
  public final TextView updateEmailTitleText;

  /**
   * Only bind calls this, after every lookup has returned non-null, so each stored field is a real
   * view.
   */
  private ActivityUpdateEmailBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageButton updateEmailBackButton, @NonNull Button updateEmailCancelButton,
      @NonNull ConstraintLayout updateEmailContainer, @NonNull View updateEmailDivider,
      @NonNull TextInputEditText updateEmailEmailEditText,
      @NonNull TextInputLayout updateEmailEmailEditTextTextInputLayout,
      @NonNull TextView updateEmailOldEmail, @NonNull NestedScrollView updateEmailScrollView,
      @NonNull CircularProgressButton updateEmailSubmitButton, @NonNull TextView updateEmailTextView,
      @NonNull TextView updateEmailTitleText) {
    this.rootView = rootView;
    this.updateEmailBackButton = updateEmailBackButton;
    this.updateEmailCancelButton = updateEmailCancelButton;
    this.updateEmailContainer = updateEmailContainer;
    this.updateEmailDivider = updateEmailDivider;
    this.updateEmailEmailEditText = updateEmailEmailEditText;
    this.updateEmailEmailEditTextTextInputLayout = updateEmailEmailEditTextTextInputLayout;
    this.updateEmailOldEmail = updateEmailOldEmail;
    this.updateEmailScrollView = updateEmailScrollView;
    this.updateEmailSubmitButton = updateEmailSubmitButton;
    this.updateEmailTextView = updateEmailTextView;
    this.updateEmailTitleText = updateEmailTitleText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root comes back detached and without layout params from
   * a parent; the caller must place getRoot() in a hierarchy itself.
   */
  @NonNull
  public static ActivityUpdateEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false here, so LayoutInflater returns the layout's own root rather than the parent,
    // while a non-null parent still supplies the root's layout params; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.activity_update_email, parent, false);
    // The parent is dereferenced when attachToParent is true, so it must then be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    // Checking the freshly inflated tree here means a layout that no longer matches these fields
    // fails at once, not at a later field access.
    return bind(root);
  }

  /**
   * Works on any already-inflated view, but the view must be a NestedScrollView or the casts below
   * throw ClassCastException.
   */
  @NonNull
  public static ActivityUpdateEmailBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it still holds the ID that was not
      // found; for example, if updateEmailCancelButton is absent, id is
      // R.id.updateEmailCancelButton at the error below.
      id = R.id.updateEmailBackButton;
      // findChildViewById's result is assigned to the declared widget type, so a layout element of
      // another class fails here with ClassCastException rather than returning null.
      ImageButton updateEmailBackButton = ViewBindings.findChildViewById(rootView, id);
      if (updateEmailBackButton == null) {
        break missingId;
      }

      id = R.id.updateEmailCancelButton;
      Button updateEmailCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (updateEmailCancelButton == null) {
        break missingId;
      }

      id = R.id.updateEmailContainer;
      ConstraintLayout updateEmailContainer = ViewBindings.findChildViewById(rootView, id);
      if (updateEmailContainer == null) {
        break missingId;
      }

      id = R.id.updateEmailDivider;
      View updateEmailDivider = ViewBindings.findChildViewById(rootView, id);
      if (updateEmailDivider == null) {
        break missingId;
      }

      id = R.id.updateEmailEmailEditText;
      TextInputEditText updateEmailEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (updateEmailEmailEditText == null) {
        break missingId;
      }

      id = R.id.updateEmailEmailEditTextTextInputLayout;
      TextInputLayout updateEmailEmailEditTextTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (updateEmailEmailEditTextTextInputLayout == null) {
        break missingId;
      }

      id = R.id.updateEmailOldEmail;
      TextView updateEmailOldEmail = ViewBindings.findChildViewById(rootView, id);
      if (updateEmailOldEmail == null) {
        break missingId;
      }

      // The scroll view is the root itself, not a child, so it needs no lookup and cannot be
      // missing; the cast runs only after the seven earlier lookups have succeeded.
      NestedScrollView updateEmailScrollView = (NestedScrollView) rootView;

      id = R.id.updateEmailSubmitButton;
      CircularProgressButton updateEmailSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (updateEmailSubmitButton == null) {
        break missingId;
      }

      id = R.id.updateEmailTextView;
      TextView updateEmailTextView = ViewBindings.findChildViewById(rootView, id);
      if (updateEmailTextView == null) {
        break missingId;
      }

      id = R.id.updateEmailTitleText;
      TextView updateEmailTitleText = ViewBindings.findChildViewById(rootView, id);
      if (updateEmailTitleText == null) {
        break missingId;
      }

      // Reached only when all ten child lookups found their views.
      return new ActivityUpdateEmailBinding((NestedScrollView) rootView, updateEmailBackButton,
          updateEmailCancelButton, updateEmailContainer, updateEmailDivider,
          updateEmailEmailEditText, updateEmailEmailEditTextTextInputLayout, updateEmailOldEmail,
          updateEmailScrollView, updateEmailSubmitButton, updateEmailTextView, updateEmailTitleText);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, so the message reads
    // like "Missing required view with ID: com.sylero.app:id/updateEmailOldEmail".
    String missingId = rootView.getResources().getResourceName(id);
    // Callers never receive a partly filled binding; any missing view ends binding with this
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
