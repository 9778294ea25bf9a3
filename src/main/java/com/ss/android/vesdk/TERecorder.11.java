/*
 * Keeps the recorder's filter tracks, background-video proxy and screenshot requests in front of
 * the base recorder. The filter setters store each track's parameter object and track index in
 * mFilterMap under a fixed slot key, so the first call adds a track filter and later calls update
 * the same one in place. Screenshot calls all go through shotScreen(VEShotScreenSettings), which
 * records mNeedDelay and mNeedTwoFrame and then picks an overload by which callbacks are set. Each
 * overload raises mIsDuringScreenshot, builds VEGetFrameSettings with a result callback that
 * clears the flag and turns pixels into a Bitmap, and hands it to getPreviewFrame. Several
 * overrides near the end have empty bodies or return fixed values.
 */
package com.ss.android.vesdk;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Pair;
import com.ss.android.ttve.model.VEFrame;
import com.ss.android.ttve.monitor.TEMonitor;
import com.ss.android.ttve.nativePort.TERecorderInterface;
import com.ss.android.ttvecamera.TECameraFrameSetting;
import com.ss.android.ttvecamera.TELogUtils;
import com.ss.android.vesdk.camera.TECamera;
import com.ss.android.vesdk.filterparam.VEBaseFilterParam;
import com.ss.android.vesdk.filterparam.VEColorFilterParam;
import com.ss.android.vesdk.filterparam.VEMakeUpFilterParam;
import com.ss.android.vesdk.proxy.TEFuncProxy;
import com.ss.android.vesdk.proxy.TEVideoGifBgProxy;
import com.ss.android.vesdk.render.VESurfaceCallback;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Of the two interfaces, only the surface callbacks appear here, and preSurfaceCreated and
 * afterSurfaceDestroyed do nothing.
 */
public class TERecorder extends TERecorderBase implements TECamera.OnCameraInfoListener,
        VESurfaceCallback {
    /**
     * Native recorder port; renderFrame(Bitmap, ...) passes its built frame setting here.
     */
    public TERecorderInterface mRecorder;
    /**
     * Receives addTrackFilter and updateTrackFilterParam calls from setFaceMakeUp, setFilter and
     * setFilterNew.
     */
    public VEEffect mEffect;
    /**
     * The HD shotScreen reads 1 as X mirror and 2 as Y mirror; 0 and any other value mean no
     * mirror.
     */
    public int mMirrorMode;
    /**
     * Its render size corrects the HD screenshot size when binding-view mode is on; null skips
     * that correction.
     */
    public VEDisplaySettings mDisplaySettings;
    /**
     * Replaced on every renderFrame(Bitmap, ...) call with the latest frame's bytes and
     * dimensions.
     */
    public TECameraFrameSetting mFrameSetting;
    /**
     * Track index that new track filters are attached to.
     */
    public int mCamTrack = 0;
    /**
     * Slot key to (parameter object, track filter index); slot 26 holds the make-up filter and
     * slot 7 the color filter, and the stored parameter object is mutated and re-sent on later
     * calls.
     */
    public Map<Integer, Pair<VEBaseFilterParam, Integer>> mFilterMap = new HashMap<>();
    /**
     * Lets only one screenshot run at a time: set before a request is issued and cleared in the
     * result callbacks.
     */
    public AtomicBoolean mIsDuringScreenshot = new AtomicBoolean(false);

    /**
     * Current background proxy; it is read and replaced only under mFuncLock in setCustomVideoBg.
     */
    public TEFuncProxy mFuncProxy = null;
    public final Object mFuncLock = new Object();
    /**
     * setCustomVideoBg sets this to VIDEO_GIF_BG while a background is active and back to NORMAL
     * when it is cleared.
     */
    public CamWithVideoType mRecorVideoType = CamWithVideoType.CAM_WITH_VIDEO_TYPE_NORMAL;
    /**
     * Saved by stopRecord(callback) even when the stop succeeds, so a later result can still reach
     * it.
     */
    public VEListener.VECallListener mStopRecordCallback;
    /**
     * When true, stopRecord(callback) does not report a failing code to the callback straight
     * away.
     */
    public boolean mStopRecordWhenStopPreviewing = false;
    /**
     * Its isSyncCapture flag decides whether screenshots get a preallocated direct bitmap; it must
     * be set before any shotScreen call, as it is dereferenced without a check.
     */
    public VEPreviewSettings mVEPreviewSettings;

    /**
     * Of these values, this class itself assigns only NORMAL and VIDEO_GIF_BG.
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
     * Reuses the slot-26 entry if it exists; otherwise it starts from a fresh parameter with index
     * -1, which forces an add. It always returns 0. Example: the first call with "a" finds no
     * entry, addTrackFilter returns, say, 3, and (param, 3) is stored; a later call with null sets
     * resPath to "" and updates track 3.
     */
    @Override
    public int setFaceMakeUp(final String path) {
        int mIdx = -1;

        Map<Integer, Pair<VEBaseFilterParam, Integer>> filterMap = mFilterMap;

        final int CHAT_VIDEO_FILTER_INDEX = 26;

        Pair<VEBaseFilterParam, Integer> item = filterMap.get(CHAT_VIDEO_FILTER_INDEX);
        // Only this method writes slot 26 in this class, so the stored parameter is the make-up
        // type the cast expects.
        VEMakeUpFilterParam param = item != null ? (VEMakeUpFilterParam) item.first :
                new VEMakeUpFilterParam();
        mIdx = item != null ? (Integer) item.second : -1;


        // A null path is turned into an empty string before it reaches the effect.
        if (path == null) {
            param.resPath = "";
        } else {
            param.resPath = path;
        }

        // A non-negative index means the track filter was already added, so only its parameter is
        // updated.
        if (mIdx >= 0) {
            mEffect.updateTrackFilterParam(mIdx, param);
        } else {
            mIdx = mEffect.addTrackFilter(0, mCamTrack, param, -1, -1);
        }
        // An existing pair is kept as is because its parameter object was changed in place; a new
        // pair records the index just returned.
        item = (item == null) ? (new Pair<VEBaseFilterParam, Integer>(param, mIdx)) :
                item;
        mFilterMap.put(CHAT_VIDEO_FILTER_INDEX, item);

        return 0;
    }

    /**
     * Shares slot 7 and its parameter object with setFilterNew. Intensities and useFilterV3 set by
     * an earlier setFilterNew therefore stay in effect here. Only the left path is
     * null-normalised; the right path is stored exactly as passed.
     */
    @Override
    public void setFilter(String leftFilterPath, String rightFilterPath, float processValue) {
        final int CHAT_VIDEO_FILTER_INDEX = 7;

        Pair<VEBaseFilterParam, Integer> item = mFilterMap.get(CHAT_VIDEO_FILTER_INDEX);
        VEColorFilterParam param = item != null ? (VEColorFilterParam) item.first :
                new VEColorFilterParam();
        int mIdx = item != null ? item.second : -1;

        if (leftFilterPath == null) {
            leftFilterPath = "";
        }

        param.leftFilterPath = leftFilterPath;
        param.rightFilterPath = rightFilterPath;
        param.position = processValue;

        // The first call adds the filter and builds the pair; later calls only push the updated
        // parameter to the stored index.
        if (mIdx >= 0) {
            mEffect.updateTrackFilterParam(mIdx, param);
        } else {
            mIdx = mEffect.addTrackFilter(0, mCamTrack, param, -1, -1);
            item = new Pair<VEBaseFilterParam, Integer>(param, mIdx);
        }
        mFilterMap.put(CHAT_VIDEO_FILTER_INDEX, item);
    }

    /**
     * Same slot-7 flow as setFilter, but both paths are null-normalised and the two intensities
     * are set.
     */
    @Override
    public void setFilterNew(String leftFilterPath, String rightFilterPath, float processValue, float intensity,
                             float rightIntensity) {
        final int CHAT_VIDEO_FILTER_INDEX = 7;

        Pair<VEBaseFilterParam, Integer> item = mFilterMap.get(CHAT_VIDEO_FILTER_INDEX);
        VEColorFilterParam param = item != null ? (VEColorFilterParam) item.first :
                new VEColorFilterParam();
        int mIdx = item != null ? item.second : -1;

        if (leftFilterPath == null) {
            leftFilterPath = "";
        }

        if (rightFilterPath == null) {
            rightFilterPath = "";
        }

        param.leftFilterPath = leftFilterPath;
        param.rightFilterPath = rightFilterPath;
        param.position = processValue;
        param.intensity = intensity;
        param.rightIntensity = rightIntensity;
        // This flag stays set on the shared parameter object, so later setFilter calls keep
        // sending it as true.
        param.useFilterV3 = true;

        if (mIdx >= 0) {
            mEffect.updateTrackFilterParam(mIdx, param);
        } else {
            mIdx = mEffect.addTrackFilter(0, mCamTrack, param, -1, -1);
            item = new Pair<VEBaseFilterParam, Integer>(param, mIdx);
        }
        mFilterMap.put(CHAT_VIDEO_FILTER_INDEX, item);
    }

    /**
     * A nonzero result from stopRecord() is reported through the callback at once unless
     * mStopRecordWhenStopPreviewing is true. Example: ret -1 with the flag false calls onDone(-1)
     * and returns -1. On success, nothing is called from here.
     */
    @Override
    public int stopRecord(VEListener.VECallListener callback) {
        mStopRecordCallback = callback;
        int ret = stopRecord();
        if (ret != 0 && callback != null) {
            if (!mStopRecordWhenStopPreviewing) {
                callback.onDone(ret);
            }
        }
        return ret;
    }

    @Override
    public void setCustomVideoBg(String videoPath, String bgPath) {
        // Holding the lock keeps proxy teardown, creation and the type change atomic against other
        // users of mFuncProxy.
        synchronized (mFuncLock) {
            // Any proxy of another type is destroyed first, so the code below sees either null or
            // a TEVideoGifBgProxy.
            if (mFuncProxy != null && !(mFuncProxy instanceof TEVideoGifBgProxy)) {
                mFuncProxy.onDestroy();
                mFuncProxy = null;
            }
            // An empty video or background path turns the feature off: the proxy is destroyed and
            // the type goes back to NORMAL.
            if (TextUtils.isEmpty(videoPath) || TextUtils.isEmpty(bgPath)) {
                mRecorVideoType = CamWithVideoType.CAM_WITH_VIDEO_TYPE_NORMAL;
                if (mFuncProxy != null) {
                    mFuncProxy.onDestroy();
                }
                mFuncProxy = null;
            } else {
                // A new proxy is created and started only when none exists; otherwise the existing
                // one switches content, and the cast holds because other proxy types were cleared
                // above.
                if (mFuncProxy == null) {
                    mFuncProxy = new TEVideoGifBgProxy(this, videoPath, bgPath);
                    mFuncProxy.onCreate();
                } else {
                    ((TEVideoGifBgProxy) mFuncProxy).changeGif(videoPath, bgPath);
                }
                mRecorVideoType = CamWithVideoType.CAM_WITH_VIDEO_TYPE_VIDEO_GIF_BG;
            }
        }
    }

    /**
     * isUseOrientationPadding is not passed on; the call goes straight to the file-writing
     * overload.
     */
    @Override
    public int shotScreen(String path, int width, int height, boolean needDraw, boolean needFilter,
                          Bitmap.CompressFormat fmt, VERecorder.IShotScreenCallback callback, boolean isUseOrientationPadding) {
        return shotScreen(path, width, height, needDraw, needFilter, fmt, callback);
    }

    /**
     * Returns the getPreviewFrame result right away; the Bitmap arrives later through callback,
     * which must be non-null.
     */
    @Override
    public int shotScreen(final int width, final int height,
                          final boolean needPreviewAfterShotScreen,
                          boolean needEffect, final VERecorder.IBitmapShotScreenCallback callback) {
        Bitmap bitmap = null;
        // While another screenshot is still running, the callback gets (null, -1) and -1 is
        // returned without touching the flag.
        if (mIsDuringScreenshot.get()) {
            VELogUtil.w("TERecorder", "Last screenshot not complete");
            callback.onShotScreen(null, -1);
            return -1;
        }

        final boolean isSyncCapture = mVEPreviewSettings.isSyncCapture();
        // With sync capture, a width-by-height ARGB_8888 bitmap is allocated up front and passed
        // as the direct target.
        if (isSyncCapture) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        // The flag is set only after the busy check passes, and it is cleared in the result
        // callback.
        mIsDuringScreenshot.set(true);
        final long shotScreenStartTime = System.currentTimeMillis();
        final Bitmap directBitmap = bitmap;

        VEGetFrameSettings.IGetFrameCallback getFrameCallback = new VEGetFrameSettings.IGetFrameCallback() {
            @Override
            public void onResult(int[] data, int width, int height) {
                // Elapsed time since the request is logged before the flag is cleared.
                TEMonitor.perfLong(0, "te_record_shot_screen_time", System.currentTimeMillis() - shotScreenStartTime);
                // Clearing the flag before calling the callback lets the callback start another
                // screenshot.
                mIsDuringScreenshot.set(false);

                // A sync capture fills the direct bitmap and reports no pixel data
                if (isSyncCapture && directBitmap != null && data == null && width == -1 && height == -1) {
                    callback.onShotScreen(directBitmap, 0);
                    return;
                }
                // With no pixel data and no filled direct bitmap, the capture failed.
                if (data == null) {
                    callback.onShotScreen(null, -1);
                    return;
                }
                // Otherwise the returned ARGB int array becomes a new Bitmap of the reported size.
                Bitmap bitmap = Bitmap.createBitmap(data, width, height, Bitmap.Config.ARGB_8888);
                callback.onShotScreen(bitmap, 0);
            }
        };
        // A single normal-mode grab, center-cropped to the requested size; mNeedDelay is whatever
        // the last shotScreen(settings) call stored.
        VEGetFrameSettings.Builder builder =
                new VEGetFrameSettings.Builder()
                        .setGetFrameType(VEGetFrameSettings.VEGetFrameType.NORMAL_GET_FRAME_MODE)
                        .setDrawToScreen(needPreviewAfterShotScreen)
                        .setEffectType(needEffect ?
                                VEGetFrameSettings.VEGetFrameEffectType.FULL_EFFECT :
                                VEGetFrameSettings.VEGetFrameEffectType.NO_EFFECT)
                        .setFitMode(VEGetFrameSettings.VEGetFrameFitMode.CENTER_CROP)
                        .setTargetResolution(new VESize(width, height))
                        .setGetFrameCallback(getFrameCallback)
                        .setDirectBitmap(directBitmap)
                        .setNeedDelay(mNeedDelay);

        return getPreviewFrame(builder.build());
    }

    @Override
    public void renderFrame(Bitmap bitmap, int width, int height, final boolean withoutPreview,
                            final VERecorder.VEFrameRenderCallback callback) {
        // The VEFrame supplies the width, height and rotation for the frame setting; the width and
        // height arguments only set the target resolution.
        VEFrame vEFrame = VEFrame.createByteBufferFrame(bitmap, 0L);
        VEGetFrameSettings.Builder builder = new VEGetFrameSettings.Builder()
                .setGetFrameType(VEGetFrameSettings.VEGetFrameType.RENDER_PICTURE_MODE)
                .setDrawToScreen(true)
                .setEffectType(VEGetFrameSettings.VEGetFrameEffectType.FULL_EFFECT)
                .setFitMode(VEGetFrameSettings.VEGetFrameFitMode.CENTER_CROP)
                .setTargetResolution(new VESize(width, height));
        // The buffer is sized with getByteCount so copyPixelsToBuffer fits exactly; for example,
        // 100x50 ARGB_8888 gives 20000 bytes. A heap buffer is used so array() can return its
        // backing bytes.
        ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(byteBuffer);
        byte[] data = byteBuffer.array();
        int len = byteBuffer.capacity();
        mFrameSetting = new TECameraFrameSetting(data, len, vEFrame.getWidth(), vEFrame.getHeight(),
                vEFrame.getRotation(), 11);
        // Rendered in picture mode with full effects and drawn to screen.
        mRecorder.renderFrame(mFrameSetting, builder.build());
    }

    @Override
    public int shotScreen(final int width, final int height, boolean needEffect, final VERecorder.IBitmapShotScreenCallback callback,
                          final boolean needOriginPic, final VERecorder.IVEFrameShotScreenCallback veframeCallback, boolean isUseOrientationPadding) {
        // Same busy check as the bitmap overload: returns (null, -1) to callback and -1 to the
        // caller.
        if (mIsDuringScreenshot.get()) {
            VELogUtil.w("TERecorder", "Last screenshot not complete");
            callback.onShotScreen(null, -1);
            return -1;
        }

        mIsDuringScreenshot.set(true);

        // The original frame is delivered only when it was asked for and effects are on. Example:
        // needOriginPic true with needEffect false gives false.
        final boolean finalNeedOriginPic = needOriginPic && needEffect;
        final long shotHDScreenStartTime = System.currentTimeMillis();
        VESize size = new VESize(width, height);
        //遮罩模式下，录制预览宽高比不等于屏幕宽高比，异常，设置渲染宽高比后再算对应的宽高比
        if (mIsBindingViewMode && mDisplaySettings != null) {
            // In binding-view mode the requested size is reshaped to the render size's aspect
            // ratio when that size is positive.
            VESize temp = new VESize(width, height);
            VESize renderSize = mDisplaySettings.getRenderSize();
            if (renderSize != null && renderSize.width > 0 && renderSize.height > 0) {
                size = aspectRenderSizeToAnotherSize(temp, renderSize);
                // A non-positive result is logged and replaced by the requested size.
                if (size.width <= 0 || size.height <= 0) {
                    TELogUtils.e("TERecorder", "aspect shot screen size err: " + size);
                    size = new VESize(width, height);
                }
            }
        }
        final boolean isSyncCapture = mVEPreviewSettings.isSyncCapture();
        // The direct bitmap uses the corrected size, so it matches dstSize.
        final Bitmap directBitmap = isSyncCapture ? Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888) : null;
        final VESize dstSize = size;
        VEGetFrameSettings.VEMirrorMode veMirrorMode = VEGetFrameSettings.VEMirrorMode.NO_MIRROR;
        // Maps mMirrorMode: 1 to X_MIRROR, 2 to Y_MIRROR, and everything else stays NO_MIRROR.
        if (mMirrorMode != 0) {
            if (mMirrorMode == 1) {
                veMirrorMode = VEGetFrameSettings.VEMirrorMode.X_MIRROR;
            } else if (mMirrorMode == 2) {
                veMirrorMode = VEGetFrameSettings.VEMirrorMode.Y_MIRROR;
            }
        }
        final VEGetFrameSettings.VEMirrorMode mirrorModeFinal = veMirrorMode;

        VEGetFrameSettings.IGetFrameCallback hdScreenCallback = new VEGetFrameSettings.IGetFrameCallback() {
            @Override
            public void onResult(int[] data, int width, int height) {
                TEMonitor.perfLong(0, "te_record_shot_hd_screen_time", System.currentTimeMillis() - shotHDScreenStartTime);
                // Cleared here for both the sync path and the second stage of the non-sync path.
                mIsDuringScreenshot.set(false);

                // A sync capture fills the direct bitmap and reports no pixel data
                if (isSyncCapture && directBitmap != null && data == null && width == -1 && height == -1) {
                    callback.onShotScreen(directBitmap, 0);
                    return;
                }

                if (data == null) {
                    callback.onShotScreen(null, -1);
                    return;
                }
                Bitmap bitmap = Bitmap.createBitmap(data, width, height, Bitmap.Config.ARGB_8888);
                callback.onShotScreen(bitmap, 0);

                // In two-frame mode, or when the original was already sent before rendering, the
                // original frame is not sent from this callback.
                if (finalNeedOriginPic && !mNeedTwoFrame && isSyncCapture) {
                    // Wraps the same returned pixel array as an RGBA8 frame with timestamp 0 for
                    // the original-picture callback.
                    VEFrame vEFrame = VEFrame.createIntArrayFrame(data, width, height, 0, 0L, VEFrame.ETEPixelFormat.TEPixFmt_RGBA8);
                    veframeCallback.onShotScreen(vEFrame, 0);
                }
            }
        };

        // Sync path: a single request, in normal mode when two frames are wanted and in HD mode
        // otherwise.
        if (isSyncCapture) {
            VEGetFrameSettings.Builder builder =
                    new VEGetFrameSettings.Builder()
                            .setGetFrameType(mNeedTwoFrame ? VEGetFrameSettings.VEGetFrameType.NORMAL_GET_FRAME_MODE : VEGetFrameSettings.VEGetFrameType.HD_GET_FRAME_MODE)
                            .setDrawToScreen(true)
                            .setEffectType(needEffect ?
                                    VEGetFrameSettings.VEGetFrameEffectType.FULL_EFFECT :
                                    VEGetFrameSettings.VEGetFrameEffectType.NO_EFFECT)
                            .setFitMode(VEGetFrameSettings.VEGetFrameFitMode.CENTER_CROP)
                            .setTargetResolution(dstSize)
                            .setGetFrameCallback(hdScreenCallback)
                            .setMirrorMode(veMirrorMode)
                            .setDirectBitmap(directBitmap)
                            .setNeedDelay(mNeedDelay);
            return getPreviewFrame(builder.build());
        } else {
            // Non-sync path: these settings are built now and used in the second stage to
            // re-render the raw frame with effects, mirror and target size.
            final VEGetFrameSettings renderSettings =
                    new VEGetFrameSettings.Builder()
                            .setGetFrameType(VEGetFrameSettings.VEGetFrameType.RENDER_PICTURE_MODE)
                            .setDrawToScreen(true)
                            .setEffectType(needEffect ?
                                    VEGetFrameSettings.VEGetFrameEffectType.FULL_EFFECT :
                                    VEGetFrameSettings.VEGetFrameEffectType.NO_EFFECT)
                            .setFitMode(VEGetFrameSettings.VEGetFrameFitMode.CENTER_CROP)
                            .setTargetResolution(dstSize)
                            .setGetFrameCallback(hdScreenCallback)
                            .setNeedProcessAsCameraFrame(false)
                            .setMirrorMode(mirrorModeFinal)
                            .setDirectBitmap(directBitmap)
                            .build();

            // Grab the raw preview frame first, then render it again with the requested effects
            VEGetFrameSettings.IGetFrameCallback vegetFrameCallback = new VEGetFrameSettings.IGetFrameCallback() {
                @Override
                public void onResult(int[] data, int width, int height) {
                    // A failed first stage clears the flag here, because hdScreenCallback will
                    // never run for this request.
                    if (data == null) {
                        mIsDuringScreenshot.set(false);
                        callback.onShotScreen(null, -1);
                        return;
                    }

                    // The raw frame is sent to veframeCallback before rendering.
                    // hdScreenCallback's own original branch needs sync capture, so in this path
                    // the original is never sent twice.
                    VEFrame vEFrame = VEFrame.createIntArrayFrame(data, width, height, 0, 0L, VEFrame.ETEPixelFormat.TEPixFmt_RGBA8);
                    if (finalNeedOriginPic) {
                        veframeCallback.onShotScreen(vEFrame, 0);
                    }
                    // The raw frame is rendered again; hdScreenCallback then clears the flag and
                    // returns the final bitmap.
                    renderFrame(vEFrame, renderSettings);
                }
            };
            // First stage: grab the preview frame with no effects, not drawn to screen, and with
            // no target resolution.
            VEGetFrameSettings.Builder renderBuilder = new VEGetFrameSettings.Builder()
                    .setGetFrameCallback(vegetFrameCallback)
                    .setGetFrameType(VEGetFrameSettings.VEGetFrameType.NORMAL_GET_FRAME_MODE)
                    .setDrawToScreen(false)
                    .setEffectType(VEGetFrameSettings.VEGetFrameEffectType.NO_EFFECT)
                    .setFitMode(VEGetFrameSettings.VEGetFrameFitMode.CENTER_CROP)
                    .setNeedDelay(mNeedDelay);
            return getPreviewFrame(renderBuilder.build());
        }
    }

    @Override
    public void renderFrame(String bgPicPath) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Without sampling options, outWidth and outHeight hold the decoded bitmap's own size.
        Bitmap bitmap = BitmapFactory.decodeFile(bgPicPath, opt);
        // A file that cannot be decoded is logged and nothing is rendered.
        if (bitmap == null) {
            TELogUtils.e("TERecorder", "error picture");
            return;
        }
        renderFrame(bitmap, opt.outWidth, opt.outHeight, false, null);
    }

    /**
     * Both flags are set by shotScreen(settings) and read by later screenshot overloads, so they
     * persist between calls.
     */
    public boolean mNeedDelay = false;
    public boolean mNeedTwoFrame = false;

    @Override
    public int shotScreen(VEShotScreenSettings settings) {
        // Both flags are stored before the size check, so they change even when -100 is returned.
        mNeedDelay = settings.isNeedDelay();
        mNeedTwoFrame = settings.isNeedTwoFrame();
        VESize size = settings.getTargetResolution();
        // A missing target size gives -100, which is kept separate from the -1 returned when no
        // callback is set.
        if (size == null) {
            VELogUtil.w("TERecorder", "size is null, can not shotscreen");
            return -100;
        }
        // A bitmap callback takes priority over a screen callback. With a frame callback as well,
        // the HD overload runs; otherwise the bitmap overload runs.
        if (settings.getBitmapCallback() != null) {
            if (settings.getFrameCallback() != null) {
//          调用getPerviewFrame这个接口, 直接返回数据
                return shotScreen(size.width, size.height,
                        settings.isNeedEffect(), settings.getBitmapCallback(),
                        settings.isNeedOriginPic(), settings.getFrameCallback(), settings.isEnableUpscaleShot());

            } else {
//              调用ShotScreen这个接口，获取bitmap
                return shotScreen(size.width, size.height,
                        settings.isNeedPreviewAfterShotScreen(), settings.isNeedEffect(),
                        settings.getBitmapCallback());
            }
        } else if (settings.getScreenCallback() != null) {
//              调用ShotScreen这个接口，写入文件
            return shotScreen(settings.getFileName(),
                    size.width, size.height,
                    settings.isNeedPreviewAfterShotScreen(),
                    settings.isNeedEffect(),
                    settings.getFormat(),
                    settings.getScreenCallback());
        }
        VELogUtil.w("TERecorder", "All screenshot callback are null");
        return -1;
    }

    /**
     * The surface callbacks below have empty bodies.
     */
    @Override
    public void preSurfaceCreated() {

    }

    @Override
    public void afterSurfaceDestroyed() {

    }

    @Override
    public void setReactPosMarginInVideoRecordPixel(int topMarginX, int topMarginY, int reactBottomToScreenBottomX, int reactBottomToScreenBottomY) {

    }

    /**
     * Always reports that no duet preview was started.
     */
    @Override
    public boolean previewDuetVideo() {
        return false;
    }

    @Override
    public void setDropFrame(int dropFrame) {

    }

    @Override
    public void setPreviewRotation(int degree) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void setCaptureMirror(boolean isMirror) {

    }

    /**
     * Returns 0 without applying any intensity.
     */
    @Override
    public int setBeautyIntensity(int beautyType, float intensity) {
        return 0;
    }

    /**
     * Always reports 0 frames per second.
     */
    @Override
    public float getCameraFps() {
        return 0;
    }

    @Override
    public void setSwapDuetRegion(boolean isSwap) {

    }

    @Override
    public void setReactionBorderParam(int widthPixel, int roundCorner) {

    }

    @Override
    public void setPreviewDuetVideoPaused(boolean paused) {

    }

    @Override
    public void clearSticker() {

    }

    @Override
    public void addSticker(Bitmap bmp, int topMarginX, int topMarginY) {

    }

    /**
     * Returns 0 without calling stopRecord().
     */
    @Override
    public int stopRecord(boolean immediate) {
        return 0;
    }

    /**
     * Plain int codes 0 to 2 for play, pause and seek.
     */
    public static class TrackStatus {
        public static final int PLAY = 0;
        public static final int PAUSE = 1;
        public static final int SEEK = 2;
    }

    /**
     * Recorder lifecycle states, from idle through recording.
     */
    public enum RecordStatus {
        IDLE,
        INTED,
        RUNNING,
        RECORDING
    }

}
