/*
 * Binds one walkthrough page layout: the root itself, an image view and a text view. bind takes
 * the container by casting the root, then looks up the image and the text by ID in that order. It
 * throws a NullPointerException naming the first ID not found. The inflate overloads create the
 * view tree detached, attach it when asked, and pass it to bind.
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

public final class WalkthroughViewPagerContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView and as what getRoot returns, since bind fills it by casting the
   * root.
   */
  @NonNull
  public final ConstraintLayout walkthroughViewPagerContainer;

  @NonNull
  public final ImageView walkthroughViewPagerImageView;

  @NonNull
  public final TextView walkthroughViewPagerTextView;

  private WalkthroughViewPagerContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout walkthroughViewPagerContainer,
      @NonNull ImageView walkthroughViewPagerImageView,
      @NonNull TextView walkthroughViewPagerTextView) {
    this.rootView = rootView;
    this.walkthroughViewPagerContainer = walkthroughViewPagerContainer;
    this.walkthroughViewPagerImageView = walkthroughViewPagerImageView;
    this.walkthroughViewPagerTextView = walkthroughViewPagerTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalkthroughViewPagerContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // The root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalkthroughViewPagerContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so bind always receives the page root. attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.walkthrough_view_pager_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WalkthroughViewPagerContainerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // No ID is stored for this step because the root is always present. A root of another type
      // throws ClassCastException here, before either lookup.
      ConstraintLayout walkthroughViewPagerContainer = (ConstraintLayout) rootView;

      id = R.id.walkthroughViewPagerImageView;
      ImageView walkthroughViewPagerImageView = ViewBindings.findChildViewById(rootView, id);
      if (walkthroughViewPagerImageView == null) {
        break missingId;
      }

      // Reached only after the image view is found, so a missing text view is reported only when
      // the image exists.
      id = R.id.walkthroughViewPagerTextView;
      TextView walkthroughViewPagerTextView = ViewBindings.findChildViewById(rootView, id);
      if (walkthroughViewPagerTextView == null) {
        break missingId;
      }

      // The root is passed twice: as rootView and as walkthroughViewPagerContainer.
      return new WalkthroughViewPagerContainerBinding((ConstraintLayout) rootView,
          walkthroughViewPagerContainer, walkthroughViewPagerImageView, walkthroughViewPagerTextView);
    }
    // id still holds the ID of the failed lookup, which getResourceName turns into a readable
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
