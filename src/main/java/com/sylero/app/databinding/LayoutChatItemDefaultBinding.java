/*
 * Holds typed references to the card, the inner linear layout and the message text of the default
 * chat item layout. bind resolves all three by ID in declaration order and builds the binding only
 * once each one is found. The first null lookup ends the search and leads to a
 * NullPointerException naming that ID. inflate wraps bind: it inflates the tree detached and
 * attaches it by hand when asked.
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

public final class LayoutChatItemDefaultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView defaultChatCardView;

  /**
   * This field is a LinearLayout, the same type that the lookup in bind assigns to it, so callers
   * get LinearLayout methods only.
   */
  @NonNull
  public final LinearLayout defaultChatConstraintLayout;

  @NonNull
  public final TextView defaultChatMessageTextView;

  private LayoutChatItemDefaultBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView defaultChatCardView, @NonNull LinearLayout defaultChatConstraintLayout,
      @NonNull TextView defaultChatMessageTextView) {
    this.rootView = rootView;
    this.defaultChatCardView = defaultChatCardView;
    this.defaultChatConstraintLayout = defaultChatConstraintLayout;
    this.defaultChatMessageTextView = defaultChatMessageTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatItemDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no container layout params reach the root; the three-argument overload with
    // a parent supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatItemDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, because attachToRoot is false. With
    // attachToParent true, parent must be non-null, or the addView below throws.
    View root = inflater.inflate(R.layout.layout_chat_item_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatItemDefaultBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.defaultChatCardView;
      CardView defaultChatCardView = ViewBindings.findChildViewById(rootView, id);
      if (defaultChatCardView == null) {
        break missingId;
      }

      id = R.id.defaultChatConstraintLayout;
      // findChildViewById is generic, so the declared local type fixes the result type. A view of
      // another class under this ID fails here with ClassCastException instead of returning null.
      LinearLayout defaultChatConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (defaultChatConstraintLayout == null) {
        break missingId;
      }

      id = R.id.defaultChatMessageTextView;
      TextView defaultChatMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (defaultChatMessageTextView == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout at the top of the layout; the three children are
      // passed in the order the constructor declares them.
      return new LayoutChatItemDefaultBinding((ConstraintLayout) rootView, defaultChatCardView,
          defaultChatConstraintLayout, defaultChatMessageTextView);
    }
    // Reached only through a break, so id always holds the ID of the lookup that returned null,
    // and getResourceName turns it into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
