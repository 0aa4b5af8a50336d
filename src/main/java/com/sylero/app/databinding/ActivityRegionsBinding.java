/*
 * Binds the activity_regions layout, a header with a back button and title above a RecyclerView
 * list, to typed fields. inflate creates the hierarchy and passes its root to bind. bind finds the
 * four children by id in order and throws a NullPointerException naming the first one missing.
 * None of the public fields is the root itself, which must be a ConstraintLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylero.app.R;

public final class ActivityRegionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton regionsBackButton;

  @NonNull
  public final View regionsHeaderDivider;

  /**
   * Only the lookup happens here; bind attaches no adapter or layout manager, so the list stays
   * empty until the caller sets them.
   */
  @NonNull
  public final RecyclerView regionsList;

  @NonNull
  public final TextView regionsTitle;

  private ActivityRegionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton regionsBackButton, @NonNull View regionsHeaderDivider,
      @NonNull RecyclerView regionsList, @NonNull TextView regionsTitle) {
    this.rootView = rootView;
    this.regionsBackButton = regionsBackButton;
    this.regionsHeaderDivider = regionsHeaderDivider;
    this.regionsList = regionsList;
    this.regionsTitle = regionsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegionsBinding inflate(@NonNull LayoutInflater inflater) {
    // The result is detached, and the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. If attachToParent is true, parent must be non-null
    // or addView fails.
    View root = inflater.inflate(R.layout.activity_regions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout for the cast in the return, and lookups search only below
   * it.
   */
  @NonNull
  public static ActivityRegionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks here to the throw, so the return runs only when all four views
    // exist.
    missingId: {
      id = R.id.regionsBackButton;
      ImageButton regionsBackButton = ViewBindings.findChildViewById(rootView, id);
      if (regionsBackButton == null) {
        break missingId;
      }

      id = R.id.regionsHeaderDivider;
      View regionsHeaderDivider = ViewBindings.findChildViewById(rootView, id);
      if (regionsHeaderDivider == null) {
        break missingId;
      }

      id = R.id.regionsList;
      RecyclerView regionsList = ViewBindings.findChildViewById(rootView, id);
      if (regionsList == null) {
        break missingId;
      }

      id = R.id.regionsTitle;
      TextView regionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (regionsTitle == null) {
        break missingId;
      }

      return new ActivityRegionsBinding((ConstraintLayout) rootView, regionsBackButton,
          regionsHeaderDivider, regionsList, regionsTitle);
    }
    // id holds the first missing view's id, because a break ends the search before the next id is
    // assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
