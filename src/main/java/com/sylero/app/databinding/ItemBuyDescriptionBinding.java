/*
 * Gives typed access to the image view and text view of the buy description item, which sit under
 * a ConstraintLayout root. inflate creates the view tree without attaching it, optionally adds it
 * to the parent, then hands it to bind. bind checks both IDs in order and throws a
 * NullPointerException naming the first one that is absent.
 */
package com.sylero.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylero.app.R;

public final class ItemBuyDescriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView buyImageView;

  @NonNull
  public final TextView buyTextView;

  private ItemBuyDescriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView buyImageView, @NonNull TextView buyTextView) {
    this.rootView = rootView;
    this.buyImageView = buyImageView;
    this.buyTextView = buyTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBuyDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to supply layout params, and the root is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBuyDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root from the parent's
    // layout params without adding it. The addView below is the only attach step, and it needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_buy_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBuyDescriptionBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // The image is checked first, so if both views are missing the message names buyImageView
      // and the text view is never searched.
      id = R.id.buyImageView;
      ImageView buyImageView = ViewBindings.findChildViewById(rootView, id);
      if (buyImageView == null) {
        break missingId;
      }

      id = R.id.buyTextView;
      TextView buyTextView = ViewBindings.findChildViewById(rootView, id);
      if (buyTextView == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root type throws
      // ClassCastException instead of the missing-view error.
      return new ItemBuyDescriptionBinding((ConstraintLayout) rootView, buyImageView, buyTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
