/*
 * Frame layout that intercepts every touch event while touch is disabled in the shared registry,
 * so its children never receive them. When touch is enabled, actions other than down and up pass
 * through.
 */
package com.bytedance.selririx;

import android.view.MotionEvent;
import android.widget.FrameLayout;

import sdk.security.turing.Registry;
import sdk.security.turing.VerifyListener;

public class SmarterVerifyView extends FrameLayout {

    protected SmarterVerifyView() {
        super(null);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true from onInterceptTouchEvent sends the gesture to this layout's own
        // onTouchEvent instead of to its children.
        if (!Registry.RegistryAccess.instance.touchEnabled) {
            return true;
        }


        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                throw null;
            case MotionEvent.ACTION_UP:
                throw null;
            default:
                break;
        }

        // False lets the event continue down to the child views.
        return false;
    }

    public void setCallBack(final VerifyListener verifyListener) {

    }

}
