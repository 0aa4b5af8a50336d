/*
 * Binds the tickets list layout's text view, progress bar and recycler view to typed final fields,
 * so callers need no repeated ID lookups. Both inflate overloads end in bind. bind looks up each
 * required child by ID in a fixed order and builds the instance through the private constructor,
 * so every field is set once and is non-null. If a child is not found, bind throws a
 * NullPointerException naming the first missing ID. It expects the layout root to be a
 * ConstraintLayout.
 */
package com.sylero.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylero.app.R;

public final class FragmentTicketsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView ticketsNoListFoundTextView;

  @NonNull
  public final ProgressBar ticketsProgressBar;

  @NonNull
  public final RecyclerView ticketsRecyclerView;

  /**
   * Private, so an instance exists only after bind has found every view.
   */
  private FragmentTicketsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView ticketsNoListFoundTextView, @NonNull ProgressBar ticketsProgressBar,
      @NonNull RecyclerView ticketsRecyclerView) {
    this.rootView = rootView;
    this.ticketsNoListFoundTextView = ticketsNoListFoundTextView;
    this.ticketsProgressBar = ticketsProgressBar;
    this.ticketsRecyclerView = ticketsRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTicketsListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTicketsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params; attaching is
    // done by the addView below, and bind always receives the inflated root itself. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_tickets_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTicketsListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // The labelled block lets each failed lookup jump to the throw while id still holds the
    // failing ID. For example, if the progress bar is absent, id is R.id.ticketsProgressBar and
    // the recycler view is never looked up.
    missingId: {
      id = R.id.ticketsNoListFoundTextView;
      TextView ticketsNoListFoundTextView = ViewBindings.findChildViewById(rootView, id);
      if (ticketsNoListFoundTextView == null) {
        break missingId;
      }

      id = R.id.ticketsProgressBar;
      ProgressBar ticketsProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (ticketsProgressBar == null) {
        break missingId;
      }

      id = R.id.ticketsRecyclerView;
      RecyclerView ticketsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ticketsRecyclerView == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout root is not a ConstraintLayout, before
      // any missing-view message could be built.
      return new FragmentTicketsListBinding((ConstraintLayout) rootView,
          ticketsNoListFoundTextView, ticketsProgressBar, ticketsRecyclerView);
    }
    // getResourceName turns the numeric ID back into its full resource name, so the message shows
    // a readable name rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
