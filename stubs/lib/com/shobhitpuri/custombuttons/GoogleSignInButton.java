/*
 * Stand-in for the custom-buttons library's GoogleSignInButton (com.shobhitpuri.custombuttons),
 * which no registry here serves: a plain Button; its text comes from the layout.
 */
package com.shobhitpuri.custombuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class GoogleSignInButton extends Button {
    public GoogleSignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
