/*
 * Wraps a ConstraintLayout that holds a summary TextView and a title TextView, and exposes all
 * three as final fields. bind treats the root itself as buyViewPagerContainer and checks the two
 * children one at a time, throwing at the first ID it cannot find.
 */
package com.sylero.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylero.app.R;

public final class BuyViewPagerContainerBinding implements ViewBinding {
  /**
   * Same object as buyViewPagerContainer, because bind takes both from the view passed in.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout buyViewPagerContainer;

  @NonNull
  public final TextView buyViewPagerSummary;

  @NonNull
  public final TextView buyViewPagerTitle;

  private BuyViewPagerContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout buyViewPagerContainer, @NonNull TextView buyViewPagerSummary,
      @NonNull TextView buyViewPagerTitle) {
    this.rootView = rootView;
    this.buyViewPagerContainer = buyViewPagerContainer;
    this.buyViewPagerSummary = buyViewPagerSummary;
    this.buyViewPagerTitle = buyViewPagerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BuyViewPagerContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached; the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BuyViewPagerContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the layout root is returned even when a parent is given, so bind always sees the
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.buy_view_pager_container, parent, false);
    // The parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BuyViewPagerContainerBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a root of another type throws ClassCastException
    // before either child is searched.
    ConstraintLayout buyViewPagerContainer = (ConstraintLayout) rootView;

    // There is no labeled block here, so each missing view throws at once; if buyViewPagerSummary
    // is absent, buyViewPagerTitle is never searched.
    int id = R.id.buyViewPagerSummary;
    TextView buyViewPagerSummary = ViewBindings.findChildViewById(rootView, id);
    if (buyViewPagerSummary == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.buyViewPagerTitle;
    TextView buyViewPagerTitle = ViewBindings.findChildViewById(rootView, id);
    if (buyViewPagerTitle == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Reached only when both text views were found.
    return new BuyViewPagerContainerBinding((ConstraintLayout) rootView, buyViewPagerContainer,
        buyViewPagerSummary, buyViewPagerTitle);
  }
}
