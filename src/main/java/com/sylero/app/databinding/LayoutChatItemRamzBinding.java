/*
 * Binds the views of one chat item layout: a card, a linear layout, and the date, message, name
 * and timestamp texts. It also keeps the root a second time under a separate field. bind looks up
 * the six children by ID in order and breaks out on the first null, so the NullPointerException
 * names that ID. The parent-layout field is not looked up; it is taken from the root by a cast.
 * The inflate overloads only create the view tree and pass its root to bind.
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

public final class LayoutChatItemRamzBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView ramzChatCardView;

  @NonNull
  public final LinearLayout ramzChatConstraintLayout;

  @NonNull
  public final TextView ramzChatDate;

  @NonNull
  public final TextView ramzChatMessageTextView;

  @NonNull
  public final TextView ramzChatName;

  /**
   * Not found by ID. bind fills it by casting the root, so this field and getRoot always give one
   * and the same view.
   */
  @NonNull
  public final ConstraintLayout ramzChatParentLayout;

  @NonNull
  public final TextView ramzChatTimeStamp;

  /**
   * Private, so the seven views reach an instance only through bind after every lookup has
   * succeeded.
   */
  private LayoutChatItemRamzBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView ramzChatCardView, @NonNull LinearLayout ramzChatConstraintLayout,
      @NonNull TextView ramzChatDate, @NonNull TextView ramzChatMessageTextView,
      @NonNull TextView ramzChatName, @NonNull ConstraintLayout ramzChatParentLayout,
      @NonNull TextView ramzChatTimeStamp) {
    this.rootView = rootView;
    this.ramzChatCardView = ramzChatCardView;
    this.ramzChatConstraintLayout = ramzChatConstraintLayout;
    this.ramzChatDate = ramzChatDate;
    this.ramzChatMessageTextView = ramzChatMessageTextView;
    this.ramzChatName = ramzChatName;
    this.ramzChatParentLayout = ramzChatParentLayout;
    this.ramzChatTimeStamp = ramzChatTimeStamp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatItemRamzBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached, with no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatItemRamzBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so bind always gets the item root itself. attachToParent true
    // requires a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.layout_chat_item_ramz, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatItemRamzBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // Each step first stores the ID and then searches, so a break always leaves id naming the
      // view that was not found.
      id = R.id.ramzChatCardView;
      CardView ramzChatCardView = ViewBindings.findChildViewById(rootView, id);
      if (ramzChatCardView == null) {
        break missingId;
      }

      id = R.id.ramzChatConstraintLayout;
      LinearLayout ramzChatConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (ramzChatConstraintLayout == null) {
        break missingId;
      }

      id = R.id.ramzChatDate;
      TextView ramzChatDate = ViewBindings.findChildViewById(rootView, id);
      if (ramzChatDate == null) {
        break missingId;
      }

      id = R.id.ramzChatMessageTextView;
      TextView ramzChatMessageTextView = ViewBindings.findChildViewById(rootView, id);
      if (ramzChatMessageTextView == null) {
        break missingId;
      }

      // For example, if only the name text is missing, the first four lookups succeed, id is
      // R.id.ramzChatName when the block is left, and the timestamp lookup never runs.
      id = R.id.ramzChatName;
      TextView ramzChatName = ViewBindings.findChildViewById(rootView, id);
      if (ramzChatName == null) {
        break missingId;
      }

      // No ID is assigned for this step because the root cannot be missing. A root of another type
      // throws ClassCastException here, before the timestamp is checked.
      ConstraintLayout ramzChatParentLayout = (ConstraintLayout) rootView;

      id = R.id.ramzChatTimeStamp;
      TextView ramzChatTimeStamp = ViewBindings.findChildViewById(rootView, id);
      if (ramzChatTimeStamp == null) {
        break missingId;
      }

      // The root appears twice in the argument list: once as rootView and once as
      // ramzChatParentLayout.
      return new LayoutChatItemRamzBinding((ConstraintLayout) rootView, ramzChatCardView,
          ramzChatConstraintLayout, ramzChatDate, ramzChatMessageTextView, ramzChatName,
          ramzChatParentLayout, ramzChatTimeStamp);
    }
    // getResourceName maps the stored numeric ID to its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
