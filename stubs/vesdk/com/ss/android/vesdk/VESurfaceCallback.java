/*
 * Stand-in for the video editing SDK's surface callback (no registry serves that SDK): it hands
 * the preview surface's life cycle to a listener.
 */
package com.ss.android.vesdk;

import android.view.SurfaceHolder;

public class VESurfaceCallback implements SurfaceHolder.Callback {
    public interface SurfaceListener {
        void onSurfaceCreated(SurfaceHolder holder);

        void onSurfaceChanged(int width, int height);

        void onSurfaceDestory();
    }

    private final SurfaceListener listener;

    public VESurfaceCallback(SurfaceListener listener) {
        this.listener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        listener.onSurfaceCreated(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        listener.onSurfaceChanged(width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        listener.onSurfaceDestory();
    }
}
