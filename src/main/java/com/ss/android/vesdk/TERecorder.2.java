/*
 * Drives the camera-and-audio recording pipeline, joining a camera capture, an optional audio
 * capture and a native recorder interface. initInternalRecorder gates on
 * mRecorderContext.curRecordStatus: it only proceeds from 0, sets it to 1 after a successful
 * native init, and releaseInternalRecorder puts it back to 0. The audio helpers run in a fixed
 * order: createAudioCaptureIfNeed builds the capture and its data interface,
 * initAudioCaptureInNeed configures it, and startAudioCaptureIfNeed starts it only after a
 * successful init. Native info codes come in through dispatchStateMsg, which updates lag and fps
 * fields, fires one-shot callbacks and fans messages out to registered listeners through
 * notifyRecState.
 */
package com.ss.android.vesdk;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Surface;
import com.bytedance.bpea.basics.Cert;
import com.ss.android.medialib.log.VEMonitorUtils;
import com.ss.android.ttve.model.VEFrame;
import com.ss.android.ttve.model.VETrackParams;
import com.ss.android.ttve.monitor.TEMonitor;
import com.ss.android.ttve.nativePort.TEAudioDataInterface;
import com.ss.android.ttve.nativePort.TERecorderInterface;
import com.ss.android.ttvecamera.TELogUtils;
import com.ss.android.vesdk.audio.IAudioDeviceListener;
import com.ss.android.vesdk.camera.ICameraCapture;
import com.ss.android.vesdk.camera.ICameraPreview;
import com.ss.android.vesdk.camera.TECamera;
import com.ss.android.vesdk.filterparam.VEFocusRunEffectFilter;
import com.ss.android.vesdk.lens.VELumaDetectParams;
import com.ss.android.vesdk.proxy.TEFuncProxy;
import com.ss.android.vesdk.proxy.TEVideoBGProxy;
import com.ss.android.vesdk.runtime.VERuntime;

import java.util.ArrayList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TERecorder extends TERecorderBase implements TECamera.OnCameraInfoListener,
        com.ss.android.vesdk.render.VESurfaceCallback {
    // native layer
    public TERecorderInterface mRecorder;

    // CameraCapture
    public ICameraCapture mCameraCapture;
    /**
     * Used only by startLumaDetectEC; when it is null, exposure-compensation detection is skipped.
     */
    public ICameraPreview cameraPreview;

    /**
     * Read under mFuncLock by isVideoBgMode, so any code that replaces the proxy must take the
     * same lock.
     */
    public TEFuncProxy mFuncProxy = null;
    public final Object mFuncLock = new Object();

    /**
     * Guarded by mRecStateLisLock; notifyRecState copies it under that lock and then calls the
     * listeners outside it.
     */
    public ArrayList<VEListener.VERecorderStateListener> mRecStateListeners = new ArrayList<>();
    public final Object mRecStateLisLock = new Object();

    public TERecorderContext mRecorderContext;
    /**
     * Index of the focus-run track filter; -1 means none has been added yet, so focusRunEffect
     * adds one the first time and updates it after that.
     */
    public int mFocusEffFilter = -1;

    /**
     * One-shot callbacks: dispatchStateMsg calls each one once when its engine message arrives and
     * then sets it to null, so a repeated message does not call it again.
     */
    public VEListener.VECallListener mStartPreviewCallback, mStopPreviewCallback, mStartRenderCallback, mReleaseGPUCallback,
            mPauseRenderCallback;
    public Cert cachedPrivacyCert;
    public VEAudioCaptureSettings mVEAudioCaptureSettings;
    public TEAudioDataInterface mAudioDataInterface;
    /**
     * Mapped in renderPictureFrameWrapper as 0 to NO_MIRROR, 1 to X_MIRROR and 2 to Y_MIRROR; any
     * other value keeps the NO_MIRROR default.
     */
    public int mMirrorMode;

    public TEMemMonitor mTEMemMonitor;
    public VEPreviewSettings mVEPreviewSettings;

    /**
     * Index of the placeholder silent audio track added by checkMockAudioTrack; -1 means no such
     * track exists.
     */
    public int mSilentAudioTrackIndex = -1;

    public IAudioDeviceListener mAudioDeviceListener = null;
    /**
     * Unlike the other callbacks, dispatchStateMsg does not clear this one after calling it, so it
     * fires for every delete-last-fragment notification.
     */
    public VEListener.VECallListener mDeleteLastFragCallback;

    public boolean mIsARCoreSupported;
    public Surface mSurface;
    /**
     * Set to true only when a capture object was present and open was called; closeCamera never
     * resets it.
     */
    public boolean mHasOpenCamera = false;
    /**
     * Together with mSurfaceCondition, lets setSurface wake threads waiting for a surface while
     * binding-view mode is on.
     */
    public Lock mSurfaceLock = new ReentrantLock();
    public Condition mSurfaceCondition = mSurfaceLock.newCondition();

    /**
     * Does nothing when no camera capture is set, and in that case leaves mHasOpenCamera
     * unchanged.
     */
    private void openCamera() {
        if (mCameraCapture != null) {
            mCameraCapture.open();
            mHasOpenCamera = true;
        }
    }

    private void closeCamera() {
        if (mCameraCapture != null) {
            mCameraCapture.close();
        }
    }

    /**
     * Returns without creating anything when audio capture is disabled at runtime or audio is
     * attached from another source, unless the mode is KARAOKE, KARAOKE_PURE_AUDIO or
     * DUET_KARAOKE; those three modes always get a capture.
     */
    private void createAudioCaptureIfNeed() {
        VELogUtil.e("TERecorder", "create audio capture VERecordMode is " + mVERecordMode);
        if (!VERuntime.getInstance().isEnableAudioCapture() || mAttachAudioFromOther) {
            if (mVERecordMode != VERecordMode.KARAOKE && mVERecordMode != VERecordMode.KARAOKE_PURE_AUDIO && mVERecordMode != VERecordMode.DUET_KARAOKE) {
                return;
            }
        }
        mVEAudioCapture = new VEAudioCapture();

        // create audioDataInterface
        mAudioDataInterface = new TEAudioDataInterface();

        //set audioDataInterface to audioCapture
        mVEAudioCapture.addCaptureListener(mAudioDataInterface);
        // The data interface registered above receives the captured audio, and
        // initInternalRecorder later passes its native handle to the recorder.
        mVEAudioCapture.setAudioDeviceChangeListener(mAudioDeviceListener);
    }

    /**
     * Returns -1 when createAudioCaptureIfNeed made no capture; otherwise returns the capture's
     * own init result, logging any nonzero value.
     */
    private int initAudioCaptureInNeed() {
        VEConfigCenter.ValuePkt sysKaraokePkt = VEConfigCenter.getInstance().getValue("ve_enable_sys_karaoke");
        // System karaoke is enabled only when the config value is a Boolean true and ear-back is
        // also on; a missing or non-Boolean value counts as false.
        boolean enableSysKaraoke = sysKaraokePkt != null && sysKaraokePkt.getValue() instanceof Boolean
                && (Boolean) sysKaraokePkt.getValue();
        if (mVEAudioCapture == null) {
            VELogUtil.e("TERecorder", "audio capture is null");
            return -1;
        }
        // Low-latency capture is requested only in the three karaoke modes.
        mVEAudioCaptureSettings = new VEAudioCaptureSettings.Builder()
                .setAudioDataStore(1)
                .setAudioCaptureLowLatency(isKaraokeEnv())
                .enableSysKaraoke(enableSysKaraoke && mEnableEarBack)
                .build();

        int result = mVEAudioCapture.init(mVEAudioCaptureSettings);
        if (result != 0) {
            VELogUtil.e("TERecorder", String.format("audio capture init failed %d", result));
        }
        return result;
    }


    /**
     * The capture is started only when init returned 0. A missing capture already makes init
     * return -1, so the null check here never changes the result.
     */
    private int startAudioCaptureIfNeed() {
        int result = initAudioCaptureInNeed();
        if (result == 0) {
            if (mVEAudioCapture != null) {
                result = mVEAudioCapture.start(cachedPrivacyCert);
            }
        }
        return result;
    }


    /**
     * Registers a fresh memory monitor as the native performance callback client before enabling
     * reporting, and returns the native result. initInternalRecorder ignores this return value.
     */
    private int initEngineMonitorReport() {
        mTEMemMonitor = new TEMemMonitor(mContext);
        mRecorder.setPerformanceMonitorCallbackClient(mTEMemMonitor);
        return mRecorder.enableEngineMonitorReport(true);
    }

    /**
     * Refuses with -105 and changes nothing unless the status is 0, so calling it twice without
     * releaseInternalRecorder in between fails the second time.
     */
    private int initInternalRecorder() {
        if (mRecorderContext.curRecordStatus != 0) {
            VELogUtil.e("TERecorder", "initInternalRecorder called in a invalid state: " + mRecorderContext.curRecordStatus + "should be : " + 0);
            return -105;
        }

        createAudioCaptureIfNeed();
        // The preview options are copied into the context before native init because init receives
        // the context itself.
        mRecorderContext.renderSize = mVEPreviewSettings.getRenderSize();
        mRecorderContext.enableRenderLayer = mVEPreviewSettings.isEnableRenderLayer();
        mRecorderContext.enableModelHotUpdate = mVEPreviewSettings.isEnableModelHotUpdate();
        mRecorderContext.enablePassEffectWhenNoEffect = mVEPreviewSettings.isEnablePassEffectWhenNoEffectFilter();
        int ret = mRecorder.init(mRecorderContext, mVideoEncodeSettings, mAudioEncodeSettings, mVEPreviewSettings);
        // Only a successful init moves the status to 1, but the steps below still run when ret is
        // nonzero.
        if (ret == 0) {
            mRecorderContext.curRecordStatus = 1;
        }
        // The focus-run filter is added only when the pass-effect-when-no-effect option is off.
        if (!mVEPreviewSettings.isEnablePassEffectWhenNoEffectFilter()) {
            this.focusRunEffect();
        }
        VEARCoreParam arcore = new VEARCoreParam();
        arcore.setEnableARCore(mIsARCoreSupported);
        getEffect().setARCoreParam(arcore);

        //bind audio data interface
        if (mAttachAudioFromOther) {
            // When audio comes from another source, createAudioCaptureIfNeed may have skipped
            // creating the interface, so one is made here to give native code a real handle.
            if (mAudioDataInterface == null) {
                mAudioDataInterface = new TEAudioDataInterface();
            }
        }
        // A handle of 0 reaches native code only when there is neither a local capture nor
        // attached audio.
        long handle = (mAudioDataInterface != null) ? mAudioDataInterface.getHandle() : 0;
        mRecorder.setLong("AudioDataInterface", handle);
        // The extra capturing flag is set, in both the context and native code, only for attached
        // audio with the audio graph refactor enabled.
        if(mAttachAudioFromOther && mRecorderContext.isEnableAudioGraphRefactor()) {
            mRecorderContext.audioCapturingForSomeScenes = true;
            mRecorder.setBool("AudioCapturingForSomeScenes", true);
        }

        initEngineMonitorReport();

        return ret;
    }


    /**
     * Routes native info codes. Some are forwarded unchanged, some are renamed before forwarding
     * (display changed becomes 1053, change surface 1071, titan first record frame 1080, max
     * duration 1054), lag and fps figures are stored in fields, and the matching one-shot
     * callbacks are fired.
     */
    private void dispatchStateMsg(int what, int arg1, float arg2, String key) {
        if (what == 1000 || what == 1001
                || what == VEInfo.TE_INFO_DUET_DST_SIZE || what == VEInfo.TE_INFO_MULTIPLE_TRACK_EOF
                || what == VEInfo.TE_INFO_PREVIEW_FIRST_FRAME_SCREEN) {
            notifyRecState(what, arg1, key);
        } else if (what == VEInfo.TE_RECORD_INFO_ENGINE_START) {
            // Listeners are notified first; only then does the start-preview callback run and get
            // cleared.
            notifyRecState(what, arg1, key);
            if (mStartPreviewCallback != null) {
                mStartPreviewCallback.onDone(0);
                mStartPreviewCallback = null;
            }
        } else if (what == VEInfo.TE_RECORD_INFO_VIDEO_HW_ENCODER_INIT) {
            notifyRecState(what, arg1, key);
        } else if (what == VEInfo.TE_RECORD_INFO_ENGINE_STOP) {
            // Engine stop is not forwarded to listeners; it only fires the stop callback and
            // reports monitor type 0.
            if (mStopPreviewCallback != null) {
                mStopPreviewCallback.onDone(0);
                mStopPreviewCallback = null;
            }
            TEMonitor.reportWithType(0);
        } else if (what == VEInfo.TE_INFO_DELETE_LAST_FRAG_DONE_NOTIFY) {
            notifyRecState(what, arg1, key);
            if (mDeleteLastFragCallback != null) {
                mDeleteLastFragCallback.onDone(arg1);
            }
        } else if (what == VEInfo.TE_INFO_CLEAR_ALL_FRAG_DONE_NOTIFY) {
            // nothing to do for this message
        } else if (what == VEInfo.TE_INFO_PREVIEW_DISPLAY_CHANGED) {
            notifyRecState(1053, arg1, key);
        } else if (what == VEInfo.TE_INFO_CHANGE_SURFACE) {
            notifyRecState(1071, arg1, key);
        } else if (what == VEInfo.INFO_TITAN_START_RECORD_FIRST_FRAME) {
            notifyRecState(1080, arg1, key);
        } else if (what == VEInfo.TE_INFO_RECORD_REACH_MAX_DURATION) {
            notifyRecState(1054, arg1, key);
        } else if (what == 1022 || what == 1061) {
            // nothing to do for these messages
        } else if (what == 1050) {
            // The native key is replaced by the current wall-clock time in milliseconds, as a
            // string.
            notifyRecState(1050, arg1, String.valueOf(System.currentTimeMillis()));
        } else if (what == VEInfo.TE_RECORD_INFO_MIC_AUDIO_DELAY
                || what == VEInfo.TE_RECORD_INFO_MIC_AUDIO_DELAY_RET) {
            // Both mic-delay messages are forwarded with an empty key, whatever the native key
            // was.
            notifyRecState(what, arg1, "");
        } else if (what == VEInfo.TE_INFO_PREVIEW_FIRST_FAKE_FRAME) {
            notifyRecState(what, arg1, key);
        } else if (what == 1040) {
            // Lag counts and durations are stored exactly as received, with no scaling.
            recordLagCount = arg1;
        } else if (what == 1041) {
            recordLagMaxDuration = arg1;
        } else if (what == 1043) {
            recordLagTotalDuration = arg1;
        } else if (what == 1044) {
            previewLagCount = arg1;
        } else if (what == 1045) {
            previewLagMaxDuration = arg1;
        } else if (what == 1046) {
            previewLagTotalDuration = arg1;
        } else if (what == 1091) {
            // arg1 is treated as a frame interval in microseconds, so 40000 gives 25.0 fps. This
            // is float division, so an arg1 of 0 gives Infinity instead of throwing.
            recordRenderFps = 1000000f / arg1;
        } else if (what == VEInfo.TE_INFO_RECORD_WRITE_FPS) {
            recordWriteFps = 1000000f / arg1;
        } else if (what == VEInfo.TE_RECORD_INFO_ENGINE_START_RENDER) {
            if (mStartRenderCallback != null) {
                mStartRenderCallback.onDone(0);
                mStartRenderCallback = null;
            }
        } else if (what == VEInfo.TE_MSG_MEDIA_ENGINE_RELEASE_GPU_RESOURCE) {
            if (mReleaseGPUCallback != null) {
                mReleaseGPUCallback.onDone(0);
                mReleaseGPUCallback = null;
            }
        } else if (what == VEInfo.TE_RECORD_INFO_ENGINE_PAUSE_RENDER) {
            if (mPauseRenderCallback != null) {
                mPauseRenderCallback.onDone(0);
                mPauseRenderCallback = null;
            }
        }
    }


    /**
     * Works on a snapshot so listeners can register or unregister during a callback without a
     * concurrent-modification failure. Only VERecorderStateExtListener instances are called; plain
     * listeners in the list are skipped.
     */
    private void notifyRecState(int what, int arg1, String arg2) {
        ArrayList<VEListener.VERecorderStateListener> listeners = new ArrayList<>();
        synchronized (mRecStateLisLock) {
            if (null != mRecStateListeners && !mRecStateListeners.isEmpty()) {
                listeners.addAll(mRecStateListeners);
            }
        }

        int nSize = listeners.size();
        for (int i = 0; i < nSize; i++) {
            VEListener.VERecorderStateListener listener = listeners.get(i);
            if (listener instanceof VEListener.VERecorderStateExtListener) {
                VEListener.VERecorderStateExtListener stateListener = (VEListener.VERecorderStateExtListener) listener;
                // Engine start becomes three calls in order: onNativeInit, onInfo with the
                // original code, then onInfo with 1002.
                if (VEInfo.TE_RECORD_INFO_ENGINE_START == what) {
                    stateListener.onNativeInit(arg1, arg2);
                    stateListener.onInfo(what, arg1, arg2);
                    stateListener.onInfo(1002, arg1, arg2);
                } else if (VEInfo.TE_RECORD_INFO_VIDEO_HW_ENCODER_INIT == what) {
                    // An arg1 of 0 means the hardware encoder started: onHardEncoderInit(true) and
                    // onInfo(1003, 1). Any other value gives false and -1.
                    stateListener.onHardEncoderInit(arg1 == 0);
                    stateListener.onInfo(1003, (arg1 == 0 ? 1 : -1), "Init HardEncode");
                } else {
                    stateListener.onInfo(what, arg1, arg2);
                }
            }
        }
    }

    private int postOnRenderThread(int key, int intValue, float floatValue) {
        return mRecorder.postOnRenderThread(key, intValue, floatValue);
    }

    /**
     * Track 0 gets at most one focus filter: the first call adds it and stores its index, and
     * later calls only update its parameters.
     */
    private void focusRunEffect() {
        VEFocusRunEffectFilter vefilter = new VEFocusRunEffectFilter();

        if (mFocusEffFilter >= 0) {
            getEffect().updateTrackFilterParam(mFocusEffFilter, vefilter);
        } else {
            mFocusEffFilter = getEffect().addTrackFilter(0, 0, vefilter, -1, -1);
        }
    }

    /**
     * Reports the target size through onImageRenderPending before rendering. In sync capture,
     * native code renders straight into a preallocated ARGB_8888 bitmap; otherwise the callback
     * builds a bitmap from the returned pixel array.
     */
    private void renderPictureFrameWrapper(VEFrame in, boolean resumePreview,
                                           VERecorder.IBitmapCaptureCallback callback) {
        VESize targetSize = calculateCaptureRenderSize(in.getWidth(), in.getHeight());
        callback.onImageRenderPending(targetSize.width, targetSize.height);

        final boolean isSyncCapture = mVEPreviewSettings.isSyncCapture();
        final Bitmap directBitmap = isSyncCapture
                ? Bitmap.createBitmap(targetSize.width, targetSize.height, Bitmap.Config.ARGB_8888)
                : null;

        VEGetFrameSettings.VEGetFrameType getFrameType = VEGetFrameSettings.VEGetFrameType.RENDER_PICTURE_MODE;
        VEGetFrameSettings.VEGetFrameEffectType effectType = VEGetFrameSettings.VEGetFrameEffectType.FULL_EFFECT;
        VEGetFrameSettings.VEGetFrameFitMode fitMode = VEGetFrameSettings.VEGetFrameFitMode.CENTER_CROP;
        VEGetFrameSettings.VEMirrorMode mirrorMode = VEGetFrameSettings.VEMirrorMode.NO_MIRROR;
        switch (mMirrorMode) {
            case 0:
                mirrorMode = VEGetFrameSettings.VEMirrorMode.NO_MIRROR;
                break;
            case 1:
                mirrorMode = VEGetFrameSettings.VEMirrorMode.X_MIRROR;
                break;
            case 2:
                mirrorMode = VEGetFrameSettings.VEMirrorMode.Y_MIRROR;
                break;
        }

        renderFrame(in, new VEGetFrameSettings.Builder()
                .setGetFrameType(getFrameType)
                .setEffectType(effectType)
                .setFitMode(fitMode)
                .setTargetResolution(targetSize)
                .setMirrorMode(mirrorMode)
                .setGetFrameCallback(new VEGetFrameSettings.IGetFrameCallback() {
                    @Override
                    public void onResult(int[] data, int width, int height) {
                        if (isSyncCapture) {
                            // Sync capture counts as success only when the direct bitmap exists
                            // and the callback returns no array with width and height of -1; any
                            // other combination is reported as error (1, -2000).
                            if (directBitmap == null || data != null || width != -1 || height != -1) {
                                callback.onImageError(1, -2000);
                            } else {
                                callback.onImageRenderSuccess(directBitmap, in);
                            }
                        } else {
                            // In async mode, a null or empty pixel array is an error, and so is a
                            // failed bitmap build.
                            if (data == null || data.length == 0) {
                                callback.onImageError(1, -2000);
                            } else {
                                Bitmap bitmap = Bitmap.createBitmap(data, width, height, Bitmap.Config.ARGB_8888);
                                if (bitmap == null) {
                                    callback.onImageError(1, -2000);
                                } else {
                                    callback.onImageRenderSuccess(bitmap, in);
                                }
                            }
                        }
                        // When resumePreview is set, the preview restarts after both success and
                        // error. This needs mCameraCapture to be non-null.
                        if (resumePreview) {
                            mCameraCapture.startPreview();
                        }
                    }
                })
                .setDirectBitmap(directBitmap)
                .build());
    }

    /**
     * Returns true only in video-background mode.
     */
    private boolean doNotStopPrePlayVideo() {
        return isVideoBgMode();
    }

    private boolean isKaraokeEnv() {
        return mVERecordMode == VERecordMode.KARAOKE
                || mVERecordMode == VERecordMode.KARAOKE_PURE_AUDIO
                || mVERecordMode == VERecordMode.DUET_KARAOKE;
    }

    /**
     * True only when the current proxy is a TEVideoBGProxy; the read happens under mFuncLock.
     */
    private boolean isVideoBgMode() {
        synchronized (mFuncLock) {
            if (mFuncProxy != null && mFuncProxy instanceof TEVideoBGProxy) {
                return true;
            }
        }
        return false;
    }

    /**
     * In binding-view mode, the surface is assigned under the lock and signalAll wakes every
     * thread waiting on mSurfaceCondition. Otherwise it is a plain assignment with no wake-up.
     */
    private void setSurface(Surface surface) {
        if (mIsBindingViewMode) {
            mSurfaceLock.lock();
            this.mSurface = surface;
            mSurfaceCondition.signalAll();
            mSurfaceLock.unlock();
        } else {
            this.mSurface = surface;
        }
    }

    /**
     * The status is reset to 0 before the native release, which lets initInternalRecorder run
     * again. A second call does nothing because the status is already 0.
     */
    private void releaseInternalRecorder() {
        if (mRecorderContext.curRecordStatus != 0) {
            mRecorderContext.curRecordStatus = 0;
            int ret = mRecorder.release();
            VELogUtil.e("TERecorder", "releaseInternalRecorder ret: " + ret);
        }
    }

    /**
     * Maps result codes to performance metric keys; codes not listed here are ignored.
     */
    private void monitorData(int key, int key_value) {
        if (key == VEInfo.TE_RECORD_INFO_ENGINE_INIT) {
            TEMonitor.perfLong(0, "te_record_preview_init_ret", key_value);
        } else if (key == VEInfo.TE_RECORD_INFO_ENGINE_START) {
            TEMonitor.perfLong(0, "te_record_start_preview_ret", key_value);
        } else if (key == VEInfo.TE_RECORD_INFO_START_RECORD) {
            TEMonitor.perfLong(0, "te_record_start_record_ret", key_value);
        } else if (key == VEInfo.TE_RECORD_INFO_VIDEO_HW_ENCODER_INIT) {
            TEMonitor.perfLong(0, "te_record_hard_encode_init_ret", key_value);
        } else if (key == VEInfo.TE_ERROR_RECORD_AUDIO_INPUT_START_RET) {
            // The audio input start result is reported as 3 on success (0) and as -603 on any
            // other value.
            long code = (key_value == 0 ? 3 : -603);
            TEMonitor.perfLong(0, "te_record_audio_start_record_ret", code);
        } else if (key == VEInfo.TE_ERROR_RECORD_AUDIO_STREAM_OUTPUT_START_RET) {
            TEMonitor.perfLong(0, "te_record_audio_start_play_ret", key_value);
        } else if (key == VEInfo.TE_INFO_PREVIEW_FIRST_FRAME_SCREEN) {
            long curTimeStamp = System.currentTimeMillis();
            // A key_value of 0 measures first-frame time from the camera-open timestamp, and 1
            // measures it from the switch-camera timestamp; other values record nothing.
            if (key_value == 0) {
                TEMonitor.perfDouble(0, "te_preview_first_frame_screen_time", (curTimeStamp - VEMonitorUtils.sbeforeCameraOpenTimeStamp));
                VELogUtil.i("TERecorder", "Camera Preview First Frame Cost: " + (curTimeStamp - VEMonitorUtils.sbeforeCameraOpenTimeStamp));
            } else if (key_value == 1) {
                TEMonitor.perfDouble(0, "te_preview_switch_camera_screen_time", (curTimeStamp - VEMonitorUtils.sbeforeSwitchCameraTimeStamp));
            }
        }
    }

    /**
     * Runs only when a preview exists and the config value is a Boolean true. It registers a
     * camera listener filtered to iso and exposure time, and each result starts luma detection
     * using the step from that result.
     */
    private void startLumaDetectEC() {
        if (cameraPreview == null) {
            return;
        }
        VEConfigCenter.ValuePkt pkt = VEConfigCenter.getInstance().getValue("ve_enable_luma_detect_ec");
        if (pkt != null && pkt.getValue() != null
                && pkt.getValue() instanceof Boolean
                && (Boolean) pkt.getValue()) {
            VEListener.VERecorderCameraListener mVECameraListener = new VEListener.VERecorderCameraListener() {
                @Override
                public void onResult(Bundle result) {
                    result.getInt("iso");
                    result.getInt("maxiso");
                    result.getInt("miniso");

                    result.getInt("exposuretime");
                    result.getInt("maxexposuretime");
                    result.getInt("minexposuretime");

                    // Only the step value is used to build the detection parameters.
                    float step = result.getFloat("step");

                    VERecorder.VERecorderLensCallback mVELensCallback = new VERecorder.VERecorderLensCallback() {
                        @Override
                        public void onSuccess(int algorithmFlag, float value, int extraInfo) {
                            VELogUtil.d("TERecorder", "success,result = " + value);
                            // cameraPreview is read again when the result arrives; if it is null
                            // by then, the compensation value is dropped.
                            if (cameraPreview != null) {
                                Bundle data = new Bundle();
                                data.putFloat("exposurecompensation", value);
                                cameraPreview.setParamFromRecorder(data);
                            }
                        }

                        @Override
                        public void onInfo(int algorithmFlag, int info, int extraInfo, String msg) {
                            VELogUtil.d("TERecorder", "invalid,msg = " + msg);
                        }

                        @Override
                        public void onError(int algorithmFlag, int error, String msg) {
                            VELogUtil.d("TERecorder", "error,msg = " + msg);
                        }
                    };
                    VELumaDetectParams params = new VELumaDetectParams();
                    // The algorithm flag and the step from the camera result are the only values
                    // passed with the lens request.
                    params.algorithmFlag = 15;
                    params.ecStep = step;
                    setLensParams(params, mVELensCallback);
                }
            };
            ArrayList<String> exposureCompensationFilter = new ArrayList<>();
            exposureCompensationFilter.add("iso");
            exposureCompensationFilter.add("exposuretime");
            cameraPreview.setListenerFromRecorder(exposureCompensationFilter, mVECameraListener);
        }
    }

    /**
     * Keeps at most one placeholder silent audio track. It is removed when one exists and either
     * the music is not silent or the audio is muted; one is added when audio is not muted and none
     * exists. For example, index 3 with isSilentMusic true and isMute false changes nothing, and
     * index -1 with isMute false adds a track.
     */
    private void checkMockAudioTrack(boolean isSilentMusic, boolean isMute) {
        if ((!isSilentMusic && mSilentAudioTrackIndex != -1) ||
                (mSilentAudioTrackIndex != -1 && isMute)) {
            removeTrack(1, mSilentAudioTrackIndex);
            TELogUtils.i("TERecorder", "remove empty track");
            mSilentAudioTrackIndex = -1;
        } else if (!isMute && mSilentAudioTrackIndex == -1) {
            VETrackParams.Builder pathBuilder = new VETrackParams.Builder();
            // A trim-out of Integer.MAX_VALUE, the largest int, leaves the track's range
            // open-ended at normal speed.
            pathBuilder.addPath("empty_path").addTrimIn(0).addTrimOut(Integer.MAX_VALUE).addSpeed(1.0).build();
            // The track type 1 used here matches the type passed to removeTrack above, and the
            // returned index is saved so a later call can remove this track.
            mSilentAudioTrackIndex = addTrack(1, pathBuilder.build());
            alignTo(mSilentAudioTrackIndex, 1, 1, 0);
            TELogUtils.i("TERecorder", "add empty track, track index:" + mSilentAudioTrackIndex);
        }
    }
}
