/*
 * View binding for the buy layout, whose root is a ScrollView. inflate creates the tree detached,
 * attaches it only on request, then calls bind. bind resolves sixteen child views by id in a fixed
 * order: the card, the back, promo code and subscribe buttons, the separator, the inner
 * ConstraintLayout, the list, the progress bar, buyText1, an image view and six numbered text
 * views. Each field is final and set once by the private constructor, so callers can read the
 * views but not swap them.
 */
package com.sylero.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.sylero.app.R;

public final class ActivityBuyBinding implements ViewBinding {
    /**
     * Each public field is named after the layout id that bind used to find it.
     */
    public final MaterialCardView buttonCardView;
    public final ImageButton buyActivityBackButton;
    public final Button buyActivityPromoCode;
    public final TextView buyActivitySeparator;
    public final Button buyActivitySubscribe;
    public final ConstraintLayout buyLayoutCL;
    public final RecyclerView buyList;
    public final ProgressBar buyProgressBar;
    public final TextView buyText1;
    public final ImageView imageView;
    public final TextView textView2;
    public final TextView textView3;
    public final TextView textView4;
    public final TextView textView5;
    public final TextView textView6;
    public final TextView textView7;
    /**
     * Kept private and exposed through getRoot, which narrows the return type to ScrollView.
     */
    private final ScrollView rootView;

    /**
     * Arguments are positional. Reordering two arguments of the same type still compiles but binds
     * the wrong view.
     */
    private ActivityBuyBinding(ScrollView scrollView, MaterialCardView materialCardView, ImageButton imageButton, Button button, TextView textView, Button button2, ConstraintLayout constraintLayout, RecyclerView recyclerView, ProgressBar progressBar, TextView buyText1, ImageView imageView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7) {
        // The root is the same view bind searched, cast to ScrollView before it reaches here.
        this.rootView = scrollView;
        this.buttonCardView = materialCardView;
        this.buyActivityBackButton = imageButton;
        this.buyActivityPromoCode = button;
        this.buyActivitySeparator = textView;
        this.buyActivitySubscribe = button2;
        this.buyLayoutCL = constraintLayout;
        this.buyList = recyclerView;
        this.buyProgressBar = progressBar;
        this.buyText1 = buyText1;
        this.imageView = imageView;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.textView7 = textView7;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ScrollView getRoot() {
        return this.rootView;
    }

    public static ActivityBuyBinding inflate(LayoutInflater layoutInflater) {
        // With a null parent, the inflated root gets no layout parameters from a parent and stays
        // detached.
        return inflate(layoutInflater, null, false);
    }

    public static ActivityBuyBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout root; the optional addView
        // afterwards does the attaching while bind still receives that root.
        View root = layoutInflater.inflate(R.layout.activity_buy, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup is nested inside the previous null check, so the search stops at the first
     * missing view and later ids are never queried.
     */
    public static ActivityBuyBinding bind(View view) {
        // i is updated before each lookup; if the card is found but the back button is not, i
        // equals R.id.buyActivityBackButton when control falls through to the throw.
        int i = R.id.buttonCardView;
        // findChildViewById searches below view, and the cast assumes the view with that id has
        // the stated type; a view of another type throws ClassCastException instead of reaching
        // the missing-view message.
        MaterialCardView materialCardView = (MaterialCardView) ViewBindings.findChildViewById(view, R.id.buttonCardView);
        if (materialCardView != null) {
            i = R.id.buyActivityBackButton;
            ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.buyActivityBackButton);
            if (imageButton != null) {
                i = R.id.buyActivityPromoCode;
                Button button = (Button) ViewBindings.findChildViewById(view, R.id.buyActivityPromoCode);
                if (button != null) {
                    i = R.id.buyActivitySeparator;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.buyActivitySeparator);
                    if (textView != null) {
                        i = R.id.buyActivitySubscribe;
                        Button button2 = (Button) ViewBindings.findChildViewById(view, R.id.buyActivitySubscribe);
                        if (button2 != null) {
                            i = R.id.buyLayoutCL;
                            ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.buyLayoutCL);
                            // buyLayoutCL can sit anywhere below the root, not only as a direct
                            // child of the ScrollView.
                            if (constraintLayout != null) {
                                i = R.id.buyList;
                                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.buyList);
                                if (recyclerView != null) {
                                    i = R.id.buyProgressBar;
                                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.buyProgressBar);
                                    if (progressBar != null) {
                                        i = R.id.buyText1;
                                        TextView buyText1 = (TextView) ViewBindings.findChildViewById(view, R.id.buyText1);
                                        if (buyText1 != null) {
                                            i = R.id.imageView;
                                            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.imageView);
                                            if (imageView != null) {
                                                i = R.id.textView2;
                                                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.textView2);
                                                if (textView2 != null) {
                                                    i = R.id.textView3;
                                                    TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.textView3);
                                                    if (textView3 != null) {
                                                        i = R.id.textView4;
                                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(view, R.id.textView4);
                                                        if (textView4 != null) {
                                                            i = R.id.textView5;
                                                            TextView textView5 = (TextView) ViewBindings.findChildViewById(view, R.id.textView5);
                                                            if (textView5 != null) {
                                                                i = R.id.textView6;
                                                                TextView textView6 = (TextView) ViewBindings.findChildViewById(view, R.id.textView6);
                                                                if (textView6 != null) {
                                                                    i = R.id.textView7;
                                                                    TextView textView7 = (TextView) ViewBindings.findChildViewById(view, R.id.textView7);
                                                                    if (textView7 != null) {
                                                                        // Arguments follow the constructor's order exactly:
                                                                        // buyText1 comes between progressBar and imageView,
                                                                        // not with the numbered text views, and the root is
                                                                        // cast to ScrollView only here, after every lookup
                                                                        // has succeeded.
                                                                        return new ActivityBuyBinding((ScrollView) view, materialCardView, imageButton, button, textView, button2, constraintLayout, recyclerView, progressBar, buyText1, imageView, textView2, textView3, textView4, textView5, textView6, textView7);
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
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the stored id into its
        // full package, type and entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
