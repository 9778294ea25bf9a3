/*
 * Takes a camera picture, optionally hands the raw frame back, then has a recorder render it with
 * effects at a requested size and delivers the result as a Bitmap. The Builder or either static
 * factory sets the capture source and one of the two recorder kinds. The seven-argument shotScreen
 * logs an analytics event and delegates to the six-argument one. That method refuses overlapping
 * shots with an atomic flag and calls takePicture. The picture callback restarts preview and asks
 * the recorder to render, and the get-frame callback clears the flag and builds the bitmap.
 */
package com.ss.android.vesdk.util;

import android.graphics.Bitmap;

import com.ss.android.ttve.model.VEFrame;
import com.ss.android.ttve.monitor.ApplogUtils;
import com.ss.android.ttve.monitor.TEMonitor;
import com.ss.android.ttvecamera.TECameraBase;
import com.ss.android.ttvecamera.TECameraFrame;
import com.ss.android.ttvecamera.TECameraSettings;
import com.ss.android.vesdk.TERecorder;
import com.ss.android.vesdk.VEGetFrameSettings;
import com.ss.android.vesdk.VELogUtil;
import com.ss.android.vesdk.VERecorder;
import com.ss.android.vesdk.VESize;
import com.ss.android.vesdk.camera.ICameraCapture;
import com.ss.android.vesdk.utils.TEFrameUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class VEFrameShooter {
    public static final String TAG = "TERecorder";

    /**
     * Each constructor sets capture and one of the two recorders, leaving the other null; the
     * render step uses that to choose which recorder to call.
     */
    public static class Builder {
        public VEFrameShooter shooter;

        public Builder(ICameraCapture capture, VERecorder recorder) {
            shooter = new VEFrameShooter();
            shooter.capture = capture;
            shooter.recorder = recorder;
        }

        public Builder(ICameraCapture capture, TERecorder recorder) {
            shooter = new VEFrameShooter();
            shooter.capture = capture;
            shooter.innerRecorder = recorder;
        }

        public VEFrameShooter build() {
            return shooter;
        }
    }

    public static VEFrameShooter with(ICameraCapture capture, VERecorder recorder) {
        return new Builder(capture, recorder).build();
    }

    public static VEFrameShooter withInnerRecorder(ICameraCapture capture, TERecorder recorder) {
        return new Builder(capture, recorder).build();
    }

    /**
     * Set when a shot starts and cleared only in the get-frame result or in onTakenFail; until
     * then every new shot is refused.
     */
    public AtomicBoolean mIsDuringScreenshot = new AtomicBoolean(false);

    public ICameraCapture capture;
    public VERecorder recorder;
    public TERecorder innerRecorder;

    /**
     * Logs width, height and a tag telling a take-picture call from a screenshot. A JSON error
     * only prints the trace, and the shot still runs; the int result of the shot is discarded
     * here.
     */
    public void shotScreen(final int width,
                           final int height,
                           final boolean hasEffect,
                           final VERecorder.IBitmapShotScreenCallback callback,
                           final boolean needPreEffectPic,
                           final VERecorder.IVEFrameShotScreenCallback vefCallback,
                           final boolean isFromTakePicture) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("width", width);
            jsonObject.put("height", height);
            if (isFromTakePicture) {
                jsonObject.put("tag", "takePicture");
                ApplogUtils.onEvent("vesdk_event_recorder_take_picture", jsonObject, "behavior");
            } else {
                jsonObject.put("tag", "shotScreen");
                ApplogUtils.onEvent("vesdk_event_recorder_shot_screen", jsonObject, "behavior");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        shotScreen(width, height, hasEffect, callback, needPreEffectPic, vefCallback);
    }

    /**
     * Throws IllegalStateException when there is no capture or no recorder of either kind. Returns
     * takePicture's result, or -1 when a shot is already in progress; the bitmap itself arrives
     * later through the callbacks.
     */
    public int shotScreen(final int width,
                          final int height,
                          final boolean hasEffect,
                          final VERecorder.IBitmapShotScreenCallback callback,
                          final boolean needPreEffectPic,
                          final VERecorder.IVEFrameShotScreenCallback vefCallback) {
        if (capture == null) {
            throw new IllegalStateException("No Camera capture to capture");
        } else if (recorder == null && innerRecorder == null) {
            throw new IllegalStateException("No recorder to render.");
        }

        // A call made before the previous shot finishes reports a null bitmap with -1 through the
        // bitmap callback only, and vefCallback gets nothing.
        if (mIsDuringScreenshot.get()) {
            VELogUtil.w(TAG, "Last screenshot not complete");
            callback.onShotScreen(null, -1);
            return -1;
        }
        mIsDuringScreenshot.set(true);

        // The pre-effect frame is sent only when effects are requested: hasEffect false with
        // needPreEffectPic true sends nothing to vefCallback.
        final boolean finalNeedPreEffectPic = hasEffect && needPreEffectPic;
        final long shotHDScreenStartTime = System.currentTimeMillis();

        // Runs after the recorder renders. It records the time since the shot began and clears the
        // busy flag before reporting, so the caller may start a new shot from inside its callback.
        // The width and height here are those of the rendered pixels and shadow the requested
        // ones.
        VEGetFrameSettings.IGetFrameCallback getFrameCallback = new VEGetFrameSettings.IGetFrameCallback() {
            @Override
            public void onResult(int[] data, int width, int height) {
                TEMonitor.perfLong(0, "te_record_shot_hd_screen_time", System.currentTimeMillis() - shotHDScreenStartTime);
                mIsDuringScreenshot.set(false);
                if (data == null) {
                    callback.onShotScreen(null, -1);
                    return;
                }
                Bitmap bitmap = Bitmap.createBitmap(data, width, height, Bitmap.Config.ARGB_8888);
                callback.onShotScreen(bitmap, 0);
            }
        };

        // Render-picture mode, drawn to screen, center-cropped to the requested size, with effects
        // only when hasEffect is set.
        final VEGetFrameSettings settings = new VEGetFrameSettings.Builder()
                .setGetFrameType(VEGetFrameSettings.VEGetFrameType.RENDER_PICTURE_MODE)
                .setDrawToScreen(true)
                .setEffectType(hasEffect ? VEGetFrameSettings.VEGetFrameEffectType.SOME_EFFECT : VEGetFrameSettings.VEGetFrameEffectType.NO_EFFECT)
                .setFitMode(VEGetFrameSettings.VEGetFrameFitMode.CENTER_CROP)
                .setTargetResolution(new VESize(width, height))
                .setGetFrameCallback(getFrameCallback)
                .build();

        TECameraSettings.PictureCallback pictureCallback = new TECameraSettings.PictureCallback() {
            @Override
            public void onPictureTaken(TECameraFrame frame, TECameraBase camera) {
                // Preview is restarted first on both the success and the failure path.
                capture.startPreview();
                VEFrame vef = TEFrameUtils.TEImageFrame2VEFrame(frame);
                if (finalNeedPreEffectPic) {
                    // A second conversion of the same frame goes to vefCallback, separate from
                    // vef, which goes to the renderer.
                    vefCallback.onShotScreen(TEFrameUtils.TEImageFrame2VEFrame(frame), 0);
                }

                // recorder is preferred when both are set.
                if (null != recorder) {
                    recorder.renderFrame(vef, settings);
                } else if (null != innerRecorder) {
                    innerRecorder.renderFrame(vef, settings);
                }
            }
            @Override
            public void onTakenFail(Exception e) {
                capture.startPreview();
                // The failure path clears the flag and reports -1 through the bitmap callback
                // only.
                mIsDuringScreenshot.set(false);
                callback.onShotScreen(null, -1);
            }
        };
        return capture.takePicture(pictureCallback);
    }
}
