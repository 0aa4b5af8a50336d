/*
 * Holds typed references to the views of the activity_new_ticket layout, so callers read fields
 * instead of searching the view tree. Either inflate overload creates the layout and passes its
 * root to bind. bind looks up each required child by id in a fixed order and stops at the first
 * one that is absent, throwing a NullPointerException that names that id. The root must be a
 * NestedScrollView, and it is stored twice, as rootView and as newTicketSCrollView. Every field is
 * final and is set once by the private constructor.
 */
package com.sylero.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.sylero.app.R;

public final class ActivityNewTicketBinding implements ViewBinding {
  /**
   * Top of the inflated hierarchy, returned by getRoot; it is the same instance as
   * newTicketSCrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageButton newTicketBackButton;

  @NonNull
  public final TextView newTicketDescription;

  @NonNull
  public final TextView newTicketDescription2;

  @NonNull
  public final EditText newTicketEditTextArea;

  @NonNull
  public final View newTicketHeaderDivider;

  @NonNull
  public final TextView newTicketHeaderTitle;

  /**
   * Not found by id: bind casts the root view into this field, so it always equals rootView.
   */
  @NonNull
  public final NestedScrollView newTicketSCrollView;

  @NonNull
  public final CircularProgressButton newTicketSubmitButton;

  @NonNull
  public final TextInputLayout newTicketTextAreaInputLayout;

  @NonNull
  public final TextInputEditText newTicketTitleEditText;

  @NonNull
  public final TextInputLayout newTicketTitleTextInputLayout;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no argument is null on
   * this path.
   */
  private ActivityNewTicketBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageButton newTicketBackButton, @NonNull TextView newTicketDescription,
      @NonNull TextView newTicketDescription2, @NonNull EditText newTicketEditTextArea,
      @NonNull View newTicketHeaderDivider, @NonNull TextView newTicketHeaderTitle,
      @NonNull NestedScrollView newTicketSCrollView,
      @NonNull CircularProgressButton newTicketSubmitButton,
      @NonNull TextInputLayout newTicketTextAreaInputLayout,
      @NonNull TextInputEditText newTicketTitleEditText,
      @NonNull TextInputLayout newTicketTitleTextInputLayout) {
    this.rootView = rootView;
    this.newTicketBackButton = newTicketBackButton;
    this.newTicketDescription = newTicketDescription;
    this.newTicketDescription2 = newTicketDescription2;
    this.newTicketEditTextArea = newTicketEditTextArea;
    this.newTicketHeaderDivider = newTicketHeaderDivider;
    this.newTicketHeaderTitle = newTicketHeaderTitle;
    this.newTicketSCrollView = newTicketSCrollView;
    this.newTicketSubmitButton = newTicketSubmitButton;
    this.newTicketTextAreaInputLayout = newTicketTextAreaInputLayout;
    this.newTicketTitleEditText = newTicketTitleEditText;
    this.newTicketTitleTextInputLayout = newTicketTitleTextInputLayout;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewTicketBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and stays unattached, so the
    // caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewTicketBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater uses parent only to build layout params. Attaching is done
    // below so that attachToParent alone decides it. When attachToParent is true, parent must be
    // non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_new_ticket, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any view can be passed, but the root must be a NestedScrollView or the cast below throws
   * ClassCastException. ViewBindings.findChildViewById searches only beneath rootView, never the
   * root itself.
   */
  @NonNull
  public static ActivityNewTicketBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out to the throw that follows this block, so only a run with no
    // misses reaches the return inside it.
    missingId: {
      id = R.id.newTicketBackButton;
      ImageButton newTicketBackButton = ViewBindings.findChildViewById(rootView, id);
      if (newTicketBackButton == null) {
        break missingId;
      }

      id = R.id.newTicketDescription;
      TextView newTicketDescription = ViewBindings.findChildViewById(rootView, id);
      if (newTicketDescription == null) {
        break missingId;
      }

      id = R.id.newTicketDescription2;
      TextView newTicketDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (newTicketDescription2 == null) {
        break missingId;
      }

      id = R.id.newTicketEditTextArea;
      EditText newTicketEditTextArea = ViewBindings.findChildViewById(rootView, id);
      if (newTicketEditTextArea == null) {
        break missingId;
      }

      id = R.id.newTicketHeaderDivider;
      View newTicketHeaderDivider = ViewBindings.findChildViewById(rootView, id);
      if (newTicketHeaderDivider == null) {
        break missingId;
      }

      id = R.id.newTicketHeaderTitle;
      TextView newTicketHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (newTicketHeaderTitle == null) {
        break missingId;
      }

      // The root is taken by cast, not by lookup, so id keeps the previous value and no break can
      // follow this step.
      NestedScrollView newTicketSCrollView = (NestedScrollView) rootView;

      id = R.id.newTicketSubmitButton;
      CircularProgressButton newTicketSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (newTicketSubmitButton == null) {
        break missingId;
      }

      id = R.id.newTicketTextAreaInputLayout;
      TextInputLayout newTicketTextAreaInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (newTicketTextAreaInputLayout == null) {
        break missingId;
      }

      id = R.id.newTicketTitleEditText;
      TextInputEditText newTicketTitleEditText = ViewBindings.findChildViewById(rootView, id);
      if (newTicketTitleEditText == null) {
        break missingId;
      }

      id = R.id.newTicketTitleTextInputLayout;
      TextInputLayout newTicketTitleTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (newTicketTitleTextInputLayout == null) {
        break missingId;
      }

      return new ActivityNewTicketBinding((NestedScrollView) rootView, newTicketBackButton,
          newTicketDescription, newTicketDescription2, newTicketEditTextArea,
          newTicketHeaderDivider, newTicketHeaderTitle, newTicketSCrollView, newTicketSubmitButton,
          newTicketTextAreaInputLayout, newTicketTitleEditText, newTicketTitleTextInputLayout);
    }
    // Reached only through a break, with id holding the view that was not found. The name comes
    // back in package:type/entry form, for example com.sylero.app:id/newTicketSubmitButton.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported. If both the divider and the submit
    // button were absent, the message would name newTicketHeaderDivider alone.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
