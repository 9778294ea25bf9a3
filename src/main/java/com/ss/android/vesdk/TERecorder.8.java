/*
 * Drives a camera recorder by passing calls to a native recorder interface (mRecorder) and an
 * effect object (mEffect), mostly as string-keyed setters or TEBundle parameter bags. Starting the
 * preview creates a duet or reaction function proxy once, under mFuncLock, and can seed the
 * preview with a fake frame that screenshots cache under mPreviewFakeFrameBlurLock. When the
 * low-memory async flag is set, gesture and sticker calls are queued on a single-thread executor
 * instead of running inline. Skin-tone state is kept in mFilterMap, so the skin-tone resource must
 * be set before its intensity can be changed.
 */
package com.ss.android.vesdk;
import android.graphics.Bitmap;
import android.util.Pair;
import android.view.Surface;
import com.bytedance.bpea.basics.Cert;
import com.ss.android.medialib.common.ImageUtils;
import com.ss.android.medialib.presenter.IStickerRequestCallback;
import com.ss.android.ttve.monitor.TEMonitor;
import com.ss.android.ttve.nativePort.TEBundle;
import com.ss.android.ttve.nativePort.TERecorderInterface;
import com.ss.android.vesdk.camera.ICameraCapture;
import com.ss.android.vesdk.camera.ICameraPreview;
import com.ss.android.vesdk.camera.TECamera;
import com.ss.android.vesdk.filterparam.VEBaseFilterParam;
import com.ss.android.vesdk.filterparam.VEBeautyFilterParam;
import com.ss.android.vesdk.filterparam.VEBlurFilterParam;
import com.ss.android.vesdk.gesture.VEGesture;
import com.ss.android.vesdk.model.VEPrePlayParams;
import com.ss.android.vesdk.proxy.TEDuetProxy;
import com.ss.android.vesdk.proxy.TEDuetV2Proxy;
import com.ss.android.vesdk.proxy.TEFuncProxy;
import com.ss.android.vesdk.proxy.TEReactProxy;
import com.ss.android.vesdk.proxy.TEVideoBGProxy;
import com.ss.android.vesdk.util.TEBundleFactory;

import shared.settings.config.store.Registry;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class TERecorder extends TERecorderBase implements TECamera.OnCameraInfoListener,
        com.ss.android.vesdk.render.VESurfaceCallback {

    /**
     * Kind of video combined with the camera feed. In this file mRecorVideoType starts as NORMAL
     * and only the preview-start methods change it, to DUET or REACTION.
     */
    public enum CamWithVideoType {
        CAM_WITH_VIDEO_TYPE_NORMAL,
        CAM_WITH_VIDEO_TYPE_DUET,
        CAM_WITH_VIDEO_TYPE_REACTION,
        CAM_WITH_VIDEO_TYPE_VIDEO_BG,
        CAM_WITH_VIDEO_TYPE_KARAOKE,
        CAM_WITH_VIDEO_TYPE_KARAOKE_PURE_AUDIO,
        CAM_WITH_VIDEO_TYPE_VIDEO_GIF_BG,
    }

    /**
     * Set by startAudioRecorder and cleared by stopAudioRecorder, so it is non-null only while
     * audio capture for these scenes is on.
     */
    public Cert cachedPrivacyCert;
    public TECamera mCameraClient;
    /**
     * Stored by startPreviewAsync; that method calls it and clears it only when the native start
     * fails.
     */
    public VEListener.VECallListener mStartPreviewCallback;
    public VEListener.VECallListener mStartRecordCallback;
    public VEListener.VECallListener mStartRenderCallback;
    public ICameraPreview cameraPreview;
    public int mCamTrack = 0;
    /**
     * Maps a filter key to its parameter object and the track-filter index returned by mEffect.
     * The skin-tone methods share the entry keyed 12, so the second method can update the filter
     * that the first one added.
     */
    public Map<Integer, Pair<VEBaseFilterParam, Integer>> mFilterMap = new HashMap<>();
    /**
     * Has a single worker thread, so tasks queued in low-memory async mode run one at a time in
     * the order they were submitted, off the caller's thread.
     */
    public final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Last screenshot copy, reused as the preview fake frame in startPreviewAsync. Both the
     * replace in shotScreen and the read there happen under mPreviewFakeFrameBlurLock.
     */
    public Bitmap mFakeBitmap = null;
    public boolean mNeedDelay = false;
    /**
     * Track-filter indices of the blur filters that startPreviewAsync adds over the fake frame,
     * one per call that added a blur.
     */
    public List<Integer> mPreviewFakeFrameBlurIndexList = new ArrayList<>();
    public final Object mPreviewFakeFrameBlurLock = new Object();
    /**
     * Volatile so that writes from any thread are seen by other threads; startPrePlay clears it.
     */
    public volatile boolean mCanSetBgm;
    public TERecorderContext mRecorderContext;
    public TERecorderInterface mRecorder;
    public VEEffect mEffect;

    @Override
    public int setVEEffectParams(VEEffectParams params) {
        return mEffect.setVEEffectParams(params);
    }

    @Override
    public void stopAudioRecorder(final Cert cert) {
        // The flag is cleared both in the Java context and in the native recorder, so the two
        // sides agree; startAudioRecorder sets both to true.
        mRecorderContext.audioCapturingForSomeScenes = false;
        mRecorder.setBool("AudioCapturingForSomeScenes", false);
        if (null != mVEAudioCapture) {
            mVEAudioCapture.stop(cert);
        }

        cachedPrivacyCert = null;
    }

    @Override
    public void stopCameraPreview() {
        if (mCameraCapture != null) {
            VELogUtil.i("TERecorder", "stopCameraPreview");
            mCameraCapture.stopPreview();
        } else {
            VELogUtil.w("TERecorder", "No Camera capture to stopCameraPreview");
        }
    }

    public ICameraCapture mCameraCapture;
    /**
     * Keeps only one screenshot in flight. It is set before the frame request and cleared when the
     * frame callback starts.
     */
    public AtomicBoolean mIsDuringScreenshot = new AtomicBoolean(false);

    @Override
    public int shotScreen(final String outPutPath, int width, int height, final boolean drawToScreen,
                          boolean callbackRGBAFrame, final Bitmap.CompressFormat format,
                          final VERecorder.IShotScreenCallback callback) {
        // A second request made while one is pending fails right away: the callback gets -1 and
        // the method returns -1, with no frame requested.
        if (mIsDuringScreenshot.get()) {
            VELogUtil.w("TERecorder", "Last screenshot not complete");
            callback.onShotScreen(-1);
            return -1;
        }

        mIsDuringScreenshot.set(true);

        final VEGetFrameSettings.IGetFrameCallback getFrameCallback = new VEGetFrameSettings.IGetFrameCallback() {
            @Override
            public void onResult(int[] rgba, int width, int height) {
                // Cleared before the file is written, so a new screenshot may start while this one
                // is still being saved.
                mIsDuringScreenshot.set(false);
                if (null == rgba) {
                    callback.onShotScreen(-1);
                    return;
                }

                Bitmap bitmap = Bitmap.createBitmap(rgba, width, height, Bitmap.Config.ARGB_8888);
                // The fake-frame copy is kept only when the pure-colour background flag is off and
                // the fake-frame flag is on. The same pure-colour flag decides in
                // startPreviewAsync whether the copy is used.
                if (!Registry.getBoolean("ve_camera_enable_preview_pure_color_background", false) &&
                        Registry.getBoolean("ve_camera_enable_preview_fake_frame", false)) {
                    synchronized (mPreviewFakeFrameBlurLock) {
                        // Any earlier fake bitmap is recycled before it is replaced, so only one
                        // copy is held at a time.
                        if (mFakeBitmap != null && !mFakeBitmap.isRecycled()) {
                            mFakeBitmap.recycle();
                            mFakeBitmap = null;
                        }
                        // A mutable copy is taken because the original bitmap is recycled at the
                        // end of this callback.
                        mFakeBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    }
                }
                int result = 0;
                // A path ending in ".rgba" gets the raw ARGB_8888 pixel bytes with no header. For
                // a 720x1280 frame that is 720*1280*4 = 3,686,400 bytes. Any other path is encoded
                // with the given CompressFormat.
                if (outPutPath.endsWith(".rgba")) {
                    ByteBuffer buf = ByteBuffer.allocate(bitmap.getByteCount());
                    bitmap.copyPixelsToBuffer(buf);
                    try (FileOutputStream fos = new FileOutputStream(outPutPath)) {
                        fos.write(buf.array());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // Only a failure to open or write the raw file changes the result to -1;
                        // the encoded-image branch leaves it at 0.
                        result = -1;
                    } catch (IOException e) {
                        e.printStackTrace();
                        result = -1;
                    }
                } else {
                    ImageUtils.saveBitmapWithPath(bitmap, outPutPath, format);
                }
                bitmap.recycle();

                callback.onShotScreen(result);
            }
        };

        // callbackRGBAFrame picks a frame with all effects or with none. The frame is
        // centre-cropped to width x height, and mNeedDelay is passed through unchanged.
        VEGetFrameSettings frameSettings = new VEGetFrameSettings.Builder()
                .setGetFrameType(VEGetFrameSettings.VEGetFrameType.NORMAL_GET_FRAME_MODE)
                .setDrawToScreen(drawToScreen)
                .setEffectType(callbackRGBAFrame ? VEGetFrameSettings.VEGetFrameEffectType.FULL_EFFECT
                        : VEGetFrameSettings.VEGetFrameEffectType.NO_EFFECT)
                .setFitMode(VEGetFrameSettings.VEGetFrameFitMode.CENTER_CROP).setTargetResolution(new VESize(width, height))
                .setGetFrameCallback(getFrameCallback)
                .setNeedDelay(mNeedDelay)
                .build();
        // The method's return value is the frame request's status; the outcome of the screenshot
        // itself arrives later through the callback.
        return getPreviewFrame(frameSettings);
    }

    @Override
    public void setSpeed(float speed) {
        mRecorder.setFloat("Speed", speed);
    }

    @Override
    public void setStickerRequestCallback(final IStickerRequestCallback callback) {
        // With the low-memory async flag set, the callback is installed on the executor thread and
        // the method returns before it takes effect. Otherwise it is installed at once.
        if (Registry.getBoolean("ve_enable_recorder_lowmem_async_mode", false)) {
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    mEffect.setStickerRequestCallback(callback);
                }
            });
        } else {
            mEffect.setStickerRequestCallback(callback);
        }
    }

    @Override
    public int setTrackSpeed(int trackIndex, int type, float speed) {
        // All three values travel in one bundle under the "TrackSpeed" key. For example,
        // setTrackSpeed(1, 0, 2.0f) sends TrackIndex 1, TrackType 0 and TrackSpeed 2.0 together.
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt("TrackIndex", trackIndex);
        bundle.setInt("TrackType", type);
        bundle.setFloat("TrackSpeed", speed);
        return mRecorder.setBundle("TrackSpeed", bundle);
    }

    @Override
    public void startShaderZoom(float factor) {
        mRecorder.setFloat("setShaderZoom", factor);
    }

    @Override
    public void setVideoBgSpeed(double speed) {
        // Locked because mFuncProxy is created under the same lock. The speed is applied only when
        // the current proxy is a video-background proxy, and the double is narrowed to float.
        synchronized (mFuncLock) {
            if (mFuncProxy != null) {
                if (mFuncProxy instanceof TEVideoBGProxy) {
                    TEVideoBGProxy proxy = (TEVideoBGProxy) mFuncProxy;
                    proxy.updateSpeed((float) speed);
                }
            }
        }
    }

    @Override
    public void setWaterMark(VEWatermarkParam veWatermarkParam) {
        // The base class handles the watermark first, then the same parameters are passed to the
        // native recorder.
        super.setWaterMark(veWatermarkParam);
        mRecorder.setWaterMarkParam(veWatermarkParam);
    }

    public TEFuncProxy mFuncProxy = null;
    public final Object mFuncLock = new Object();

    public CamWithVideoType mRecorVideoType = CamWithVideoType.CAM_WITH_VIDEO_TYPE_NORMAL;

    @Override
    public int startPlayTrack(int trackIndex, int type) {
        return mRecorder.setPlayTrackStatus(trackIndex, type, 0, -1L, false);
    }

    @Override
    public void setSwapReactionRegion(boolean useX) {
        // Only logs; it sends nothing to the native recorder.
        VELogUtil.i("TERecorder", "setSwapReactionRegion");
    }

    @Override
    public int startFollowingShotPreview(Surface surface) {
        return mRecorder.startFollowingShotPreview(surface);
    }

    @Override
    public void startCameraPreview(ICameraPreview preview) {
        // The preview is stored before the branch, so it is kept even when no camera client
        // exists.
        this.cameraPreview = preview;
        // When the camera preview is independent, the camera client starts it directly. Otherwise
        // the start is posted to the render thread as an event.
        if (preview.getCameraSettings().isCameraPreviewIndependent()) {
            if (mCameraClient != null) {
                mCameraClient.start(preview);
            }
        } else {
            postOnRenderThread(1051, 0, 0.0F);
        }
    }

    @Override
    public void startPreview(Surface surface) {
        if (null != mCameraClient) {
            // Camera notifications are turned on before the surface and the native preview are set
            // up.
            mCameraClient.setEnableCameraNotify(true);
        }
        setSurface(surface);
        int ret = mRecorder.startPreview(surface);

        // The native return code is reported to the monitor, but this method neither checks nor
        // returns it.
        TEMonitor.perfLong(0, "te_record_start_preview_ret", ret);

        /*
           Lets the listener replace the ResManager before the proxies below use it.
         */
        notifyRecState(1020, 0, "You can replace the Res Manager here.");

        synchronized (mFuncLock) {
            // The proxy is built only when encode settings exist and no proxy exists yet, so
            // repeated preview starts keep the first one. Only DUET and REACTION modes create a
            // proxy; other modes leave it null.
            if (null != mVideoEncodeSettings) {
                if (null == mFuncProxy) {
                    if (mVERecordMode == VERecordMode.DUET) {
                        // The duet settings choose between the V2 and the original duet proxy.
                        // Both get this recorder, the resource manager and the encode video
                        // resolution.
                        if (mVEDuetSettings.getEnableV2()) {
                            mFuncProxy = new TEDuetV2Proxy(this,
                                    mVEDuetSettings,
                                    mResManager, mVideoEncodeSettings.getVideoRes());
                        } else {
                            mFuncProxy = new TEDuetProxy(this,
                                    mVEDuetSettings,
                                    mResManager, mVideoEncodeSettings.getVideoRes());
                        }
                        // onCreate is called right after construction, while mFuncLock is still
                        // held, so other locked callers never see a proxy that has not been set
                        // up.
                        mFuncProxy.onCreate();
                        mRecorVideoType = CamWithVideoType.CAM_WITH_VIDEO_TYPE_DUET;
                    } else if (mVERecordMode == VERecordMode.REACTION) {
                        mFuncProxy = new TEReactProxy(this,
                                mVEReactSettings,
                                mResManager, mVideoEncodeSettings.getVideoRes());
                        mFuncProxy.onCreate();
                        mRecorVideoType = CamWithVideoType.CAM_WITH_VIDEO_TYPE_REACTION;
                    }
                }
            }
        }
    }

    @Override
    public int startPrePlay(VEPrePlayParams mPrePlayParams) {
        // Pre-play clears mCanSetBgm before the parameters are converted to a bundle and sent. The
        // pre-play start status is returned.
        mCanSetBgm = false;
        TEBundle bundle = TEBundleFactory.from(mPrePlayParams);
        mRecorder.setBundle("PrePlayParams", bundle);
        return mRecorder.startPrePlay();
    }

    @Override
    public void startPreviewAsync(Surface surface, VEListener.VECallListener callback) {
        if (null != mCameraClient) {
            mCameraClient.setEnableCameraNotify(true);
        }
        VETraceUtils.beginSection("startPreviewAsync");
        mStartPreviewCallback = callback;
        // Fake-frame seeding is skipped entirely when the pure-colour background flag is on.
        if (!Registry.getBoolean("ve_camera_enable_preview_pure_color_background", false)) {
            boolean bEnablePreviewFakeFrameGaussianBlur = Registry.getBoolean("ve_camera_enable_preview_fake_frame_gaussian_blur", false);
            synchronized (mPreviewFakeFrameBlurLock) {
                // A fake frame exists only after a screenshot has cached one. Without it, no fake
                // frame or blur is set.
                if (mFakeBitmap != null) {
                    mRecorder.setPreviewFakeFrame(mFakeBitmap);
                    if (bEnablePreviewFakeFrameGaussianBlur) {
                        VEBlurFilterParam blurFilterParam = new VEBlurFilterParam();
                        blurFilterParam.intensity = 1f;
                        // A full-intensity blur is added as a track filter on type 0, track 0. Its
                        // index is recorded in mPreviewFakeFrameBlurIndexList, and each call that
                        // reaches this point adds another entry.
                        int blurIndex = getEffect().addTrackFilter(0, 0,
                                blurFilterParam, -1, -1);
                        mPreviewFakeFrameBlurIndexList.add(blurIndex);
                        VELogUtil.i("TERecorder", "startPreviewAsync bEnablePreviewFakeFrameGaussianBlur = " + bEnablePreviewFakeFrameGaussianBlur + ", addTrackFilter, blurIndex = " + blurIndex);
                    }
                }
            }
        }
        // A nested trace section wraps only the native start, inside the outer section that runs
        // to the end of the method.
        VETraceUtils.beginSection("startPreview");
        int ret = mRecorder.startPreview(surface);
        VETraceUtils.endSection();

        // Same one-time proxy creation as startPreview. It runs before the failure check, so a
        // proxy can exist even when the native start failed.
        synchronized (mFuncLock) {
            if (null != mVideoEncodeSettings) {
                if (null == mFuncProxy) {
                    if (mVERecordMode == VERecordMode.DUET) {
                        if (mVEDuetSettings.getEnableV2()) {
                            mFuncProxy = new TEDuetV2Proxy(this,
                                    mVEDuetSettings,
                                    mResManager, mVideoEncodeSettings.getVideoRes());
                        } else {
                            mFuncProxy = new TEDuetProxy(this,
                                    mVEDuetSettings,
                                    mResManager, mVideoEncodeSettings.getVideoRes());
                        }
                        mFuncProxy.onCreate();
                        mRecorVideoType = CamWithVideoType.CAM_WITH_VIDEO_TYPE_DUET;
                    } else if (mVERecordMode == VERecordMode.REACTION) {
                        mFuncProxy = new TEReactProxy(this,
                                mVEReactSettings,
                                mResManager, mVideoEncodeSettings.getVideoRes());
                        mFuncProxy.onCreate();
                        mRecorVideoType = CamWithVideoType.CAM_WITH_VIDEO_TYPE_REACTION;
                    }
                }
            }
        }

        TEMonitor.perfLong(0, "te_record_start_preview_ret", ret);
        // The callback is called and dropped here only on failure. On success it stays stored in
        // mStartPreviewCallback.
        if (0 != ret) {
            if (null != mStartPreviewCallback) {
                mStartPreviewCallback.onDone(ret);
            }
            mStartPreviewCallback = null;
        }

        VETraceUtils.endSection();
    }

    @Override
    public int startRecord(float extraDurationFactor) {
        // Empty strings are passed for both path arguments of the three-argument overload.
        return startRecord("", "", extraDurationFactor);
    }


    @Override
    public void startRecordAsync(float extraDurationFactor, VEListener.VECallListener callback) {
        int ret = startRecord("", "", extraDurationFactor);
        // The callback is stored only when the start succeeds and the mode is not
        // KARAOKE_PURE_AUDIO. Otherwise it is called at once with the return code, which may be 0
        // in pure-audio mode.
        if (ret == 0 && mVERecordMode != VERecordMode.KARAOKE_PURE_AUDIO) {
            mStartRecordCallback = callback;
        } else {
            if (null != callback) {
                callback.onDone(ret);
            }
        }
    }

    @Override
    public int startRender() {
        // The native render start runs only when the "ve_titan_release_gpu_resource" config value
        // is true. Otherwise the method returns 0 without calling it.
        if ((boolean) VEConfigCenter.getInstance().getValue("ve_titan_release_gpu_resource").getValue()) {
            return mRecorder.startRender();
        }
        return 0;
    }

    @Override
    public void startRenderAsync(VEListener.VECallListener callback) {
        if ((boolean) VEConfigCenter.getInstance().getValue("ve_titan_release_gpu_resource").getValue()) {
            // The callback is stored before the native call. On a non-zero result it is also
            // called right away with that code; the stored reference is not cleared.
            mStartRenderCallback = callback;
            int ret = mRecorder.startRender();
            if (ret != 0 && (callback != null)) {
                callback.onDone(ret);
            }
        } else {
            // When the config value is off, the callback is told success (0) at once and nothing
            // is stored.
            if (null != callback) {
                callback.onDone(0);
            }
        }
    }

    @Override
    public void startZoom(float k) {
        // Without a camera capture, the zoom request is silently ignored.
        if (mCameraCapture == null) {
            return;
        }
        mCameraCapture.startZoom(k);
    }

    @Override
    public void startAudioRecorder(Cert cert) {

        VELogUtil.i("TERecorder", "start audio Record");
        // The certificate is cached before audio is enabled and capture started. The scene flag is
        // then set in both the context and the native recorder, mirroring stopAudioRecorder.
        cachedPrivacyCert = cert;
        enableAudio(true);
        startAudioCaptureIfNeed();
        mRecorderContext.audioCapturingForSomeScenes = true;
        mRecorder.setBool("AudioCapturingForSomeScenes", true);
    }

    @Override
    public int setSkinTone(String path) {
        // With no stored entry, a new beauty parameter object is created and the index is -1,
        // which sends control to the add branch.
        Pair<VEBaseFilterParam, Integer> pair = mFilterMap.get(12);
        VEBeautyFilterParam beautyParam = pair != null ? (VEBeautyFilterParam) pair.first : new VEBeautyFilterParam();
        int index = pair != null ? (int) pair.second : -1;
        beautyParam.skinTonePath = path;
        if (index >= 0) {
            mEffect.updateTrackFilterParam(index, beautyParam);
        } else {
            // The first call adds a beauty track filter on the camera track mCamTrack. Later calls
            // change the stored parameter object and update the filter in place through its saved
            // index.
            index = mEffect.addTrackFilter(0, mCamTrack,
                    beautyParam, -1, -1);
        }
        // An existing pair is stored back unchanged, because its parameter object was already
        // changed above.
        pair = pair == null ? new Pair<>(beautyParam, index) : pair;
        mFilterMap.put(12, pair);

        return 0;
    }

    @Override
    public int setSkinToneIntensity(float intensity) {
        Pair<VEBaseFilterParam, Integer> pair = mFilterMap.get(12);
        // Intensity needs an existing skin-tone filter. Without one, -105 is returned and nothing
        // is sent.
        if (pair == null) {
            VELogUtil.e("TERecorder", "Set skin tone resource first pls.");
            return -105;
        }
        VEBeautyFilterParam beautyParam = (VEBeautyFilterParam) pair.first;
        int index = (int) pair.second;
        // The shared parameter object keeps its skin-tone path, so the update sends both the path
        // and the new intensity.
        beautyParam.skinToneIntensity = intensity;

        mEffect.updateTrackFilterParam(index, beautyParam);
        mFilterMap.put(12, pair);

        return 0;
    }

    @Override
    public boolean setSharedTextureStatus(boolean enable) {
        return mEffect.setSharedTextureStatus(enable);
    }

    @Override
    public void setVolume(VEVolumeParam volumeParam) {
        // The base class stores the volume first. A track index of 0 or more sets that track's
        // volume through a bundle; a negative index sends one float for the default volume.
        super.setVolume(volumeParam);
        if (volumeParam.trackIndex >= 0) {
            TEBundle bundle = TEBundle.obtain();
            bundle.setFloat("Volume", volumeParam.bgmPlayVolume);
            bundle.setInt("TrackIndex", volumeParam.trackIndex);
            mRecorder.setBundle("setVolume", bundle);
        } else {
            mRecorder.setFloat("setVolume", volumeParam.bgmPlayVolume);
        }
    }

    @Override
    public int slamNotifyHideKeyBoard(boolean hide) {
        return mEffect.slamNotifyHideKeyBoard(hide);
    }

    @Override
    public int slamProcessIngestAcc(double file, double row, double yaw, double timestamp) {
        return mEffect.slamProcessIngestAcc(file, row, yaw, timestamp);
    }

    @Override
    public int slamProcessIngestGra(double file, double row, double yaw, double timestamp) {
        return mEffect.slamProcessIngestGra(file, row, yaw, timestamp);
    }

    @Override
    public int slamProcessIngestGyr(double file, double row, double yaw, double timestamp) {
        return mEffect.slamProcessIngestGyr(file, row, yaw, timestamp);
    }

    @Override
    public int slamProcessIngestOri(double[] oriMat, double timestamp) {
        return mEffect.slamProcessIngestOri(oriMat, timestamp);
    }

    @Override
    public int slamSetInputText(String text, int cursor, int isInputStatus, String params_json) {
        return mEffect.slamSetInputText(text, cursor, isInputStatus, params_json);
    }

    @Override
    public int slamProcessRotationEvent(float angle, float timestamp) {
        // Each slam gesture method builds a VEGesture first. In low-memory async mode the event is
        // processed on the executor and the caller gets 0, not the effect's status; otherwise it
        // is processed inline and its status is returned.
        VEGesture event = VEGesture.createRotateEvent(angle, timestamp);
        if (Registry.getBoolean("ve_enable_recorder_lowmem_async_mode", false)) {
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    mEffect.processGestureEvent(event);
                }
            });
            return 0;
        }
        return mEffect.processGestureEvent(event);
    }

    @Override
    public int slamProcessScaleEvent(float scale, float timestamp) {
        VEGesture event = VEGesture.createScaleEvent(scale, timestamp);
        if (Registry.getBoolean("ve_enable_recorder_lowmem_async_mode", false)) {
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    mEffect.processGestureEvent(event);
                }
            });
            return 0;
        }
        return mEffect.processGestureEvent(event);
    }

    @Override
    public int slamProcessPanEvent(float offsetX, float offsetY, float x, float y, float timestamp) {
        VEGesture event = VEGesture.createPanEvent(offsetX, offsetY, x, y, timestamp);
        if (Registry.getBoolean("ve_enable_recorder_lowmem_async_mode", false)) {
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    mEffect.processGestureEvent(event);
                }
            });
            return 0;
        }
        return mEffect.processGestureEvent(event);
    }

    /**
     * type: 0-按下 1-滑动 2-松开 3-长按
     */
    @Override
    public int slamProcessTouchEventByType(int type, float x, float y, int direction) {
        // Type values outside 0 to 3 return -100 before any event is built. For example, type 1
        // becomes a PAN event.
        VEGesture.EventType eventType;
        if (type == 0) {
            eventType = VEGesture.EventType.TOUCH_DOWN;
        } else if (type == 1) {
            eventType = VEGesture.EventType.PAN;
        } else if (type == 2) {
            eventType = VEGesture.EventType.TOUCH_UP;
        } else if (type == 3) {
            eventType = VEGesture.EventType.TOUCH_LONG;
        } else {
            return -100;
        }
        // direction is used as an ordinal of VEGesture.GestureType, so it must lie within that
        // enum's range.
        VEGesture event = VEGesture.createTouchWithGestureEvent(eventType, VEGesture.GestureType.values()[direction], x, y);
        if (Registry.getBoolean("ve_enable_recorder_lowmem_async_mode", false)) {
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    mEffect.processGestureEvent(event);
                }
            });
            return 0;
        }
        return mEffect.processGestureEvent(event);
    }

    @Override
    public int slamProcessDoubleClickEvent(float x, float y) {
        // A double click is sent as a DB_CLICK event with the TAP gesture type at the given point.
        VEGesture event = VEGesture.createTouchWithGestureEvent(VEGesture.EventType.DB_CLICK, VEGesture.GestureType.TAP, x, y);
        if (Registry.getBoolean("ve_enable_recorder_lowmem_async_mode", false)) {
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    mEffect.processGestureEvent(event);
                }
            });
            return 0;
        }
        return mEffect.processGestureEvent(event);
    }

    @Override
    public int slamGetTextParagraphContent(VERecorder.OnARTextCallback callback) {
        // Only the paragraph-content query is deferred in async mode. The bitmap, language,
        // limit-count and device-config calls below always run inline and return the effect's
        // status.
        if (Registry.getBoolean("ve_enable_recorder_lowmem_async_mode", false)) {
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    mEffect.slamGetTextParagraphContent(callback);
                }
            });
            return 0;
        }
        return mEffect.slamGetTextParagraphContent(callback);
    }

    @Override
    public int slamGetTextBitmap(VERecorder.OnARTextBitmapCallback callback) {
        return mEffect.slamGetTextBitmap(callback);
    }

    @Override
    public int slamSetLanguage(String lang) {
        return mEffect.slamSetLanguage(lang);
    }

    @Override
    public int slamGetTextLimitCount(VERecorder.OnARTextCallback callback) {
        return mEffect.slamGetTextLimitCount(callback);
    }

    @Override
    public int slamDeviceConfig(boolean gyroLandMode, boolean rotate, boolean frontCam, boolean preview) {
        return mEffect.slamDeviceConfig(gyroLandMode, rotate, frontCam, preview);
    }
}
