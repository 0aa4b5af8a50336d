/*
 * Binds the activity_support layout, whose root is a ConstraintLayout. The layout includes an app
 * bar, a toolbar with a back button and title, tabs, a pager and a button. Both inflate overloads
 * funnel into bind. bind looks up each of the nine child views by id, aborts at the first one that
 * is missing, and only then casts the root and builds the binding. Unlike the scroll-view
 * bindings, no field here is the root itself.
 */
package com.sylero.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.sylero.app.R;

public final class ActivitySupportBinding implements ViewBinding {
  /**
   * The root view. It is not looked up: bind casts it directly after all the child lookups
   * succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout supportActivityAppBarLayout;

  @NonNull
  public final Button supportActivityNewTicketButton;

  @NonNull
  public final TabLayout supportActivityTabs;

  @NonNull
  public final Toolbar supportActivityToolBar;

  @NonNull
  public final ViewPager2 supportActivityViewPager;

  /**
   * Field name kept exactly as its id, supportCoordinatorLAyout, since bind looks it up by
   * R.id.supportCoordinatorLAyout.
   */
  @NonNull
  public final CoordinatorLayout supportCoordinatorLAyout;

  @NonNull
  public final ImageButton supportToolbarBackButton;

  @NonNull
  public final ConstraintLayout supportToolbarContainer;

  @NonNull
  public final TextView supportToolbarTitle;

  /**
   * Only bind calls this, once all nine child views are known to be non-null.
   */
  private ActivitySupportBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout supportActivityAppBarLayout,
      @NonNull Button supportActivityNewTicketButton, @NonNull TabLayout supportActivityTabs,
      @NonNull Toolbar supportActivityToolBar, @NonNull ViewPager2 supportActivityViewPager,
      @NonNull CoordinatorLayout supportCoordinatorLAyout,
      @NonNull ImageButton supportToolbarBackButton,
      @NonNull ConstraintLayout supportToolbarContainer, @NonNull TextView supportToolbarTitle) {
    this.rootView = rootView;
    this.supportActivityAppBarLayout = supportActivityAppBarLayout;
    this.supportActivityNewTicketButton = supportActivityNewTicketButton;
    this.supportActivityTabs = supportActivityTabs;
    this.supportActivityToolBar = supportActivityToolBar;
    this.supportActivityViewPager = supportActivityViewPager;
    this.supportCoordinatorLAyout = supportCoordinatorLAyout;
    this.supportToolbarBackButton = supportToolbarBackButton;
    this.supportToolbarContainer = supportToolbarContainer;
    this.supportToolbarTitle = supportToolbarTitle;
  }

  /**
   * Returns the root as a ConstraintLayout, narrowing the ViewBinding return type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated without container layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout's own root comes back for bind. A non-null parent
    // still provides layout params.
    View root = inflater.inflate(R.layout.activity_support, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySupportBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Leaving this block by break skips construction, and id then holds the id that was not found.
    missingId: {
      id = R.id.supportActivityAppBarLayout;
      AppBarLayout supportActivityAppBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (supportActivityAppBarLayout == null) {
        break missingId;
      }

      id = R.id.supportActivityNewTicketButton;
      Button supportActivityNewTicketButton = ViewBindings.findChildViewById(rootView, id);
      if (supportActivityNewTicketButton == null) {
        break missingId;
      }

      id = R.id.supportActivityTabs;
      TabLayout supportActivityTabs = ViewBindings.findChildViewById(rootView, id);
      if (supportActivityTabs == null) {
        break missingId;
      }

      id = R.id.supportActivityToolBar;
      // The declared type is the AppCompat Toolbar, and the generic lookup result is cast to it on
      // assignment. A view of another Toolbar class under this id would throw ClassCastException.
      Toolbar supportActivityToolBar = ViewBindings.findChildViewById(rootView, id);
      if (supportActivityToolBar == null) {
        break missingId;
      }

      id = R.id.supportActivityViewPager;
      ViewPager2 supportActivityViewPager = ViewBindings.findChildViewById(rootView, id);
      if (supportActivityViewPager == null) {
        break missingId;
      }

      id = R.id.supportCoordinatorLAyout;
      CoordinatorLayout supportCoordinatorLAyout = ViewBindings.findChildViewById(rootView, id);
      if (supportCoordinatorLAyout == null) {
        break missingId;
      }

      id = R.id.supportToolbarBackButton;
      ImageButton supportToolbarBackButton = ViewBindings.findChildViewById(rootView, id);
      if (supportToolbarBackButton == null) {
        break missingId;
      }

      id = R.id.supportToolbarContainer;
      ConstraintLayout supportToolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (supportToolbarContainer == null) {
        break missingId;
      }

      id = R.id.supportToolbarTitle;
      TextView supportToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (supportToolbarTitle == null) {
        break missingId;
      }

      // The root cast runs only after all nine lookups succeed. A root that is not a
      // ConstraintLayout throws ClassCastException here rather than the missing-view error.
      return new ActivitySupportBinding((ConstraintLayout) rootView, supportActivityAppBarLayout,
          supportActivityNewTicketButton, supportActivityTabs, supportActivityToolBar,
          supportActivityViewPager, supportCoordinatorLAyout, supportToolbarBackButton,
          supportToolbarContainer, supportToolbarTitle);
    }
    // The raw id is turned into a readable resource name, for example
    // "com.sylero.app:id/supportToolbarTitle".
    String missingId = rootView.getResources().getResourceName(id);
    // Ends bind with a NullPointerException naming the absent view, so a layout without a required
    // id fails when bound.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
