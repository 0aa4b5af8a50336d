/*
 * Stand-in for the loading-button library's CircularProgressButton
 * (br.com.simplepass.loadingbutton), which no registry here serves: a Button with only the members
 * the app calls. startAnimation() shows that work is under way by disabling the button,
 * revertAnimation() gives it back; the library's morphing animation is left out.
 */
package br.com.simplepass.loadingbutton.customViews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

public class CircularProgressButton extends Button {
    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        setEnabled(false);
    }

    public void revertAnimation() {
        setEnabled(true);
    }

    public void setDrawableBackground(Drawable drawable) {
        setBackground(drawable);
    }
}
