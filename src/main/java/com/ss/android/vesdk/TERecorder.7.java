/*
 * Forwards recorder settings to two lower layers: named TEBundle or typed values sent to the
 * native recorder in mRecorder, and track filters added to or updated in the effect engine in
 * mEffect. Filter parameters stay in mFilterMap under fixed ids, so a later call edits the same
 * filter object instead of adding another one. Several setters branch on mInitDone: once it is set
 * they apply display settings at once; before that they only store them in mDisplaySettings,
 * mVideoEncodeSettings and mCameraPreviewSize. Lens, frame and timestamp results come back through
 * mCallbackClient, and BGM changes are checked against record status, record mode and mCanSetBgm
 * first.
 */
package com.ss.android.vesdk;
import android.text.TextUtils;
import android.util.Pair;
import com.ss.android.ttve.model.VEFrame;
import com.ss.android.ttve.nativePort.NativeCallbacks;
import com.ss.android.ttve.nativePort.TEBundle;
import com.ss.android.ttve.nativePort.TECallbackClient;
import com.ss.android.ttve.nativePort.TERecorderInterface;
import com.ss.android.vesdk.camera.ICameraCapture;
import com.ss.android.vesdk.camera.TECamera;
import com.ss.android.vesdk.filterparam.VEBaseFilterParam;
import com.ss.android.vesdk.filterparam.VEMakeUpFilterParam;
import com.ss.android.vesdk.filterparam.VEReshapeFilterParam;
import com.ss.android.vesdk.filterparam.VERoundFilterParam;
import com.ss.android.vesdk.lens.VEAdaptiveSharpenParams;
import com.ss.android.vesdk.lens.VEBaseRecorderLensParams;
import com.ss.android.vesdk.lens.VELumaDetectParams;
import com.ss.android.vesdk.lens.VEOneKeyProcessParams;
import com.ss.android.vesdk.lens.VERhythmicMotionParam;
import com.ss.android.vesdk.lens.VETaintSceneDetectParams;
import com.ss.android.vesdk.proxy.TEFuncProxy;
import com.ss.android.vesdk.proxy.TEVideoBGProxy;
import com.ss.android.vesdk.util.TEBundleFactory;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;

/**
 * TERecorder系列类-录制层
 */
public class TERecorder extends TERecorderBase implements TECamera.OnCameraInfoListener,
        com.ss.android.vesdk.render.VESurfaceCallback {

    /**
     * 录制中的各种状态
     */
    public enum RecordStatus {
        IDLE,
        INTED,
        RUNNING,
        RECORDING;
    }

    /**
     * Maps a lens algorithm flag to the callback last registered for it. Reads and writes happen
     * under mCallbackMapLock because results may arrive on another thread.
     */
    public HashMap<Integer, Object> callbackMap;
    public final Object mCallbackMapLock = new Object();
    /**
     * Held for all of setPreviewRatio, so its reads of mInitDone and mCameraCapture and the
     * display changes that follow run as one step for code that takes the same lock.
     */
    public Lock mInitDoneLock;

    public TERecorderInterface mRecorder;
    public VEEffect mEffect;

    /**
     * 功能代理
     */
    public TEFuncProxy mFuncProxy = null;
    public VECommonCallback mErrorMsgListener = null;
    public VECommonCallback mInfoMsgListener = null;
    public ICameraCapture mCameraCapture;
    /**
     * Index of the background-music audio track, or -1 when none is known; setRecordBGM uses it to
     * remove the track when given an empty path.
     */
    public int mBGMTrackIndex = -1;
    /**
     * Camera track that setMaleMakeupState, setReshapeParam, setReshapeResource and the round
     * filter pass to addTrackFilter.
     */
    public int mCamTrack = 0;

    public TERecorderContext mRecorderContext;
    public TECallbackClient mCallbackClient;
    public boolean mInitDone = false;

    /**
     * 预览比例
     * 0 - 9:16
     * 2 - 1:1
     * 3 - 全屏
     * 4 - 圆形
     */
    public int mRadioMode;
    public VESize mRenderSize;
    public VESize mSurfaceSize;
    public VEDisplaySettings mDisplaySettings;
    public VEPreviewSettings mVEPreviewSettings;
    public VESize mCameraPreviewSize;

    /**
     * Bit set that setPreviewRatio ORs with FLAG_SET_PREVIEW_RADIO and tests with mask 3;
     * setPreviewRatio clears it to 0 once the display settings are applied or stored.
     */
    public int mSetPreviewRatioFlag;
    public static int FLAG_SET_PREVIEW_RADIO = 1;

    public int mTranslateYInRatio11OrRound;
    public float mPaddingBottomInRatio34Offset;

    /**
     * Effect index of the round filter added for mode 4, or -1 when none is attached; it keeps the
     * filter from being added twice.
     */
    public int mRoundFilterIndex = -1;

    /**
     * 已设置的滤镜
     * key是类型标识，value是滤镜参数与滤镜索引
     */
    public Map<Integer, Pair<VEBaseFilterParam, Integer>> mFilterMap = new HashMap<>();
    /**
     * A single worker thread, so textures queued by setRenderCacheTexture are set in the order
     * they were requested.
     */
    public final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Volatile because it may be written on another thread; setRecordBGM refuses with -105 while
     * it is false.
     */
    public volatile boolean mCanSetBgm;
    /**
     * Guards mFuncProxy while setRecordBGM checks its type and calls it.
     */
    public final Object mFuncLock = new Object();
    /**
     * One-shot flag: the next one-key-process lens request marks its bundle as the first frame and
     * then clears it.
     */
    public boolean mNeedSetFirstFrame = false;

    @Override
    public void setLensParams(VEBaseRecorderLensParams params, VERecorder.VERecorderLensCallback callback) {
        synchronized (mCallbackMapLock) {
            // Registering under the flag before the native call below means a result sent for this
            // flag can already find its callback.
            callbackMap.put(params.algorithmFlag, callback);
        }
        // 按算法标识把结果分发给对应的回调
        NativeCallbacks.ILensCallback lensCallback = new NativeCallbacks.ILensCallback() {
            @Override
            public void onError(int algorithmFlag, int errorCode, String msg) {
                VERecorder.VERecorderLensCallback lensListener;
                synchronized (mCallbackMapLock) {
                    lensListener = (VERecorder.VERecorderLensCallback) callbackMap.get(algorithmFlag);
                }
                if (lensListener != null) {
                    lensListener.onError(algorithmFlag, errorCode, msg);
                }
            }

            @Override
            public void onInfo(int algorithmFlag, int infoType, int infoValue, String msg) {
                VERecorder.VERecorderLensCallback lensListener;
                synchronized (mCallbackMapLock) {
                    lensListener = (VERecorder.VERecorderLensCallback) callbackMap.get(algorithmFlag);
                }
                if (lensListener != null) {
                    lensListener.onInfo(algorithmFlag, infoType, infoValue, msg);
                }
            }

            @Override
            public void onSuccess(int algorithmFlag, float result, int extra) {
                VERecorder.VERecorderLensCallback lensListener;
                synchronized (mCallbackMapLock) {
                    lensListener = (VERecorder.VERecorderLensCallback) callbackMap.get(algorithmFlag);
                }
                if (lensListener != null) {
                    lensListener.onSuccess(algorithmFlag, result, extra);
                }
            }
        };
        // Replaces the client's lens callback on each call; the new one looks up the current
        // callbackMap entry, so callbacks stored earlier for other flags still receive their
        // results.
        mCallbackClient.setLensCallback(lensCallback);
        // Each supported flag casts params to its own parameter class and sends it under its own
        // bundle key; a params object of the wrong class for its flag throws ClassCastException.
        // For an unknown flag the callback is stored but nothing is sent.
        switch (params.algorithmFlag) {
            case 15:
            case 27: {
                TEBundle bundle = TEBundleFactory.from((VELumaDetectParams) params);
                mRecorder.setBundle("lumaDetect", bundle);
                break;
            }
            case 21: {
                TEBundle bundle = TEBundleFactory.from((VETaintSceneDetectParams) params);
                mRecorder.setBundle("taintSceneDetect", bundle);
                // The taint-scene case is the only one that also switches on lens processing for
                // its flag.
                enableLensProcess(21, true);
                break;
            }
            case 24: {
                TEBundle bundle = TEBundleFactory.from((VEAdaptiveSharpenParams) params);
                mRecorder.setBundle("asf", bundle);
                break;
            }
            case 28: {
                TEBundle bundle = TEBundleFactory.from((VEOneKeyProcessParams) params);
                if (mNeedSetFirstFrame) {
                    // Consumes mNeedSetFirstFrame so that only one request carries IsFirstFrame,
                    // however many follow.
                    bundle.setBool("IsFirstFrame", true);
                    mNeedSetFirstFrame = false;
                }
                mRecorder.setBundle("oneKeyProcess", bundle);
                break;
            }
            case 29: {
                TEBundle bundle = TEBundleFactory.from((VERhythmicMotionParam) params);
                mRecorder.setBundle("RhythmicMotion", bundle);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public int setMaleMakeupState(boolean maleMakeupState) {
        // In pass-effect mode the request is ignored and still reports 0.
        if (mVEPreviewSettings.isEnablePassEffectWhenNoEffectFilter()) {
            return 0;
        }
        //映射的滤镜标识，方便删除和查找滤镜
        final int myFilterId = 26;
        Pair<VEBaseFilterParam, Integer> filterPair = mFilterMap.get(myFilterId);
        // Reuses the stored makeup parameter when one exists, so fields set by earlier calls stay
        // as they were and only maleMakeupState changes.
        VEMakeUpFilterParam vemakeupFilterParam = filterPair != null ? (VEMakeUpFilterParam) filterPair.first : new VEMakeUpFilterParam();
        int mFilterIndex = filterPair != null ? filterPair.second : -1;
        vemakeupFilterParam.maleMakeupState = maleMakeupState;
        if (mFilterIndex >= 0) {
            mEffect.updateTrackFilterParam(mFilterIndex, vemakeupFilterParam);
        } else {
            mFilterIndex = mEffect.addTrackFilter(0, mCamTrack, vemakeupFilterParam, -1, -1);
        }
        // The parameter object is changed in place, so an existing pair already holds it. A new
        // pair is built when none exists or the index changed. If addTrackFilter returns a negative
        // index, that index is stored and the next call tries to add the filter again.
        if (filterPair == null || filterPair.second != mFilterIndex) {
            filterPair = new Pair<>(vemakeupFilterParam, mFilterIndex);
        }
        mFilterMap.put(myFilterId, filterPair);
        return 0;
    }

    @Override
    public void setMusicNodes(String nodes) {
        mEffect.setMusicNodes(nodes);
    }

    @Override
    public void setOnErrorListener(VECommonCallback listener) {
        VELogUtil.i("TERecorder", "setOnErrorListener...");
        mErrorMsgListener = listener;
    }

    @Override
    public void setOnFrameAvailableListenerExt(VERecorder.OnFrameAvailableListenerExt listener) {
        // The base class stores the listener first; below, the native side is told which kind of
        // frame data to produce.
        super.setOnFrameAvailableListenerExt(listener);
        TEBundle bundle = TEBundle.obtain();
        if (listener != null) {
            VERecorder.OnFrameAvailableListenerExt.Config config = listener.config();
            if (config != null) {
                // YUV420P frames come back as raw buffers through a buffered-frame listener; any
                // other configured format turns on screen-info frames instead and leaves the
                // buffered listener as it was.
                if (config.format == VEFrame.ETEPixelFormat.TEPixFmt_YUV420P) {
                    mCallbackClient.setBufferedFrameListener(new NativeCallbacks.ICameraFrameCallback() {
                        @Override
                        public void onResult(ByteBuffer outFrameData, int width, int height, long timestampMs) {
                            // The native timestamp is in milliseconds and VEFrame receives
                            // microseconds, e.g. 33 ms becomes 33000.
                            VEFrame frame = VEFrame.createByteBufferFrame(outFrameData, width, height, 0, timestampMs * 1000L, VEFrame.ETEPixelFormat.TEPixFmt_YUV420P);
                            listener.OnFrameAvailable(frame);
                        }
                    });
                    bundle.setBool("NeedYUV420", true);
                } else {
                    bundle.setBool("EnableFrameScreenInfo", true);
                }
            }
        } else {
            // Clearing both the buffered listener and the screen-info switch stops frame delivery.
            // When the listener's config is null, an empty bundle is still sent.
            mCallbackClient.setBufferedFrameListener(null);
            bundle.setBool("EnableFrameScreenInfo", false);
        }
        mRecorder.setBundle("OnFrameAvailable", bundle);
    }

    @Override
    public void setOnInfoListener(VECommonCallback listener) {
        VELogUtil.i("TERecorder", "setOnInfoListener=" + listener);
        mInfoMsgListener = listener;
        // Timestamp callbacks run only while an info listener is set, and passing null turns them
        // off.
        enableTimestampCallback(mInfoMsgListener != null);
    }

    @Override
    public void setPaddingBottomInRatio34(float paddingBottomInRatio34) {
        VELogUtil.i("TERecorder", "setPaddingBottomInRatio34 from " + mViewportPaddingBottomInRadio34 + " to " + paddingBottomInRatio34);
        // The base call updates mViewportPaddingBottomInRadio34, which the offset below reads.
        super.setPaddingBottomInRatio34(paddingBottomInRatio34);

        // 仅 1:1 (2) 和圆形 (4) 需要调整
        if (mRadioMode != 2 && mRadioMode != 4) {
            return;
        }

        // Worked example: surface width 1080 gives 1440; a padding of 0.1 with an offset of 0 then
        // gives translateY = (int)(0.1 * 1440) = 144 pixels.
        float paddingBottom_16_9 = mSurfaceSize.width * 4.0f / 3.0f;
        int translateY = (int) ((mViewportPaddingBottomInRadio34 - mPaddingBottomInRatio34Offset) * paddingBottom_16_9);

        VEDisplaySettings displaySettings = new VEDisplaySettings.Builder()
                .setRenderSize(mRenderSize)
                .setTranslateY(translateY)
                .setFitMode(VEDisplaySettings.VEDisplayFitMode.SCALE_MODE_CENTER_INSIDE)
                .build();
        // Before init the settings are only kept in mDisplaySettings instead of being applied.
        if (mInitDone) {
            setDisplaySettings(displaySettings);
        } else {
            mDisplaySettings = displaySettings;
        }
    }

    /**
     * 设置预览比例
     * 0 - 9:16
     * 2 - 1:1
     * 3 - 全屏
     * 4 - 圆形
     */
    @Override
    @Deprecated
    public void setPreviewRatio(int radioMode, float paddingBottomInRatio34, VESize previewSize, VESize renderSize) {
        mRadioMode = radioMode;
        mRenderSize = renderSize;
        // 全屏 (3) 或 9:16 (0)
        boolean adjustCameraCapture = radioMode == 3 || radioMode == 0;
        boolean changePreview = false;

        // Leaving round mode removes the round filter so it does not stay on the camera track.
        if (mRoundFilterIndex != -1 && radioMode != 4) {
            mEffect.removeTrackFilter(mRoundFilterIndex);
            mRoundFilterIndex = -1;
        }

        mInitDoneLock.lock();
        // The preview size is compared only after init with a capture present; before that,
        // previewSize is only stored in mCameraPreviewSize.
        if (mCameraCapture != null && mInitDone) {
            changePreview = !previewSize.equals(mCameraCapture.getCameraSettings().getPreviewSize());
        }

        if (changePreview) {
            // Rendering is held with stopRender(true) while the camera preview size changes and
            // the display is cleared to opaque black, then resumed with stopRender(false) near the
            // end.
            stopRender(true);
            mCameraCapture.changePreviewSize(previewSize);
            clearDisplayColor(0, 0, 0, 255);
        }

        VESize cropOutputSize = null;
        if (adjustCameraCapture) {

            // While FLAG_SET_PREVIEW_RADIO is 1, this OR makes the mask test below true, so the
            // branch depends only on mInitDone.
            mSetPreviewRatioFlag = mSetPreviewRatioFlag | FLAG_SET_PREVIEW_RADIO;
            if ((mSetPreviewRatioFlag & 3) > 0 && mInitDone) {
                // The render size is fitted to the surface aspect and shown with center-crop, so
                // the crop fills the surface.
                cropOutputSize = aspectRenderSizeToAnotherSize(mRenderSize, mSurfaceSize);

                setDisplaySettings(new VEDisplaySettings.Builder()
                        .setRenderSize(cropOutputSize)
                        .setFitMode(VEDisplaySettings.VEDisplayFitMode.SCALE_MODE_CENTER_CROP)
                        .build());
                mSetPreviewRatioFlag = 0;
            } else if (!mInitDone && (mSetPreviewRatioFlag & 3) > 0) {
                cropOutputSize = aspectRenderSizeToAnotherSize(mRenderSize, mSurfaceSize);

                mDisplaySettings = new VEDisplaySettings.Builder()
                        .setRenderSize(cropOutputSize)
                        .setFitMode(VEDisplaySettings.VEDisplayFitMode.SCALE_MODE_CENTER_CROP)
                        .build();
                // Before init the cropped size also becomes the encode resolution, so the
                // recording matches the preview crop.
                mVideoEncodeSettings = new VEVideoEncodeSettings.Builder(1)
                        .setVideoRes(cropOutputSize.width, cropOutputSize.height).build();
                mCameraPreviewSize = previewSize;
                mSetPreviewRatioFlag = 0;
            }
            // The inner output size changes only when a crop was computed and is valid; in the
            // other branch no crop is computed.
            if (cropOutputSize != null && cropOutputSize.isValid()) {
                changeVideoOutputSizeViaInner(cropOutputSize.width, cropOutputSize.height);
            }
        } else {
            if (radioMode == 4 && mRoundFilterIndex == -1) {
                VERoundFilterParam roundFilterParam = new VERoundFilterParam();
                // Radius 0.5 is passed to the round filter; the check on mRoundFilterIndex keeps a
                // second call in mode 4 from adding another.
                roundFilterParam.radius = 0.5f;
                mRoundFilterIndex = mEffect.addTrackFilter(0, mCamTrack, roundFilterParam, -1, -1);
            }

            if (radioMode == 2 || radioMode == 4) {
                // With the surface width still 0 the vertical offset for 1:1 or round mode is
                // marked -1; otherwise the stored value is kept.
                if (mSurfaceSize.width == 0) {
                    mTranslateYInRatio11OrRound = -1;
                }
            }

            if (mInitDone) {
                setDisplaySettings(new VEDisplaySettings.Builder()
                        .setRenderSize(mRenderSize)
                        .setFitMode(VEDisplaySettings.VEDisplayFitMode.SCALE_MODE_CENTER_INSIDE)
                        .build());
            } else {
                mDisplaySettings = new VEDisplaySettings.Builder()
                        .setRenderSize(mRenderSize)
                        .setFitMode(VEDisplaySettings.VEDisplayFitMode.SCALE_MODE_CENTER_INSIDE)
                        .build();
                // Outside the crop modes the encode resolution is the renderSize argument itself.
                mVideoEncodeSettings = new VEVideoEncodeSettings.Builder(1)
                        .setVideoRes(renderSize.width, renderSize.height).build();
                mCameraPreviewSize = previewSize;
            }

            mSetPreviewRatioFlag = 0;
        }

        if (changePreview) {
            stopRender(false);
        }
        mInitDoneLock.unlock();
    }

    @Override
    public boolean setReactionMaskImagePath(String maskImagePath, boolean enable) {
        VELogUtil.i("TERecorder", "setReactionMaskImagePath");
        return false;
    }

    @Override
    public int setRecordBGM(String path, long seekTime, long audioDuration, int roleMask) {
        // BGM cannot change while recording or in duet mode; the error code -105 is shared with
        // the mCanSetBgm check below.
        if (getRecordStatus() == RecordStatus.RECORDING.ordinal() ||
                getCurRecordMode() == VERecordMode.DUET) {
            VELogUtil.e("TERecorder",
                    "setRecordBGM failed. Current record mode is " + getCurRecordMode());
            return -105;
        }

        if (!mCanSetBgm) {
            VELogUtil.e("TERecorder", "setRecordBGM could not be executed, after startPrePlay");
            return -105;
        }
        // The base class records the BGM arguments before the track itself is changed here.
        super.setRecordBGM(path, seekTime, audioDuration, roleMask);
        if (TextUtils.isEmpty(path)) {
            TEBundle bundle = TEBundle.obtain();
            // An empty path with a known BGM track removes that audio track (TrackType 1). An
            // empty path with no known track falls through to the stream setup below.
            if (mBGMTrackIndex >= 0) {
                bundle.setInt("TrackIndex", mBGMTrackIndex);
                bundle.setInt("TrackType", 1);
                int ret = mRecorder.setBundle("RemoveTrack", bundle);
                // Only after a successful removal is the video-background proxy told, with
                // single-track audio focus turned on, and the index reset to -1.
                if (ret == 0) {
                    synchronized (mFuncLock) {
                        if (mFuncProxy != null && mFuncProxy instanceof TEVideoBGProxy) {
                            mRecorder.setBool("FocusSingleAudioTrack", true);
                            ((TEVideoBGProxy) mFuncProxy).removeRecordBGM(mBGMTrackIndex);
                        }
                    }
                    mBGMTrackIndex = -1;
                }
                if (mRecorderContext.isEnableAudioGraphRefactor()) {
                    // With the audio graph refactor on, alignTo runs even when removal failed,
                    // using whatever index remains.
                    alignTo(mBGMTrackIndex, 1, -1, -1);
                }
                // Returns the native RemoveTrack result, so a failed removal leaves mBGMTrackIndex
                // as it was.
                return ret;
            }
        }

        if (isVideoBgMode()) {
            mRecorder.setBool("FocusSingleAudioTrack", false);
        }

        // The single path is wrapped in one-element lists for setAudioStreamInfo at full volume
        // 1.0; roleMask 1 is passed on as true, any other value as false.
        List<String> audioPaths = new ArrayList<>();
        audioPaths.add(path);
        List<Integer> seekPos = new ArrayList<>();
        seekPos.add((int) seekTime);
        List<Integer> duration = new ArrayList<>();
        duration.add((int) audioDuration);
        List<Double> volume = new ArrayList<>();
        volume.add(1.0);
        int ret = setAudioStreamInfo(audioPaths, seekPos, duration, volume, roleMask == 1);
        // Alignment runs only on success and only with the audio graph refactor enabled.
        if (mRecorderContext.isEnableAudioGraphRefactor() && ret == 0) {
            alignTo(mBGMTrackIndex, 1, 1, 0);
        }
        return ret;
    }

    @Override
    public void setRecordMaxDuration(long maxDuration) {
        boolean durationOpt = false;
        // The limit reaches the native recorder only when the config value video_duration_opt is a
        // Boolean true; otherwise the call has no effect.
        VEConfigCenter.ValuePkt value = VEConfigCenter.getInstance().getValue("video_duration_opt");
        if (value != null && value.getValue() != null && value.getValue() instanceof Boolean) {
            durationOpt = (boolean) value.getValue();
        }
        if (durationOpt) {
            mRecorder.setLong("RecordMaxDuration", maxDuration);
        }
    }

    @Override
    public int setRecordPrepareTime(long position) {
        return mRecorder.setLong("RecordPrepareTime", position);
    }

    @Override
    public void setRecorderStateListener(VEListener.VERecorderStateListener listener) {
        if (listener != null) {
            addRecorderStateListener(listener);
        }
        removeRecorderStateListener(mRecorderStateListener);
        super.setRecorderStateListener(listener);
    }

    @Override
    public void setRenderCacheString(String textureKey, String textureValue) {
        mEffect.setRenderCacheString(textureKey, textureValue);
    }

    @Override
    public void setRenderCacheTexture(String textureKey, String texturePath) {
        VEConfigCenter.ValuePkt value = VEConfigCenter.getInstance().getValue("ve_enable_recorder_lowmem_async_mode");
        // Async mode is on only when the config value is a Boolean true; a missing value or a
        // value of another type keeps the call synchronous.
        boolean lowMemAsyncMode = value != null && value.getValue() != null && value.getValue() instanceof Boolean
                && ((Boolean) value.getValue()).booleanValue();
        if (lowMemAsyncMode) {
            // In async mode the method returns before the texture is set.
            EXECUTOR.execute(() -> mEffect.setRenderCacheTexture(textureKey, texturePath));
        } else {
            mEffect.setRenderCacheTexture(textureKey, texturePath);
        }
    }

    @Override
    public int setReshapeIntensity(int effectType, float intensity) {
        final int myFilterId = 13;
        Pair<VEBaseFilterParam, Integer> filterPair = mFilterMap.get(myFilterId);

        // Intensities can only be changed after setReshapeParam or setReshapeResource has stored a
        // reshape filter under id 13; otherwise -105.
        if (filterPair == null) {
            return -105;
        }
        VEReshapeFilterParam veFilterParam = (VEReshapeFilterParam) filterPair.first;
        int mFilterIndex = (int) filterPair.second;

        // A stored pair with a negative index means adding the filter failed, so there is nothing
        // to update.
        if (mFilterIndex < 0) {
            return -105;
        }
        // 4 - 眼睛，5 - 脸颊
        switch (effectType) {
            case 4:
                veFilterParam.eyeIntensity = intensity;
                break;
            case 5:
                veFilterParam.cheekIntensity = intensity;
                break;
        }
        return mEffect.updateTrackFilterParam(mFilterIndex, veFilterParam);
    }

    @Override
    public int setReshapeIntensityDict(Map<Integer, Float> items) {
        final int myFilterId = 13;
        Pair<VEBaseFilterParam, Integer> filterPair = mFilterMap.get(myFilterId);

        if (filterPair == null) {
            return -105;
        }
        VEReshapeFilterParam veFilterParam = (VEReshapeFilterParam) filterPair.first;
        int mFilterIndex = (int) filterPair.second;

        if (mFilterIndex < 0) {
            return -105;
        }
        // Keys other than 4 and 5 are ignored; an empty map still sends the unchanged parameter.
        for (Map.Entry<Integer, Float> integerFloatEntry : items.entrySet()) {
            if (integerFloatEntry.getKey() == 4) {
                veFilterParam.eyeIntensity = integerFloatEntry.getValue();
            } else if (integerFloatEntry.getKey() == 5) {
                veFilterParam.cheekIntensity = integerFloatEntry.getValue();
            }
        }
        return mEffect.updateTrackFilterParam(mFilterIndex, veFilterParam);
    }

    @Override
    public int setReshapeParam(String reshapeResPath, Map<Integer, Float> items) {
        final int myFilterId = 13;
        Pair<VEBaseFilterParam, Integer> filterPair = mFilterMap.get(myFilterId);
        // Reuses the stored reshape parameter, so intensities not named in items keep their
        // earlier values. A null path is stored as an empty string, and items must not be null.
        VEReshapeFilterParam veFilterParam = filterPair != null ? (VEReshapeFilterParam) filterPair.first : new VEReshapeFilterParam();
        int mFilterIndex = filterPair != null ? filterPair.second : -1;
        veFilterParam.resPath = reshapeResPath == null ? "" : reshapeResPath;
        for (Map.Entry<Integer, Float> integerFloatEntry : items.entrySet()) {
            if (integerFloatEntry.getKey() == 4) {
                veFilterParam.eyeIntensity = integerFloatEntry.getValue();
            } else if (integerFloatEntry.getKey() == 5) {
                veFilterParam.cheekIntensity = integerFloatEntry.getValue();
            }
        }
        if (mFilterIndex >= 0) {
            mEffect.updateTrackFilterParam(mFilterIndex, veFilterParam);
        } else {
            mFilterIndex = mEffect.addTrackFilter(0, mCamTrack, veFilterParam, -1, -1);
        }
        // A new pair is built only on the first call, when none is stored; later calls reuse the
        // stored pair.
        if (filterPair == null) {
            filterPair = new Pair<>(veFilterParam, mFilterIndex);
        }
        mFilterMap.put(myFilterId, filterPair);
        return 0;
    }

    @Override
    public int setReshapeResource(String reshapeResPath) {
        final int myFilterId = 13;
        Pair<VEBaseFilterParam, Integer> filterPair = mFilterMap.get(myFilterId);
        // Does the same as setReshapeParam without touching intensities, so values set before are
        // kept.
        VEReshapeFilterParam veFilterParam = filterPair != null ? (VEReshapeFilterParam) filterPair.first : new VEReshapeFilterParam();
        int mFilterIndex = filterPair != null ? filterPair.second : -1;
        veFilterParam.resPath = reshapeResPath == null ? "" : reshapeResPath;
        if (mFilterIndex >= 0) {
            mEffect.updateTrackFilterParam(mFilterIndex, veFilterParam);
        } else {
            mFilterIndex = mEffect.addTrackFilter(0, mCamTrack, veFilterParam, -1, -1);
        }
        if (filterPair == null) {
            filterPair = new Pair<>(veFilterParam, mFilterIndex);
        }
        mFilterMap.put(myFilterId, filterPair);
        return 0;
    }

    @Override
    public void setSATZoomListener(VERecorder.VESATZoomListener zoomListener) {
        super.setSATZoomListener(zoomListener);
        // The base class always keeps the listener; the camera capture gets it only if one exists
        // at this moment.
        if (mCameraCapture != null) {
            mCameraCapture.setSATZoomListener(zoomListener);
        }
    }

    @Override
    public int setSafeArea(int textureW, VESafeAreaParams[] safeAreaParams) {
        return mEffect.setSafeArea(textureW, safeAreaParams);
    }

    @Override
    public void setScanArea(float leftTopX, float leftTopY, float widthScale, float heightScale) {
        mEffect.setScanArea(leftTopX, leftTopY, widthScale, heightScale);
    }

    @Override
    public void setShaderZoomListener(VERecorder.VEShaderZoomListener zoomListener) {
        super.setShaderZoomListener(zoomListener);
        // As with the SAT zoom listener, the capture receives it only if one is already present.
        if (mCameraCapture != null) {
            mCameraCapture.setShaderZoomListener(zoomListener);
        }
    }
}
