/*
 * View binding for the chats screen layout, with a ConstraintLayout root. inflate creates the tree
 * and passes the root to bind. bind resolves ten child views in order, from the app bar through
 * the chat box, indicator, input, list, send button and plain view to the toolbar's back button,
 * container and title. The first id not found stops binding with an exception that names it;
 * otherwise the views go into final fields set once by the private constructor.
 */
package com.sylero.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.sylero.app.R;

public final class ActivityChatsBinding implements ViewBinding {
    public final AppBarLayout chatsActivityAppBarLayout;
    public final ConstraintLayout chatsActivityChatBox;
    public final TextView chatsActivityChatIndicator;
    public final EditText chatsActivityEditText;
    public final RecyclerView chatsActivityRecyclerView;
    public final Button chatsActivitySendButton;
    /**
     * Typed as a plain View, so bind does no cast for it and a view of any type with this id is
     * accepted.
     */
    public final View chatsActivityView;
    public final ImageButton chatsToolbarBackButton;
    public final ConstraintLayout chatsToolbarContainer;
    public final TextView chatsToolbarTitle;
    /**
     * Kept private; getRoot exposes it as a ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    /**
     * Order matters: three ConstraintLayouts and two TextViews are told apart only by position,
     * with the root first, the chat box third and the toolbar container tenth.
     */
    private ActivityChatsBinding(ConstraintLayout constraintLayout, AppBarLayout appBarLayout, ConstraintLayout constraintLayout2, TextView textView, EditText editText, RecyclerView recyclerView, Button button, View view, ImageButton imageButton, ConstraintLayout constraintLayout3, TextView textView2) {
        this.rootView = constraintLayout;
        this.chatsActivityAppBarLayout = appBarLayout;
        this.chatsActivityChatBox = constraintLayout2;
        this.chatsActivityChatIndicator = textView;
        this.chatsActivityEditText = editText;
        this.chatsActivityRecyclerView = recyclerView;
        this.chatsActivitySendButton = button;
        this.chatsActivityView = view;
        this.chatsToolbarBackButton = imageButton;
        this.chatsToolbarContainer = constraintLayout3;
        this.chatsToolbarTitle = textView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityChatsBinding inflate(LayoutInflater layoutInflater) {
        // Delegates with no parent and no attachment, so the caller receives a detached root.
        return inflate(layoutInflater, null, false);
    }

    /**
     * The inflate call always uses attachToRoot false, so bind() receives the layout root. A true
     * attachToParent needs a non-null viewGroup.
     */
    public static ActivityChatsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.activity_chats, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static ActivityChatsBinding bind(View view) {
        // i tracks the id being searched; for example, if the edit text is missing, i is
        // R.id.chatsActivityEditText when the throw runs.
        int i = R.id.chatsActivityAppBarLayout;
        AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(view, R.id.chatsActivityAppBarLayout);
        if (appBarLayout != null) {
            i = R.id.chatsActivityChatBox;
            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.chatsActivityChatBox);
            if (constraintLayout != null) {
                i = R.id.chatsActivityChatIndicator;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.chatsActivityChatIndicator);
                if (textView != null) {
                    i = R.id.chatsActivityEditText;
                    EditText editText = (EditText) ViewBindings.findChildViewById(view, R.id.chatsActivityEditText);
                    if (editText != null) {
                        i = R.id.chatsActivityRecyclerView;
                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.chatsActivityRecyclerView);
                        if (recyclerView != null) {
                            i = R.id.chatsActivitySendButton;
                            Button button = (Button) ViewBindings.findChildViewById(view, R.id.chatsActivitySendButton);
                            if (button != null) {
                                i = R.id.chatsActivityView;
                                View chatsActivityView = ViewBindings.findChildViewById(view, R.id.chatsActivityView);
                                if (chatsActivityView != null) {
                                    i = R.id.chatsToolbarBackButton;
                                    ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.chatsToolbarBackButton);
                                    if (imageButton != null) {
                                        i = R.id.chatsToolbarContainer;
                                        ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.chatsToolbarContainer);
                                        if (constraintLayout2 != null) {
                                            i = R.id.chatsToolbarTitle;
                                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.chatsToolbarTitle);
                                            if (textView2 != null) {
                                                // The root is cast to ConstraintLayout only after
                                                // every lookup succeeds; a root of another type
                                                // throws ClassCastException here.
                                                return new ActivityChatsBinding((ConstraintLayout) view, appBarLayout, constraintLayout, textView, editText, recyclerView, button, chatsActivityView, imageButton, constraintLayout2, textView2);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached when a lookup returned null; the message names that resource through
        // getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
