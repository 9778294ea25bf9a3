package lorriren.presentation.widget;

import android.content.Context;
import android.util.AttributeSet;

import lorriren.ui.widget.InsetStatusBarFrameLayout;

/**
 * The view of one scene of a multi-step flow (the sign-in scenes build on it).
 */
public class BaseSceneView extends InsetStatusBarFrameLayout {

    public BaseSceneView(Context context) {
        super(context);
    }

    public BaseSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lets the scene take the window's insets, which setInsetStatusBar keeps or drops at its top. */
    protected void initSceneView() {
        setFitsSystemWindows(true);
    }
}
