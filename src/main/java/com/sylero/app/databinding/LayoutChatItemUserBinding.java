/*
 * Maps the user chat item layout to typed fields: a card, a date, a linear layout, a message and a
 * timestamp, each found by ID, plus the root again as userChatParentLayout. bind checks the five
 * IDs in order and leaves the labelled block at the first one not found, so the thrown
 * NullPointerException names it. inflate creates the tree detached, attaches it itself when asked,
 * and always ends in bind.
 */
package com.sylero.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylero.app.R;

public final class LayoutChatItemUserBinding implements ViewBinding {
  /**
   * Returned by getRoot. It holds the same object as userChatParentLayout, since bind passes the
   * cast root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView userChatCardView;

  @NonNull
  public final TextView userChatDate;

  @NonNull
  public final LinearLayout userChatLayout;

  @NonNull
  public final TextView userChatMessageTextView;

  /**
   * Filled by casting the root rather than by an ID lookup, so it can never be reported as
   * missing.
   */
  @NonNull
  public final ConstraintLayout userChatParentLayout;

  @NonNull
  public final TextView userChatTimestamp;

  private LayoutChatItemUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView userChatCardView, @NonNull TextView userChatDate,
      @NonNull LinearLayout userChatLayout, @NonNull TextView userChatMessageTextView,
      @NonNull ConstraintLayout userChatParentLayout, @NonNull TextView userChatTimestamp) {
    this.rootView = rootView;
    this.userChatCardView = userChatCardView;
    this.userChatDate = userChatDate;
    this.userChatLayout = userChatLayout;
    this.userChatMessageTextView = userChatMessageTextView;
    this.userChatParentLayout = userChatParentLayout;
    this.userChatTimestamp = userChatTimestamp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatItemUserBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated detached, and no container provides its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatItemUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The addView below needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_chat_item_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatItemUserBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.userChatCardView;
      CardView userChatCardView = ViewBindings.findChildViewById(rootView, id);
      if (userChatCardView == null) {
        break missingId;
      }

      // If only the date is missing, id is R.id.userChatDate at the throw and the three later
      // lookups are skipped.
      id = R.id.userChatDate;
      TextView userChatDate = ViewBindings.findChildViewById(rootView, id);
      if (userChatDate == null) {
        break missingId;
      }

      id = R.id.userChatLayout;
      LinearLayout userChatLayout = ViewBindings.findChildViewById(rootView, id);
      if (userChatLayout == null) {
        break missingId;
      }

      id = R.id.userChatMessageTextView;
      TextView userChatMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (userChatMessageTextView == null) {
        break missingId;
      }

      // This step assigns no ID because the root is always present. A non-ConstraintLayout root
      // throws ClassCastException here, before the timestamp lookup.
      ConstraintLayout userChatParentLayout = (ConstraintLayout) rootView;

      id = R.id.userChatTimestamp;
      TextView userChatTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (userChatTimestamp == null) {
        break missingId;
      }

      // The same root object is passed both as rootView and as userChatParentLayout.
      return new LayoutChatItemUserBinding((ConstraintLayout) rootView, userChatCardView,
          userChatDate, userChatLayout, userChatMessageTextView, userChatParentLayout,
          userChatTimestamp);
    }
    // Reached only by a break, with id still holding the ID of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
