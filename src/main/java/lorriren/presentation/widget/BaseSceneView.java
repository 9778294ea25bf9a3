package lorriren.presentation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view of one scene of a multi-step flow (the sign-in scenes build on it).
 */
public class BaseSceneView extends FrameLayout {

    public BaseSceneView(Context context) {
        super(context);
    }

    public BaseSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
