/*
 * Specializes the capture pipeline for frames delivered as an OpenGL OES texture and adds the
 * texture id. It declares its own mSurfaceTexture, which hides the base field. Each constructor
 * writes both copies, one through super and one directly. getSurfaceTexture, setSurfaceTexture and
 * isValid here use only the subclass copy.
 */
package com.ss.android.vesdk.frame;

import android.graphics.SurfaceTexture;

import com.ss.android.ttvecamera.TECameraFrame;
import com.ss.android.ttvecamera.TEFrameSizei;

public class TETextureCapturePipeline extends TECapturePipeline {
    public SurfaceTexture mSurfaceTexture;
    public int mOESTextureId;

    public TETextureCapturePipeline(TEFrameSizei size, CaptureListener listener, int oesTextureId,
            SurfaceTexture surfaceTexture) {
        super(TECameraFrame.ETEPixelFormat.PIXEL_FORMAT_OpenGL_OES, size, listener, surfaceTexture);
        mOESTextureId = oesTextureId;
        mSurfaceTexture = surfaceTexture;
    }

    public TETextureCapturePipeline(TEFrameSizei size, CaptureListener listener, boolean isPreview, int oesTextureId,
            SurfaceTexture surfaceTexture) {
        super(TECameraFrame.ETEPixelFormat.PIXEL_FORMAT_OpenGL_OES, size, listener, isPreview, surfaceTexture);
        mOESTextureId = oesTextureId;
        mSurfaceTexture = surfaceTexture;
    }

    /**
     * Lets the caller pick a format other than OES. The base constructor already stores it, so the
     * later assignment to mFormat writes the same value again.
     */
    public TETextureCapturePipeline(TECameraFrame.ETEPixelFormat format, TEFrameSizei size, CaptureListener listener,
            boolean isPreview, int oesTextureId, SurfaceTexture surfaceTexture) {
        super(format, size, listener, isPreview, surfaceTexture);
        mOESTextureId = oesTextureId;
        mSurfaceTexture = surfaceTexture;
        mFormat = format;
    }

    public int getOESTextureId() {
        return mOESTextureId;
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        return mSurfaceTexture;
    }

    @Override
    public boolean isValid() {
        // Adds a non-null check on this class's SurfaceTexture to the base checks on size and
        // listener.
        return super.isValid() && null != mSurfaceTexture;
    }

    @Override
    public void setSurfaceTexture(SurfaceTexture mSurfaceTexture) {
        this.mSurfaceTexture = mSurfaceTexture;
    }

    public void setSurfaceTextureID(int mOESTextureId) {
        this.mOESTextureId = mOESTextureId;
    }
}
