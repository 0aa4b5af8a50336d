/*
 * Binds the ticket list item, whose root is a CardView, to typed fields for its title, last chat
 * date, last chat description and unread text. bind takes the card from the root by a cast and
 * looks up the four text views by ID in order. It throws a NullPointerException naming the first
 * ID not found. getRoot returns a CardView, and ticketCardView holds that same object.
 */
package com.sylero.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylero.app.R;

public final class LayoutTicketItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The same object as rootView, filled from the root by bind rather than found by ID.
   */
  @NonNull
  public final CardView ticketCardView;

  @NonNull
  public final TextView ticketLastChatDate;

  @NonNull
  public final TextView ticketLastChatDescription;

  @NonNull
  public final TextView ticketTitle;

  @NonNull
  public final TextView ticketUnreadTextView;

  private LayoutTicketItemBinding(@NonNull CardView rootView, @NonNull CardView ticketCardView,
      @NonNull TextView ticketLastChatDate, @NonNull TextView ticketLastChatDescription,
      @NonNull TextView ticketTitle, @NonNull TextView ticketUnreadTextView) {
    this.rootView = rootView;
    this.ticketCardView = ticketCardView;
    this.ticketLastChatDate = ticketLastChatDate;
    this.ticketLastChatDescription = ticketLastChatDescription;
    this.ticketTitle = ticketTitle;
    this.ticketUnreadTextView = ticketUnreadTextView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTicketItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated with no parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTicketItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so bind always receives the card itself. attachToParent true requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.layout_ticket_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTicketItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      // Runs before any ID is assigned. That leaves no gap, because every break follows an
      // assignment to id. A root that is not a CardView throws ClassCastException here, before any
      // lookup.
      CardView ticketCardView = (CardView) rootView;

      id = R.id.ticketLastChatDate;
      TextView ticketLastChatDate = ViewBindings.findChildViewById(rootView, id);
      if (ticketLastChatDate == null) {
        break missingId;
      }

      id = R.id.ticketLastChatDescription;
      TextView ticketLastChatDescription = ViewBindings.findChildViewById(rootView, id);
      if (ticketLastChatDescription == null) {
        break missingId;
      }

      id = R.id.ticketTitle;
      TextView ticketTitle = ViewBindings.findChildViewById(rootView, id);
      if (ticketTitle == null) {
        break missingId;
      }

      // If only the unread text is missing, the three earlier lookups succeed and the message
      // names ticketUnreadTextView.
      id = R.id.ticketUnreadTextView;
      TextView ticketUnreadTextView = ViewBindings.findChildViewById(rootView, id);
      if (ticketUnreadTextView == null) {
        break missingId;
      }

      // The cast root is passed twice: once as rootView and once as ticketCardView.
      return new LayoutTicketItemBinding((CardView) rootView, ticketCardView, ticketLastChatDate,
          ticketLastChatDescription, ticketTitle, ticketUnreadTextView);
    }
    // id holds the ID of the lookup that returned null; getResourceName renders it for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
