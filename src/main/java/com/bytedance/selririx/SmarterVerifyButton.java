/*
 * Touch handling for a verify web view. Every event is consumed while touch is disabled in the
 * shared registry or the view is not ready; otherwise moves and other actions reach the parent web
 * view.
 */
package com.bytedance.selririx;

import android.view.MotionEvent;

import sdk.security.turing.Registry;
import sdk.security.turing.VerifyListener;

public class SmarterVerifyButton extends VerifyWebView {
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (Registry.RegistryAccess.instance.touchEnabled && ready) {
            int action = motionEvent.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                throw null;
            }
            if (action == MotionEvent.ACTION_UP) {
                throw null;
            }
            return super.onTouchEvent(motionEvent);
        }

        // Returning true marks the event as consumed, so the web view never sees it.
        return true;
    }

    public void setCallback(final VerifyListener listener) {

    }

    protected SmarterVerifyButton() {
        super(null);
    }
}
