/*
 * Implements a recorder on top of a native recorder interface (mRecorder) and an effect engine
 * (mEffect), passing preview, track, composer, beauty and listener calls to them. Many effect
 * calls read the boolean config ve_enable_recorder_lowmem_async_mode on each call; when it is on,
 * the call is queued on the single-thread EXECUTOR and returns 0 at once, so the work runs later,
 * in submission order. Per-feature state sits in fields beside each method: the beauty filter
 * entry in mFilterMap, the background music track index, the video background proxy guarded by
 * mFuncLock, and preview blur filter indices guarded by mPreviewFakeFrameBlurLock. renderFrame
 * converts a VEFrame into a TECameraFrameSetting and adjusts the settings for landscape rotation
 * before handing both to the native recorder.
 */
package com.ss.android.vesdk;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;
import com.ss.android.medialib.PlanFrame;
import com.ss.android.medialib.camera.ImageFrame;
import com.ss.android.ttve.model.VEFrame;
import com.ss.android.ttve.nativePort.NativeCallbacks;
import com.ss.android.ttve.nativePort.TEBundle;
import com.ss.android.ttve.nativePort.TECallbackClient;
import com.ss.android.ttve.nativePort.TERecorderInterface;
import com.ss.android.ttvecamera.TECameraFrameSetting;
import com.ss.android.vesdk.audio.VEAudioCaptureListener;
import com.ss.android.vesdk.audio.VEAudioSample;
import com.ss.android.vesdk.camera.ICameraCapture;
import com.ss.android.vesdk.camera.TECamera;
import com.ss.android.vesdk.filterparam.VEBaseFilterParam;
import com.ss.android.vesdk.filterparam.VEBeautyFilterParam;
import com.ss.android.vesdk.gesture.VEGesture;
import com.ss.android.vesdk.proxy.TEFuncProxy;
import com.ss.android.vesdk.proxy.TEVideoBGProxy;
import com.ss.android.vesdk.runtime.VERuntime;
import com.ss.android.vesdk.utils.TEArrayUtils;
import com.ss.android.vesdk.utils.TEFrameUtils;

import general.extras.app.assist.StringBuilderHelper;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Several register methods call the TERecorderBase version through super before telling the effect
 * engine, so both sides hold the same callback.
 */
public class TERecorder extends TERecorderBase implements TECamera.OnCameraInfoListener,
        com.ss.android.vesdk.render.VESurfaceCallback {

    /**
     * Frame setting built by renderFrame; replaced on each call that reaches the native renderer,
     * and given the direct bitmap when the settings supply one.
     */
    public TECameraFrameSetting mFrameSetting;
    /**
     * Set to VIDEO_BG by setCustomVideoBg when all three paths are present, and back to NORMAL
     * when any path is empty.
     */
    public CamWithVideoType mRecorVideoType = CamWithVideoType.CAM_WITH_VIDEO_TYPE_NORMAL;
    /**
     * Track filter indices of blur filters added for the preview fake frame;
     * releasePreviewFakeFrameResource drains it under mPreviewFakeFrameBlurLock and skips negative
     * entries.
     */
    public List<Integer> mPreviewFakeFrameBlurIndexList = new ArrayList<>();
    /**
     * Receives native callbacks; renderFrame installs its frame listener here, and
     * setAudioCaptureListener installs its audio callback here when runtime audio capture is off.
     */
    public TECallbackClient mCallbackClient;
    /**
     * One worker thread, so queued effect calls run one at a time in the order submitted and never
     * on the caller's thread.
     */
    public final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * May be null; the query methods then return 0f or -1 and the listener setters skip
     * forwarding.
     */
    public ICameraCapture mCameraCapture;
    /**
     * Rotation in degrees read by renderFrame; a nonzero value rewrites the effect rotation and,
     * for 90 or 270, swaps the target width and height.
     */
    public int mCurrentLandscape;
    /**
     * Maps a filter key to its parameter object and the track filter index the effect returned;
     * key 12 holds the beauty filter used by setBeautyFace and setBeautyFaceIntensity.
     */
    public Map<Integer, Pair<VEBaseFilterParam, Integer>> mFilterMap = new HashMap<>();
    /**
     * Guarded by mRecStateLisLock; removeRecorderStateListener removes entries while holding that
     * lock.
     */
    public ArrayList<VEListener.VERecorderStateListener> mRecStateListeners = new ArrayList<>();
    public final Object mRecStateLisLock = new Object();
    /**
     * Recycled and cleared only when releasePreviewFakeFrameResource is asked to release the
     * bitmap.
     */
    public Bitmap mFakeBitmap = null;
    public final Object mPreviewFakeFrameBlurLock = new Object();
    /**
     * Native recorder for rendering, track, GPU and bundle calls; it is used without null checks,
     * so it must be set before those methods run.
     */
    public TERecorderInterface mRecorder;
    /**
     * Only preventTextureRender uses it, and that call does nothing while it is null.
     */
    public TECamera mCameraClient;
    /**
     * Effect engine behind the composer, gesture, filter and detection calls; also used without
     * null checks.
     */
    public VEEffect mEffect;

    /**
     * Kinds of recording with an accompanying video; only NORMAL and VIDEO_BG are assigned in this
     * class.
     */
    public enum CamWithVideoType {
        CAM_WITH_VIDEO_TYPE_NORMAL,
        CAM_WITH_VIDEO_TYPE_DUET,
        CAM_WITH_VIDEO_TYPE_REACTION,
        CAM_WITH_VIDEO_TYPE_VIDEO_BG,
        CAM_WITH_VIDEO_TYPE_KARAOKE,
        CAM_WITH_VIDEO_TYPE_KARAOKE_PURE_AUDIO,
        CAM_WITH_VIDEO_TYPE_VIDEO_GIF_BG
    }

    /**
     * @param active {@code true} : 暂停音频 {@code false} : 继续播放音频
     */
    @Override
    public void pauseEffectAudio(boolean active) {
        // The async flag is read on every call, so changing the config affects the next call.
        if (StringBuilderHelper.getBooleanConfig("ve_enable_recorder_lowmem_async_mode", false)) {
            EXECUTOR.execute(() -> mEffect.pauseEffectAudio(active));
        } else {
            mEffect.pauseEffectAudio(active);
        }
    }

    /**
     * Pause playing the video.
     *
     * @param trackId   The track id of adding video.
     * @param trackType The track type.
     */
    @Override
    public int pausePlayTrack(int trackId, int trackType) {
        // Status code 1 with time -1 is passed to pause the track; seekTrack uses the same call
        // with code 2 and a time.
        return mRecorder.setPlayTrackStatus(trackId, trackType, 1, -1, false);
    }

    @Override
    public int pausePrePlay() {
        return mRecorder.pausePrePlay();
    }

    /**
     * Pauses only when ve_titan_release_gpu_resource is true; otherwise it returns 0 without
     * touching the renderer.
     */
    @Override
    public int pauseRender() {
        if ((boolean) VEConfigCenter.getInstance().getValue("ve_titan_release_gpu_resource").getValue()) {
            return mRecorder.pauseRender();
        }
        return 0;
    }

    /**
     * Holds the listener passed to pauseRenderAsync; this class does not call it when pauseRender
     * returns 0.
     */
    public VEListener.VECallListener mPauseRenderCallback;

    @Override
    public void pauseRenderAsync(VEListener.VECallListener callListener) {
        if ((boolean) VEConfigCenter.getInstance().getValue("ve_titan_release_gpu_resource").getValue()) {
            mPauseRenderCallback = callListener;
            int ret = mRecorder.pauseRender();
            // A nonzero result goes to the listener right away; a zero result leaves the listener
            // stored and uncalled here.
            if (ret != 0) {
                if (callListener != null) {
                    callListener.onDone(ret);
                }
            }
        } else {
            // With the config off nothing is paused, and the listener gets 0 at once.
            if (callListener != null) {
                callListener.onDone(0);
            }
        }
    }

    // Reaction regions are not supported here; only logs and returns false.
    @Override
    public boolean posInReactionRegion(int x, int y) {
        VELogUtil.i("TERecorder", "posInReactionRegion");
        return false;
    }

    @Override
    public void preventTextureRender(boolean need_prevent) {
        if (mCameraClient != null) {
            mCameraClient.preventTextureRender(need_prevent);
        }
    }

    @Override
    public int processTouchEvent(float x, float y) {
        // The gesture is built on the caller's thread, so the queued task uses the coordinates
        // exactly as given.
        VEGesture gesture = VEGesture.createTouchEvent(x, y);
        if (StringBuilderHelper.getBooleanConfig("ve_enable_recorder_lowmem_async_mode", false)) {
            EXECUTOR.execute(() -> mEffect.processGestureEvent(gesture));
            // In async mode the effect's return value is discarded and 0 is returned.
            return 0;
        } else {
            return mEffect.processGestureEvent(gesture);
        }
    }


    /**
     * Query the maximum shader zoom.
     *
     * @return the maximum shader zoom value
     */
    @Override
    public float queryShaderStep() {
        return mCameraCapture == null ? 0f : mCameraCapture.queryShaderZoomAbility();
    }

    /**
     * Query the zoom capability.
     *
     * @return the zoom ability of the camera capture, -1 if there is none
     */
    @Override
    public int queryZoomAbility() {
        return mCameraCapture == null ? -1 : mCameraCapture.queryZoomAbility();
    }

    /**
     * recover current effect filter compose node
     *
     * @param cherEffectParam
     */
    @Override
    public void recoverCherEffect(VECherEffectParam cherEffectParam) {
        mEffect.recoverCherEffect(cherEffectParam);
    }

    @Override
    public void regEffectAlgorithmCallback(VERecorder.VEEffectAlgorithmCallback callback) {
        mEffect.regEffectAlgorithmCallback(callback);
    }

    @Override
    public void regFaceInfoCallback(VERecorder.VEFaceInfoCallback callback) {
        // The base class is registered first, then the effect engine.
        super.regFaceInfoCallback(callback);
        mEffect.regFaceInfoCallback(callback);
    }

    @Override
    public void regSkeletonDetectCallback(VERecorder.VESkeletonDetectCallback callback) {
        super.regSkeletonDetectCallback(callback);

        // Only the effect-side registration is queued in async mode; the base class already holds
        // the callback by then.
        if (StringBuilderHelper.getBooleanConfig("ve_enable_recorder_lowmem_async_mode", false)) {
            EXECUTOR.execute(() -> mEffect.regSkeletonDetectCallback(callback));
        } else {
            mEffect.regSkeletonDetectCallback(callback);
        }
    }

    @Override
    public void regSmartBeautyCallback(VERecorder.VESmartBeautyCallback callback) {
        super.regSmartBeautyCallback(callback);

        if (StringBuilderHelper.getBooleanConfig("ve_enable_recorder_lowmem_async_mode", false)) {
            EXECUTOR.execute(() -> mEffect.regSmartBeautyCallback(callback));
        } else {
            mEffect.regSmartBeautyCallback(callback);
        }
    }


    @Override
    public void releaseGPUResources() {
        // Passes false for a synchronous release; releaseGPUResourcesAsync passes true.
        mRecorder.releaseGPUResources(false);
    }

    /**
     * Stored before the native call, so the listener is in place when the asynchronous release
     * starts.
     */
    public VEListener.VECallListener mReleaseGPUCallback;

    @Override
    public void releaseGPUResourcesAsync(VEListener.VECallListener callListener) {
        mReleaseGPUCallback = callListener;
        int ret = mRecorder.releaseGPUResources(true);
        // A nonzero start result is reported at once; on 0 the stored listener is not called here.
        if (ret != 0 && mReleaseGPUCallback != null) {
            mReleaseGPUCallback.onDone(ret);
        }
    }

    // Removes the blur filters added for the preview fake frame and optionally recycles the fake bitmap.
    public void releasePreviewFakeFrameResource(boolean isReleaseBitmap) {
        // The lock covers the whole drain and the bitmap release, so other code taking this lock
        // sees the cleanup either not begun or finished.
        synchronized (mPreviewFakeFrameBlurLock) {
            while (true) {
                // Always takes the head of the list: for [3, -1, 5] it removes filters 3 and 5,
                // drops -1 without a call, and ends with an empty list.
                if (mPreviewFakeFrameBlurIndexList.size() > 0) {
                    int index = mPreviewFakeFrameBlurIndexList.get(0);
                    if (index > -1) {
                        getEffect().removeTrackFilter(index);
                        VELogUtil.i("TERecorder", "releasePreviewFakeFrameResource, removeTrackFilter, blurIndex = " + index);
                    }
                    mPreviewFakeFrameBlurIndexList.remove(0);
                } else {
                    break;
                }
            }

            // Skipping a bitmap already recycled avoids a second recycle; when isReleaseBitmap is
            // false, mFakeBitmap stays set.
            if (isReleaseBitmap && mFakeBitmap != null && !mFakeBitmap.isRecycled()) {
                mFakeBitmap.recycle();
                mFakeBitmap = null;
            }
        }
    }

    @Override
    public int reloadComposerNodes(String[] overlaidNodes, int nodeCount) {
        return mEffect.reloadComposerNodes(overlaidNodes, nodeCount);
    }

    @Override
    public int removeComposerNodes(String[] nodes, int nodeCount) {
        if (StringBuilderHelper.getBooleanConfig("ve_enable_recorder_lowmem_async_mode", false)) {
            EXECUTOR.execute(() -> mEffect.removeComposerNodes(nodes, nodeCount));
            // As with the other queued calls, the caller gets 0 before the nodes are removed.
            return 0;
        } else {
            return mEffect.removeComposerNodes(nodes, nodeCount);
        }
    }

    @Override
    public void removeFaceInfoCallback(VERecorder.VEFaceInfoCallback callback) {
        super.removeFaceInfoCallback(callback);
        mEffect.removeFaceInfoCallback(callback);
    }

    @Override
    public void removeLandMarkDetectListener(VELandMarkDetectListener listener) {
        mEffect.removeLandMarkDetectListener(listener);
    }

    @Override
    public void removeRecorderStateListener(VEListener.VERecorderStateListener listener) {
        synchronized (mRecStateLisLock) {
            // ArrayList.remove drops only the first matching entry, so a listener added twice
            // stays registered once.
            mRecStateListeners.remove(listener);
        }
    }

    @Override
    public int removeTrack(int trackId, int trackType) {
        // Delegates to the three-argument overload with false as the last argument.
        return removeTrack(trackId, trackType, false);
    }

    @Override
    public void renderFrame(VEFrame frame, VEGetFrameSettings settings) {

        // Adapts the native frame callback to the settings callback and drops the pts value.
        NativeCallbacks.IGetFrameCallback callback = new NativeCallbacks.IGetFrameCallback() {
            @Override
            public void onResult(int[] buf, int width, int height, long pts) {
                settings.getGetFrameCallback().onResult(buf, width, height);
            }
        };
        Bitmap bitmap1 = settings.getDirectBitmap();
        // The listener is set before any conversion, so it is replaced even when the frame is
        // rejected below.
        mCallbackClient.setGetFrameListener(callback);
        ImageFrame imageFrame = TEFrameUtils.VEFrame2ImageFrame(frame);
        // Without an ImageFrame, only RGBA8 frames backed by an int array are handled, by packing
        // their pixels into bytes; anything else gets a null result.
        if (imageFrame == null) {
            VEFrame.FrameBase frameBase = frame.getFrame();
            if (frame.getFormat() == VEFrame.ETEPixelFormat.TEPixFmt_RGBA8 && frameBase instanceof VEFrame.IntArrayFrame) {
                VEFrame.IntArrayFrame intArrayFrame = (VEFrame.IntArrayFrame) frameBase;
                // The bitmap only turns ARGB ints into bytes: for a 4x2 frame getByteCount is 32,
                // so 32 bytes are copied and passed with format code 11.
                Bitmap bitmap = Bitmap.createBitmap(intArrayFrame.getIntArray(), frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
                ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getByteCount());
                bitmap.copyPixelsToBuffer(byteBuffer);
                byte[] bytes = byteBuffer.array();
                mFrameSetting = new TECameraFrameSetting(bytes, byteBuffer.capacity(), frame.getWidth(), frame.getHeight(), frame.getRotation(), 11);
                // The copied bytes live in the ByteBuffer's own heap array, so they stay valid
                // after the temporary bitmap is recycled.
                bitmap.recycle();
                if (bitmap1 != null) {
                    mFrameSetting.setDirectBitmap(bitmap1);
                }
                // This path returns before the landscape adjustment, so these frames are rendered
                // with the caller's settings unchanged.
                mRecorder.renderFrame(mFrameSetting, settings);
                return;
            } else {
                // 无法解析，直接回调结果空
                settings.getGetFrameCallback().onResult(null, 0, 0);
                return;
            }
        } else if (imageFrame.getBuf() != null) {
            // ImageFrame format -3 maps to setting format 3, and every other format maps to 17.
            int format = imageFrame.getFormat() == -3 ? 3 : 17;
            mFrameSetting = new TECameraFrameSetting(imageFrame.getBuf(), imageFrame.getBuf().length, imageFrame.getWidth(), imageFrame.getHeight(), frame.getRotation(), format);
        } else if (frame.getFormat() == VEFrame.ETEPixelFormat.TEPIXEL_FORMAT_YUV420) {
            // YUV420 frames without a single buffer are split by PlanFrame.convert into three
            // planes with per-plane strides, filling the arrays allocated here.
            int[][] strides = new int[3][3];
            ByteBuffer[] planes = new ByteBuffer[3];
            PlanFrame planeFrame = new PlanFrame(imageFrame);
            planeFrame.convert(strides, planes);
            mFrameSetting = new TECameraFrameSetting(
                    planes[0], strides[0],
                    planes[1], strides[1],
                    planes[2], strides[2],
                    imageFrame.getWidth(), imageFrame.getHeight(), frame.getRotation(), 0);
        } else if (imageFrame.getBitmap() != null) {
            // Frames backed by a bitmap, and frames with no usable data, are not rendered; the
            // callback gets null with size 0x0.
            VELogUtil.w("TERecorder", "Not support now.");
            settings.getGetFrameCallback().onResult(null, 0, 0);
            return;
        } else {
            VELogUtil.w("TERecorder", "Not support now.");
            settings.getGetFrameCallback().onResult(null, 0, 0);
            return;
        }
        VEGetFrameSettings newSettings = settings;
        // Example: with mCurrentLandscape 90 and target 720x1280, the effect rotation becomes 270
        // and the target 1280x720; with 180 the rotation is 180 and the size is kept.
        if (mCurrentLandscape != 0) {
            VEGetFrameSettings.Builder builder = new VEGetFrameSettings.Builder(settings);
            builder.setEffectRotation(360 - mCurrentLandscape);
            if (mCurrentLandscape == 90 || mCurrentLandscape == 270) {
                int height = settings.getTargetResolution().height;
                int width = settings.getTargetResolution().width;
                builder.setTargetResolution(new VESize(height, width));
            }
            newSettings = builder.build();
        }
        // The direct bitmap is attached after the frame setting is built, whichever conversion
        // path produced it.
        if (bitmap1 != null) {
            mFrameSetting.setDirectBitmap(bitmap1);
        }

        mRecorder.renderFrame(mFrameSetting, newSettings);
    }

    @Override
    public int replaceComposerNodes(String[] oldNodes, int oldNodeCount, String[] newNodes, int newNodeCount) {
        return mEffect.replaceComposerNodes(oldNodes, oldNodeCount, newNodes, newNodeCount);
    }

    /**
     * Reaction windows are not supported here; only logs.
     *
     * @param degrees: rotation degrees
     * @return always 0
     */
    @Override
    public float rotateReactionWindow(float degrees) {
        VELogUtil.i("TERecorder", "rotateReactionWindow");
        return 0.0F;
    }

    @Override
    public void runTask(Runnable runnable) {
        // Runs synchronously on the caller's thread, unlike the EXECUTOR path; a null runnable is
        // ignored.
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Reaction windows are not supported here; only logs.
     *
     * @param ratio The scale factor.
     * @return A region covering the whole encoded video resolution.
     */
    @Override
    public int[] scaleReactionWindow(float ratio) {
        VELogUtil.i("TERecorder", "scaleReactionWindow");
        // Reads mVideoEncodeSettings without a null check; for a 720x1280 encode size it returns
        // {0, 0, 720, 1280, 0, 0}.
        VESize size1 = this.mVideoEncodeSettings.getVideoRes();
        return new int[]{0, 0, size1.width, size1.height, 0, 0};
    }

    /**
     * seek track to timestamp
     *
     * @param trackId
     * @param trackType
     * @param timeStamp
     * @return
     */
    @Override
    public int seekTrack(int trackId, int trackType, long timeStamp) {
        // The timestamp is multiplied by 1000 before the call, so 1500 becomes 1500000, and it is
        // sent with status code 2.
        return mRecorder.setPlayTrackStatus(trackId, trackType, 2, timeStamp * 1000, false);
    }

    @Override
    public void sendEffectMsg(int msg, long arg1, long arg2, String obj) {
        mEffect.sendEffectMsg(msg, arg1, arg2, obj);
    }

    /**
     * set algorithm preconfig
     *
     * @param type
     * @param value
     * @return
     */
    @Override
    public int setAlgorithmPreConfig(int type, int value) {
        return mEffect.setAlgorithmPreConfig(type, value);
    }

    /**
     * Last listener registered through the audio capture path; compared by reference to detect a
     * change.
     */
    public VEAudioCaptureListener mAudioCaptureListener;

    /**
     * Sets the audio collection listener.
     *
     * @param listener Target listener that handle audio data
     *                 If null it cancels
     */
    @Override
    public void setAudioCaptureListener(final VEAudioCaptureListener listener) {
        // Only a change of listener is registered with mVEAudioCapture. Swapping one non-null
        // listener for another removes the old one and adds the new one.
        if (VERuntime.getInstance().isEnableAudioCapture()) {
            if (listener == null && mAudioCaptureListener != null) {
                mVEAudioCapture.removeCaptureListener(mAudioCaptureListener);
            } else if (mAudioCaptureListener == null && listener != null) {
                mVEAudioCapture.addCaptureListener(listener);
            } else if (listener != null && listener != mAudioCaptureListener) {
                mVEAudioCapture.removeCaptureListener(mAudioCaptureListener);
                mVEAudioCapture.addCaptureListener(listener);
            }
            mAudioCaptureListener = listener;
        } else {
            // With runtime audio capture off, each call installs a new native callback around the
            // given listener and leaves mAudioCaptureListener unchanged; a null listener installs
            // a callback that discards samples.
            NativeCallbacks.IAudioCaptureCallback audioCallback = new NativeCallbacks.IAudioCaptureCallback() {
                @Override
                public void onReceive(ByteBuffer byteBuffer) {
                    if (listener != null) {
                        // Each buffer is wrapped with its full capacity as the sample size.
                        listener.onReceive(VEAudioSample.createByteBufferAudioSample(byteBuffer, byteBuffer.capacity()));
                    }
                }
            };
            mCallbackClient.setAudioCaptureListener(audioCallback);
        }
    }

    /**
     * Starts at -1 and is replaced by the index the native recorder returns, so later calls target
     * the same track.
     */
    public int mBGMTrackIndex = -1;

    /**
     * 设置音频轨道信息
     *
     * @param path
     * @param trimIn
     * @param trimOut
     * @param volume
     * @param repeat
     * @return
     */
    public int setAudioStreamInfo(List<String> path, List<Integer> trimIn, List<Integer> trimOut, List<Double> volume, boolean repeat) {
        // The five lists are converted to arrays and packed under fixed keys, together with track
        // type 1 and the current track index.
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt("TrackIndex", mBGMTrackIndex);
        bundle.setInt("TrackType", 1);
        bundle.setStringArray("Paths", TEArrayUtils.toStringArray(path));
        bundle.setIntArray("TrimIns", TEArrayUtils.toIntArray(trimIn));
        bundle.setIntArray("TrimOuts", TEArrayUtils.toIntArray(trimOut));
        bundle.setDoubleArray("Speeds", TEArrayUtils.toDoubleArray(volume));
        bundle.setBool("Loop", repeat);

        // Returns 0 whatever the native result is; that result is kept only as the track index.
        mBGMTrackIndex = mRecorder.setBundle("AudioStreamInfo", bundle);
        return 0;
    }

    @Override
    public void setBackground(int r, int g, int b, int a) {
        // Each channel from 0 to 255 is scaled to 0 to 1, so 128 becomes about 0.502 and 255
        // becomes 1.0.
        mRecorder.setBackground(r / 255f, g / 255f, b / 255f, a / 255f);
    }

    /**
     * set beauty face effect
     * beautyType 0 removes an existing beauty filter
     *
     * @param beautyType
     * @param beautyName
     * @return 0
     */
    @Override
    public int setBeautyFace(int beautyType, String beautyName) {
        // An existing entry's parameter object is reused and changed in place, so the map and the
        // effect share the same object.
        Pair<VEBaseFilterParam, Integer> entry = mFilterMap.get(12);
        VEBeautyFilterParam beauty = entry != null ? (VEBeautyFilterParam) entry.first : new VEBeautyFilterParam();
        int index = entry != null ? entry.second : -1;
        // Type 0 with an installed filter removes both the effect filter and the map entry; with
        // no installed filter it falls through to the add path.
        if (beautyType == 0 && index >= 0) {
            mFilterMap.remove(12);
            mEffect.removeTrackFilter(index);
            return 0;
        }
        beauty.beautyType = beautyType;
        beauty.beautyName = beautyName == null ? "" : beautyName;

        // An installed filter is updated by index; otherwise a new track filter is added on
        // mCamTrack and its index recorded.
        if (index >= 0) {
            mEffect.updateTrackFilterParam(index, beauty);
        } else {
            index = mEffect.addTrackFilter(0, mCamTrack, beauty, -1, -1);
        }
        // An existing entry already holds the same object and index, so a new pair is created only
        // for the first add.
        if (entry == null) {
            entry = new Pair<>(beauty, index);
        }
        mFilterMap.put(12, entry);
        return 0;
    }

    /**
     * set smooth level if you need curved adjust call
     * <p>
     * {@link TERecorderBase#setBeautyFace(int, String)}
     * first.
     *
     * @param smooth___ : smoothIntensity strength[0f-1f]
     * @param whiten__: brightenIntensity strength[0f-1f]
     * @return -105 if no beauty filter is set, otherwise the result of the filter update
     */
    @Override
    public int setBeautyFaceIntensity(float smooth___, float whiten__) {
        Pair<VEBaseFilterParam, Integer> entry = mFilterMap.get(12);
        // Returns -105 when there is no beauty entry or its index is negative.
        if (entry == null) {
            return -105;
        }
        VEBeautyFilterParam beauty = (VEBeautyFilterParam) entry.first;
        int filterIndex = entry.second;
        if (filterIndex < 0) {
            return -105;
        }

        // The shared parameter object is changed before it is pushed, so later setBeautyFace
        // updates carry these intensities.
        beauty.smoothIntensity = smooth___;
        beauty.brightenIntensity = whiten__;

        return mEffect.updateTrackFilterParam(filterIndex, beauty);
    }

    @Override
    public void setBgmMute(boolean mute) {
        if (StringBuilderHelper.getBooleanConfig("ve_enable_recorder_lowmem_async_mode", false)) {
            EXECUTOR.execute(() -> mEffect.setBgmMute(mute));
        } else {
            mEffect.setBgmMute(mute);
        }
    }

    @Override
    public void setCameraFirstFrameOptimize(boolean optimize) {
        if (StringBuilderHelper.getBooleanConfig("ve_enable_recorder_lowmem_async_mode", false)) {
            EXECUTOR.execute(() -> mEffect.setCameraFirstFrameOptimize(optimize));
        } else {
            mEffect.setCameraFirstFrameOptimize(optimize);
        }
    }

    @Override
    public void setCameraStateListener(VEListener.VECameraStateExtListener listener) {
        super.setCameraStateListener(listener);

        if (mCameraCapture != null) {
            mCameraCapture.setCameraStateListener(listener);
        }
    }

    @Override
    public void setCameraZoomListener(VERecorder.VECameraZoomListener listener) {
        super.setCameraZoomListener(listener);

        if (mCameraCapture != null) {
            mCameraCapture.setZoomListener(listener);
        }

    }

    public int mMirrorMode;

    /**
     * Set horizontal flip
     *
     * @param mode camera's mirror mode
     */
    @Override
    public void setCaptureMirror(int mode) {
        mMirrorMode = mode;
    }

    public VECommonCallback mUserCommonCallback = null;

    @Override
    public void setCommonCallback(VECommonCallback callback) {
        VELogUtil.i("TERecorder", "setCommonCallback...");
        mUserCommonCallback = callback;
    }

    @Override
    public int setComposerMode(int mode, int acceleration) {
        return mEffect.setComposerMode(mode, acceleration);
    }

    @Override
    public int setComposerNodes(String[] nodes, int nodeCount) {
        return mEffect.setComposerNodes(nodes, nodeCount);
    }

    @Override
    public int setComposerResourcePath(String path) {
        return mEffect.setComposerResourcePath(path);
    }

    /**
     * Track passed to addTrackFilter when the beauty filter is added.
     */
    public int mCamTrack = 0;
    public TEFuncProxy mFuncProxy = null;
    /**
     * Guards mFuncProxy and mRecorVideoType changes in setCustomVideoBg.
     */
    public final Object mFuncLock = new Object();

    @Override
    public void setCustomVideoBg(final String videoPath, final String audioPath, final String alphaPath) {
        synchronized (mFuncLock) {
            // A proxy of any other kind is destroyed first, so only a video background proxy is
            // kept past this point.
            if (mFuncProxy != null && !(mFuncProxy instanceof TEVideoBGProxy)) {
                mFuncProxy.onDestroy();
                mFuncProxy = null;
            }
            // Any null or empty path turns the feature off: the proxy is destroyed and the type
            // goes back to NORMAL.
            if (TextUtils.isEmpty(videoPath) || TextUtils.isEmpty(audioPath) || TextUtils.isEmpty(alphaPath)) {
                mRecorVideoType = CamWithVideoType.CAM_WITH_VIDEO_TYPE_NORMAL;
                if (mFuncProxy != null) {
                    mFuncProxy.onDestroy();
                }
                mFuncProxy = null;
                return;
            }
            // An existing proxy is reused; changeVideo runs on both new and reused proxies.
            if (mFuncProxy == null) {
                mFuncProxy = new TEVideoBGProxy(this, videoPath, audioPath, alphaPath);
                mFuncProxy.onCreate();
            }
            ((TEVideoBGProxy) mFuncProxy).changeVideo(videoPath, audioPath, alphaPath);
            mRecorVideoType = CamWithVideoType.CAM_WITH_VIDEO_TYPE_VIDEO_BG;
        }
    }

    @Override
    public void setDLEEnable(boolean enable) {
        if (StringBuilderHelper.getBooleanConfig("ve_enable_recorder_lowmem_async_mode", false)) {
            EXECUTOR.execute(() -> mEffect.setDLEEnable(enable));
        } else {
            mEffect.setDLEEnable(enable);
        }
    }

    @Override
    public void setDetectInterval(int interval) {
        if (StringBuilderHelper.getBooleanConfig("ve_enable_recorder_lowmem_async_mode", false)) {
            EXECUTOR.execute(() -> mEffect.setDetectInterval(interval));
        } else {
            mEffect.setDetectInterval(interval);
        }
    }

    public int mDetectListenerFlag = 0;

    @Override
    public void setDetectListener(VERecorder.DetectListener detectListener, int type) {
        // The base class gets the listener first, then the effect engine with the same type.
        super.setDetectListener(detectListener, type);

        if (type == 0) {
            mDetectListenerFlag |= 0;
        }

        mEffect.setDetectListener(detectListener, type);
    }
}
