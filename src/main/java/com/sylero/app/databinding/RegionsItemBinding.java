/*
 * Binds a region list item's divider and button under a ConstraintLayout root. inflate creates the
 * tree detached, attaches it when asked, and passes the root to bind. bind looks up both IDs in
 * order and throws a NullPointerException naming the first one missing.
 */
package com.sylero.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylero.app.R;

public final class RegionsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Uses the same R.id.headerDivider as the header layout binding. The lookup searches only under
   * this item's root, so the two layouts do not clash.
   */
  @NonNull
  public final View headerDivider;

  @NonNull
  public final Button regionButton;

  private RegionsItemBinding(@NonNull ConstraintLayout rootView, @NonNull View headerDivider,
      @NonNull Button regionButton) {
    this.rootView = rootView;
    this.headerDivider = headerDivider;
    this.regionButton = regionButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegionsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegionsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The addView below needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.regions_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegionsItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // The divider is checked first, so if both views are absent the error names headerDivider
      // and the button is never looked up.
      id = R.id.headerDivider;
      View headerDivider = ViewBindings.findChildViewById(rootView, id);
      if (headerDivider == null) {
        break missingId;
      }

      id = R.id.regionButton;
      Button regionButton = ViewBindings.findChildViewById(rootView, id);
      if (regionButton == null) {
        break missingId;
      }

      // The cast requires the item root to be a ConstraintLayout, or it throws ClassCastException.
      return new RegionsItemBinding((ConstraintLayout) rootView, headerDivider, regionButton);
    }
    // Converts the failing numeric ID into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
