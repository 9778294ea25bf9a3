/*
 * Describes one camera capture output: the pixel format, the frame size, the listener that
 * receives frames and the SurfaceTexture involved, plus preview and landscape flags. The three
 * constructors fill different subsets of these fields, and any field a constructor skips keeps its
 * Java default of null or false. A pipeline built without a listener therefore holds null until
 * setCaptureListener is called. isValid is the check that size and listener are usable. No
 * constructor sets mIsFrameLandscape or mIsCurrentFirstFrame.
 */
package com.ss.android.vesdk.frame;

import android.graphics.SurfaceTexture;

import com.ss.android.ttvecamera.TECameraFrame;
import com.ss.android.ttvecamera.TEFrameSizei;
import com.ss.android.ttvecamera.provider.TECameraProvider;

public class TECapturePipeline {
    public TECameraFrame.ETEPixelFormat mFormat;
    public TEFrameSizei mSize;
    public CaptureListener mCaptureListener;
    public boolean mIsPreview;
    public boolean mIsFrameLandscape;
    public boolean mIsCurrentFirstFrame;
    public SurfaceTexture mSurfaceTexture;

    public TECapturePipeline(TECameraFrame.ETEPixelFormat format, TEFrameSizei size, CaptureListener listener,
            SurfaceTexture surfaceTexture) {
        mFormat = format;
        mSize = size;
        mCaptureListener = listener;
        mSurfaceTexture = surfaceTexture;
    }

    public TECapturePipeline(TECameraFrame.ETEPixelFormat format, TEFrameSizei size, CaptureListener listener,
            boolean isPreview, SurfaceTexture surfaceTexture) {
        mFormat = format;
        mSize = size;
        mCaptureListener = listener;
        mIsPreview = isPreview;
        mSurfaceTexture = surfaceTexture;
    }

    /**
     * Leaves mCaptureListener null and mIsPreview false, so isValid returns false until a listener
     * is set.
     */
    public TECapturePipeline(TECameraFrame.ETEPixelFormat format, TEFrameSizei size, SurfaceTexture surfaceTexture) {
        mFormat = format;
        mSize = size;
        mSurfaceTexture = surfaceTexture;
    }

    public CaptureListener getCaptureListener() {
        return mCaptureListener;
    }

    public TECameraFrame.ETEPixelFormat getFormat() {
        return mFormat;
    }

    public TEFrameSizei getSize() {
        return mSize;
    }

    public SurfaceTexture getSurfaceTexture() {
        return mSurfaceTexture;
    }

    public boolean isFrameLandscape() {
        return mIsFrameLandscape;
    }

    public boolean isPreview() {
        return mIsPreview;
    }

    /**
     * Needs a non-null size with both dimensions above zero and a non-null listener, so a 1280x0
     * size fails. Format and SurfaceTexture are not checked here.
     */
    public boolean isValid() {
        return null != mSize && mSize.width > 0 && mSize.height > 0 && null != mCaptureListener;
    }

    public void setCaptureListener(CaptureListener captureListener) {
        this.mCaptureListener = captureListener;
    }

    public void setFrameLandscape(boolean frameLandscape) {
        this.mIsFrameLandscape = frameLandscape;
    }

    public void setSize(TEFrameSizei mSize) {
        this.mSize = mSize;
    }

    public void setSurfaceTexture(SurfaceTexture mSurfaceTexture) {
        this.mSurfaceTexture = mSurfaceTexture;
    }

    /**
     * Callbacks that deliver captured frames and the output frame size; onNewSurfaceTexture is
     * redeclared over the one inherited from the camera provider's listener.
     */
    public interface CaptureListener extends TECameraProvider.CaptureListener {
        /**
         * 帧数据回调
         *
         * @param frame 数据帧
         */
        void onFrameCaptured(TECameraFrame frame);

        /**
         * 输出的帧尺寸
         *
         * @param frameSize 帧尺寸
         */
        void onFrameSize(TEFrameSizei frameSize);

        /**
         * 新 SurfaceTexture 回调
         *
         * @param surfaceTexture 新的 SurfaceTexture
         */
        @Override
        void onNewSurfaceTexture(SurfaceTexture surfaceTexture);
    }

    /**
     * Adds an overload of onNewSurfaceTexture that carries an AR-mode flag, plus a hook for
     * attached AR data. An implementer must therefore supply both forms of onNewSurfaceTexture.
     */
    public interface CaptureListenerWithAR extends CaptureListener{
        void onNewSurfaceTexture(SurfaceTexture surfaceTexture, boolean isArModel);

        /**
         * 透传 AR 数据
         */
        void onExtFrameDataAttached(Object objet);
    }

}
