/*
 * Acts as a recorder front end that turns camera, effect, audio and recording calls into commands
 * for a native recorder handle (mRecorder), an effect object (mEffect) and an attached camera
 * capture (mCameraCapture). Most setters either pack values into a TEBundle under a string command
 * or set a named bool or int key on mRecorder. mRecorderContext keeps its own copy of several
 * settings, and changeResManager hands that whole context to mRecorder.reset. Some effect calls
 * and concatAsync share one single-thread executor, so queued work runs in submission order off
 * the caller's thread. Duet and reaction behaviour lives in mFuncProxy, which is read and replaced
 * only while holding mFuncLock.
 */
package com.ss.android.vesdk;
import android.view.Surface;
import com.bytedance.bpea.basics.Cert;
import com.ss.android.ttve.model.VEFrame;
import com.ss.android.ttve.model.VETrackParams;
import com.ss.android.ttve.nativePort.TEAudioDataInterface;
import com.ss.android.ttve.nativePort.TEBundle;
import com.ss.android.ttve.nativePort.TERecorderInterface;
import com.ss.android.ttve.nativePort.TEVideoUtils;
import com.ss.android.ttvecamera.TECameraSettings;
import com.ss.android.ttvecamera.model.BurstRequest;
import com.ss.android.vesdk.audio.VEAudioCaptureListener;
import com.ss.android.vesdk.camera.ICameraCapture;
import com.ss.android.vesdk.camera.TECamera;
import com.ss.android.vesdk.proxy.TEDuetProxy;
import com.ss.android.vesdk.proxy.TEDuetV2Proxy;
import com.ss.android.vesdk.proxy.TEFuncProxy;
import com.ss.android.vesdk.proxy.TEReactProxy;
import com.ss.android.vesdk.render.VESurfaceCallback;
import com.ss.android.vesdk.runtime.VERecorderResManager;
import com.ss.android.vesdk.video.TEVideoDataInterface;

import generated.outlined.code.helpers.OutlinedHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TERecorder extends TERecorderBase implements TECamera.OnCameraInfoListener, VESurfaceCallback {

    public TEAudioDataInterface mAudioDataInterface;
    public ICameraCapture mCameraCapture;
    /**
     * Rotation in degrees; at 90 or 270, changeRenderSize swaps the width and height it is given
     * and zeroes translateY.
     */
    public int mCurrentLandscape;
    public VEDisplaySettings mDisplaySettings;
    /**
     * Stays -1 until something assigns a track; getBGMTrackIndex returns it unchanged.
     */
    public int mBGMTrackIndex = -1;
    /**
     * Track index passed with every enableSmartBeauty call.
     */
    public int mCamTrack = 0;
    /**
     * Single worker thread, so tasks run one at a time in the order they were submitted; a long
     * concat queued by concatAsync delays any async effect call queued after it.
     */
    public final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    public TEFuncProxy mFuncProxy = null;
    /**
     * Guards reads and replacement of mFuncProxy in changeDuetVideo, changeRecordMode and
     * deleteLastFrag.
     */
    public final Object mFuncLock = new Object();
    /**
     * Plain ArrayList, so additions happen only under mRecStateLisLock.
     */
    public ArrayList<VEListener.VERecorderStateListener> mRecStateListeners = new ArrayList<>();
    public final Object mRecStateLisLock = new Object();
    /**
     * Set to DUET or REACTION only when changeRecordMode builds the matching proxy while recording
     * is running.
     */
    public CamWithVideoType mRecorVideoType = CamWithVideoType.CAM_WITH_VIDEO_TYPE_NORMAL;
    public Lock mCreateCameraLock;
    /**
     * Condition bound to mCreateCameraLock; in binding-view mode attachCameraCapture signals it
     * after storing a new capture.
     */
    public Condition mCreateCameraCondition = (mCreateCameraLock = new ReentrantLock()).newCondition();
    /**
     * In binding-view mode, values 0 and 3 route changeVideoOutputSize through the aspect-fit path
     * against mSurfaceSize.
     */
    public int mRadioMode;
    public VESize mSurfaceSize;
    /**
     * Cleared on every changeVideoOutputSize call and set again only when the aspect-fit path is
     * taken.
     */
    public VESize mAspectVideoOutputSize;
    public TERecorderContext mRecorderContext;
    public TERecorderInterface mRecorder;
    public TEVideoDataInterface mVideoDataClient;
    public VEEffect mEffect;

    /**
     * Compared by ordinal against int statuses from getRecordStatus and
     * mRecorderContext.curRecordStatus, so the order of the constants carries meaning.
     */
    public enum RecordStatus {
        IDLE,
        INTED,
        RUNNING,
        RECORDING
    }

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
    public void addDataSource(VEDataSource source) {
        // Only video sources are wired in; any other VEDataSource is ignored without notice.
        if (source instanceof VEVideoDataSource) {
            final VEVideoDataSource videoDataSource = (VEVideoDataSource) source;
            mVideoDataClient.setCapturePipeline(videoDataSource.getVideoCapture().getCapturePipeline());
        }
    }

    @Override
    public void addLandMarkDetectListener(VELandMarkDetectListener listener) {
        // The flag is read on every call; when it is on, the listener is registered later on
        // EXECUTOR and may not be active yet when this method returns.
        if (OutlinedHelpers.getConfigBool("ve_enable_recorder_lowmem_async_mode", false)) {
            EXECUTOR.execute(() -> {
                mEffect.addLandMarkDetectListener(listener);
            });
        } else {
            mEffect.addLandMarkDetectListener(listener);
        }
    }

    @Override
    public boolean addMetadata(String key, String value) {
        final TEBundle bundle = TEBundle.obtain();
        bundle.setString("MetadataKey", key);
        bundle.setString("MetadataValue", value);
        // Reports success only when the native call returns 0.
        return mRecorder.setBundle("AddMetaData", bundle) == 0;
    }

    @Override
    public void addRecorderStateListener(VEListener.VERecorderStateListener listener) {
        synchronized (mRecStateLisLock) {
            // Duplicates are not filtered, so adding the same listener twice stores it twice.
            mRecStateListeners.add(listener);
        }
    }

    @Override
    public int addTrack(int index, VETrackParams params) {
        // Uses false for the third argument of the three-argument overload.
        return addTrack(index, params, false);
    }

    @Override
    public int alignTo(int align, int surfaceWidth, int width, int height) {
        return mRecorder.alignTo(align, surfaceWidth, width, height);
    }

    @Override
    public int animateImageToPreview(String imgPath, String previewPath) {
            return mEffect.animateImageToPreview(imgPath, previewPath);
        }

    @Override
    public int animateImagesToPreview(List<String> imgPathList, List<VEFrame> veFrameList) {
        return mEffect.animateImagesToPreview(imgPathList, veFrameList);
    }

    @Override
    public int appendComposerNodes(String[] nodes, int tag) {
        return mEffect.appendComposerNodes(nodes, tag);
    }

    @Override
    public void attachCameraCapture(ICameraCapture cameraCapture) {
        if (mIsBindingViewMode) {
            // Storing the capture under the lock lets a thread waiting on mCreateCameraCondition
            // see the new value when it wakes; signalAll wakes every waiter.
            mCreateCameraLock.lock();
            this.mCameraCapture = cameraCapture;
            mCreateCameraCondition.signalAll();
            mCreateCameraLock.unlock();
        } else {
            this.mCameraCapture = cameraCapture;
        }
    }

    @Override
    public void capture(final int width, final int height, final int quality, final boolean returnFrame, final boolean capturePreview, final VERecorder.ILightSoftCallback renderCallback, final VERecorder.IBitmapCaptureCallback captureCallback) {
        // Throws IllegalStateException when no camera capture is attached.
        if (mCameraCapture == null) {
            throw new IllegalStateException("No Camera capture to capture");
        }
    }

    @Override
    public void captureNightEnhance(VECaptureRequest.NightEnhanceConfig config, final VERecorder.IBitmapCaptureCallback callback) {
        final BurstRequest request = new BurstRequest();
        request.burstType = config.burstType;
        request.aeExposureValues = config.aeExposureValues;
        request.imageWidth = config.sourceWidth;
        request.imageHeight = config.sourceHeight;
        request.frameInterval = config.frameInterval;
        request.canStopRepeating = config.canStopRepeating;

        // Expects one buffer per exposure value; with three values the array holds three slots and
        // the enhancement runs when the third buffer arrives.
        final int frameTotal = config.aeExposureValues.size();
        final long dumpTime = System.currentTimeMillis();
        mCameraCapture.captureBurst(new TECameraSettings.CaptureBufferFrameCallback() {
            // The counter and buffer array belong to this callback instance, so each burst starts
            // counting from zero.
            public int mBufferArrivedCount = 0;
            public final byte[][] mInput = new byte[frameTotal][];

            @Override
            public void onBufferFrameArrived(int width, int height, int orientation, byte[] data) {
                mInput[mBufferArrivedCount] = data;
                mBufferArrivedCount++;
                byte[] out = null;
                // Only the buffer that completes the set triggers enhancement and rendering;
                // earlier arrivals are only stored and maybe dumped.
                if (mBufferArrivedCount == frameTotal) {
                    out = TEVideoUtils.applyLensNightEnhance(width, height,
                            1 + 4 + 1, frameTotal,
                            config.vrsrModelPath,
                            config.skinSegModelPath, mInput);
                    // When enhancement returns null, the first captured buffer is used unchanged
                    // so a picture is still delivered.
                    if (out == null) {
                        out = mInput[0];
                        VELogUtil.w("TERecorder", "captureNightEnhance failed, use first buffer");
                    }

                    // The render size is reported through onImageRenderPending before the frame is
                    // built and rendered.
                    final VESize renderSize = calculateCaptureRenderSize(width, height);
                    if (callback != null) {
                        callback.onImageRenderPending(renderSize.width, renderSize.height);
                    }

                    final VEFrame frame;
                    // directRender passes the NV21 bytes through as is; otherwise the bytes are
                    // converted to JPEG and the frame is tagged as JPEG.
                    if (config.directRender) {
                        frame = VEFrame.createByteArrayFrame(out, width, height,
                                orientation, System.currentTimeMillis(), VEFrame.ETEPixelFormat.TEPixFmt_NV21);
                    } else {
                        final byte[] jpgData = VEImageUtils.convertNv21ToJpeg(out, width, height);
                        frame = VEFrame.createByteArrayFrame(jpgData, width, height,
                                orientation, System.currentTimeMillis(), VEFrame.ETEPixelFormat.TEPIXEL_FORMAT_JPEG);
                    }
                    // The second argument is true for this night-enhance path.
                    renderPictureFrameWrapper(frame,true, callback);
                }

                // Each arriving buffer is dumped under a name built from the shared dumpTime and
                // the current arrival count, so the second buffer becomes
                // night_tmp_<dumpTime>_2.jpg; the final image is dumped only on the call where out
                // was set, which is the last one.
                if (config.enableDump) {
                    VEImageUtils.dumpNV21(data, width, height, OutlinedHelpers.appendIntAndBuild(new StringBuilder().append(config.dumpPathDir).append("/night_tmp_").append(dumpTime).append("_"), mBufferArrivedCount, ".jpg"));
                    if (out != null) {
                        VEImageUtils.dumpNV21(out, width, height, OutlinedHelpers.appendLongAndBuild(new StringBuilder().append(config.dumpPathDir).append("/night_"), dumpTime, "_final.jpg"));
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    // UnsupportedOperationException maps to (0, -3000); every other exception maps
                    // to (1, -1001); with no callback the error is dropped.
                    if (e instanceof UnsupportedOperationException) {
                        callback.onImageError(0, -3000);
                    } else {
                        callback.onImageError(1, -1001);
                    }
                }
            }
        }, request);
    }

    @Override
    public void changeCamera() {
        // Without an attached capture, the switch only logs a warning.
        if (mCameraCapture != null) {
            mCameraCapture.switchCamera();
        } else {
            VELogUtil.w("TERecorder", "No Camera capture to changeCamera");
        }
    }

    @Override
    public void changeDuetVideo(String videoPath, String audioPath) {
        synchronized (mFuncLock) {
            // Does nothing unless the current proxy is a TEDuetProxy; the instanceof test is also
            // false for null.
            if (mFuncProxy == null || !(mFuncProxy instanceof TEDuetProxy)) {
                return;
            }

            final TEDuetProxy duetProxy = (TEDuetProxy) mFuncProxy;
            duetProxy.changeVideo(videoPath, audioPath);
        }
    }

    @Override
    public boolean changePreviewSize(VESize size) {
        if (mCameraCapture == null) {
            return false;
        }

        return mCameraCapture.changePreviewSize(size);
    }

    /**
     * 在拍摄进行中切换合拍模式
     */
    @Deprecated
    @Override
    public void changeRecordMode(VERecordMode mode) {
        // Returns early for an unchanged mode, so the native flags below are not sent again.
        if (mVERecordMode == mode) {
            return;
        }

        VELogUtil.i("TERecorder", "changeRecordMode " + mode);
        mVERecordMode = mode;

        synchronized (mFuncLock) {
            // The proxy is rebuilt only when encode settings exist, the karaoke environment is off
            // and recording is RUNNING; in any other state only the native flags below change.
            if (mVideoEncodeSettings != null && !isKaraokeEnv()) {
                final int recordStatus = getRecordStatus();
                if (recordStatus == RecordStatus.RUNNING.ordinal()) {
                    // The old proxy is destroyed before a replacement is created, so two proxies
                    // are never alive at once.
                    if (mFuncProxy != null) {
                        mFuncProxy.onDestroy();
                        mFuncProxy = null;
                    }

                    if (mVERecordMode == VERecordMode.DUET) {
                        // The duet settings choose between the V2 and the original duet proxy;
                        // both get the encode resolution.
                        if (mVEDuetSettings.getEnableV2()) {
                            mFuncProxy = new TEDuetV2Proxy(this, mVEDuetSettings, mResManager, mVideoEncodeSettings.getVideoRes());
                        } else {
                            mFuncProxy = new TEDuetProxy(this, mVEDuetSettings, mResManager, mVideoEncodeSettings.getVideoRes());
                        }
                        mFuncProxy.onCreate();
                        mRecorVideoType = CamWithVideoType.CAM_WITH_VIDEO_TYPE_DUET;
                    } else if (mVERecordMode == VERecordMode.REACTION) {
                        mFuncProxy = new TEReactProxy(this, mVEReactSettings, mResManager, mVideoEncodeSettings.getVideoRes());
                        mFuncProxy.onCreate();
                        mRecorVideoType = CamWithVideoType.CAM_WITH_VIDEO_TYPE_REACTION;
                    }
                }
            }
        }

        // DUET_KARAOKE turns audio-graph refactoring on in both the context and the native
        // recorder; nothing here turns it off again.
        if (mVERecordMode == VERecordMode.DUET_KARAOKE) {
            mRecorderContext.enableAudioGraphRefactor = true;
            mRecorder.setBool("EnableAudioGraphRefactor", true);
        }
        this.mRecorder.setBool("Karaoke", isKaraokeEnv());
        // PureAudio is true for KARAOKE_PURE_AUDIO or AUDIO, and FocusSingleAudioTrack is true for
        // DUET or REACTION.
        this.mRecorder.setBool("PureAudio", this.mVERecordMode == VERecordMode.KARAOKE_PURE_AUDIO || this.mVERecordMode == VERecordMode.AUDIO);
        this.mRecorder.setBool("FocusSingleAudioTrack", this.mVERecordMode == VERecordMode.DUET || this.mVERecordMode == VERecordMode.REACTION);
        // The native side gets the ordinal, so reordering VERecordMode changes what it receives.
        this.mRecorder.setInt("VERecordMode", this.mVERecordMode.ordinal());
    }

    @Override
    public int changeRenderSize(VESize size) {
        // At 90 or 270 degrees a requested 720x1280 becomes 1280x720 before it is stored and sent.
        if (mCurrentLandscape == 90 || mCurrentLandscape == 270) {
            VESize realSize = new VESize(size.height, size.width);
            size = realSize;
        }

        mRecorderContext.renderSize = size;
        // Rebuilds the display settings from the current ones, keeping translateY only when not
        // rotated by 90 or 270.
        mDisplaySettings = new VEDisplaySettings.Builder(mDisplaySettings).setRenderSize(size).setTranslateY(mCurrentLandscape != 90 && mCurrentLandscape != 270 ? mDisplaySettings.getTranslateY() : 0).build();
        mRecorder.setInt("RenderWidth", size.width);
        mRecorder.setInt("RenderHeight", size.height);
        // Returns the result of applying the rebuilt display settings.
        return setDisplaySettings(mDisplaySettings);
    }

    @Override
    public int changeResManager(VERecorderResManager resManager) {
        // Allowed only in IDLE or INTED; any other status logs an error and returns -105 without
        // touching the context.
        if (mRecorderContext.curRecordStatus != RecordStatus.IDLE.ordinal() && mRecorderContext.curRecordStatus != RecordStatus.INTED.ordinal()) {
            VELogUtil.e("TERecorder", "Invoking the wrong timing!");
            return -105;
        }

        super.changeResManager(resManager);
        // Clears recorded path queues and total time so the new resource manager starts with no
        // segments.
        mRecorderContext.audioPathQueue.clear();
        mRecorderContext.videoPathQueue.clear();
        mRecorderContext.totalRecordingTime = 0L;
        // Ensures the record directory ends with a separator; "/a/seg" becomes "/a/seg/" and
        // "/a/seg/" stays unchanged.
        if (!resManager.getSegmentDirPath().endsWith(File.separator)) {
            mRecorderContext.recordDirPath = resManager.getSegmentDirPath() + File.separator;
        } else {
            mRecorderContext.recordDirPath = resManager.getSegmentDirPath();
        }

        // A non-zero reset result is logged and returned unchanged to the caller.
        final int ret = mRecorder.reset(mRecorderContext);
        if (ret != 0) {
            OutlinedHelpers.logErrorInt("changeResManager failed ret=", ret, "TERecorder");
        }
        return ret;
    }

    /**
     * 在拍摄进行中改变预览窗口
     */
    @Override
    public int changeSurface(Surface surface) {
        // Passes 0 for both width and height to the three-argument overload.
        return changeSurface(surface, 0, 0);
    }

    @Override
    public int changeSurfaceSync(Surface surface, int width, int height) {
        // Stores the surface first, then applies it synchronously with the given size and returns
        // the native result.
        setSurface(surface);
        int ret = mRecorder.setDisplaySurfaceSync(surface, width, height);
        return ret;
    }

    @Override
    public void changeVideoEncodeSettings(VEVideoEncodeSettings settings) {
        // Keeps the settings locally so later builders such as changeVideoOutputSize start from
        // them.
        this.mVideoEncodeSettings = settings;
        mRecorder.changeVideoEncodeSettings(settings);
    }

    @Override
    public void changeVideoOutputSize(int width, int height) {
        VELogUtil.i("TERecorder", "changeOutputVideoSize: width=" + width + ", height=" + height);
        mAspectVideoOutputSize = null;

        // The aspect-fit path applies only in binding-view mode with radio mode 0 or 3.
        if (mIsBindingViewMode) {
            // 0: RADIO_9_16, 3: RADIO_FULL
            if (mRadioMode == 0 || mRadioMode == 3) {
                mAspectVideoOutputSize = new VESize(width, height);
                // If the fitted size is valid, the inner path applies it and returns, leaving
                // mVideoEncodeSettings unchanged here; an invalid result falls through to the
                // direct update.
                final VESize calculateVideoSize = aspectRenderSizeToAnotherSize(new VESize(width, height), mSurfaceSize);
                if (calculateVideoSize.isValid()) {
                    changeVideoOutputSizeViaInner(calculateVideoSize.width, calculateVideoSize.height);
                    return;
                }
            }
        }

        // Builds new encode settings from the current ones with only the resolution replaced, then
        // pushes them to the native recorder.
        mVideoEncodeSettings = new VEVideoEncodeSettings.Builder(1, mVideoEncodeSettings).setVideoRes(width, height).build();
        mRecorder.changeVideoEncodeSettings(mVideoEncodeSettings);
    }

    @Override
    public int[] checkComposerNodeExclusion(String node, String excludePath) {
        return mEffect.checkComposerNodeExclusion(node, excludePath);
    }

    @Override
    public void clearAllFrags() {
        mRecorder.clearAllFrags(false);
    }

    @Override
    public void clearDisplayColor(int red, int green, int blue, int alpha) {
        // Scales each 0..255 channel to the 0..1 range; 255 becomes 1.0 and 128 becomes about
        // 0.502.
        mRecorder.clearDisplayColor(red / 255.0f, green / 255.0f, blue / 255.0f, alpha / 255.0f);
    }

    @Override
    public void clearLandMarkDetectListener() {
        mEffect.clearLandMarkDetectListener();
    }

    @Override
    public int concat(String fileListTxt, String mixFilePath, int rotation, String outputV, String outputA) {
        // Passes -1 as the maximum audio duration.
        return concat(fileListTxt, mixFilePath, rotation, outputV, outputA, -1);
    }

    @Override
    public void concatAsync(final String fileListTxt,final String mixFilePath,final int rotation,final String outputV,final String outputA, final VEListener.VECallListener listener, final int maxAudioDuration) {
        // The concat runs on EXECUTOR and onDone is called on that worker thread, not on the
        // caller's thread.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int result = concat(fileListTxt, mixFilePath, rotation, outputV, outputA, maxAudioDuration);
                if (listener != null) {
                    listener.onDone(result);
                }
            }
        });
    }

    @Override
    public int deleteFrag(int fragIndex) {
        OutlinedHelpers.logInt("deleteRecordedFrag... index: ", fragIndex, "TERecorder");
        // Negative indexes are refused with -100 before reaching the native recorder.
        if (fragIndex < 0) {
            VELogUtil.w("TERecorder", "deleteRecordedFrag... index less than zero!");
            return -100;
        }

        return mRecorder.deleteFrag(fragIndex);
    }

    /**
     * 删除上次录制的视频
     */
    @Override
    public void deleteLastFrag() {
        // The proxy is told about the deletion only when the native delete returns 0, so both stay
        // in step.
        int result = mRecorder.deleteLastFrag(false);
        synchronized (mFuncLock) {
            if (result == 0 && mFuncProxy != null) {
                mFuncProxy.deleteLastFrag();
            }
        }
    }

    @Override
    public ICameraCapture detachCameraCapture() {
        // Hands back the previous capture, which may be null, and leaves the recorder without one.
        ICameraCapture cameraCapture = mCameraCapture;
        mCameraCapture = null;
        return cameraCapture;
    }

    @Override
    public void disableRender(boolean disable) {
        // Disabling passes a null surface; passing false does nothing here.
        if (disable) {
            changeSurface(null);
        }
    }

    @Override
    public void downExposureCompensation() {
        if (mCameraCapture == null) {
            return;
        }

        mCameraCapture.downExposureCompensation();
    }

    /**
     * 音频录制是否使能
     * @param enable true 为音频录制
     */
    @Override
    public void enableAudio(boolean enable) {
        // Stores the mic setting in the context and sends its ordinal to the native recorder.
        mRecorderContext.micConfig = enable ? TERecorderContext.MicConfig.ENABLE : TERecorderContext.MicConfig.DISABLE;
        mRecorder.setInt("RecordMicConfig", mRecorderContext.micConfig.ordinal());
    }

    @Override
    public void enableAudioRecorder(boolean enable, Cert cert) {
        enableAudio(enable);
        // The mic flag is set even when no audio capture exists; initialisation or release happens
        // only when one does.
        VEAudioCapture audioCapture = mVEAudioCapture;
        if (audioCapture == null)
            return;
        // Enabling initialises the capture if needed; disabling releases it using the given cert.
        if (enable){
            initAudioCaptureInNeed();
        }else{
            audioCapture.release(cert);
        }
    }

    // Duet专用, 在合拍过程中使能麦克风
    @Deprecated
    @Override
    public void enableDuetMicRecord(boolean enable) {
        this.enableAudio(enable);
    }

    @Override
    public void enableEffect(boolean enable) {
        mEffect.enableEffect(enable);
    }

    @Deprecated
    @Override
    public void enableEffectAmazing(boolean enable) {
        // Updates the base class first, then forwards to the effect, queued on EXECUTOR when the
        // low-memory async flag is on.
        super.enableEffectAmazing(enable);
        if (OutlinedHelpers.getConfigBool("ve_enable_recorder_lowmem_async_mode", false)) {
            EXECUTOR.execute(() -> {
                mEffect.enableEffectAmazing(enable);
            });
        } else {
            mEffect.enableEffectAmazing(enable);
        }
    }

    @Override
    public void enableFaceBeautifyDetect(int detectEnable) {
        mEffect.enableFaceBeautifyDetect(detectEnable);
    }

    @Override
    public void enableFaceExtInfo(int type) {
        // With the low-memory async flag on, the effect change runs later on EXECUTOR in
        // submission order.
        if (OutlinedHelpers.getConfigBool("ve_enable_recorder_lowmem_async_mode", false)) {
            EXECUTOR.execute(() -> {
                mEffect.enableFaceExtInfo(type);
            });
        } else {
            mEffect.enableFaceExtInfo(type);
        }
    }

    @Override
    public void enableFirstFrameBypassEffectFrame(boolean enable) {
        mRecorder.setBool("EnableFirstFrameBypassEffect", enable);
    }

    @Override
    public void enableLensProcess(int flag, boolean enable) {
        // Sends the lens flag and the on or off state together in one "EnableLens" bundle.
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt("LensFlag", flag);
        bundle.setBool("EnableLensProcess", enable);
        mRecorder.setBundle("EnableLens", bundle);
    }

    @Override
    public void enablePictureTestMode(boolean enable, boolean isReverse) {
        // Only the enable flag is placed in the bundle.
        TEBundle bundle = TEBundle.obtain();
        bundle.setBool("ModeoPictureTestFlag", enable);
        mRecorder.setBundle("enablePictureTestMode", bundle);
    }

    /**
     * 是否开启录制过程中同步合成mp4功能
     */
    @Override
    public void enableRecordingMp4(boolean enable) {
        OutlinedHelpers.logBool("enableRecordingMp4... value is ", enable, "TERecorder");
        mRecorder.setBool("RecordingMp4", enable);
    }

    @Override
    public void enableScan(boolean enable, long delayTimer) {
        mEffect.enableScan(enable, delayTimer);
    }

    @Override
    public void enableSceneRecognition(boolean enable) {
        mEffect.enableSceneRecognition(enable);
    }

    @Override
    public void enableSkeletonDetect(boolean enable) {
        mEffect.enableSkeletonDetect(enable);
    }

    @Override
    public void enableSmartBeauty(boolean enable) {
        // Smart beauty is applied to the track held in mCamTrack.
        mEffect.enableSmartBeauty(mCamTrack, enable);
    }

    @Override
    public void enableStickerRecognition(boolean enable) {
        mEffect.enableStickerRecognition(enable);
    }

    @Override
    public void enableTimestampCallback(boolean enable) {
        mRecorder.setBool("EnableTimestampCallback", enable);
    }

    @Override
    public void enableWaterMark(boolean enable) {
        // Updates the base class state before telling the native recorder through a bundle.
        super.enableWaterMark(enable);
        // enable/disable water mark
        TEBundle bundle = TEBundle.obtain();
        bundle.setBool("EnableWaterMark", enable);
        mRecorder.setBundle("EnableWaterMark", bundle);
    }


    public void freezeAudioClock() {
        // Always sends true; nothing here sends false to release the clock.
        mRecorder.setBool("freezeAudioClock", true);
    }

    /**
     * 获取AEC建议使用的音量
     */
    @Override
    public float[] getAECSuggestVolume() {
        return new float[2];
    }

    /**
     * 获取音频流外部消费模块的对象，需要注意音频帧类型
     *
     * @return TEAudioDataInterface
     */
    @Override
    public VEAudioCaptureListener getAudioConsumer() {
        // Created on the first call; later calls return the same instance.
        if (mAudioDataInterface == null) {
            mAudioDataInterface = new TEAudioDataInterface();
        }
        return mAudioDataInterface;
    }

    /**
     * 获取当前绘制的BGM track id
     */
    @Override
    public int getBGMTrackIndex() {
        return mBGMTrackIndex;
    }

}
