/*
 * Connects the public recorder API to a native recorder handle (mRecorder), an effect engine
 * (mEffect), a camera capture and an optional feature proxy. Most getters read native state by
 * string key, such as "ClipCount" or "SegmentFrameTime", and pass the value straight through.
 * Effect queries and setup go to mEffect. Frame grabs first register a callback on mCallbackClient
 * and then ask mRecorder for the frame, so results arrive asynchronously through the caller's
 * VEGetFrameSettings. The feature proxy decides the current record mode, is guarded by mFuncLock,
 * and is replaced when duet is set up; onDestroy tears everything down in a fixed order.
 */
package com.ss.android.vesdk;

import com.ss.android.medialib.model.EnigmaResult;
import com.ss.android.medialib.presenter.ITEVideoController;
import com.ss.android.ttve.model.VEFrame;
import com.ss.android.ttve.monitor.TEMonitor;
import com.ss.android.ttve.nativePort.NativeCallbacks;
import com.ss.android.ttve.nativePort.TEAudioDataInterface;
import com.ss.android.ttve.nativePort.TEBundle;
import com.ss.android.ttve.nativePort.TECallbackClient;
import com.ss.android.ttve.nativePort.TERecorderInterface;
import com.ss.android.ttvecamera.TECameraBase;
import com.ss.android.ttvecamera.TECameraSettings;
import com.ss.android.ttvecamera.TELogUtils;
import com.ss.android.vesdk.algorithm.VEFaceBeautifyDetectExtParam;
import com.ss.android.vesdk.algorithm.VEFaceBeautyDetectExtParam;
import com.ss.android.vesdk.algorithm.VEFaceDetectExtParam;
import com.ss.android.vesdk.algorithm.VEHDRNetDetectExtParam;
import com.ss.android.vesdk.algorithm.VEHandDetectExtParam;
import com.ss.android.vesdk.camera.ICameraCapture;
import com.ss.android.vesdk.camera.TECamera;
import com.ss.android.vesdk.model.VERecordPerformanceData;
import com.ss.android.vesdk.proxy.TEDuetProxy;
import com.ss.android.vesdk.proxy.TEFuncProxy;
import com.ss.android.vesdk.proxy.TEReactProxy;
import com.ss.android.vesdk.proxy.TEVideoBGProxy;
import com.ss.android.vesdk.render.VESurfaceCallback;
import com.ss.android.vesdk.util.TEUtils;

/**
 * Receives camera info events through TECamera.OnCameraInfoListener, such as preview size changes,
 * and surface events through VESurfaceCallback; most other behaviour is inherited from
 * TERecorderBase or delegated to the fields below.
 */
public class TERecorder extends TERecorderBase implements TECamera.OnCameraInfoListener, VESurfaceCallback {

    /**
     * Native audio data bridge; onDestroy releases it when it is non-null.
     */
    public TEAudioDataInterface mAudioDataInterface;
    /**
     * Subtracted from mViewportPaddingBottomInRadio34 when getPreviewRenderRect shifts the square
     * render area upward.
     */
    public float mPaddingBottomInRatio34Offset;

    /**
     * Surface size used by getPreviewRenderRect, which returns null while this size is not valid.
     */
    public VESize mSurfaceSize;

    /**
     * Aspect ratio mode; getPreviewRenderRect treats values 2 and 4 as square and every other
     * value as full surface.
     */
    public int mRadioMode;

    /**
     * Starts at 0 and is returned unchanged by getLastRecordFrameNum.
     */
    public int mCountOfLastFragFrames = 0;

    /**
     * The three message listeners and the stop-record callback are cleared to null in onDestroy.
     */
    public VECommonCallback mUserCommonCallback = null;
    public VECommonCallback mErrorMsgListener = null;
    public VECommonCallback mInfoMsgListener = null;
    public VEListener.VECallListener mStopRecordCallback;
    /**
     * Set by getSuggestionSettingsForKaraoke each time it succeeds, so it holds the most recently
     * built suggestion.
     */
    public VEAudioCaptureSettings mVEAudioCaptureSettings;
    /**
     * 函数功能层代理
     */
    public TEFuncProxy mFuncProxy = null;
    /**
     * Guards reads and replacement of mFuncProxy in getCurRecordMode, getVideoController and
     * initDuet.
     */
    public final Object mFuncLock = new Object();

    /**
     * Reset to false at the start of both preview frame grabs.
     */
    public boolean mNeedDelay = false;
    /**
     * Mirror code mapped in getPreviewFrameWithOrigin: 0 is none, 1 is X, 2 is Y, and any other
     * value is none.
     */
    public int mMirrorMode;
    public ICameraCapture mCameraCapture;
    /**
     * Face info callback that onDestroy unregisters before clearing it.
     */
    public VERecorder.VEFaceInfoCallback mFocusFaceInfoCallback;
    public IVERecorderBusiness mRecorderBusiness;
    public TERecorderContext mRecorderContext;
    public TERecorderInterface mRecorder;
    public TECamera mCameraClient;
    public VEEffect mEffect;
    public TECallbackClient mCallbackClient;

    @Override
    public TECameraBase.ExposureCompensationInfo getCameraECInfo() {
        if (mCameraCapture != null) {
            TECameraSettings.ExposureCompensationInfo info = mCameraCapture.getCameraECInfo();
            if (info != null) {
                TECameraBase.ExposureCompensationInfo result = new TECameraBase.ExposureCompensationInfo();
                result.exposure = info.exposure;
                result.step = info.step;
                result.max = info.max;
                result.min = info.min;
                return result;
            }
        }
        return null;
    }

    @Override
    public VECameraSettings.CAMERA_FACING_ID getCameraFacing() {
        // Unlike getCameraECInfo, which returns null, a missing capture here is reported as an
        // IllegalStateException.
        if (mCameraCapture == null) {
            throw new IllegalStateException("No Camera capture to getCameraFacing");
        }
        return mCameraCapture.getCameraFacing();
    }

    @Override
    public String getComposerNodePaths() {
        return mEffect.getComposerNodePaths();
    }

    @Override
    public float getComposerNodeValue(String composerNodePath, String nodeKey) {
        return mEffect.getComposerNodeValue(composerNodePath, nodeKey);
    }

    @Override
    public VERecordMode getCurRecordMode() {
        // The mode is inferred from the proxy's runtime type rather than from mVERecordMode, so a
        // recorder with no proxy, or with a proxy of another type, reports DEFAULT.
        synchronized (mFuncLock) {
            if (mFuncProxy == null) {
                return VERecordMode.DEFAULT;
            }

            if (mFuncProxy instanceof TEReactProxy) {
                return VERecordMode.REACTION;
            }
            if (mFuncProxy instanceof TEDuetProxy) {
                return VERecordMode.DUET;
            }

            if (mFuncProxy instanceof TEVideoBGProxy) {
                return VERecordMode.CUSTOM_VIDEO_BG;
            }

            return VERecordMode.DEFAULT;
        }
    }

    @Override
    public ICameraCapture getCurrentCameraCapture() {
        return mCameraCapture;
    }

    @Override
    public String getDuetAudioPath() {
        // Returns the duet audio path only while the active proxy is a TEDuetProxy; in any other
        // mode the result is null even if duet settings were stored.
        if (VERecordMode.DUET == getCurRecordMode()) {
            return mVEDuetSettings.getDuetAudioPath();
        }
        return null;
    }

    public VEEffect getEffectClient() {
        return mEffect;
    }

    @Override
    public long getEffectHandler() {
        return mEffect.getEffectHandler();
    }

    @Override
    public long getEndFrameTime() {
        // The native media time is divided by 1000 in integer arithmetic, so the remainder is
        // dropped; for example, 2500999 becomes 2500.
        return mRecorder.getInt("CurMediaTime") / 1000;
    }

    @Override
    public EnigmaResult getEnigmaResult() {
        return mEffect.getEnigmaResult();
    }

    @Override
    public float getFilterIntensity(String filterPath) {
        return mEffect.getFilterIntensity(filterPath);
    }

    @Override
    public VEFrame getFrameByConfig(VERecorder.FrameConfig frameConfig) {
        // Only frame config type 1, a keyed frame lookup in the effect engine, is handled; every
        // other type returns null.
        if (frameConfig.type == 1) {
            return mEffect.getFrameByKey(frameConfig.key);
        }

        return null;
    }

    @Override
    public VERecordPerformanceData getLastPerformanceData() {
        return mRecorder.getLastPerformanceData();
    }

    @Override
    public int getLastRecordFrameNum() {
        return mCountOfLastFragFrames;
    }

    @Override
    public int getMicState() {
        if (mVEAudioCapture == null) {
            return super.getMicState();
        }
        // Falls back to the base class state when no audio capture has been attached.
        return mVEAudioCapture.getMicState();
    }

    @Override
    public long getPrePlayTimeStamp() {
        return mRecorder.getInt("PrePlayTimeStamp");
    }

    @Override
    public int getPreviewFrame(final VEGetFrameSettings settings) {

        // Capture start time, used to report how long the grab took once the native callback
        // fires.
        mNeedDelay = false;
        final long startGetFrameTime = System.currentTimeMillis();
        // The native result is handed to the caller's callback twice: once as a raw int array with
        // its size, and once wrapped in a VEFrame whose timestamp is divided by 1000.
        NativeCallbacks.IGetFrameCallback iGetFrameCallback = new NativeCallbacks.IGetFrameCallback() {
            @Override
            public void onResult(int[] data, int width, int height, long timestamp) {
                // Follow-shot grabs are not timed; a normal grab reports under the screen-time
                // metric, and every other type reports under the HD metric.
                if (settings.getGetFrameType() != VEGetFrameSettings.VEGetFrameType.FOLLOW_SHOT_FRAME_MODE) {
                    TEMonitor
                            .perfLong(0, settings.getGetFrameType() == VEGetFrameSettings.VEGetFrameType.NORMAL_GET_FRAME_MODE ? "te_record_shot_screen_time" : "te_record_shot_hd_screen_time",
                                    System.currentTimeMillis() - startGetFrameTime);
                }

                VELogUtil.d("TERecorder", "getFrameCallback: width: " + width + ", height: " +
                        height);
                if (settings.getGetFrameCallback() != null) {
                    settings.getGetFrameCallback().onResult(data, width, height);
                }
                if (settings.getGetFrameCallback() != null) {
                    VEFrame frame = VEFrame.createIntArrayFrame(data, width, height, 0, timestamp / 1000, VEFrame.ETEPixelFormat.TEPixFmt_Count);
                    settings.getGetFrameCallback().onResult(frame, 0);
                }
            }
        };
        // The listener must be registered before the native request, because the result comes back
        // through mCallbackClient rather than as the return value.
        mCallbackClient.setGetFrameListener(iGetFrameCallback);
        return mRecorder.getPreviewFrame(settings);
    }

    @Override
    public int getPreviewFrameWithOrigin(final VEGetFrameSettings settings) {

        // Captures the original camera frame and then renders it again with full effects, so the
        // caller gets both the original and the processed picture.
        mNeedDelay = false;
        final long startGetFrameTime = System.currentTimeMillis();
        VEGetFrameSettings.VEMirrorMode mirrorMode = VEGetFrameSettings.VEMirrorMode.NO_MIRROR;
        // Example: mMirrorMode 1 stops at X_MIRROR, 2 goes on to Y_MIRROR, and 3 falls through
        // both tests back to NO_MIRROR.
        if (mMirrorMode != 0) {
            mirrorMode = VEGetFrameSettings.VEMirrorMode.X_MIRROR;
            if (mMirrorMode != 1) {
                mirrorMode = VEGetFrameSettings.VEMirrorMode.Y_MIRROR;
                if (mMirrorMode != 2)
                    mirrorMode = VEGetFrameSettings.VEMirrorMode.NO_MIRROR;
            }
        }

        // Receives the re-rendered picture. Its second and third parameters are logged as width
        // and height and are passed as the frame dimensions; the rendered frame's timestamp is
        // always 0.
        VEGetFrameSettings.IGetFrameCallback mIGetFrameCallback = new VEGetFrameSettings.IGetFrameCallback() {
            @Override
            public void onResult(int[] buffer, int length, int format) {
                VELogUtil.d("TERecorder", "mRenderFrameCallback: width: " + length + ", height: " + format);
                if (settings.getGetFrameType() != VEGetFrameSettings.VEGetFrameType.FOLLOW_SHOT_FRAME_MODE) {
                    TEMonitor.perfLong(0, settings.getGetFrameType() == VEGetFrameSettings.VEGetFrameType.NORMAL_GET_FRAME_MODE ? "te_record_shot_screen_time" : "te_record_shot_hd_screen_time",
                            System.currentTimeMillis() - startGetFrameTime);
                }
                if (settings.getGetFrameCallback() != null) {
                    // A null buffer is still reported: the raw callback gets null, and the frame
                    // callback gets a null frame with -1 as its status.
                    if (buffer == null) {
                        VELogUtil.d("TERecorder", "mRenderFrameCallback: data is null");
                        settings.getGetFrameCallback().onResult(null, length, format);
                        settings.getGetFrameCallback().onResult(null, -1);
                    } else {
                        settings.getGetFrameCallback().onResult(buffer, length, format);
                        VEFrame frame = VEFrame.createIntArrayFrame(buffer, length, format, 0, 0, VEFrame.ETEPixelFormat.TEPixFmt_Count);
                        settings.getGetFrameCallback().onResult(frame, 0);
                    }
                }
            }
        };
        // Render pass applied to the original frame: full effects, centre-crop fit, drawn to
        // screen, the caller's target resolution, and the mirror resolved above; the result is
        // routed to mIGetFrameCallback.
        VEGetFrameSettings renderFrameSettings = new VEGetFrameSettings.Builder()
                .setGetFrameType(VEGetFrameSettings.VEGetFrameType.RENDER_PICTURE_MODE)
                .setDrawToScreen(true)
                .setEffectType(VEGetFrameSettings.VEGetFrameEffectType.FULL_EFFECT)
                .setFitMode(VEGetFrameSettings.VEGetFrameFitMode.CENTER_CROP)
                .setTargetResolution(settings.getTargetResolution())
                .setGetFrameCallback(mIGetFrameCallback)
                .setMirrorMode(mirrorMode)
                .setNeedProcessAsCameraFrame(false)
                .build();

        NativeCallbacks.IGetFrameCallback orginFrameCallback = new NativeCallbacks.IGetFrameCallback() {
            @Override
            public void onResult(int[] buffer, int length, int format, long timestamp) {
                VELogUtil.d("TERecorder", "getOriginFrameCallback: width: " + length + ", height: " + format);

                // The re-render through renderFrame only happens inside this branch, so without an
                // origin callback the rendered picture is never produced.
                if (settings.getGetOriginFrameCallback() != null) {
                    if (buffer == null) {
                        VELogUtil.d("TERecorder", "getOriginFrameCallback: data is null");
                        settings.getGetOriginFrameCallback().onResult(null, -1);
                    } else {
                        // The original frame is tagged RGBA8 and gets a timestamp divided by 1000,
                        // then is passed to renderFrame for the second, processed pass.
                        VEFrame vEFrame = VEFrame.createIntArrayFrame(buffer, length, format, 0, timestamp / 1000, VEFrame.ETEPixelFormat.TEPixFmt_RGBA8);
                        settings.getGetOriginFrameCallback().onResult(vEFrame, 0);
                        TERecorder.this.renderFrame(vEFrame, renderFrameSettings);
                    }
                }
            }
        };
        // Uses the same native request as getPreviewFrame; only the registered listener differs.
        mCallbackClient.setGetFrameListener(orginFrameCallback);
        return mRecorder.getPreviewFrame(settings);
    }

    /**
     * 获取当前渲染区域，返回数组格式为[x y w h]，均为像素值单位
     */
    @Override
    public int[] getPreviewRenderRect() {
        // The rectangle is only computed when a view is bound; otherwise the method returns null.
        if (!mIsBindingViewMode) {
            return null; // 非SurfaceView模式暂不支持
        }
        if (!mSurfaceSize.isValid()) {
            return null;
        }
        int x = 0, y, w, h;
        int offsetY = 0, translateY = 0;
        boolean isSquareRadio = false;
        w = mSurfaceSize.width;
        h = mSurfaceSize.height;
        // radio modes 2 and 4 render a square area
        switch (mRadioMode) {
            case 2:
            case 4:
                isSquareRadio = true;
                break;
            default:
                break;
        }
        // Square modes use the surface width for the height, then centre the square vertically and
        // shift it up by the padding difference scaled to a 3:4 height. Example: a 1080x1920
        // surface with a padding difference of 0.1 gives translateY = 0.1*1440 = 144 and y =
        // (1920-1080)/2 - 144 = 276, so the method returns [0, 276, 1080, 1080].
        if (isSquareRadio) {
            h = w;
            translateY = (int) ((mViewportPaddingBottomInRadio34 - mPaddingBottomInRatio34Offset) * (h * 4.0f / 3.0f));
            offsetY = (mSurfaceSize.height - h) / 2 - translateY;
        }
        VELogUtil.i("TERecorder", "getPreviewRenderRect, surface size: " + mSurfaceSize + ", ratio mode: "
                + mRadioMode + ", translateY: " + translateY);
        y = offsetY;
        return new int[]{x, y, w, h};
    }

    @Override
    public String getReactAudioPath() {
        if (VERecordMode.REACTION == getCurRecordMode()) {
            return mVEReactSettings.getReactAudioPath();
        }
        return null;
    }

    @Override
    public int[] getReactRegionInRecordVideoPixel() {
        VELogUtil.i("TERecorder", "getReactRegionInRecordVideoPixel");
        // Both react region getters return the full encode resolution anchored at the origin, as
        // [0, 0, width, height].
        VESize size = mVideoEncodeSettings.getVideoRes();

        return new int[] {
                0, 0, size.width, size.height,
        };
    }

    @Override
    public int[] getReactRegionInViewPixel() {
        VELogUtil.i("TERecorder", "getReactRegionInViewPixel");
        VESize size = mVideoEncodeSettings.getVideoRes();

        return new int[] {
                0, 0, size.width, size.height,
        };
    }

    @Override
    public int[] getReactionPosMarginInViewPixel() {
        VELogUtil.i("TERecorder", "getReactionPosMarginInViewPixel");
        // The margin is reported as four zeros and the rotation as 0.
        return new int[] {
                0, 0, 0, 0,
        };
    }

    @Override
    public float getReactionWindowRotation() {
        VELogUtil.i("TERecorder", "getReactionWindowRotation");
        return 0;
    }

    @Override
    public long getRealSegmentFrameTimeUS() {
        return mRecorder.getInt("RealSegmentFrameTime");
    }

    @Override
    public int getRecordCount() {
        // Also refreshes the inherited recordCount field with the native clip count.
        recordCount = mRecorder.getInt("ClipCount");
        return recordCount;
    }

    @Override
    public int getRecordStatus() {
        return mRecorder.getInt("RecordStatus");
    }

    @Override
    public String[] getRecordedVideoPaths() {
        return mRecorder.getStringArray("VideoPaths");
    }

    @Override
    public IVERecorderModelControl getRecorderModelControl() {
        return mRecorderBusiness.getRecorderModelControl();
    }

    @Override
    public IVERecorderPrePlayControl getRecorderPrePlayControl() {
        return mRecorderBusiness.getPrePlayControl();
    }

    @Override
    public String getResourceMultiViewTag(String resourceNodePath) {
        return mEffect.getResourceMultiViewTag(resourceNodePath);
    }

    @Override
    public long getSegmentAudioPlayBackTimestamp() {
        return mRecorder.getInt("PlayBackTimeStamp");
    }

    @Override
    public long getSegmentAudioUS() {
        // Returns the segment frame time, so audio and video segment durations read the same
        // native value.
        return getSegmentFrameTimeUS();
    }

    @Override
    public long getSegmentFrameTimeUS() {
        return mRecorder.getInt("SegmentFrameTime");
    }

    @Override
    public VEAudioCaptureSettings getSuggestionSettingsForKaraoke() {
        VELogUtil.i("TERecorder", "getSuggestionSettingsForKaraoke");
        // Only available when audio is attached from another source; otherwise it logs an error
        // and returns null.
        if (!mAttachAudioFromOther) {
            VELogUtil.e("TERecorder", "get suggestion settings for karaoke error, current is old audio capture");
            return null;
        }
        VELogUtil.i("TERecorder", "get suggestion settings for karaoke");
        // System karaoke requires both the "ve_enable_sys_karaoke" config flag, which defaults to
        // false, and ear-back to be enabled.
        final boolean sysKaraoke = VEConfigCenter.getInstance().getValue("ve_enable_sys_karaoke", false) && mEnableEarBack;
        mVEAudioCaptureSettings = new VEAudioCaptureSettings.Builder()
                .setAudioDataStore(1)
                .setAudioCaptureLowLatency(true)
                .enableSysKaraoke(sysKaraoke)
                .build();
        return mVEAudioCaptureSettings;
    }

    @Override
    public ITEVideoController getVideoController() {
        synchronized (mFuncLock) {
            // Wraps the proxy only when it implements ITEVideoController; in every other case an
            // empty controller is returned, so callers never receive null.
            if (mFuncProxy != null && mFuncProxy instanceof ITEVideoController) {
                return new VETitanVideoController((ITEVideoController)mFuncProxy);
            }
        }
        return new VEEmptyVideoController();
    }

    @Override
    public void handleEffectAudio(boolean enable, long time) {
        mEffect.handleEffectAudio(enable, time);
    }

    @Override
    public void handleEffectAudioPlay(boolean finish) {
        mEffect.handleEffectAudioPlay(finish);
    }

    @Override
    public int init(VECameraSettings cameraSettings, VEVideoEncodeSettings videoEncodeSettings, VEAudioEncodeSettings audioEncodeSettings, String effectModelDir, String appID) {
        // This initialisation path is not supported by this recorder and always throws.
        throw new UnsupportedOperationException("Not supported yet in TERecorder");
    }

    @Override
    public void initDuet(VEDuetSettings vEDuetSettings) {
        mVEDuetSettings = vEDuetSettings;
        // The record mode switches to DUET only when the context status is 0; in any other status
        // the settings are stored but the mode is left as it is.
        if (mRecorderContext.curRecordStatus == 0) {
            mVERecordMode = VERecordMode.DUET;
        }

        // Native flags for duet: screen rendering waits for a notify, and the recorder focuses on
        // a single audio track.
        mRecorder.setBool("waitRenderScreenUntilNotify", true);
        mRecorder.setBool("FocusSingleAudioTrack", true);

        synchronized (mFuncLock) {
            // A proxy of any other type is destroyed and cleared, while an existing TEDuetProxy is
            // kept.
            if (mFuncProxy != null && !(mFuncProxy instanceof TEDuetProxy)) {
                mFuncProxy.onDestroy();
                mFuncProxy = null;
            }
            setCameraFirstFrameOptimize(false);
        }
    }

    @Override
    public void initFaceBeautifyDetectExtParam(VEFaceBeautifyDetectExtParam ExtParams) {
        mEffect.initFaceBeautifyDetectExtParam(ExtParams);
    }

    @Override
    public void initFaceBeautyDetectExtParam(VEFaceBeautyDetectExtParam ExtParams) {
        mEffect.initFaceBeautyDetectExtParam(ExtParams);
    }

    @Override
    public void initFaceDetectExtParam(VEFaceDetectExtParam ExtParams) {
        mEffect.initFaceDetectExtParam(ExtParams);
    }

    @Override
    public int initFollowingShotWindow(String path, long startTime, long endTime) {
        // Passes the source path and the trim-in and trim-out times to the native side in one
        // bundle; the return value is the native result.
        TEBundle tt = TEBundle.obtain();
        tt.setString("FollowingShotFilePath", path);
        tt.setLong("FollowingShotTrimIn", startTime);
        tt.setLong("FollowingShotTrimOut", endTime);
        return mRecorder.setBundle("initFollowingShotWindow", tt);
    }

    @Override
    public void initHDRNetDetectExtParam(VEHDRNetDetectExtParam ExtParams) {
        mEffect.initHDRNetDetectExtParam(ExtParams);
    }

    @Override
    public void initHandDetectExtParam(VEHandDetectExtParam handParams) {
        mEffect.initHandDetectExtParam(handParams);
    }

    @Override
    public void initReact(VEReactSettings vEReactSettings) {
        super.initReact(vEReactSettings);
        // Duet and reaction both turn off the camera first-frame optimisation after their setup.
        setCameraFirstFrameOptimize(false);
    }

    /**
     * 手势识别，判断一个手势是否已经注册
     *
     * @param event
     *            手势枚举
     * @return 是否注册了
     */
    @Override
    public boolean isGestureRegistered(VEGestureEvent event) {
        return mEffect.isGestureRegistered(event);
    }

    @Override
    public boolean isSupportedExposureCompensation() {
        return mCameraCapture != null && mCameraCapture.isSupportedExposureCompensation();
    }

    @Override
    public int loadDraft(VERecordDraft vERecordDraft) {
        // An invalid draft is rejected with -100 before any native state is touched.
        if (!vERecordDraft.isValid()) {
            VELogUtil.i("TERecorder", "invalid draft.");
            return -100;
        }

        VELogUtil.i("TERecorder", "loadDraft...");

        TEBundle tt = TEBundle.obtain();

        int[] starts = new int[vERecordDraft.durations.size()];
        int[] ends = new int[vERecordDraft.durations.size()];
        double[] speeds = new double[vERecordDraft.durations.size()];
        // Each clip is filled in whole at normal speed. Example: durations [3000, 5000] give
        // TrimIns [0, 0], TrimOuts [3000, 5000] and Speeds [1.0, 1.0].
        for (int i = 0; i < vERecordDraft.durations.size(); i++) {
            starts[i] = 0;
            ends[i] = vERecordDraft.durations.get(i).intValue();
            speeds[i] = 1.0;
        }


        String[] videoPaths = new String[vERecordDraft.videoPaths.size()];
        vERecordDraft.videoPaths.toArray(videoPaths);
        tt.setStringArray("Paths", videoPaths);
        tt.setIntArray("TrimIns", starts);
        tt.setIntArray("TrimOuts", ends);
        tt.setDoubleArray("Speeds", speeds);
        tt.setInt("TrackType", 0);

        // The video clips are sent first as track type 0.
        mRecorder.setBundle("FillRecordedClips", tt);

        // The same bundle is reused for the audio track: every key is written again, with type 1,
        // so nothing from the video call carries over. The method returns 0 whatever the two
        // native calls report.
        String[] audioPaths = new String[vERecordDraft.audioPaths.size()];
        vERecordDraft.audioPaths.toArray(audioPaths);
        tt.setIntArray("TrimIns", starts);
        tt.setIntArray("TrimOuts", ends);
        tt.setStringArray("Paths", audioPaths);
        tt.setDoubleArray("Speeds", speeds);
        tt.setInt("TrackType", 1);
        mRecorder.setBundle("FillRecordedClips", tt);

        return 0;
    }

    @Override
    public void notifyFollowShotSurfaceChanged(int step, int width, int height, boolean relayoutOnly) {
        mRecorder.notifyFollowShotSurfaceChanged(step, width, height, relayoutOnly);
    }

    @Override
    public void notifySurfaceChanged(int w, int h, int dpi, boolean relayoutOnly) {
        mRecorder.notifySurfaceChanged(w, h, dpi, relayoutOnly);
    }

    @Override
    public void onCameraPreviewSizeChanged(int cameraPreviewW, int cameraPreviewH) {
        VESize vesize = mRecorderContext.renderSize;
        int renderW = vesize.width;
        int renderH = vesize.height;
        TELogUtils.d("TERecorder", "[onCameraPreviewSizeChanged], previewW = " + cameraPreviewW
                + ", previewH = " + cameraPreviewH + ", renderW = " + renderW
                + ", renderH = " + renderH);

        // Shrinks the render size only when the preview is smaller than the render size on both
        // axes. The comparison crosses the axes: preview width is compared with render height, and
        // preview height with render width.
        if (cameraPreviewW < renderH && cameraPreviewH < renderW) {
            // The new width follows the preview height and the new height keeps the old render
            // aspect ratio, each aligned by getNAlign with 4. Example: render 720x1280 and preview
            // 960x540 give 540 and (int)(1280/720*540) = 960 before alignment.
            int newRenderW = TEUtils.getNAlign(cameraPreviewH, 4, true);
            int newRenderH = TEUtils.getNAlign((int)(renderH * 1.0f / renderW * newRenderW), 4, true);

            TELogUtils.d("TERecorder", "[onCameraPreviewSizeChanged], will change render size, newRenderW = "
                    + newRenderW + ", newRenderH " + newRenderH);

            changeRenderSize(new VESize(newRenderW, newRenderH));
        }
    }

    /**
     * 释放资源
     */
    @Override
    public void onDestroy() {
        // Teardown order: unregister the face callback, destroy the camera client, release the
        // native recorder, drop the listeners, then free the effect engine, the audio capture and
        // the audio bridge before the base class cleans up. Monitoring is reported last.
        removeFaceInfoCallback(mFocusFaceInfoCallback);
        mFocusFaceInfoCallback = null;
        mCameraClient.destroy();
        releaseInternalRecorder();
        mErrorMsgListener = null;
        mUserCommonCallback = null;
        mInfoMsgListener = null;
        mStopRecordCallback = null;

        if (mEffect != null) {
            mEffect.destroy();
        }
        if (mVEAudioCapture != null) {
            mVEAudioCapture.clean();
        }
        if (mAudioDataInterface != null) {
            mAudioDataInterface.release();
        }
        super.onDestroy();
        TEMonitor.reportWithType(0);
    }

}
