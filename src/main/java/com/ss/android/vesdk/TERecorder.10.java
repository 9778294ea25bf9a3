/*
 * Runs a camera recording session over the native recorder `mRecorder`. It attaches a camera
 * capture and starts and stops preview and recording. It also takes still pictures, focuses
 * (including a one-shot focus on a detected face) and edits tracks through keyed `TEBundle`
 * messages. `init` fills `mRecorderContext` and the encode settings, then calls
 * `initInternalRecorder`. The record, preview and track calls read that context later, so `init`
 * has to come first. `mFuncProxy` is shared with the record and preview paths under `mFuncLock`,
 * and listener fields keep callbacks whose completion is reported after the method returns.
 */
package com.ss.android.vesdk;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Surface;
import com.bytedance.bpea.basics.Cert;
import com.ss.android.medialib.camera.ImageFrame;
import com.ss.android.ttve.model.VEFrame;
import com.ss.android.ttve.model.VETrackParams;
import com.ss.android.ttve.monitor.TEMonitor;
import com.ss.android.ttve.nativePort.TEAudioDataInterface;
import com.ss.android.ttve.nativePort.TEBundle;
import com.ss.android.ttve.nativePort.TERecorderInterface;
import com.ss.android.vesdk.camera.ICameraCapture;
import com.ss.android.vesdk.camera.TECamera;
import com.ss.android.vesdk.faceinfo.VEFaceAttributeInfo;
import com.ss.android.vesdk.faceinfo.VEFaceDetectInfo;
import com.ss.android.vesdk.filterparam.VEAudioSpeedFilterParam;
import com.ss.android.vesdk.model.VEPrePlayParams;
import com.ss.android.vesdk.model.VEPrePlayStopParams;
import com.ss.android.vesdk.proxy.TEFuncProxy;
import com.ss.android.vesdk.proxy.TEVideoBGProxy;
import com.ss.android.vesdk.render.VESurfaceCallback;
import com.ss.android.vesdk.util.TEBundleFactory;

import generated.outline.common.helper.StringBuilderHelper;

import java.io.File;
import java.util.LinkedList;

public class TERecorder extends TERecorderBase implements
        TECamera.OnCameraInfoListener, VESurfaceCallback {

    /**
     * Per-session state shared by `init` and `startRecord`: the record directory with a trailing
     * separator, the output path queues and the feature switches read from the preview settings
     * and flags.
     */
    public TERecorderContext mRecorderContext;

    public VEPreviewSettings mVEPreviewSettings;

    public VEDisplaySettings mDisplaySettings;

    public VEAudioCaptureSettings mVEAudioCaptureSettings;

    // 保存VEFocusSetting
    public VEFocusSettings mVEFocusSetting;

    public Cert cachedPrivacyCert;

    public TERecorderInterface mRecorder;

    /**
     * `stopPrePlay` sets this to true; it is volatile so other threads see the change without
     * taking a lock.
     */
    public volatile boolean mCanSetBgm;

    public TECamera mCameraClient;
    public ICameraCapture mCameraCapture;

    // 是否开启人脸对焦
    public boolean mUseFaceDetectFocus;

    /**
     * Kept by `stopPrePlay` so the end of pre-play can be reported after the native call returns.
     */
    public VEListener.VECallListener mStopPrePlayCallback;

    /**
     * Kept by `deleteLastFrag`; on a failed native delete it is called at once and cleared,
     * otherwise it is left for later completion.
     */
    public VEListener.VECallListener mDeleteLastFragCallback;

    /**
     * Set only by `stopPreviewAsync` in async mode; a synchronous stop leaves any earlier listener
     * in place.
     */
    public VEListener.VECallListener mStopPreviewCallback;

    /**
     * True only when `stopPreview` found a recording running and stopped it with a zero result;
     * false when that stop failed.
     */
    public boolean mStopRecordWhenStopPreviewing = false;

    public VESize mRenderSize;

    public TEAudioDataInterface mAudioDataInterface;

    /**
     * Number of face results `setFocusWithFaceDetect` still skips before it focuses; it is reset
     * to 3 each time face focus is armed.
     */
    public int mFocusFaceDetectCount;
    public VERecorder.VEFaceInfoCallback mFocusFaceInfoCallback;

    public VEEffect mEffect;
    public boolean mIsARCoreSupported;

    /**
     * -1 until a BGM track index is stored; the value is handed to the background-video proxy in
     * `startRecord`.
     */
    public int mBGMTrackIndex = -1;
    /**
     * -1 until the first `startRecord` under the audio-graph refactor adds the mic speed filter;
     * later recordings update that filter in place instead of adding another.
     */
    public int mMicSpeedFilterIndex = -1;
    /**
     * Every read and write of this proxy shown here holds `mFuncLock`, so a proxy cannot be
     * destroyed in `stopPreview` while `startRecord` or `deleteLastFrag` is using it.
     */
    public TEFuncProxy mFuncProxy = null;
    public final Object mFuncLock = new Object();

    /**
     * Its ordinal is reported to `TEMonitor` on each `startRecord`.
     */
    public CamWithVideoType mRecorVideoType = CamWithVideoType.CAM_WITH_VIDEO_TYPE_NORMAL;

    /**
     * `stopPreview` compares ordinals with the integer from `getRecordStatus()`, so the order of
     * these constants matters: RECORDING must stay at ordinal 3.
     */
    public enum RecordStatus {
        IDLE,
        INTED,
        RUNNING,
        RECORDING
    }

    /**
     * Builds a default `VECameraCapture` from the camera settings and the listener, then delegates
     * to the capture-based `init` with AR support off. A non-zero camera init code is returned
     * unchanged and the recorder is not initialised.
     */
    @Override
    public int init(VECameraSettings mCameraSettings,
                    VEVideoEncodeSettings videoEncodeSettings,
                    VEAudioEncodeSettings audioEncodeSettings,
                    VEPreviewSettings previewSettings,
                    String recordDir,
                    String detectModelsDir) {
        VECameraCapture mCameraCapture = new VECameraCapture();
        mCameraCapture.setCameraStateListener(mCameraStateListener);
        int ret;
        if ((ret = mCameraCapture.init(mContext, mCameraSettings)) != 0){
            StringBuilderHelper.logError("VECameraCapture init failed, ret = ", ret, "TERecorder");
            return ret;
        } else {
            return init(mCameraCapture, videoEncodeSettings, audioEncodeSettings,
                    previewSettings, recordDir, detectModelsDir, false);
        }
    }

    /**
     * Packs the index, type and timeline flag into a pooled bundle and sends it under
     * "RemoveTrack"; the native result is returned as is.
     */
    public int removeTrack(int trackType, int trackIndex, boolean updateTimeline) {
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt("TrackIndex", trackIndex);
        bundle.setInt("TrackType", trackType);
        bundle.setBool("UpdateTimeline", updateTimeline);

        return mRecorder.setBundle("RemoveTrack", bundle);
    }

    @Override
    public void setDeviceRotation(float[] deviceRotation, double timestamp) {
        mEffect.setDeviceRotation(deviceRotation, timestamp);
    }

    /**
     * 开启人脸对焦
     */
    @Override
    public void setFocusWithFaceDetect(final VEFocusSettings vEFocusSettings) {
        mUseFaceDetectFocus = true;
        mFocusFaceDetectCount = 3;
        mVEFocusSetting = vEFocusSettings;
        //注册人脸信息回调
        if (mFocusFaceInfoCallback == null) {
            mFocusFaceInfoCallback = new VERecorder.VEFaceInfoCallback() {
                @Override
                public void onResult(final VEFaceAttributeInfo vefaceAttrInfo, final VEFaceDetectInfo vefaceDetectInfo) {
                    // Once a focus has been applied the flag is false, and all further face
                    // results are ignored until this method is called again.
                    if (!mUseFaceDetectFocus) {
                        return;
                    }
                    // The first three results are skipped: the count goes 3, 2, 1, 0, and the
                    // fourth result triggers the focus.
                    if (mFocusFaceDetectCount != 0) {
                        mFocusFaceDetectCount--;
                    } else {
                        if (vefaceDetectInfo != null && vefaceDetectInfo.getInfo() != null
                                && vefaceDetectInfo.getInfo().length > 0) {
                            // The rectangle centre of the first face is in render-size
                            // coordinates, so it is scaled to view pixels below.
                            int x =vefaceDetectInfo.getInfo()[0].getRect().centerX();
                            int y = vefaceDetectInfo.getInfo()[0].getRect().centerY();
                            // Scales by the ratio of view to render size. For example, x = 360
                            // with render width 720 and view width 1080 gives 0.5 × 1080 = 540.
                            float dstFocusX = (float) (x * 1.0 / mRenderSize.width) * getRenderView().getWidth();
                            float dstFocusY = (float) (y * 1.0 / mRenderSize.height) * getRenderView().getHeight();
                            mVEFocusSetting.setX((int) dstFocusX);
                            mVEFocusSetting.setY((int) dstFocusY);
                            // Marks the point as not coming from a user tap before it goes to the
                            // camera.
                            mVEFocusSetting.setFromUser(false);
                            setFocus(mVEFocusSetting);
                            if(mVEFocusSetting.getCameraFaceFocusPoint() != null) {
                                mVEFocusSetting.getCameraFaceFocusPoint().focusPoint(dstFocusX, dstFocusY);
                            }
                        } else {
                            // With no face in the result, focus falls back to the centre of the
                            // render view.
                            float centerFocusX = (float) getRenderView().getWidth() / 2;
                            float centerFocusY = (float) getRenderView().getHeight() / 2;
                            mVEFocusSetting.setX((int) centerFocusX);
                            mVEFocusSetting.setY((int) centerFocusY);
                            mVEFocusSetting.setFromUser(false);
                            setFocus(mVEFocusSetting);
                            if(mVEFocusSetting.getCameraFaceFocusPoint() != null) {
                                mVEFocusSetting.getCameraFaceFocusPoint().focusPoint(centerFocusX, centerFocusY);
                            }
                        }
                        //当前检测出人脸，设置焦点后，关闭人脸检测对焦功能
                        mUseFaceDetectFocus = false;
                    }
                }
            };
            //注册人脸信息回调
            regFaceInfoCallback(mFocusFaceInfoCallback);
        }

    }

    @Override
    public int startPlayTrack(int trackType, int trackIndex, boolean isLoop) {
        // Starts the track through the shared status call with the fixed 0 and -1 arguments passed
        // through unchanged; `isLoop` decides looping.
        return mRecorder.setPlayTrackStatus(trackType, trackIndex, 0, -1, isLoop);
    }

    @Override
    public int startRecord(String mp4Path, float startRecordingSpeed) {
        // An empty or null path returns -100 before the native recorder is touched.
        if(TextUtils.isEmpty(mp4Path)){
            VELogUtil.w("TERecorder", "Mp4 file path is null or empty.");
            return -100;
        }

        // The path is passed through `VEFileUtils.getFilePathWithoutExtension` and given a ".mp4"
        // suffix. It then serves as both video and audio path through the private overload; the
        // empty audio argument is ignored there.
        mp4Path = VEFileUtils.getFilePathWithoutExtension(mp4Path);
        return startRecord(mp4Path + ".mp4", "", startRecordingSpeed, true);
    }

    /**
     * 停止预览
     *
     * @param async true-异步，false-同步
     * @return 0-成功，其它失败
     */
    @Override
    public int stopPreview(boolean async) {
        if (mCameraClient != null) {
            mCameraClient.setEnableCameraNotify(false);  // 关闭摄像头事件通知
        }

        // A running recording is stopped first only when the preview settings ask for a status
        // check on stop.
        if (RecordStatus.RECORDING.ordinal() == getRecordStatus() &&
                mVEPreviewSettings.checkStatusWhenStopPreview()) {
            VELogUtil.w("TERecorder", "stopRecord on stopPreview isAsync=" + async);
            int ret = stopRecord();
            if (0 != ret){
                // A failed stop is reported through `notifyRecState` with code 1022 and the native
                // result, and the preview stop still goes ahead.
                notifyRecState(1022, ret, "stopRecord in stopPreview!!");
                mStopRecordWhenStopPreviewing = false;
            }else {
                mStopRecordWhenStopPreviewing = true;
            }
        }
        if (mVEAudioCapture != null) {
            mVEAudioCapture.release(cachedPrivacyCert);
            // Clears the context flag after the capture is released so later code does not treat
            // audio as still capturing.
            mRecorderContext.audioCapturingForSomeScenes = false;
        }
        final long startStopPreviewTime = System.currentTimeMillis();
        boolean isExitOnBlock = (mVEPreviewSettings != null) && mVEPreviewSettings.isBlockRenderExit();
        // The timeout is -1 for a synchronous stop and 0 for an async one. For an async stop with
        // block-exit enabled, an Integer config value replaces the 0; for example, a configured
        // 500 gives a 500 ms timeout.
        int timeOut = -1;
        if (async) {
            timeOut = 0;
        }
        if (async && isExitOnBlock) {
            timeOut = 0;
            final VEConfigCenter.ValuePkt timeOutForStopEngineValue = VEConfigCenter.getInstance().getValue(
                    "ve_timeout_for_block_engine_stop");
            if (timeOutForStopEngineValue != null &&
                    timeOutForStopEngineValue.getValue() instanceof Integer) {
                timeOut = (Integer) timeOutForStopEngineValue.getValue();
            }
        }
        StringBuilderHelper.appendAndLog(new StringBuilder().append("stopPreview start: isBlock=").append(isExitOnBlock)
                .append(", isAsync=").append(async).append(", blockTimeOutInMS="), timeOut, "TERecorder");
        int ret = mRecorder.stopPreview(timeOut);
        releasePreviewFakeFrameResource(false);
        // Only a `TEVideoBGProxy` is destroyed here; any other proxy type outlives the preview
        // stop.
        synchronized (mFuncLock) {
            if (mFuncProxy != null && mFuncProxy instanceof TEVideoBGProxy) {
                mFuncProxy.onDestroy();
                mFuncProxy = null;
            }
        }

        final long doneStopPreviewTime = System.currentTimeMillis();
        VELogUtil.i("TERecorder", StringBuilderHelper.builder("stopPreview done. cost ")
                .append(doneStopPreviewTime - startStopPreviewTime).toString());

        return ret;
    }

    /**
     * Builds the bundle from the track parameters first, then adds the index, type and timeline
     * flag before sending it under "UpdateTrack".
     */
    public int updateTrack(int trackType, int trackIndex, VETrackParams trackParam, boolean updateTimeline) {
        TEBundle bundle = TEBundleFactory.from(trackParam);
        bundle.setInt("TrackIndex", trackIndex);
        bundle.setInt("TrackType", trackType);
        bundle.setBool("UpdateTimeline", updateTimeline);
        return mRecorder.setBundle("UpdateTrack", bundle);
    }

    /**
     * 切换显示画面的Surface
     */
    private int changeSurfaceSync(Surface mNewSurface) {
        return mRecorder.setDisplaySurfaceSync(mNewSurface);
    }

    /**
     * Throws `IllegalStateException` when no camera capture is attached. Success goes through
     * `renderPictureFrameWrapper`; each failure reports `onImageError` with first argument 0, and
     * may restart the preview.
     */
    @Override
    public void capture(int mIntervalMilli, final boolean mNeedPreviewAfterCapture, final boolean mPreventRenderAfterRender,
                        final VERecorder.ILightSoftCallback mILightSoftCallback,
                        final VERecorder.IBitmapCaptureCallback callback) {
        if(mCameraCapture == null){
            throw new IllegalStateException("No Camera capture to capture");
        }
        mCameraCapture.takePicture(new VECameraSettings.PictureCallback() {
            @Override
            public void onPictureTaken(VEFrame picture) {
                // picture为空
                if (picture == null) {
                    callback.onImageError(0, -1000);
                    // After a null picture the preview is restarted only if the caller asked for
                    // preview after capture.
                    if (mNeedPreviewAfterCapture) {
                        mCameraCapture.startPreview();
                    }
                    return;
                }

                // The proxy listener may supply a replacement bitmap. It is decoded into a frame,
                // and the original picture is kept unless every step of that chain returns
                // non-null.
                if (mPictureTakenProxyListener != null) {
                    ImageFrame imageFrame = mPictureTakenProxyListener.proxy(picture.getWidth(), picture.getHeight());
                    if (imageFrame != null) {
                        Bitmap bitmap = imageFrame.bitmap;
                        if (bitmap != null) {
                            VEFrame tmp = VEImageUtils.decompressJPEG(bitmap);
                            if (tmp != null) {
                                picture = tmp;
                            }
                        }
                    }
                }

                renderPictureFrameWrapper(picture, mNeedPreviewAfterCapture, callback);
            }

            @Override
            public void onTakenFail(Exception e) {
                VELogUtil.e("TERecorder", StringBuilderHelper.builder("capture failed, exception: ")
                        .append(e.getMessage()).toString());

                int errorCode = -1000;
                String msg = e.getMessage();
                if (msg != null) {
                    // The error code is the text after the last "errorCode=". For example, "open
                    // failed errorCode=-4" splits into "open failed " and "-4", giving -4. A
                    // message without the marker stays whole, fails to parse and leaves -1000.
                    String[] split = msg.split("errorCode=");
                    if (split != null && split.length > 0) {
                        try {
                            errorCode = Integer.parseInt(split[split.length - 1]);
                        } catch (NumberFormatException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                callback.onImageError(0, errorCode);

                if (mNeedPreviewAfterCapture) {
                    // Texture rendering is set to the caller's preference before the preview
                    // restarts, and only when a camera client exists.
                    if (mCameraClient != null) {
                        mCameraClient.preventTextureRender(mPreventRenderAfterRender);
                    }
                    mCameraCapture.startPreview();
                }
            }
        });
    }

    @Override
    public void stopPreviewAsync(VEListener.VECallListener callListener, boolean isAsync) {
        // The listener is stored only for async stops, then the stop runs with the same mode.
        if(isAsync){
            mStopPreviewCallback = callListener;
        }
        stopPreview(isAsync);
    }

    @Override
    public void changeCamera(VECameraSettings.CAMERA_FACING_ID mInputMode) {
        // Without an attached capture the switch is skipped and only a warning is logged.
        if(mCameraCapture != null){
            mCameraCapture.switchCamera(mInputMode);
        } else {
            VELogUtil.w("TERecorder", "No Camera capture to changeCamera(" + mInputMode + ")");
        }
    }

    @Override
    public void setFocus(float x, float y, int width, int height) {
        // The coordinates are truncated to int, and the display density from `mContext` is passed
        // into the focus settings builder.
        int logicWidth = width;
        int logicHeight = height;
        float density = mContext.getResources().getDisplayMetrics().density;
        VEFocusSettings focusSettings = new VEFocusSettings.Builder((int)x, (int)y, logicWidth, logicHeight,  density).build();
        setFocus(focusSettings);
    }

    @Deprecated
    @Override
    public void enableAudioRecorder(boolean enable) {
        // Delegates with a null second argument.
        enableAudioRecorder(enable, null);
    }

    @Override
    public boolean processTouchEvent(VETouchPointer mTouchPointer, int mState) {
        return mEffect.processTouchEvent(mTouchPointer, mState);
    }

    /**
     * 删除上一次录制的片段
     */
    @Override
    public void deleteLastFrag(VEListener.VECallListener callListener) {
        mDeleteLastFragCallback = callListener;
        int ret = mRecorder.deleteLastFrag(true);
        synchronized (mFuncLock) {
            if (ret == 0 && mFuncProxy != null) {
                mFuncProxy.deleteLastFrag();
            }
        }
        // On failure the listener receives the error code right away and is cleared; on success it
        // stays stored for later completion.
        if(ret != 0){
            mDeleteLastFragCallback.onDone(ret);
            mDeleteLastFragCallback = null;
        }

    }

    @Override
    public int startRecord(String videoPath, String audioPath, float optSpeed) {
        // Uses separate video and audio paths; unless both are non-empty, neither is sent, and the
        // context keeps its previous paths.
        return startRecord(videoPath, audioPath, optSpeed, false);
    }

    @Override
    public int stopPrePlay(VEListener.VECallListener callListener, VEPrePlayStopParams stopParams) {
        mCanSetBgm = true;
        if (doNotStopPrePlayVideo()) {
            VEPrePlayParams prePlayParams = new VEPrePlayParams();
            prePlayParams.stopStrategy = 1;
            mRecorder.setBundle("PrePlayParams", TEBundleFactory.from(prePlayParams));
        }
        TEBundle bundle = TEBundleFactory.from(stopParams);
        mRecorder.setBundle("PrePlayStopParams", bundle);
        mStopPrePlayCallback = callListener;
        // With the audio graph enabled, `checkMockAudioTrack(true, false)` runs before the native
        // stop.
        if (mRecorderContext.useAudioGraph) {
            checkMockAudioTrack(true, false);
        }
        return mRecorder.stopPrePlay();
    }

    /**
     * Prepares everything the native recorder reads at start: directory, paths, proxy BGM, karaoke
     * capture settings, the external audio handle and the mic speed filter. Only then does it call
     * `mRecorder.startRecord`.
     */
    private int startRecord(String videoPath, String audioPath, float optSpeed, boolean useVideoPathForAudio) {
        // 判断保存目录是否存在, 不存在就创建
        File file = new File(mRecorderContext.recordDirPath.substring(0, mRecorderContext.recordDirPath.length() - 1));
        if (!file.exists()) {
            if (file.mkdirs()) {
                VELogUtil.i("TERecorder", "Record dir doesn't exists, create it successfully.");
            } else {
                // When the directory cannot be created, -114 is returned before any path or state
                // is sent.
                return -114;
            }
        }

        // The same path is queued and sent for both video and audio, so the audio goes into the
        // .mp4 output.
        if (useVideoPathForAudio) {
            mRecorderContext.videoPath = videoPath;
            mRecorderContext.audioPath = videoPath;
            if (!mRecorderContext.videoPathQueue.offer(videoPath) || !mRecorderContext.audioPathQueue.offer(videoPath)) {
                VELogUtil.e("TERecorder", "add video path or audio error.");
            }
            mRecorder.setString("VideoPath", videoPath);
            mRecorder.setString("AudioPath", videoPath);
        } else if (!videoPath.isEmpty() && !audioPath.isEmpty()) {
            mRecorderContext.videoPath = videoPath;
            mRecorderContext.audioPath = audioPath;
            if (!mRecorderContext.videoPathQueue.offer(videoPath) || !mRecorderContext.audioPathQueue.offer(audioPath)) {
                VELogUtil.e("TERecorder", "add video path or audio error.");
            }
            mRecorder.setString("VideoPath", videoPath);
            mRecorder.setString("AudioPath", audioPath);
        }

        // The background-video proxy receives the current BGM path, trim range, type and track
        // index before recording starts.
        synchronized (mFuncLock) {
            if (mFuncProxy != null && mFuncProxy instanceof TEVideoBGProxy) {
                ((TEVideoBGProxy) mFuncProxy).setRecordBGM(mBgmPath, mTrimIn, mTrimOut, mBgmType, mBGMTrackIndex);
            }
        }

        // In the karaoke environment the audio capture settings are sent as a bundle, when they
        // exist.
        if (isKaraokeEnv()) {
            // 合唱
            if (mVEAudioCaptureSettings!=null){
                TEBundle bundle = TEBundleFactory.fromCaptureSettings(mVEAudioCaptureSettings);
                mRecorder.setBundle("CaptureSettings", bundle);
            }
        }

        if (mAttachAudioFromOther) {
            // Sends 0 as the handle when no audio data interface is set.
            mRecorder.setLong("AudioDataInterface", mAudioDataInterface != null ? mAudioDataInterface.getHandle() : 0);
        }

        if (mRecorderContext.isEnableAudioGraphRefactor()) {
            final VEAudioSpeedFilterParam audioSpeedParam = new VEAudioSpeedFilterParam();
            audioSpeedParam.speed = optSpeed;
            // The first recording at speed 2.0 adds the filter and stores its index; a later
            // recording at 0.5 updates that same filter.
            if (mMicSpeedFilterIndex < 0) {
                mMicSpeedFilterIndex = getEffect().addTrackFilter(1, 0, audioSpeedParam, 0, -1);
            } else {
                getEffect().updateTrackFilterParam(mMicSpeedFilterIndex, audioSpeedParam);
            }
        }
        // 开始录制
        synchronized (mFuncLock) {
            // The audio clock is frozen before the native start whenever a background-video proxy
            // is present.
            if (mFuncProxy != null && mFuncProxy instanceof TEVideoBGProxy) {
                freezeAudioClock();
            }
        }
        int ret = mRecorder.startRecord(optSpeed);
        synchronized (mFuncLock) {
            // The proxy starts its own recording only after the native start returned 0.
            if (ret == 0 && mFuncProxy != null) {
                mFuncProxy.startRecord(optSpeed);
            }
        }
        // Reports the engine, the record type ordinal and the start result to the monitor, whether
        // or not the start succeeded.
        TEMonitor.perfLong(0, "te_titan_engine", 1);
        TEMonitor.perfLong(0, "te_record_type", mRecorVideoType.ordinal());
        TEMonitor.perfLong(0, "te_record_start_record_ret", ret);

        return ret;
    }

    @Override
    public int init(ICameraCapture mCameraCapture,
                    VEVideoEncodeSettings videoEncodeSettings,
                    VEAudioEncodeSettings audioEncodeSettings,
                    VEPreviewSettings previewSettings,
                    String recordDir,
                    String detectModelsDir,
                    boolean isSupportARCore) {
        // Attaches the capture and reads its camera settings. SURFACE_FRAME output is switched to
        // SURFACE unless the camera type is TYPE1.
        attachCameraCapture(mCameraCapture);
        mCameraSettings = mCameraCapture == null ? null : mCameraCapture.getCameraSettings();
        if (mCameraSettings != null
                && mCameraSettings.getOutputMode() == VECameraSettings.CAMERA_OUTPUT_MODE.SURFACE_FRAME
                && mCameraSettings.getCameraType() != VECameraSettings.CAMERA_TYPE.TYPE1) {
            mCameraSettings.setOutPutMode(VECameraSettings.CAMERA_OUTPUT_MODE.SURFACE);
        }
        // The trailing separator added here is removed again by `startRecord` when it checks the
        // directory.
        mRecorderContext.recordDirPath = StringBuilderHelper.builder(recordDir).append(File.separator).toString();
        // Display settings are built from the preview render size only when the recorder is not in
        // binding-view mode.
        if(!mIsBindingViewMode) {
            mDisplaySettings = new VEDisplaySettings.Builder()
                    .setRenderSize(previewSettings.getRenderSize())
                    .build();
        }
        mRecorderContext.recordContentType = previewSettings.getRecordContentType();
        mRecorderContext.needPostProcess = previewSettings.needPostProcess();
        // Each `init` starts fresh path queues, dropping any paths queued by an earlier session.
        mRecorderContext.videoPathQueue = new LinkedList<>();
        mRecorderContext.audioPathQueue = new LinkedList<>();
        mRecorderContext.enableRecordEffectContentHighSpeed = previewSettings.isRecordEffectContentHighSpeed();
        mRecorderContext.enable2DEngineEffect = previewSettings.isEnable2DEngineEffect();
        mRecorderContext.enableEffectAmazingEngine = previewSettings.isEnableEffectAmazingEngine();
        mRecorderContext.enableFollowShotIndependentThread = previewSettings.isFollowShotIndependentThread();
        mRecorderContext.setVideoDecodeUseSetMultiTrackStatus = previewSettings.isVideoDecodeUseSetMultiTrackStatus();

        // The refactored audio graph is on if either of the two flags is on; the flag also decides
        // whether `startRecord` manages the mic speed filter.
        mRecorderContext.enableAudioGraphRefactor = StringBuilderHelper.getFlag("ve_enable_titan_audio_graph_refactor", false)
                || StringBuilderHelper.getFlag("ve_enable_lv_audio_graph_refactor", false);
        VELogUtil.i("TERecorder", StringBuilderHelper.builder("enableAudioGraphRefactor: ")
                .append(mRecorderContext.enableAudioGraphRefactor).toString());
        mRecorderContext.enableReleaseGPUResource = StringBuilderHelper.getFlag("ve_titan_release_gpu_resource", false);
        mRecorderContext.enableAudioDecodeTimeOpt = previewSettings.getAudioDecodeTimeOpt();
        final VEConfigCenter.ValuePkt ret = VEConfigCenter.getInstance().getValue("ve_enable_render_encode_resolution_align4");
        VEVideoEncodeSettings realVideoEncodeSettings;
        // Without the config value the caller's encode settings are used as is. A true value
        // rebuilds them with resolution alignment 4, and a false value with 16.
        if (ret == null || ret.getValue() == null) {
            realVideoEncodeSettings = videoEncodeSettings;
        } else {
            final int strideAlignment = (Boolean) ret.getValue() ? 4 : 16;
            realVideoEncodeSettings = new VEVideoEncodeSettings.Builder(1, videoEncodeSettings).setResolutionAlignment(strideAlignment).build();
        }
        this.mVideoEncodeSettings = realVideoEncodeSettings;
        this.mAudioEncodeSettings = audioEncodeSettings;
        this.mVEPreviewSettings = previewSettings;
        this.mDetectModelsDir = detectModelsDir;
        this.mIsARCoreSupported = isSupportARCore;
        // When duet settings exist, rendering to the screen waits until notified.
        if (mVEDuetSettings != null) {
            mRecorderContext.waitRenderScreenUntilNotify = true;
        }
        // Monitor stats are cleared and restarted for this session before the internal recorder is
        // created; its result becomes the `init` result.
        TEMonitor.clearWithType(0);
        TEMonitor.initStats(0);
        TEMonitor.perfLong(0, "te_titan_engine", 1);

        return initInternalRecorder();
    }

    /**
     * 启动音频录制
     */
    @Override
    public void startAudioRecorder() {
        startAudioRecorder(null);
    }

    /**
     * 停止音频取流
     */
    @Override
    public void stopAudioRecorder() {
        stopAudioRecorder(null);
    }

    @Override
    public void setFocus(VEFocusSettings focusSettings) {
        // Without an attached capture the focus request is dropped and only a warning is logged.
        if(mCameraCapture != null){
            mCameraCapture.focusAtPoint(focusSettings);
        } else {
            VELogUtil.w("TERecorder", "no Camera capture to setFocus");
        }
    }

}
