/*
 * Drives a camera recorder by turning display, filter, audio and duet requests into native
 * recorder bundles or effect-track filter operations. Filters that are created on demand keep
 * their effect index in fields or in mFilterMap, so later calls update the same filter instead of
 * adding another, and -1 means none exists. Display changes go through setDisplaySettings, which
 * also stores the merged settings that later calls such as setLandscape read back. Several effect
 * setters defer their work to a single-thread executor when a stored low-memory flag is on. The
 * duet helper object is swapped under mFuncLock.
 */
package com.ss.android.vesdk;

import android.util.Pair;

import com.bef.effectsdk.message.MessageCenter;
import com.ss.android.ttve.nativePort.NativeCallbacks;
import com.ss.android.ttve.nativePort.TEBundle;
import com.ss.android.ttve.nativePort.TECallbackClient;
import com.ss.android.ttve.nativePort.TERecorderInterface;
import com.ss.android.vesdk.camera.ICameraCapture;
import com.ss.android.vesdk.camera.TECamera;
import com.ss.android.vesdk.faceinfo.VEFaceAttributeInfo;
import com.ss.android.vesdk.faceinfo.VEFaceDetectInfo;
import com.ss.android.vesdk.filterparam.VEAudioAECFilterParam;
import com.ss.android.vesdk.filterparam.VEBaseFilterParam;
import com.ss.android.vesdk.filterparam.VEBlurFilterParam;
import com.ss.android.vesdk.filterparam.VEColorFilterParam;
import com.ss.android.vesdk.filterparam.VEExposureFilterParam;
import com.ss.android.vesdk.filterparam.VEMIMOFilterParam;
import com.ss.android.vesdk.filterparam.VEMakeUpFilterParam;
import com.ss.android.vesdk.filterparam.VEReshapeFilterParam;
import com.ss.android.vesdk.listener.VEDisplayParamsListener;
import com.ss.android.vesdk.proxy.TEDuetProxy;
import com.ss.android.vesdk.proxy.TEDuetV2Proxy;
import com.ss.android.vesdk.proxy.TEFuncProxy;
import com.ss.android.vesdk.render.VERenderView;

import lib.config.store.helper.StringBuilderHelper;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TERecorder extends TERecorderBase implements TECamera.OnCameraInfoListener,
        com.ss.android.vesdk.render.VESurfaceCallback {
    /**
     * Camera source; may be null, and camera-dependent calls such as setExposureCompensation then
     * do nothing.
     */
    public ICameraCapture mCameraCapture;
    /**
     * Last landscape angle given to setLandscape, compared with each new angle to decide whether
     * width and height swap.
     */
    public int mCurrentLandscape;
    /**
     * Last settings stored by setDisplaySettings; its render size is the fallback when a new
     * settings object carries none.
     */
    public VEDisplaySettings mDisplaySettings;
    public int mCamTrack = 0;
    /**
     * Cached filters keyed by a fixed integer per kind: each value pairs the reused parameter
     * object with its effect filter index.
     */
    public Map<Integer, Pair<VEBaseFilterParam, Integer>> mFilterMap = new HashMap<>();
    /**
     * One worker thread, so deferred effect calls run one at a time in the order they were
     * submitted.
     */
    public final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Index of the blur filter added by setDisplaySettings, or -1 when none; read and written only
     * under mBlurFilterLock.
     */
    public int mBlurFilterIndex = -1;
    /**
     * Index of the layout filter added by setDisplaySettings when layout and camera output sizes
     * are valid, or -1 when none.
     */
    public int mMimoFilterIndex = -1;
    public final Object mBlurFilterLock = new Object();
    /**
     * Current duet helper; replaced and read under mFuncLock.
     */
    public TEFuncProxy mFuncProxy = null;
    public final Object mFuncLock = new Object();
    public CamWithVideoType mRecorVideoType = CamWithVideoType.CAM_WITH_VIDEO_TYPE_NORMAL;
    public VESize mRenderSize;
    /**
     * Index of the echo-cancellation filter from setEnableAEC, or -1 when none is attached.
     */
    public int aecFilterIndex = -1;
    public TERecorderInterface mRecorder;
    public VEEffect mEffect;
    public TECallbackClient mCallbackClient;

    public enum CamWithVideoType {
        CAM_WITH_VIDEO_TYPE_NORMAL,
        CAM_WITH_VIDEO_TYPE_DUET,
        CAM_WITH_VIDEO_TYPE_REACTION,
        CAM_WITH_VIDEO_TYPE_VIDEO_BG,
        CAM_WITH_VIDEO_TYPE_KARAOKE,
        CAM_WITH_VIDEO_TYPE_KARAOKE_PURE_AUDIO,
        CAM_WITH_VIDEO_TYPE_VIDEO_GIF_BG
    }

    @Override
    public void setDeviceRotation(float[] rotation) {
        // Passes -1.0 as the second argument of the two-argument overload.
        setDeviceRotation(rotation, -1.0d);
    }

    @Override
    public void setDisplayParamsListener(VEDisplayParamsListener listener) {
        this.mCallbackClient.setDisplayParamsListener(listener);
    }

    @Override
    @Deprecated
    public int setLandscape(int landscape, int translateX, int translateY) {
        // Same angle as before: nothing is rebuilt, and the call reports success.
        if (this.mCurrentLandscape == landscape) {
            return 0;
        }
        VESize renderSize;
        // A quarter-turn difference swaps width and height. Example: from 0 to 90, abs is 90, so a
        // 720x1280 render size becomes 1280x720; from 90 to 270, abs is 180 and the size stays as
        // it is.
        int abs = Math.abs(this.mCurrentLandscape - landscape);
        if (abs == 90 || abs == 270) {
            renderSize = new VESize(this.mDisplaySettings.getRenderSize().height, this.mDisplaySettings.getRenderSize().width);
        } else {
            renderSize = this.mDisplaySettings.getRenderSize();
        }
        // The effect and encoder rotation is the angle taken from 360. Example: landscape 90 gives
        // 270, and landscape 0 gives 360.
        int rotation = 360 - landscape;
        // Goes through setDisplaySettings, so the blur, layout filter and native display rules
        // below also apply here.
        setDisplaySettings(new VEDisplaySettings.Builder(this.mDisplaySettings).setRenderSize(renderSize).setEffectRotation(rotation).setTranslateX(translateX).setTranslateY(translateY).build());
        VEVideoEncodeSettings.Builder builder = new VEVideoEncodeSettings.Builder(1, this.mVideoEncodeSettings);
        builder.setRotate(rotation);
        changeVideoEncodeSettings(builder.build());
        // The native follow-shot degree takes the raw angle, not the derived rotation.
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt("FollowShotDegree", landscape);
        this.mRecorder.setBundle("SetFollowShotDegree", bundle);
        // Recorded last, so the next call compares against this angle.
        this.mCurrentLandscape = landscape;
        return 0;
    }

    @Override
    public int setDisplaySettings(VEDisplaySettings displaySettings) {
        // Blur is attached lazily: the first blur request adds the filter and later ones only
        // change its intensity. Any effect other than GAUSSIAN_BLUR or NONE leaves the blur filter
        // as it is.
        if (VEDisplaySettings.VEDisPlayEffect.GAUSSIAN_BLUR == displaySettings.getDisplayEffect()) {
            VEBlurFilterParam blurParam = new VEBlurFilterParam();
            blurParam.intensity = displaySettings.getEffectIntensity();
            synchronized (this.mBlurFilterLock) {
                int blurIndex = this.mBlurFilterIndex;
                if (blurIndex < 0) {
                    this.mBlurFilterIndex = getEffect().addTrackFilter(0, 0, blurParam, -1, -1);
                } else {
                    getEffect().updateTrackFilterParam(blurIndex, blurParam);
                }
            }
        } else if (VEDisplaySettings.VEDisPlayEffect.NONE == displaySettings.getDisplayEffect()) {
            synchronized (this.mBlurFilterLock) {
                if (this.mBlurFilterIndex >= 0) {
                    getEffect().removeTrackFilter(this.mBlurFilterIndex);
                    this.mBlurFilterIndex = -1;
                }
            }
        }
        // The layout filter exists only while both the layout size and the camera output size are
        // present and valid; otherwise any existing one is removed.
        if (displaySettings.getLayoutSize() == null || displaySettings.getCamOutSize() == null || !displaySettings.getLayoutSize().isValid() || !displaySettings.getCamOutSize().isValid()) {
            if (this.mMimoFilterIndex > -1) {
                getEffect().removeTrackFilter(this.mMimoFilterIndex);
                this.mMimoFilterIndex = -1;
            }
        } else {
            VEMIMOFilterParam mimoParam = new VEMIMOFilterParam();
            mimoParam.layoutWidth = displaySettings.getLayoutSize().width;
            mimoParam.layoutHeight = displaySettings.getLayoutSize().height;
            mimoParam.camOutWidth = displaySettings.getCamOutSize().width;
            mimoParam.camOutHeight = displaySettings.getCamOutSize().height;
            if (this.mMimoFilterIndex < 0) {
                this.mMimoFilterIndex = getEffect().addTrackFilter(0, 0, mimoParam, -1, -1);
            } else {
                getEffect().updateTrackFilterParam(this.mMimoFilterIndex, mimoParam);
            }
        }
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt("TranslateX", displaySettings.getTranslateX());
        bundle.setInt("TranslateY", displaySettings.getTranslateY());
        bundle.setInt("FitMode", displaySettings.getFitMode().ordinal());
        bundle.setInt("Rotation", displaySettings.getRotation());
        bundle.setInt("CameraEffectRotation", displaySettings.getEffectRotation());
        // The effect gets the rotation directly as well as through the bundle.
        this.mEffect.setEffectRotation(displaySettings.getEffectRotation());
        bundle.setInt("DisplayRotation", displaySettings.getDisplayRotation());
        bundle.setBool("AdaptSurfaceSize", displaySettings.isForceAdaptSurfaceSize());
        // The stored copy starts from the caller's settings and may take the old render size
        // below.
        VEDisplaySettings.Builder builder = new VEDisplaySettings.Builder(displaySettings);
        bundle.setFloat("DisplayRatio", displaySettings.getDisplayRatio());
        if (displaySettings.getRenderSize() != null) {
            bundle.setInt("RenderWidth", displaySettings.getRenderSize().width);
            bundle.setInt("RenderHeight", displaySettings.getRenderSize().height);
        } else {
            // Keep the previous render size when none is given
            bundle.setInt("RenderWidth", this.mDisplaySettings.getRenderSize().width);
            bundle.setInt("RenderHeight", this.mDisplaySettings.getRenderSize().height);
            builder.setRenderSize(this.mDisplaySettings.getRenderSize());
        }
        // Stored before the native call, so mDisplaySettings holds the new settings even if that
        // call fails.
        this.mDisplaySettings = builder.build();
        if (displaySettings.getLayoutSize() != null) {
            bundle.setInt("LayoutWidth", displaySettings.getLayoutSize().width);
            bundle.setInt("LayoutHeight", displaySettings.getLayoutSize().height);
        }
        if (displaySettings.getCamOutSize() != null) {
            bundle.setInt("CamOutWidth", displaySettings.getCamOutSize().width);
            bundle.setInt("CamOutHeight", displaySettings.getCamOutSize().height);
        }
        // Unlike the layout and camera output sizes, the canvas size is sent only when valid.
        if (displaySettings.getCanvasSize() != null && displaySettings.getCanvasSize().isValid()) {
            bundle.setInt("CanvasWidth", displaySettings.getCanvasSize().width);
            bundle.setInt("CanvasHeight", displaySettings.getCanvasSize().height);
        }
        // The bundle is sent first, and then the native setDisplaySettings applies it; its result
        // is this method's result.
        this.mRecorder.setBundle("DisplaySettings", bundle);
        return this.mRecorder.setDisplaySettings();
    }

    @Override
    public void setDuetVideoCompleteCallback(Runnable runnable) {
        synchronized (this.mFuncLock) {
            // Only a duet helper can take the callback; with no helper, or one of another kind,
            // the callback is dropped without notice.
            if (this.mFuncProxy == null || !(this.mFuncProxy instanceof TEDuetProxy)) {
                return;
            }
            ((TEDuetProxy) this.mFuncProxy).setDuetVideoCompleteCallback(runnable);
        }
    }

    @Override
    public void setEffectBgmEnable(final boolean enable) {
        // The flag is read again on each call. When it is true, the change is queued and the
        // method returns before the effect sees it.
        if (StringBuilderHelper.getBoolean("ve_enable_recorder_lowmem_async_mode", false)) {
            this.EXECUTOR.execute(new Runnable() {
                @Override
                public final void run() {
                    TERecorder.this.mEffect.setEffectBgmEnable(enable);
                }
            });
        } else {
            this.mEffect.setEffectBgmEnable(enable);
        }
    }

    @Override
    public int setEffectMaxMemoryCache(int maxCache) {
        return this.mEffect.setEffectMaxMemoryCache(maxCache);
    }

    @Override
    public void setEffectMessageListener(MessageCenter.Listener listener) {
        this.mEffect.setEffectMessageListener(listener);
    }

    @Override
    public int setEnableAEC(boolean enable, String modelPath) {
        int result = 0;
        int boolResult = this.mRecorder.setBool("AEC", enable);
        int stringResult = this.mRecorder.setString("AecModelPath", modelPath);
        if (enable) {
            // Any earlier AEC filter is removed first, so enabling twice leaves a single filter
            // built with the latest model path.
            if (this.aecFilterIndex >= 0) {
                this.mEffect.removeTrackFilter(this.aecFilterIndex);
            }
            this.aecFilterIndex = this.mEffect.addTrackFilter(1, 0, new VEAudioAECFilterParam(modelPath), 0, Integer.MAX_VALUE);
        } else {
            if (this.aecFilterIndex >= 0) {
                this.mEffect.removeTrackFilter(this.aecFilterIndex);
            }
            this.aecFilterIndex = -1;
        }
        // Returns -1 when either native setting failed, even though the filter change above has
        // already been made.
        if (boolResult != 0 || stringResult != 0) {
            result = -1;
        }
        return result;
    }

    @Override
    public void setEnableDuetV2(boolean enable) {
        // Does nothing when no duet settings exist or the flag would not change.
        if (this.mVEDuetSettings == null || enable == this.mVEDuetSettings.getEnableV2()) {
            VELogUtil.w("TERecorder", "setEnableDuetV2 fail.");
            return;
        }
        // The flag is updated before the helper is checked, so it changes even when no encode
        // settings exist and no helper is rebuilt.
        this.mVEDuetSettings.setEnableV2(enable);
        synchronized (this.mFuncLock) {
            if (this.mVideoEncodeSettings != null) {
                // Turning on V2 over an existing plain duet helper moves its state into a V2
                // helper. That path calls neither onDestroy nor onCreate and leaves
                // mRecorVideoType as it was.
                if (this.mFuncProxy != null && enable && (this.mFuncProxy instanceof TEDuetProxy) && !(this.mFuncProxy instanceof TEDuetV2Proxy)) {
                    this.mFuncProxy = TEDuetV2Proxy.moveFrom((TEDuetProxy) this.mFuncProxy);
                } else {
                    // Every other case destroys the current helper and creates a fresh one for the
                    // new flag, so turning V2 off also rebuilds.
                    if (this.mFuncProxy != null) {
                        this.mFuncProxy.onDestroy();
                    }
                    if (this.mVEDuetSettings.getEnableV2()) {
                        this.mFuncProxy = new TEDuetV2Proxy(this, this.mVEDuetSettings, this.mResManager, this.mVideoEncodeSettings.getVideoRes());
                    } else {
                        this.mFuncProxy = new TEDuetProxy(this, this.mVEDuetSettings, this.mResManager, this.mVideoEncodeSettings.getVideoRes());
                    }
                    this.mFuncProxy.onCreate();
                    this.mRecorVideoType = CamWithVideoType.CAM_WITH_VIDEO_TYPE_DUET;
                }
            }
        }
    }

    @Override
    public int setEnableEarBack(boolean enableEarBack) {
        // The field is set even when the native call fails; the native result is returned.
        this.mEnableEarBack = enableEarBack;
        return this.mRecorder.setBool("EarBack", enableEarBack);
    }

    @Override
    public int setEnableLoudness(boolean enable, int loudness) {
        // The native results are ignored and the method always returns 0; the loudness value is
        // sent only when enabling.
        this.mRecorder.setBool("EnableLoudness", enable);
        if (enable) {
            this.mRecorder.setInt("AudioLoudness", loudness);
            return 0;
        }
        return 0;
    }

    @Override
    public void setExposureCompensation(int value) {
        if (this.mCameraCapture == null) {
            return;
        }
        this.mCameraCapture.setExposureCompensation(value);
    }

    @Override
    public void setExternalFaceMakeupOpacity(final String path, final float opacity, final float secondOpacity) {
        if (StringBuilderHelper.getBoolean("ve_enable_recorder_lowmem_async_mode", false)) {
            this.EXECUTOR.execute(new Runnable() {
                @Override
                public final void run() {
                    TERecorder.this.mEffect.setExternalFaceMakeupOpacity(path, opacity, secondOpacity);
                }
            });
        } else {
            this.mEffect.setExternalFaceMakeupOpacity(path, opacity, secondOpacity);
        }
    }

    @Override
    public int setFaceMakeUp(String resPath, float lipIntensity, float blusherIntensity) {
        // The cache pattern below is shared by the face, filter and exposure setters: reuse the
        // stored parameter object, update its filter when its index is at least 0, else add a
        // filter on mCamTrack.
        Integer filterIndex;
        Integer filterKey = 26;
        Pair<VEBaseFilterParam, Integer> pair = this.mFilterMap.get(filterKey);
        // On later calls the stored parameter object is changed in place rather than replaced.
        VEMakeUpFilterParam makeUpParam = pair != null ? (VEMakeUpFilterParam) pair.first : new VEMakeUpFilterParam();
        if (pair != null) {
            filterIndex = (Integer) pair.second;
        } else {
            filterIndex = -1;
        }
        // A null resource path is stored as an empty string.
        if (resPath == null) {
            resPath = "";
        }
        makeUpParam.resPath = resPath;
        makeUpParam.lipIntensity = lipIntensity;
        makeUpParam.blusherIntensity = blusherIntensity;
        if (filterIndex.intValue() >= 0) {
            this.mEffect.updateTrackFilterParam(filterIndex.intValue(), makeUpParam);
        } else {
            filterIndex = Integer.valueOf(this.mEffect.addTrackFilter(0, this.mCamTrack, makeUpParam, -1, -1));
        }
        // A pair is created only on the first call; after that the same pair is put back.
        if (pair == null) {
            pair = new Pair<>(makeUpParam, filterIndex);
        }
        this.mFilterMap.put(filterKey, pair);
        return 0;
    }

    @Override
    public int setFaceReshape(String resPath, float eyeIntensity, float cheekIntensity) {
        Integer filterIndex;
        Integer filterKey = 13;
        Pair<VEBaseFilterParam, Integer> pair = this.mFilterMap.get(filterKey);
        // Same cache pattern as setFaceMakeUp, under its own key.
        VEReshapeFilterParam reshapeParam = pair != null ? (VEReshapeFilterParam) pair.first : new VEReshapeFilterParam();
        if (pair != null) {
            filterIndex = (Integer) pair.second;
        } else {
            filterIndex = -1;
        }
        if (resPath == null) {
            resPath = "";
        }
        reshapeParam.resPath = resPath;
        reshapeParam.eyeIntensity = eyeIntensity;
        reshapeParam.cheekIntensity = cheekIntensity;
        if (filterIndex.intValue() >= 0) {
            this.mEffect.updateTrackFilterParam(filterIndex.intValue(), reshapeParam);
        } else {
            filterIndex = Integer.valueOf(this.mEffect.addTrackFilter(0, this.mCamTrack, reshapeParam, -1, -1));
        }
        if (pair == null) {
            pair = new Pair<>(reshapeParam, filterIndex);
        }
        this.mFilterMap.put(filterKey, pair);
        return 0;
    }

    @Override
    public int setFilter(String filterPath, float intensity, boolean useFilterResIntensity) {
        Integer filterIndex;
        // Shares key 7 with setFilterNew, so both work on one color filter entry. Fields this
        // method does not set, such as useFilterV3, keep whatever the shared object last held.
        Integer filterKey = 7;
        Pair<VEBaseFilterParam, Integer> pair = this.mFilterMap.get(filterKey);
        VEColorFilterParam colorParam = pair != null ? (VEColorFilterParam) pair.first : new VEColorFilterParam();
        if (pair != null) {
            filterIndex = (Integer) pair.second;
        } else {
            filterIndex = -1;
        }
        if (filterPath == null) {
            filterPath = "";
        }
        colorParam.leftFilterPath = filterPath;
        colorParam.intensity = intensity;
        colorParam.useFilterResIntensity = useFilterResIntensity;
        if (filterIndex.intValue() >= 0) {
            this.mEffect.updateTrackFilterParam(filterIndex.intValue(), colorParam);
        } else {
            // A new pair replaces the stored one whenever a filter has to be added.
            pair = new Pair<>(colorParam, Integer.valueOf(this.mEffect.addTrackFilter(0, this.mCamTrack, colorParam, -1, -1)));
        }
        this.mFilterMap.put(filterKey, pair);
        return 0;
    }

    @Override
    public int setFilterNew(String filterPath, float intensity) {
        Integer filterIndex;
        Integer filterKey = 7;
        Pair<VEBaseFilterParam, Integer> pair = this.mFilterMap.get(filterKey);
        VEColorFilterParam colorParam = pair != null ? (VEColorFilterParam) pair.first : new VEColorFilterParam();
        if (pair != null) {
            filterIndex = (Integer) pair.second;
        } else {
            filterIndex = -1;
        }
        if (filterPath == null) {
            filterPath = "";
        }
        colorParam.leftFilterPath = filterPath;
        // Clears the right-hand fields and switches to the V3 path, so a later setFilter call on
        // the same entry keeps these values.
        colorParam.rightFilterPath = "";
        colorParam.position = 0.0f;
        colorParam.intensity = intensity;
        colorParam.rightIntensity = 0.0f;
        colorParam.useFilterV3 = true;
        if (filterIndex.intValue() >= 0) {
            this.mEffect.updateTrackFilterParam(filterIndex.intValue(), colorParam);
        } else {
            pair = new Pair<>(colorParam, Integer.valueOf(this.mEffect.addTrackFilter(0, this.mCamTrack, colorParam, -1, -1)));
        }
        this.mFilterMap.put(filterKey, pair);
        return 0;
    }

    @Override
    public void setFocus(float x, float y) {
        // With no render view, the width and height passed on are 0.
        VERenderView renderView = this.mRenderView;
        int width = renderView != null ? renderView.getWidth() : 0;
        VERenderView renderView2 = this.mRenderView;
        setFocus(x, y, width, renderView2 != null ? renderView2.getHeight() : 0);
    }

    @Override
    public void setFocusWithFaceDetect() {
        // Skip the first few face results before focusing
        final int[] skipCount = {3};
        regFaceInfoCallback(new VERecorder.VEFaceInfoCallback() {
            @Override
            public void onResult(VEFaceAttributeInfo attributeInfo, VEFaceDetectInfo detectInfo) {
                if (skipCount[0] != 0) {
                    skipCount[0]--;
                    return;
                }
                if (detectInfo != null && detectInfo.getInfo() != null) {
                    // Uses the first detected face. Its center is scaled to a fraction of
                    // mRenderSize and then to render view pixels. Example: centerX 360 in a
                    // 720-wide render gives 0.5, which on a 1080-wide view becomes 540.
                    int centerX = detectInfo.getInfo()[0].getRect().centerX();
                    int centerY = detectInfo.getInfo()[0].getRect().centerY();
                    float width = (float) ((centerX * 1.0d) / TERecorder.this.mRenderSize.width);
                    float height = (float) ((centerY * 1.0d) / TERecorder.this.mRenderSize.height);
                    VERenderView renderView = TERecorder.this.mRenderView;
                    int width2 = renderView != null ? renderView.getWidth() : 0;
                    VERenderView renderView2 = TERecorder.this.mRenderView;
                    int height2 = renderView2 != null ? renderView2.getHeight() : 0;
                    VEFocusSettings settings = new VEFocusSettings.Builder((int) (width * TERecorder.this.getRenderView().getWidth()), (int) (height * TERecorder.this.getRenderView().getHeight()), width2, height2, TERecorder.this.mContext.getResources().getDisplayMetrics().density).build();
                    settings.setFromUser(false);
                    TERecorder.this.setFocus(settings);
                } else {
                    // With no face data, focus goes to the center of the render view.
                    TERecorder.this.setFocus(TERecorder.this.getRenderView().getWidth() / 2.0f, TERecorder.this.getRenderView().getHeight() / 2.0f);
                }
                // The callback removes itself after one focus, so each call to
                // setFocusWithFaceDetect focuses at most once.
                TERecorder.this.removeFaceInfoCallback(this);
            }
        });
    }

    @Override
    public void setFollowShotDisplayDegree(int degree) {
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt("FollowShotDegree", degree);
        this.mRecorder.setBundle("SetFollowShotDegree", bundle);
    }

    @Override
    public void setFollowingShotWindowsBackground(int red, int green, int blue, int alpha) {
        // Maps 0-255 channel values to the 0-1 range the native call takes. Example: 255 becomes
        // 1.0 and 128 becomes about 0.502.
        this.mRecorder.setFollowingShotWindowsBackground(red / 255.0f, green / 255.0f, blue / 255.0f, alpha / 255.0f);
    }

    @Override
    public void setForceAlgorithmEnableCount(int count) {
        this.mEffect.setForceAlgorithmEnableCount(count);
    }

    @Override
    public void setForceAlgorithmExecuteCount(final int count) {
        if (StringBuilderHelper.getBoolean("ve_enable_recorder_lowmem_async_mode", false)) {
            this.EXECUTOR.execute(new Runnable() {
                @Override
                public final void run() {
                    TERecorder.this.mEffect.setForceAlgorithmExecuteCount(count);
                }
            });
        } else {
            this.mEffect.setForceAlgorithmExecuteCount(count);
        }
    }

    @Override
    public void setFrameEffectCallback(final VERecorder.VEFrameEffectCallback callback) {
        // Adapts the public callback to the native interface, passing the native result value
        // through unchanged.
        NativeCallbacks.IFrameEffectCallback frameEffectCallback = new NativeCallbacks.IFrameEffectCallback() {
            @Override
            public void onResult(long result) {
                callback.onResult(result);
            }
        };
        this.mCallbackClient.setFrameEffectCallback(frameEffectCallback);
    }

    @Override
    public void setHandDetectLowpowerEnable(final boolean enable) {
        if (StringBuilderHelper.getBoolean("ve_enable_recorder_lowmem_async_mode", false)) {
            this.EXECUTOR.execute(new Runnable() {
                @Override
                public final void run() {
                    TERecorder.this.mEffect.setHandDetectLowpowerEnable(enable);
                }
            });
        } else {
            this.mEffect.setHandDetectLowpowerEnable(enable);
        }
    }

    @Override
    public void setImageExposure(float exposure) {
        Integer filterIndex;
        // Same cache pattern as setFaceMakeUp, with no resource path; only the exposure value
        // changes.
        Integer filterKey = 39;
        Pair<VEBaseFilterParam, Integer> pair = this.mFilterMap.get(filterKey);
        VEExposureFilterParam exposureParam = pair != null ? (VEExposureFilterParam) pair.first : new VEExposureFilterParam();
        if (pair != null) {
            filterIndex = (Integer) pair.second;
        } else {
            filterIndex = -1;
        }
        exposureParam.exposure = exposure;
        if (filterIndex.intValue() >= 0) {
            this.mEffect.updateTrackFilterParam(filterIndex.intValue(), exposureParam);
        } else {
            filterIndex = Integer.valueOf(this.mEffect.addTrackFilter(0, this.mCamTrack, exposureParam, -1, -1));
        }
        if (pair == null) {
            pair = new Pair<>(exposureParam, filterIndex);
        }
        this.mFilterMap.put(filterKey, pair);
    }

    @Override
    public void setLargeMattingModelEnable(final boolean enable) {
        // Same deferred or direct choice as setEffectBgmEnable, read again on each call.
        if (StringBuilderHelper.getBoolean("ve_enable_recorder_lowmem_async_mode", false)) {
            this.EXECUTOR.execute(new Runnable() {
                @Override
                public final void run() {
                    TERecorder.this.mEffect.setLargeMattingModelEnable(enable);
                }
            });
        } else {
            this.mEffect.setLargeMattingModelEnable(enable);
        }
    }
}
