/*
 * Wraps the walkthrough screen, whose ScrollView root contains a ViewPager2, a TabLayout, a
 * progress bar and four buttons, and exposes each of these as a final field. inflate loads the
 * layout and defers to bind. bind finds the seven children by ID, stops at the first one that is
 * absent, and then casts the root to ScrollView to build the binding.
 */
package com.sylero.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.sylero.app.R;
import com.shobhitpuri.custombuttons.GoogleSignInButton;

public final class ActivityWalkthroughBinding implements ViewBinding {
  /**
   * Reachable only through getRoot; unlike some other screens, the root is not also stored as a
   * named field.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ViewPager2 walkthroughActivityViewPager;

  /**
   * The buttons have three different declared types, and each must match its layout element, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatButton walkthroughAppleLoginButton;

  @NonNull
  public final Button walkthroughGoToPhoneNumberButton;

  @NonNull
  public final Button walkthroughGoToSignupButton;

  @NonNull
  public final GoogleSignInButton walkthroughGoogleLoginButton;

  @NonNull
  public final ProgressBar walkthroughProgressBar;

  @NonNull
  public final TabLayout walkthroughTabLayout;

  /**
   * Called only from bind, after all seven lookups have returned non-null views.
   */
  private ActivityWalkthroughBinding(@NonNull ScrollView rootView,
      @NonNull ViewPager2 walkthroughActivityViewPager,
      @NonNull AppCompatButton walkthroughAppleLoginButton,
      @NonNull Button walkthroughGoToPhoneNumberButton, @NonNull Button walkthroughGoToSignupButton,
      @NonNull GoogleSignInButton walkthroughGoogleLoginButton,
      @NonNull ProgressBar walkthroughProgressBar, @NonNull TabLayout walkthroughTabLayout) {
    this.rootView = rootView;
    this.walkthroughActivityViewPager = walkthroughActivityViewPager;
    this.walkthroughAppleLoginButton = walkthroughAppleLoginButton;
    this.walkthroughGoToPhoneNumberButton = walkthroughGoToPhoneNumberButton;
    this.walkthroughGoToSignupButton = walkthroughGoToSignupButton;
    this.walkthroughGoogleLoginButton = walkthroughGoogleLoginButton;
    this.walkthroughProgressBar = walkthroughProgressBar;
    this.walkthroughTabLayout = walkthroughTabLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWalkthroughBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root with no parent layout params; the caller attaches it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWalkthroughBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root itself, which bind requires; attaching is a
    // separate step.
    View root = inflater.inflate(R.layout.activity_walkthrough, parent, false);
    if (attachToParent) {
      // parent is dereferenced here, so it must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWalkthroughBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below.
    int id;
    missingId: {
      // id is set before every lookup so that, on a break, the error below names the missing view;
      // an absent walkthroughTabLayout, the last one searched, is reported only after the six
      // others were found.
      id = R.id.walkthroughActivityViewPager;
      ViewPager2 walkthroughActivityViewPager = ViewBindings.findChildViewById(rootView, id);
      if (walkthroughActivityViewPager == null) {
        break missingId;
      }

      id = R.id.walkthroughAppleLoginButton;
      AppCompatButton walkthroughAppleLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (walkthroughAppleLoginButton == null) {
        break missingId;
      }

      id = R.id.walkthroughGoToPhoneNumberButton;
      Button walkthroughGoToPhoneNumberButton = ViewBindings.findChildViewById(rootView, id);
      if (walkthroughGoToPhoneNumberButton == null) {
        break missingId;
      }

      id = R.id.walkthroughGoToSignupButton;
      Button walkthroughGoToSignupButton = ViewBindings.findChildViewById(rootView, id);
      if (walkthroughGoToSignupButton == null) {
        break missingId;
      }

      id = R.id.walkthroughGoogleLoginButton;
      GoogleSignInButton walkthroughGoogleLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (walkthroughGoogleLoginButton == null) {
        break missingId;
      }

      id = R.id.walkthroughProgressBar;
      ProgressBar walkthroughProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (walkthroughProgressBar == null) {
        break missingId;
      }

      id = R.id.walkthroughTabLayout;
      TabLayout walkthroughTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (walkthroughTabLayout == null) {
        break missingId;
      }

      // The ScrollView cast happens only here, so a root of another type throws ClassCastException
      // only once every child lookup has succeeded.
      return new ActivityWalkthroughBinding((ScrollView) rootView, walkthroughActivityViewPager,
          walkthroughAppleLoginButton, walkthroughGoToPhoneNumberButton, walkthroughGoToSignupButton,
          walkthroughGoogleLoginButton, walkthroughProgressBar, walkthroughTabLayout);
    }
    // Maps the failing numeric ID to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
