/*
 * Binds the main layout, which has a single required child: inflate builds R.layout.activity_main,
 * and bind finds the tunnel_status text view and pairs it with the ConstraintLayout root, or
 * throws if it is absent.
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

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tunnelStatus;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tunnelStatus) {
    this.rootView = rootView;
    this.tunnelStatus = tunnelStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back detached and the caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // A true attachToParent requires a non-null parent; inflation itself never attaches, so bind
    // receives the layout root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The resource id is tunnel_status while the field is tunnelStatus; an absent view is
      // reported under the resource name, not the field name.
      id = R.id.tunnel_status;
      TextView tunnelStatus = ViewBindings.findChildViewById(rootView, id);
      if (tunnelStatus == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityMainBinding((ConstraintLayout) rootView, tunnelStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
