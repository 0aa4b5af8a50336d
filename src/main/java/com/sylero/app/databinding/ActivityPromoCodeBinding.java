/*
 * Binds the activity_promo_code layout, with a code field, a progress bar and a submit button, to
 * typed fields. inflate creates the hierarchy and passes its root to bind, which resolves each
 * required child by id in a fixed order. A lookup that fails ends the search with a
 * NullPointerException naming the missing id. The root must be a ConstraintLayout, and bind stores
 * it both as rootView and as promoCodeContainer, so those two fields refer to the same object.
 */
package com.sylero.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sylero.app.R;

public final class ActivityPromoCodeBinding implements ViewBinding {
  /**
   * Returned by getRoot as a ConstraintLayout; it is the same instance as promoCodeContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton promoCodeBackButton;

  /**
   * Not found by id: bind fills it by casting the root view.
   */
  @NonNull
  public final ConstraintLayout promoCodeContainer;

  @NonNull
  public final TextView promoCodeDescriptionTextView;

  @NonNull
  public final TextInputEditText promoCodeEditText;

  @NonNull
  public final View promoCodeHeaderDivider;

  @NonNull
  public final TextView promoCodeHeaderTitle;

  /**
   * A plain ProgressBar that is separate from the submit button; bind only requires that it
   * exists.
   */
  @NonNull
  public final ProgressBar promoCodeProgressBar;

  @NonNull
  public final CircularProgressButton promoCodeSubmitButton;

  @NonNull
  public final TextInputLayout promoCodeTextInputLayout;

  /**
   * Reached only from bind once all eight lookups succeed, so every argument is non-null.
   */
  private ActivityPromoCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton promoCodeBackButton, @NonNull ConstraintLayout promoCodeContainer,
      @NonNull TextView promoCodeDescriptionTextView,
      @NonNull TextInputEditText promoCodeEditText, @NonNull View promoCodeHeaderDivider,
      @NonNull TextView promoCodeHeaderTitle, @NonNull ProgressBar promoCodeProgressBar,
      @NonNull CircularProgressButton promoCodeSubmitButton,
      @NonNull TextInputLayout promoCodeTextInputLayout) {
    this.rootView = rootView;
    this.promoCodeBackButton = promoCodeBackButton;
    this.promoCodeContainer = promoCodeContainer;
    this.promoCodeDescriptionTextView = promoCodeDescriptionTextView;
    this.promoCodeEditText = promoCodeEditText;
    this.promoCodeHeaderDivider = promoCodeHeaderDivider;
    this.promoCodeHeaderTitle = promoCodeHeaderTitle;
    this.promoCodeProgressBar = promoCodeProgressBar;
    this.promoCodeSubmitButton = promoCodeSubmitButton;
    this.promoCodeTextInputLayout = promoCodeTextInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPromoCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPromoCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root and lets parent supply only layout params.
    // A null parent with attachToParent set to true fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_promo_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Both casts below require rootView to be a ConstraintLayout. findChildViewById looks only at
   * descendants, which is why the root-level container is cast instead of looked up.
   */
  @NonNull
  public static ActivityPromoCodeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A break from any failed lookup skips the return and lands on the throw after this block.
    missingId: {
      id = R.id.promoCodeBackButton;
      ImageButton promoCodeBackButton = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeBackButton == null) {
        break missingId;
      }

      // No id is assigned here, so a miss can only be reported for views that are looked up.
      ConstraintLayout promoCodeContainer = (ConstraintLayout) rootView;

      id = R.id.promoCodeDescriptionTextView;
      TextView promoCodeDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.promoCodeEditText;
      TextInputEditText promoCodeEditText = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeEditText == null) {
        break missingId;
      }

      id = R.id.promoCodeHeaderDivider;
      View promoCodeHeaderDivider = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeHeaderDivider == null) {
        break missingId;
      }

      id = R.id.promoCodeHeaderTitle;
      TextView promoCodeHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeHeaderTitle == null) {
        break missingId;
      }

      id = R.id.promoCodeProgressBar;
      ProgressBar promoCodeProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeProgressBar == null) {
        break missingId;
      }

      id = R.id.promoCodeSubmitButton;
      CircularProgressButton promoCodeSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeSubmitButton == null) {
        break missingId;
      }

      id = R.id.promoCodeTextInputLayout;
      TextInputLayout promoCodeTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (promoCodeTextInputLayout == null) {
        break missingId;
      }

      // The root argument and promoCodeContainer are the same object.
      return new ActivityPromoCodeBinding((ConstraintLayout) rootView, promoCodeBackButton,
          promoCodeContainer, promoCodeDescriptionTextView, promoCodeEditText,
          promoCodeHeaderDivider, promoCodeHeaderTitle, promoCodeProgressBar, promoCodeSubmitButton,
          promoCodeTextInputLayout);
    }
    // id names the first view that was not found. For example, if promoCodeEditText is absent,
    // later views are never searched and this returns its name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
