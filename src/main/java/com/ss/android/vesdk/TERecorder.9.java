/*
 * Bridges a native recorder, an effect object and an optional camera capture into one recording
 * controller that a bound preview surface can drive. Stop, restore and concat calls push
 * parameters into the native recorder through named bundles and flags, and they notify a
 * lock-guarded function proxy on the paths that call it. Surface callbacks in binding-view mode
 * wait for the camera capture to exist, open it, and wait for init before starting preview.
 * Surface size changes recompute render and output sizes from the ratio mode. A single-thread
 * executor runs asynchronous restores and, when a config flag is set, effect callback
 * unregistration.
 */
package com.ss.android.vesdk;
import android.util.Pair;
import android.view.Surface;
import com.bytedance.bpea.basics.Cert;
import com.ss.android.ttve.model.VETrackParams;
import com.ss.android.ttve.monitor.TEMonitor;
import com.ss.android.ttve.nativePort.TEBundle;
import com.ss.android.ttve.nativePort.TERecorderInterface;
import com.ss.android.ttve.nativePort.TEVideoUtils;
import com.ss.android.ttvecamera.systemresmanager.TESystemResManager;
import com.ss.android.vesdk.camera.ICameraCapture;
import com.ss.android.vesdk.camera.TECamera;
import com.ss.android.vesdk.clipparam.VEClipTimelineParam;
import com.ss.android.vesdk.filterparam.VEBaseFilterParam;
import com.ss.android.vesdk.filterparam.VEEffectFilterParam;
import com.ss.android.vesdk.model.VEPrePlayStopParams;
import com.ss.android.vesdk.proxy.TEFuncProxy;
import com.ss.android.vesdk.render.VESurfaceCallback;
import com.ss.android.vesdk.util.TEBundleFactory;

import global.extension.app.helper.StringBuilderHelper;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TERecorder extends TERecorderBase implements TECamera.OnCameraInfoListener,
        VESurfaceCallback {
    public static int FLAG_SURFACE_CHANGED = 0x00000002;

    /**
     * Shared by tryRestoreAsync and the low-memory unregister paths, so those tasks run one at a
     * time in the order they were queued.
     */
    public final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public TERecorderContext mRecorderContext;
    public TERecorderInterface mRecorder;
    public ICameraCapture mCameraCapture;
    public VEDisplaySettings mDisplaySettings;
    public VEEffect mEffect;

    public boolean mUseMusic;
    public VESize mCameraPreviewSize;
    /**
     * Maps a filter type key to the filter param and the track filter index it was added at;
     * switchEffectInternal reads the index back to update instead of adding again.
     */
    public Map<Integer, Pair<VEBaseFilterParam, Integer>> mFilterMap = new HashMap<>();
    /**
     * Passed as the track index when switchEffectInternal adds a track filter.
     */
    public int mCamTrack = 0;

    public TEFuncProxy mFuncProxy = null;
    /**
     * Guards every read and call of mFuncProxy in the code shown here.
     */
    public final Object mFuncLock = new Object();
    public volatile boolean mCanSetBgm;
    public Cert cachedPrivacyCert;

    @Override
    public VEEffect getEffect() {
        return mEffect;
    }

    @Override
    public int stopPrePlay(VEListener.VECallListener listener) {
        // Set before delegating, so the flag is already true when the asynchronous pre-play stop
        // is issued.
        mCanSetBgm = true;
        return stopPrePlay(listener, new VEPrePlayStopParams.Builder().setSync(false).build());
    }

    @Override
    public void stopPreviewAsync(VEListener.VECallListener callback) {
        // The callback is kept in a field rather than passed down, and it is stored before
        // stopPreview(true) starts.
        mStopPreviewCallback = callback;
        stopPreview(true);
    }

    @Override
    public void stopPreview() {
        stopPreview(false);
    }

    public VEListener.VECallListener mStopPreviewCallback;

    @Override
    public void stopRecordAsync(VEListener.VECallListener callback) {
        stopRecord(callback);
    }

    @Override
    public int stopRecord() {
        int ret = 0;
        // With VBoost on, the native stop runs between a CPU boost that carries a timeout and an
        // explicit restore, so the restore follows the stop even when the stop returns an error
        // code.
        if (mIsEnableVBoost) {
            mSystemResManager.startAction(new TESystemResManager.Action(TESystemResManager.ActionType.BOOST_CPU, getVBoostTimeout()));

            ret = mRecorder.stopRecord();

            mSystemResManager.startAction(new TESystemResManager.Action(TESystemResManager.ActionType.RESTORE_CPU));
        } else {
            ret = mRecorder.stopRecord();
        }

        // Audio capture is left running when the context keeps it on for some scenes; otherwise it
        // is stopped with the cached privacy cert.
        if (!mRecorderContext.audioCapturingForSomeScenes) {
            if (mVEAudioCapture != null) {
                mVEAudioCapture.stop(cachedPrivacyCert);
            }
        }

        synchronized (mFuncLock) {
            // The proxy learns of the stop only when the native recorder returned 0.
            if (ret == 0) {
                if (mFuncProxy != null) {
                    mFuncProxy.stopRecord();
                }
            }
        }
        // Every call reports the record mode ordinal, whatever the stop returned.
        TEMonitor.perfLong(0, "te_record_mode", mVERecordMode.ordinal());
        return ret;
    }

    @Override
    public void stopRender(boolean full) {
        mRecorder.stopRender(full);
    }

    @Override
    public int stopPreviewParallel() {
        return mRecorder.stopPreviewParallel();
    }

    @Override
    public void stopFollowShowRender(boolean full) {
        mRecorder.stopFollowShowRender(full);
    }

    @Override
    public boolean suspendGestureRecognizer(VEGestureEvent event, boolean suspend) {
        return mEffect.suspendGestureRecognizer(event, suspend);
    }

    @Override
    public int switchCameraMode(int mode) {
        if (mCameraCapture == null) {
            // Returns -1 when there is no camera capture; otherwise the capture's own result.
            return -1;
        }
        return mCameraCapture.switchCameraMode(mode);
    }

    @Override
    public int switchEffectInternal(VEEffectFilterParam param) {
        // key 8 holds the switched effect filter and its track filter index
        Integer filterType = 8;
        Pair<VEBaseFilterParam, Integer> filterPair = mFilterMap.get(filterType);
        // No stored pair means -1, which sends the call to the add branch.
        int filterIndex = filterPair != null ? filterPair.second : -1;
        if (filterIndex >= 0) {
            mEffect.updateTrackFilterParam(filterIndex, param);
        } else {
            // The first switch adds the filter to the camera track; later switches update it in
            // place at the stored index.
            filterIndex = mEffect.addTrackFilter(0, mCamTrack, param, -1, -1);
        }
        // An existing pair is put back unchanged, so the map keeps the first param together with
        // its index; only a new pair records the param passed in.
        if (filterPair == null) {
            filterPair = new Pair<>(param, filterIndex);
        }
        mFilterMap.put(filterType, filterPair);
        return 0;
    }

    @Override
    public void switchFlashMode(VECameraSettings.CAMERA_FLASH_MODE mode) {
        if (mCameraCapture != null) {
            mCameraCapture.switchFlashMode(mode);
        } else {
            VELogUtil.w("TERecorder", "No Camera capture to switchFlashMode");
        }
    }

    @Override
    public void switchTorch(boolean on) {
        if (mCameraCapture != null) {
            mCameraCapture.switchTorch(on);
        } else {
            VELogUtil.w("TERecorder", "No Camera capture to switchTorch");
        }
    }

    @Override
    public int tryRestore(List<VETimeSpeedModel> videoClips, String musicUrl, int startTime, int musicProgress) {
        int startPointUs = 0;

        // The music is set up before the clips are filled in.
        setRecordBGM(musicUrl, startTime, 0x7fffffffL, musicProgress);

        int videoSize = videoClips.size();
        String[] videoPaths = new String[videoSize];
        int[] trimIn = new int[videoSize];
        int[] trimOut = new int[videoSize];
        double[] speeds = new double[videoSize];
        int queuedCount = 0;
        for (int i = 0; i < videoSize; i++) {
            // Video paths come from the queue only while both queues still hold entries; otherwise
            // a path is built from the record dir. For example, 3 clips with 2 queued entries in
            // each queue give queued video paths for 0 and 1 and dir/2_frag_v for clip 2.
            if (mRecorderContext.videoPathQueue.isEmpty() || mRecorderContext.audioPathQueue.isEmpty()) {
                videoPaths[i] = mRecorderContext.recordDirPath + "/" + i + "_frag_v";
            } else {
                videoPaths[i] = mRecorderContext.videoPathQueue.poll();
                queuedCount++;
            }
            // startPointUs stays 0, so each clip is trimmed from its start to its duration
            // truncated to int.
            trimIn[i] = startPointUs;
            trimOut[i] = (int) videoClips.get(i).getDuration();
            speeds[i] = videoClips.get(i).getSpeed();
        }
        TEBundle videoBundle = TEBundle.obtain();
        videoBundle.setStringArray("Paths", videoPaths);
        videoBundle.setIntArray("TrimIns", trimIn);
        videoBundle.setIntArray("TrimOuts", trimOut);
        videoBundle.setDoubleArray("Speeds", speeds);
        videoBundle.setInt("TrackType", 0);
        mRecorder.setBundle("FillRecordedClips", videoBundle);

        String[] audioPaths = new String[videoSize];
        for (int i = 0; i < audioPaths.length; i++) {
            // Audio takes queued paths only for indexes that also got a queued video path, so the
            // two tracks stay paired; the rest, such as dir/2_frag_a, are built from the record
            // dir.
            if (i >= queuedCount || mRecorderContext.audioPathQueue.isEmpty()) {
                audioPaths[i] = mRecorderContext.recordDirPath + "/" + i + "_frag_a";
            } else {
                audioPaths[i] = mRecorderContext.audioPathQueue.poll();
            }
        }
        TEBundle audioBundle = TEBundle.obtain();
        audioBundle.setStringArray("Paths", audioPaths);
        // The audio bundle reuses the video trim and speed arrays, so both tracks get identical
        // timing per clip.
        audioBundle.setIntArray("TrimIns", trimIn);
        audioBundle.setIntArray("TrimOuts", trimOut);
        audioBundle.setDoubleArray("Speeds", speeds);
        audioBundle.setInt("TrackType", 1);
        mRecorder.setBundle("FillRecordedClips", audioBundle);

        // The native restore runs after both fill bundles are set, and the proxy is told whatever
        // the result.
        int ret = mRecorder.tryRestore();
        synchronized (mFuncLock) {
            if (mFuncProxy != null) {
                mFuncProxy.tryRestore();
            }
        }
        return ret;
    }

    public VEListener.VECallListener mRestoreCallback;

    /*
     * Restores the recorded clips on the executor and reports the result to the callback.
     * */
    @Override
    public void tryRestoreAsync(final List<VETimeSpeedModel> videoClips, final String backgroundMusicPath,
                                final int musicStartTimeMs,
                                final int duration, final VEListener.VECallListener callBack) {
        // Only the latest callback is kept in the field.
        mRestoreCallback = callBack;
        // The single-thread executor runs restores in submission order. Each run reports to the
        // callback passed with its own request.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // The duration argument is passed on in tryRestore's musicProgress position.
                int ret = tryRestore(videoClips, backgroundMusicPath, musicStartTimeMs, duration);
                if (callBack != null) {
                    callBack.onDone(ret);
                }
            }
        });
    }

    @Override
    public void unRegFaceInfoCallback() {
        // The base class unregisters first, before the effect call.
        super.unRegFaceInfoCallback();
        mEffect.unRegFaceInfoCallback();
    }

    @Override
    public void unRegSkeletonDetectCallback() {
        super.unRegSkeletonDetectCallback();
        // With the low-memory async flag on, the effect unregister is queued on the executor
        // behind any pending restores, and this call returns before it runs.
        if (StringBuilderHelper.getBoolean("ve_enable_recorder_lowmem_async_mode", false)) {
            EXECUTOR.execute(() -> mEffect.unRegSkeletonDetectCallback());
        } else {
            mEffect.unRegSkeletonDetectCallback();
        }
    }

    @Override
    public void unRegSmartBeautyCallback() {
        super.unRegSmartBeautyCallback();
        // Same switch as the skeleton callback: executor when the low-memory flag is on, otherwise
        // inline.
        if (StringBuilderHelper.getBoolean("ve_enable_recorder_lowmem_async_mode", false)) {
            EXECUTOR.execute(() -> mEffect.unRegSmartBeautyCallback());
        } else {
            mEffect.unRegSmartBeautyCallback();
        }
    }

    @Override
    public void upExposureCompensation() {
        if (mCameraCapture == null) {
            // Silently does nothing when there is no camera capture.
            return;
        }
        mCameraCapture.upExposureCompensation();
    }

    @Override
    public void updateAlgorithmRuntimeParam(int type, float value) {
        mEffect.updateAlgorithmRuntimeParam(type, value);
    }

    @Override
    public int updateTrack(int trackType, int trackIndex, VETrackParams params) {
        return updateTrack(trackType, trackIndex, params, false);
    }

    @Override
    public void updateVideoDecodeChainByTimeline() {
        mRecorder.updateVideoDecodeChainByTimeline();
    }

    @Override
    public void useAudioGraphOutput(boolean useOutput, boolean useAudioGraph, boolean useMicIn, boolean useBgm) {
        mRecorderContext.useAudioGraph = useAudioGraph;
        // Using the audio graph always enables the refactor path. Without it, the refactor is
        // enabled if either config key is true, and the audio recorder is stopped and disabled.
        if (useAudioGraph) {
            mRecorderContext.enableAudioGraphRefactor = true;
            mRecorder.setBool("EnableAudioGraphRefactor", true);
        } else {
            mRecorderContext.enableAudioGraphRefactor = StringBuilderHelper.getBoolean("ve_enable_titan_audio_graph_refactor", false)
                    || StringBuilderHelper.getBoolean("ve_enable_lv_audio_graph_refactor", false);
            mRecorder.setBool("EnableAudioGraphRefactor", mRecorderContext.enableAudioGraphRefactor);
            stopAudioRecorder();
            enableAudioRecorder(false);
        }
        // The mock audio track check runs before the graph params are sent.
        checkMockAudioTrack(useAudioGraph, useBgm);
        TEBundle bundle = TEBundle.obtain();
        bundle.setBool("UseAudioGraph", useAudioGraph);
        bundle.setBool("UseOutPut", useOutput);
        bundle.setBool("UseMicIn", useMicIn);
        bundle.setBool("UseBgm", useBgm);
        mRecorder.setBundle("AudioGraphParam", bundle);
        // the microphone stays on unless the audio graph is used without mic input
        mRecorder.setBool("UseMicIn", !useAudioGraph || useMicIn);
    }

    @Override
    public void useMusic(boolean useMusic) {
        this.mUseMusic = useMusic;
    }

    public int addTrack(int trackType, VETrackParams params, boolean updateTimeline) {
        // The track params bundle gets the track type and timeline flag added; the native
        // setBundle result is returned as is.
        TEBundle bundle = TEBundleFactory.from(params);
        bundle.setInt("TrackType", trackType);
        bundle.setBool("UpdateTimeline", updateTimeline);
        return mRecorder.setBundle("AddTrack", bundle);
    }

    @Override
    public int changeSurface(Surface surface, int width, int height) {
        // The surface is recorded locally before the native display surface is changed.
        setSurface(surface);
        return mRecorder.setDisplaySurface(surface, width, height);
    }

    public int mRadioMode;
    public Lock mCreateCameraLock = new ReentrantLock();
    /**
     * Awaited in surfaceCreated until mCameraCapture becomes non-null.
     */
    public Condition mCreateCameraCondition = mCreateCameraLock.newCondition();
    public Lock mOpenCameraLock = new ReentrantLock();
    /**
     * Signalled in surfaceCreated right after openCamera.
     */
    public Condition mOpenCameraCondition = mOpenCameraLock.newCondition();
    public Lock mInitDoneLock = new ReentrantLock();
    public Condition mInitDoneCondition = mInitDoneLock.newCondition();
    /**
     * Read and awaited under mInitDoneLock by both surface callbacks.
     */
    public boolean mInitDone = false;
    public VESize mRenderSize, mAspectVideoOutputSize;
    public VESize mSurfaceSize;
    /**
     * Bit flags; FLAG_SURFACE_CHANGED is bit 2, and surfaceChanged tests the low two bits with
     * mask 3.
     */
    public int mSetPreviewRatioFlag;
    public float mPaddingBottomInRatio34Offset;
    /**
     * -1 marks that the 1:1 or round translate has not been applied yet; surfaceChanged sets it to
     * 0 the first time it applies.
     */
    public int mTranslateYInRatio11OrRound;

    @Override
    public void surfaceCreated(Surface surface) {
        VELogUtil.i("TERecorder", "surface created.");
        // Outside binding-view mode the surface callbacks do nothing.
        if (!mIsBindingViewMode) {
            return;
        }

        mCreateCameraLock.lock();
        // An interrupt is only printed, and the loop waits again until a camera capture exists.
        while (mCameraCapture == null) {
            try {
                mCreateCameraCondition.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        mCreateCameraLock.unlock();

        // The camera is opened and the open condition signalled while holding the open lock, so
        // waiters wake only after openCamera has returned.
        mOpenCameraLock.lock();
        openCamera();
        mOpenCameraCondition.signalAll();
        mOpenCameraLock.unlock();

        setSurface(surface);

        mInitDoneLock.lock();
        // Preview cannot start until init is done; interrupts just resume waiting.
        while (!mInitDone) {
            try {
                mInitDoneCondition.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        mInitDoneLock.unlock();

        startPreview(surface);

        // A preview size requested before the surface existed is applied once, then cleared.
        if (mCameraPreviewSize != null) {
            mCameraCapture.changePreviewSize(mCameraPreviewSize);
            mCameraPreviewSize = null;
        }
    }

    @Override
    public void surfaceChanged(Surface surface, int format, int width, int height) {
        if (!mIsBindingViewMode) {
            return;
        }
        VELogUtil.i("TERecorder", "surfaceChanged... width: " + width + ", height: " + height);
        // The flag is ORed with 2 just before the tests below, so mask 3 is always non-zero here
        // and needChange and mInitDone pick the branch.
        mSetPreviewRatioFlag = mSetPreviewRatioFlag | FLAG_SURFACE_CHANGED;
        mSurfaceSize.width = width;
        mSurfaceSize.height = height;
        VESize finalRenderSize = null;
        mInitDoneLock.lock();
        // curRadioMode 0 is 9:16, 3 is full screen
        int curRadioMode = mRadioMode;
        boolean needChange = curRadioMode == 0 || curRadioMode == 3 ? true : false;
        // After init, the new render size is applied at once through setDisplaySettings; before
        // init, the display and encode settings are only stored for later use.
        if (mInitDone == true && (mSetPreviewRatioFlag & 3) > 0 && needChange) {
            finalRenderSize = aspectRenderSizeToAnotherSize(mRenderSize, mSurfaceSize);
            setDisplaySettings(new VEDisplaySettings.Builder().setRenderSize(finalRenderSize).setFitMode(VEDisplaySettings.VEDisplayFitMode.SCALE_MODE_CENTER_CROP).build());
            mSetPreviewRatioFlag = 0x00000000;
        } else if (mInitDone == false && needChange && ((mSetPreviewRatioFlag & 3) > 0)) {
            finalRenderSize = aspectRenderSizeToAnotherSize(mRenderSize, mSurfaceSize);
            mDisplaySettings = new VEDisplaySettings.Builder().setRenderSize(finalRenderSize).setFitMode(VEDisplaySettings.VEDisplayFitMode.SCALE_MODE_CENTER_CROP).build();
            // Before init, the encode resolution is set to the render size fitted to the surface.
            mVideoEncodeSettings = new VEVideoEncodeSettings.Builder(1).setVideoRes(finalRenderSize.width, finalRenderSize.height).build();
            mSetPreviewRatioFlag = 0x00000000;
        } else if (mTranslateYInRatio11OrRound == -1 && (curRadioMode == 2 || curRadioMode == 4)) {
            // 1:1 and round previews are shifted inside a 3:4 area of the surface width
            mTranslateYInRatio11OrRound = 0;
            // For example, a 1080-wide surface gives a 1440-high 3:4 area, and a padding
            // difference of 0.1 shifts the preview 144 pixels down.
            float height43 = mSurfaceSize.width * 4.0f / 3.0f;
            int translateY = (int) (height43 * (mViewportPaddingBottomInRadio34 - mPaddingBottomInRatio34Offset));
            VESize newSize = mRenderSize;
            VEDisplaySettings settings = new VEDisplaySettings.Builder().setRenderSize(newSize).setTranslateY(translateY).setFitMode(VEDisplaySettings.VEDisplayFitMode.SCALE_MODE_CENTER_INSIDE).build();
            if (mInitDone) {
                setDisplaySettings(settings);
            } else {
                mDisplaySettings = settings;
            }
        }
        // The init lock is released before the surface is changed on the recorder.
        mInitDoneLock.unlock();
        changeSurfaceSync(surface, width, height);
        // A freshly computed render size also drives the output size; otherwise a stored aspect
        // output size is used only if it is valid.
        if (finalRenderSize != null) {
            changeVideoOutputSizeViaInner(finalRenderSize.width, finalRenderSize.height);
        } else {
            if (mAspectVideoOutputSize != null && mAspectVideoOutputSize.isValid()) {
                changeVideoOutputSize(mAspectVideoOutputSize.width, mAspectVideoOutputSize.height);
            }
        }
    }

    @Override
    public void surfaceDestroyed(Surface surface) {
        VELogUtil.i("TERecorder", "surface destroy.");
        // In binding-view mode the camera is closed before preview is stopped.
        if (mIsBindingViewMode) {
            closeCamera();
            stopPreview();
        }
    }

    @Override
    public void updateRotation(float rx, float ry, float rz) {
        mEffect.updateRotation(rx, ry, rz);
    }

    @Override
    public int updateMultiComposerNodes(int bitmask, String[] path, String[] key, float[] value) {
        return mEffect.updateMultiComposerNodes(bitmask, path, key, value);
    }

    @Override
    public int updateComposerNode(String path, String key, float value) {
        return mEffect.updateComposerNode(path, key, value);
    }

    @Override
    public int[] checkComposerNodeExclusion(String path, String key, String tag) {
        return mEffect.checkComposerNodeExclusion(path, key, tag);
    }

    @Override
    public int updateClipsTimelineParam(int trackType, int trackIndex, Map<Integer, VEClipTimelineParam> timelineParam) {
        // Null or empty input returns -100 without touching the recorder.
        if(timelineParam == null || timelineParam.isEmpty()){
            return -100;
        }
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt("TrackIndex", trackIndex);
        bundle.setInt("TrackType", trackType);
        TEBundle[] timeLineBundles = new TEBundle[timelineParam.size()];
        String[] index = new String[timelineParam.size()];
        int clipIndex = 0;
        for (Integer i : timelineParam.keySet()) {
            TEBundle timeLineBundle = TEBundleFactory.from(timelineParam.get(i));
            // ClipIndex is rewritten for each entry, so after the loop it holds the key visited
            // last.
            bundle.setInt("ClipIndex", i);
            String idx = String.valueOf(i);
            // Each clip bundle is attached by handle under its key as a string, and the keys are
            // listed in ClipIndexes so they can be looked up.
            bundle.setHandle(idx, timeLineBundle.getHandle());
            timeLineBundles[clipIndex] = timeLineBundle;
            index[clipIndex] = idx;
            clipIndex++;
        }
        bundle.setStringArray("ClipIndexes", index);
        int ret = mRecorder.setBundle("UpdateClipsTimelineParam", bundle);
        // Clip bundles are recycled only after setBundle returns, since the outer bundle refers to
        // them by handle.
        for (int i = 0; i < timeLineBundles.length; i++) {
            timeLineBundles[i].recycle();
        }
        return ret;
    }

    @Override
    public void stopZoom() {
        if (mCameraCapture == null) {
            return;
        }
        mCameraCapture.stopZoom();
    }

    @Override
    public int[] updateReactionRegion(int x, int y, int width, int height, float blur) {
        VELogUtil.i("TERecorder", "updateReactionRegion");
        VESize videoRes = mVideoEncodeSettings.getVideoRes();
        // No native call is made: the result is the region followed by 0, 0 and the encode
        // resolution, for example {10, 20, 300, 400, 0, 0, 720, 1280} for a 720x1280 encode.
        int[] recordRatio = {x, y, width, height, 0, 0, videoRes.width, videoRes.height};
        return recordRatio;
    }

    @Override
    public void updateCameraOrientation() {
        if (mCameraCapture != null) {
            mCameraCapture.process(new VECameraSettings.Operation(2));
        }
    }

    @Override
    public void unregEffectAlgorithmCallback() {
        // Unregistering registers a null callback.
        mEffect.regEffectAlgorithmCallback(null);
    }

    @Override
    public int concat(String outVideoPath, String outAudioPath, int mergeVideo, String watermarkPath, String logoPath, int motionIndex) {
        // Concat is refused with -105 while recording and the code is reported to the monitor.
        if (mRecorder.isRecording()) {
            /* monitor video splicing */
            TEMonitor.perfLong(0, "te_record_concat_ret", -105L);
            return -105;
        }

        // Segment data is built with music only when music is on and the mic config is not ENABLE;
        // a null result returns -100 without a monitor report.
        VERecordData data = VERecordData.create(mResManager, mUseMusic && mRecorderContext.micConfig != TERecorderContext.MicConfig.ENABLE);
        if (data == null) {
            return -100;
        }

        int count = data.getSegmentData().size();
        if (count <= 0) {
            VELogUtil.e("VEUtils", "frag count is 0");
            /* monitor video splicing */
            TEMonitor.perfLong(0, "te_record_concat_ret", -100L);
            return -100;
        }

        long startTime = System.currentTimeMillis();
        String[] videoPaths = new String[count];
        String[] audioPaths = new String[count];
        long[] audioPathLengths = new long[count];
        long[] videoPathLengths = new long[count];
        float[] speeds = new float[count];
        for (int i = 0; i < count; i++) {
            videoPaths[i] = data.getSegmentData().get(i).mVideo;
            videoPathLengths[i] = data.getSegmentData().get(i).mVideoLength;
            audioPaths[i] = data.getSegmentData().get(i).mAudio;
            audioPathLengths[i] = data.getSegmentData().get(i).mAudioLength;
            speeds[i] = data.getSegmentData().get(i).mSpeed;
        }
        data.concatVideo = outVideoPath;
        data.concatAudio = outAudioPath;
        // Video and audio fragments are concatenated with their lengths into the given output
        // paths, with the motion index fixed at 0.
        int ret = TEVideoUtils.concatRecordFrag(videoPaths, videoPathLengths, audioPaths,
                audioPathLengths, data.isUseMusic(), 0, watermarkPath, logoPath, data.concatVideo,
                data.concatAudio);

        /* monitor video splicing */
        TEMonitor.perfLong(0, "te_record_concat_ret", ret);
        // Elapsed wall time in milliseconds of the concat is reported along with its result.
        TEMonitor.perfLong(0, "te_record_concat_time", System.currentTimeMillis() - startTime);

        return ret;
    }

}
