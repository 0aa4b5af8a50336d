/*
 * Binds the activity_phone_number layout to typed fields, including a country code picker and a
 * number field. inflate builds the hierarchy and hands its root to bind, which resolves each
 * required child by id in order. The first absent view ends the search with a NullPointerException
 * naming it. The root must be a NestedScrollView and fills both rootView and
 * phoneNumberScrollView. phoneNumberContainer, by contrast, is a child found by id.
 */
package com.sylero.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.hbb20.CountryCodePicker;
import com.sylero.app.R;

public final class ActivityPhoneNumberBinding implements ViewBinding {
  /**
   * The same object as phoneNumberScrollView; getRoot returns it typed as NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageButton phoneNumberBackButton;

  /**
   * A ConstraintLayout somewhere below the root, resolved by id rather than by cast.
   */
  @NonNull
  public final ConstraintLayout phoneNumberContainer;

  /**
   * A CountryCodePicker from the com.hbb20 library; bind only checks that it exists and does not
   * configure it.
   */
  @NonNull
  public final CountryCodePicker phoneNumberCountryPicker;

  @NonNull
  public final EditText phoneNumberEditText;

  @NonNull
  public final View phoneNumberHeaderDivider;

  @NonNull
  public final TextView phoneNumberHeaderTitle;

  /**
   * Filled by casting the root, so it is the same object as rootView.
   */
  @NonNull
  public final NestedScrollView phoneNumberScrollView;

  @NonNull
  public final CircularProgressButton phoneNumberSubmitButton;

  @NonNull
  public final TextView phoneNumberTitleText;

  /**
   * Private, so instances come only from bind with every view already resolved.
   */
  private ActivityPhoneNumberBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageButton phoneNumberBackButton,
      @NonNull ConstraintLayout phoneNumberContainer,
      @NonNull CountryCodePicker phoneNumberCountryPicker, @NonNull EditText phoneNumberEditText,
      @NonNull View phoneNumberHeaderDivider, @NonNull TextView phoneNumberHeaderTitle,
      @NonNull NestedScrollView phoneNumberScrollView,
      @NonNull CircularProgressButton phoneNumberSubmitButton,
      @NonNull TextView phoneNumberTitleText) {
    this.rootView = rootView;
    this.phoneNumberBackButton = phoneNumberBackButton;
    this.phoneNumberContainer = phoneNumberContainer;
    this.phoneNumberCountryPicker = phoneNumberCountryPicker;
    this.phoneNumberEditText = phoneNumberEditText;
    this.phoneNumberHeaderDivider = phoneNumberHeaderDivider;
    this.phoneNumberHeaderTitle = phoneNumberHeaderTitle;
    this.phoneNumberScrollView = phoneNumberScrollView;
    this.phoneNumberSubmitButton = phoneNumberSubmitButton;
    this.phoneNumberTitleText = phoneNumberTitleText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is left unattached with no parent layout params; the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. If attachToParent is true, parent must be
    // non-null, otherwise addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_phone_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a NestedScrollView; otherwise the two casts below throw ClassCastException.
   * The lookups never match rootView itself.
   */
  @NonNull
  public static ActivityPhoneNumberBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A failed lookup breaks to the throw after this block; falling through all lookups reaches
    // the return.
    missingId: {
      id = R.id.phoneNumberBackButton;
      ImageButton phoneNumberBackButton = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberBackButton == null) {
        break missingId;
      }

      id = R.id.phoneNumberContainer;
      ConstraintLayout phoneNumberContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberContainer == null) {
        break missingId;
      }

      id = R.id.phoneNumberCountryPicker;
      CountryCodePicker phoneNumberCountryPicker = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberCountryPicker == null) {
        break missingId;
      }

      id = R.id.phoneNumberEditText;
      EditText phoneNumberEditText = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberEditText == null) {
        break missingId;
      }

      id = R.id.phoneNumberHeaderDivider;
      View phoneNumberHeaderDivider = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberHeaderDivider == null) {
        break missingId;
      }

      id = R.id.phoneNumberHeaderTitle;
      TextView phoneNumberHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberHeaderTitle == null) {
        break missingId;
      }

      // No lookup happens here, so id still holds phoneNumberHeaderTitle's id, but nothing can
      // break at this step.
      NestedScrollView phoneNumberScrollView = (NestedScrollView) rootView;

      id = R.id.phoneNumberSubmitButton;
      CircularProgressButton phoneNumberSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberSubmitButton == null) {
        break missingId;
      }

      id = R.id.phoneNumberTitleText;
      TextView phoneNumberTitleText = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberTitleText == null) {
        break missingId;
      }

      // The first argument and phoneNumberScrollView are the same cast root.
      return new ActivityPhoneNumberBinding((NestedScrollView) rootView, phoneNumberBackButton,
          phoneNumberContainer, phoneNumberCountryPicker, phoneNumberEditText,
          phoneNumberHeaderDivider, phoneNumberHeaderTitle, phoneNumberScrollView,
          phoneNumberSubmitButton, phoneNumberTitleText);
    }
    // id is the last id assigned before the break. If the picker is missing, this resolves the
    // picker's id even when later views are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
