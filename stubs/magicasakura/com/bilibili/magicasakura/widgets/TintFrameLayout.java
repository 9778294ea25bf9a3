/*
 * Stand-in for the theme-tinting library's TintFrameLayout, which no registry serves: a plain
 * FrameLayout with the constructors that the layouts and views call. It applies no theme tint.
 */
package com.bilibili.magicasakura.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TintFrameLayout extends FrameLayout {
    public TintFrameLayout(Context context) {
        super(context);
    }

    public TintFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TintFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
