/*
 * Connects the Java side of a camera recorder to a native recorder interface, and turns its
 * callbacks into Java state and listener calls. The constructor builds the native interface first
 * and derives the camera, video-data and effect clients from it. It then installs message, error,
 * info and OpenGL listeners before handing the message and callback clients back to the native
 * side. Camera start-up and engine initialisation share flags guarded by lock/condition pairs, so
 * one thread can block until another signals. Capture sizing helpers fit an image to the render
 * aspect ratio and fall back to the view size when that fails.
 */
package com.ss.android.vesdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.Surface;
import com.bytedance.bpea.basics.Cert;
import com.ss.android.ttve.common.TECommonCallback;
import com.ss.android.ttve.model.VEAudioDeviceType;
import com.ss.android.ttve.monitor.TEMonitor;
import com.ss.android.ttve.nativePort.NativeCallbacks;
import com.ss.android.ttve.nativePort.TEAudioDataInterface;
import com.ss.android.ttve.nativePort.TECallbackClient;
import com.ss.android.ttve.nativePort.TEMessageClient;
import com.ss.android.ttve.nativePort.TERecorderInterface;
import com.ss.android.ttvecamera.TECameraFrameSetting;
import com.ss.android.ttvecamera.systemresmanager.TESystemResManager;
import com.ss.android.ttvecamera.systemresmanager.TEVBoostStrategy;
import com.ss.android.vesdk.audio.IAudioDeviceListener;
import com.ss.android.vesdk.audio.VEAudioCaptureListener;
import com.ss.android.vesdk.camera.ICameraCapture;
import com.ss.android.vesdk.camera.ICameraPreview;
import com.ss.android.vesdk.camera.TECamera;
import com.ss.android.vesdk.filterparam.VEBaseFilterParam;
import com.ss.android.vesdk.proxy.TEFuncProxy;
import com.ss.android.vesdk.render.VERenderView;
import com.ss.android.vesdk.render.VESurfaceCallback;
import com.ss.android.vesdk.runtime.VERecorderResManager;
import com.ss.android.vesdk.util.TEUtils;
import com.ss.android.vesdk.video.TEVideoDataInterface;

import generated.outline.helper.util.StringBuilderHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Registers itself as a surface callback on the render view and as the camera info listener of its
 * own TECamera, so both report back into this object.
 */
public class TERecorder extends TERecorderBase
        implements TECamera.OnCameraInfoListener, VESurfaceCallback {

    public static final String TAG = "TERecorder";

    /**
     * Kinds of recording that combine the camera with other media; mRecorVideoType starts at the
     * NORMAL kind.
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

    public TECameraFrameSetting mFrameSetting;

    public int mRadioMode = 0; // VEPreviewRadio.RADIO_9_16

    public VESize mSurfaceSize = new VESize(0, 0);

    public int mTranslateYInRatio11OrRound = 0;

    // 3:4 向上偏移1/8得到最后效果
    public float mPaddingBottomInRatio34Offset = 0.125F;

    //修改渲染比例，之前也要检查surface是否变化，用二进制表示：1：修改渲染比例，2：surface变化
    public int mSetPreviewRatioFlag = 0b00000000;
    /**
     * Bit masks OR-ed into mSetPreviewRatioFlag; with both pending the flag reads 0b11, that is 3,
     * and each bit can be tested separately.
     */
    public static int FLAG_SET_PREVIEW_RADIO = 0b00000001;
    public static int FLAG_SURFACE_CHANGED = 0b00000010;

    public VESize mRenderSize = new VESize(0, 0);

    public int mMirrorMode = 0; // VERecorder.VEMirrorMode.NO_MIRROR

    public int mCurrentLandscape;

    public int mRoundFilterIndex = -1;

    public VESize mAspectVideoOutputSize = null;

    // 监听 Recorder 接口得到的回调
    public VECommonCallback mUserCommonCallback = null;
    // 监听 Recorder 错误信息得到回调
    public VECommonCallback mErrorMsgListener = null;
    // 监听 Recorder 提示信息得到回调
    public VECommonCallback mInfoMsgListener = null;

    /**
     * 存储 Recorder 回调
     */
    public HashMap<Integer, Object> callbackMap = new HashMap<>();

    public final Object mCallbackMapLock = new Object();
    public final Object mStopCallbackLock = new Object();

    /**
     * One-shot completion listeners; the start and stop record ones are invoked on the main thread
     * and set to null after firing, so each registration fires at most once.
     */
    public VEListener.VECallListener mStartRecordCallback;
    public VEListener.VECallListener mStopRecordCallback;
    public VEListener.VECallListener mDeleteLastFragCallback;
    public VEListener.VECallListener mStopPrePlayCallback;
    public VEListener.VECallListener mStartPreviewCallback;
    public VEListener.VECallListener mStopPreviewCallback;
    public VEListener.VECallListener mReleaseGPUCallback;
    public VEListener.VECallListener mPauseRenderCallback;
    public VEListener.VECallListener mStartRenderCallback;
    public VEListener.VECallListener mRestoreCallback;

    public int mBGMTrackIndex = -1;
    public int mCamTrack = 0;
    public int mDetectListenerFlag = 0;

    public IVERecorderBusiness mRecorderBusiness;

    public VESize mCameraPreviewSize; // 采集分辨率

    /**
     * Volatile so a write from one thread is visible to readers on other threads without taking a
     * lock.
     */
    public volatile boolean mCanSetBgm = true;

    // 维护Filter数组
    public Map<Integer, Pair<VEBaseFilterParam, Integer>> mFilterMap = new HashMap<>();

    public boolean mIsARCoreSupported = false;

    public TEMemMonitor mTEMemMonitor;

    /**
     * Single worker thread: tasks run one at a time in submission order, so queued audio device
     * changes reach the effect in the order they arrived.
     */
    public final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    //last fragment frames.
    public int mCountOfLastFragFrames = 0;

    public int mBlurFilterIndex = -1;
    public int mMicSpeedFilterIndex = -1;
    public int mMimoFilterIndex = -1;
    public final Object mBlurFilterLock = new Object();
    public AtomicBoolean mIsDuringScreenshot = new AtomicBoolean(false);
    public Cert cachedPrivacyCert = null;

    public TERecorderContext mRecorderContext;
    public TERecorderInterface mRecorder;

    public Surface mSurface;
    public VEDisplaySettings mDisplaySettings;
    public VEPreviewSettings mVEPreviewSettings;
    public VEFocusSettings mVEFocusSetting;
    public VEAudioCaptureSettings mVEAudioCaptureSettings;

    public VEAudioCaptureListener mAudioCaptureListener;
    public TEAudioDataInterface mAudioDataInterface;
    public ICameraCapture mCameraCapture;
    public boolean mUseMusic;

    public TEFuncProxy mFuncProxy = null;
    public final Object mFuncLock = new Object();

    public ArrayList<VEListener.VERecorderStateListener> mRecStateListeners = new ArrayList<>();
    public final Object mRecStateLisLock = new Object();
    public int mFocusEffFilter = -1;
    public CamWithVideoType mRecorVideoType = CamWithVideoType.CAM_WITH_VIDEO_TYPE_NORMAL;

    public TECamera mCameraClient;
    public TEVideoDataInterface mVideoDataClient;
    public ICameraPreview cameraPreview = null;
    public VEEffect mEffect;
    public TEMessageClient mMessageClient;

    // For OpenGL env create&destroy callback.
    public TECallbackClient mCallbackClient;

    /**
     * Bound to the main looper; record start and stop completions are posted here so user
     * listeners run on the UI thread, not the native callback thread.
     */
    public Handler mMainHandler = new Handler(Looper.getMainLooper());

    public boolean mStopRecordWhenStopPreviewing = false;

    public Bitmap mFakeBitmap = null;

    public boolean mNeedDelay = false;

    public boolean mNeedTwoFrame = false;

    public List<Integer> mPreviewFakeFrameBlurIndexList = new ArrayList<>();
    public final Object mPreviewFakeFrameBlurLock = new Object();
    public int mSilentAudioTrackIndex = -1;
    public IAudioDeviceListener mAudioDeviceListener = null;

    /**
     * mOpenCameraLock with its condition guards mHasOpenCamera; the waiter in the common callback
     * loops on that flag, so a wakeup before the flag is set puts it back to waiting.
     */
    public Lock mCreateCameraLock = new ReentrantLock();
    public Condition mCreateCameraCondition = mCreateCameraLock.newCondition();
    public Lock mOpenCameraLock = new ReentrantLock();
    public Condition mOpenCameraCondition = mOpenCameraLock.newCondition();
    public boolean mHasOpenCamera = false;
    public Lock mSurfaceLock = new ReentrantLock();
    public Condition mSurfaceCondition = mSurfaceLock.newCondition();
    /**
     * mInitDoneLock with its condition guards mInitDone, which is set once the engine-init message
     * arrives and is announced with signalAll.
     */
    public Lock mInitDoneLock = new ReentrantLock();
    public Condition mInitDoneCondition = mInitDoneLock.newCondition();
    public boolean mInitDone = false;
    public boolean mNeedSetFirstFrame = false;

    public int aecFilterIndex = -1;
    public boolean mUseFaceDetectFocus = false;
    public int mFocusFaceDetectCount = 3;
    public VERecorder.VEFaceInfoCallback mFocusFaceInfoCallback = null;

    /**
     * Builds the native recorder and its helper clients, then wires every native callback channel
     * before registering them with the recorder.
     */
    public TERecorder(final Context context, VERecorderResManager resourceManager, VERenderView renderView) {
        super(context, resourceManager, renderView);
        if (renderView != null) {
            renderView.addSurfaceCallback(this);
        }

        mRecorderContext = new TERecorderContext();

        // Must be created before the next three clients, because each one is built from a handler
        // or interface taken from this object.
        mRecorder = new TERecorderInterface();
        mCameraClient = new TECamera(mRecorder.getCameraHandler());
        mCameraClient.setOnCameraInfoListener(this);
        mVideoDataClient = new TEVideoDataInterface(mRecorder.getVideoDataClientHandler());
        mEffect = new VEEffectImp(mRecorder.getEffectInterface());
        mMessageClient = new TEMessageClient();
        mSystemResManager = new TESystemResManager();
        // The VBoost strategy is installed and initialised with the context only when VBoost is
        // enabled; otherwise the resource manager keeps no strategy.
        mIsEnableVBoost = getEnableVBoost();
        if (mIsEnableVBoost) {
            mSystemResManager.setStrategy(new TEVBoostStrategy());
            mSystemResManager.initStrategy(context);
        }
        mCallbackClient = new TECallbackClient();
        mCallbackClient.setOpenGLListeners(mOpenGLCallback);

        // Add CommonCallback.
        mCallbackClient.setCommonCallback(new TECommonCallback() {
            @Override
            public void onCallback(final int type, final int ext, final float arg, final String msg) {
                // Every state message first goes through dispatchStateMsg, then the type branch
                // below, then the user callback, then optional fake-frame cleanup and monitoring.
                // User code therefore sees a message after the synchronous internal handling has
                // run.
                VELogUtil.d(TAG, "Callback:: type: 0x" + Integer.toHexString(type)
                        + "; msg: " + msg);
                dispatchStateMsg(type, ext, arg, msg);
                if (type == VEInfo.TE_RECORD_INFO_RECORD_STOPPED) {
                        // Posted rather than called directly, so the listener runs on the main
                        // thread; clearing it afterwards stops a later stop message from calling
                        // it again.
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mStopRecordCallback != null)
                                    mStopRecordCallback.onDone(ext);
                                mStopRecordCallback = null;
                                // The extra recorder state notice goes out only when the flag was
                                // raised before this stop, and resetting it keeps it from
                                // repeating on the next stop.
                                if (mStopRecordWhenStopPreviewing) {
                                    notifyRecState(1022,
                                            ext, "stopRecord in stopPreview!!");
                                    mStopRecordWhenStopPreviewing = false;
                                }
                            }
                        });
                    TEMonitor.reportWithType(0);
                } else if (type == VEInfo.TE_RECORD_INFO_START_RECORD) {
                    //清理上一次最后一个分段的录制帧数
                    mCountOfLastFragFrames = 0;

                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (TERecorder.this.mStartRecordCallback != null)
                                    TERecorder.this.mStartRecordCallback.onDone(ext);
                                TERecorder.this.mStartRecordCallback = null;
                            }
                        });

                } else if (type == VEInfo.TE_RECORD_INFO_PREPLAY_STOPPED) {
                    // Unlike the record callbacks, this one runs on the callback thread itself, is
                    // not posted and is not cleared, so it fires on every pre-play stop.
                    if (TERecorder.this.mStopPrePlayCallback != null) {
                        TERecorder.this.mStopPrePlayCallback.onDone(ext);
                    }
                } else if (type == 1051) {
                    // Starts the camera against the preview only when both the camera client and a
                    // preview are present; otherwise the message is ignored here.
                    if (mCameraClient != null && cameraPreview != null) {
                        VETraceUtils.beginSection("TECamera-start");
                        mCameraClient.start(cameraPreview);
                        VETraceUtils.endSection();
                    }
                } else if (type == 1000) {
                    // Type 1000 is the code onOpenGLCreate reports as render environment created.
                    // In binding-view mode with a capture target, this thread blocks until the
                    // camera has opened and only then starts the camera on that capture.
                    if (mIsBindingViewMode) {
                        if (mCameraCapture != null) {
                            mOpenCameraLock.lock();
                            // The flag is re-checked after every await; an interruption is only
                            // printed, and the loop keeps waiting, so the thread stays here until
                            // mHasOpenCamera becomes true.
                            while (!mHasOpenCamera) {
                                try {
                                    mOpenCameraCondition.await();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            mOpenCameraLock.unlock();
                            mCameraClient.start(mCameraCapture);
                        }
                    }
                } else if(type == VEInfo.TE_RECORD_INFO_ENGINE_INIT) {
                    if (mIsBindingViewMode) {
                        // The flag is set under the lock before signalAll, so every waiter that
                        // wakes sees mInitDone true. Saved display settings are then re-applied,
                        // now that the engine can take them.
                        mInitDoneLock.lock();
                        mInitDone = true;
                        mInitDoneCondition.signalAll();
                        mInitDoneLock.unlock();
                        if (mDisplaySettings != null) {
                            setDisplaySettings(mDisplaySettings);
                        }
                    }
                } else if (type == VEInfo.TE_INFO_COUNT_OF_LAST_FRAG_FRAMES) {
                    // The native side sends the last fragment's frame count in ext; it stays until
                    // the next count message or a record start resets it to 0.
                    mCountOfLastFragFrames = ext;
                } else if (type == VEInfo.TE_INFO_RECORD_NEED_MIC) {
                    startAudioCaptureIfNeed();
                } else if (type == VEInfo.TE_INFO_PREVIEW_FIRST_FRAME_SCREEN) {
                    // No extra handling for the first preview frame here.
                } else if (type == VEInfo.TE_INFO_PREVIEW_RENDER_FPS) {
                    VELogUtil.d(TAG, "preview render fps = " + arg);
                    // The fps value arrives in the float argument, not in ext, and is kept as the
                    // latest sample.
                    previewRenderFps = arg;
                } else if (type == VEInfo.TE_INFO_RECORD_RENDER_FPS) {
                    VELogUtil.d(TAG, "record render fps = " + arg);
                    recordRenderFps = arg;
                } else if (type == VEInfo.TE_INFO_RECORD_WRITE_FPS) {
                    VELogUtil.d(TAG, "record write fps = " + arg);
                    recordWriteFps = arg;
                } else if (type == VEInfo.TE_INFO_PREVIEW_FRAME_SCREEN) {
                    if (mOnFrameAvailableListenerExt != null) {
                        // The frame listener is only notified; it receives null, not frame data.
                        mOnFrameAvailableListenerExt.OnFrameAvailable(null);
                    }
                }

                // The user callback receives every message type, including those handled above,
                // with the original arguments unchanged.
                if (mUserCommonCallback != null) {
                    mUserCommonCallback.onCallback(type, ext, arg, msg);
                }

                // Fake-frame blur resources are released on the first fake frame only when the
                // named config switch is on; its default here is false.
                if (type == VEInfo.TE_INFO_PREVIEW_FIRST_FAKE_FRAME
                        && StringBuilderHelper.getBoolConfig("ve_camera_enable_preview_fake_frame_gaussian_blur", false)) {
                    releasePreviewFakeFrameResource(true);
                }
                // Every message type goes to monitorData with its ext, whatever branch ran.
                monitorData(type, ext);
            }
        });
        mMessageClient.setErrorListener(new TECommonCallback() {
            @Override
            public void onCallback(final int type, final int ext, final float arg, final String msg) {
                // Errors are logged with the type in hex and forwarded unchanged; with no listener
                // set they are only logged.
                VELogUtil.e(TAG, "Error:: type: 0x" + Integer.toHexString(type)
                        + "; msg: " + msg);
                if (mErrorMsgListener != null) {
                    mErrorMsgListener.onCallback(type, ext, arg, msg);
                }
            }
        });
        mMessageClient.setInfoListener(new TECommonCallback() {
            @Override
            public void onCallback(final int type, final int ext, final float arg, final String msg) {

                VELogUtil.d(TAG, "Info:: type: 0x" + Integer.toHexString(type) + "; msg: " + msg);
                if (mInfoMsgListener != null) {
                    // A recording timestamp produces two calls: first a clip timestamp whose float
                    // argument is the native "SegmentFrameTime" integer, then the original
                    // message.
                    if (type == VEInfo.TE_RECORD_INFO_RECORDING_TIMESTAMP) {
                        mInfoMsgListener.onCallback(VEInfo.TE_RECORD_INFO_RECORDING_CLIP_TIMESTAMP, ext,
                                mRecorder.getInt("SegmentFrameTime"), msg);
                    }
                    mInfoMsgListener.onCallback(type, ext, arg, msg);
                }
            }
        });

        // Registered only after all listeners above are set, so no native message can reach a
        // client that has no handler yet.
        mRecorder.setMessageAndCallbackClient(mMessageClient, mCallbackClient);

        mAudioDeviceListener = new IAudioDeviceListener() {
            @Override
            public void onAudioDeviceChanged(VEAudioDeviceType type) {
                // With the low-memory async config on, the effect update is queued on EXECUTOR;
                // otherwise it runs on the caller's thread. Both paths pass true only for the
                // DEFAULT device type.
                if (StringBuilderHelper.getBoolConfig("ve_enable_recorder_lowmem_async_mode", false)) {
                    EXECUTOR.execute(() -> mEffect.setAudioDeviceType(type == VEAudioDeviceType.DEFAULT));
                } else {
                    mEffect.setAudioDeviceType(type == VEAudioDeviceType.DEFAULT);
                }
            }
        };

    }

    /**
     * Returns the largest size with renderSize's aspect ratio that fits inside originSize, keeping
     * one side of the original. Example: origin 1080x1920, render 720x720 gives rate1 1.0 > rate2
     * 0.5625, so 1080x1080. Origin 1080x1080, render 720x1280 gives 607x1080 after truncation.
     */
    private VESize aspectRenderSizeToAnotherSize(VESize originSize, VESize renderSize) {

        VESize resultSize = new VESize(0, 0);

        do {
            // Null or invalid input leaves the result at 0x0, which callers treat as a failure
            // marker.
            if (originSize == null || renderSize == null) {
                break;
            }

            if (!originSize.isValid() || !renderSize.isValid()) {
                break;
            }

            int renderWidth = renderSize.width;
            int renderHeight = renderSize.height;

            int originSizeWidth = originSize.width;
            int originSizeHeight = originSize.height;

            float rate1 = renderWidth * 1.0f / renderHeight;
            float rate2 = originSizeWidth * 1.0f / originSizeHeight;

            // A wider render keeps the original width and derives the height; otherwise it keeps
            // the original height and derives the width, so the result never exceeds the original.
            if (rate1 > rate2) { // render 的宽高比大
                resultSize.width = originSizeWidth;
                resultSize.height = (int) (originSizeWidth * renderHeight * 1.0f / renderSize.width);
            } else { // render 宽高比小
                resultSize.height = originSizeHeight;
                resultSize.width = (int) (renderWidth * 1.0f / renderSize.height * originSizeHeight);
            }

        } while (false);

        return resultSize;
    }

    /**
     * Aligns both sides to 16 with TEUtils.getNAlign, rebuilds the encode settings from the
     * current ones with the new resolution, and pushes them to the native recorder.
     */
    private void changeVideoOutputSizeViaInner(int changeWidth, int changeHeight) {
        changeWidth = TEUtils.getNAlign(changeWidth, 16, true);
        changeHeight = TEUtils.getNAlign(changeHeight, 16, true);
        mVideoEncodeSettings = new VEVideoEncodeSettings.Builder(1, mVideoEncodeSettings)
                .setVideoRes(changeWidth, changeHeight)
                .build();
        mRecorder.changeVideoEncodeSettings(mVideoEncodeSettings);
        StringBuilderHelper.appendIntAndLog(new StringBuilder().append("changeVideoOutputSizeViaInner: width=")
                .append(changeWidth).append(", height="), changeHeight, TAG);
    }

    /**
     * 拍照场景下计算特效处理输出的宽高。
     *
     * @param originPicHeight 原始图片高
     * @param originPicWidth 原始图片宽
     */
    private VESize calculateCaptureRenderSize(int originPicHeight, int originPicWidth) {
        // The parameters come height first, but VESize takes width first. mDisplaySettings is
        // dereferenced without a check, so it must be set before this runs.
        VESize originPicSize = new VESize(originPicWidth, originPicHeight);
        VESize renderSize = mDisplaySettings.getRenderSize();

        VESize pictureSize = aspectRenderSizeToAnotherSize(originPicSize, renderSize);
        // When the aspect fit fails, the size is derived from the preview ratio mode or the view
        // size instead; with no render view the 0x0 result is returned as is.
        if (pictureSize.width == 0 || pictureSize.height == 0) {
            VELogUtil.e(TAG, "originPicSize: " + originPicSize // 原始size
                    + ", renderSize: " + renderSize // 目标比例size
                    + ", pictureSize: " + pictureSize // 临时变量
                    + ", surfaceSize: " + mSurfaceSize
                    + ", ratio: " + mRadioMode
                    + ", mRenderSize: " + mRenderSize);

            if (mRenderView != null) {

                // Width and height are swapped here and swapped back at the end. For a 3000-wide,
                // 4000-high picture, bitmapSize starts as 4000x3000.
                VESize bitmapSize = new VESize(originPicHeight, originPicWidth);

                // Both of these modes make the result square with side equal to the original
                // picture width.
                if (mRadioMode == 2) { // VEPreviewRadio.RADIO_1_1
                    bitmapSize.width = bitmapSize.height;
                } else if (mRadioMode == 4) { // VEPreviewRadio.RADIO_ROUND
                    bitmapSize.width = bitmapSize.height;
                } else {
                    int viewWidth = mRenderView.getWidth();
                    int viewHeight = mRenderView.getHeight();
                    if (viewWidth != 0 && viewHeight != 0) {
                        // Trims one side to the view's aspect ratio. Example: bitmap 4000x3000 and
                        // view 1080x1920 give 4,320,000 < 5,760,000, so height becomes
                        // 4000*1080/1920 = 2250. A zero view dimension leaves the size unchanged.
                        if (viewWidth * bitmapSize.width < viewHeight * bitmapSize.height) {
                            bitmapSize.height = (int) (bitmapSize.width * viewWidth * 1.0f / viewHeight);
                        } else if (bitmapSize.width * viewWidth > viewHeight * bitmapSize.height) {
                            bitmapSize.width = (int) (bitmapSize.height * viewHeight * 1.0f / viewWidth);
                        }
                    }
                }

                // Swapping back turns the 4000x2250 bitmap size into a 2250x4000 picture, matching
                // the view's 1080:1920 ratio.
                pictureSize.width = bitmapSize.height;
                pictureSize.height = bitmapSize.width;
            }
        }
        return pictureSize;
    }

    // ***********OpenGLCallback begin***********///
    public NativeCallbacks.IOpenGLCallback mOpenGLCallback = new NativeCallbacks.IOpenGLCallback() {
        // Runs when the native GL environment is created. It prepares the camera texture and
        // video-data client, then either starts the camera on the capture target and returns that
        // result, or reports code 1000 and returns 0.
        @Override
        public int onOpenGLCreate(int width) {
            StringBuilderHelper.logWithInt("onOpenGLCreate...ret:", width, TAG);
            // The OES texture is created only when the preview's camera settings say the preview
            // is independent.
            if (cameraPreview != null && cameraPreview.getCameraSettings().isCameraPreviewIndependent()) {
                mCameraClient.createFrameOESTextureIfNeed();
            }

            mVideoDataClient.onGLEnvInited();

            // With a capture target, the created message is not dispatched here at all; the camera
            // start result becomes the return value.
            if (mCameraCapture != null) {
                return mCameraClient.start(mCameraCapture);
            } else {
                dispatchStateMsg(1000, 0, 0, "Render Env Created.");
                if (mUserCommonCallback != null) {
                    mUserCommonCallback.onCallback(1000,
                            0, 0, "Render Env Created.");
                }
            }

            return 0;
        }

        @Override
        public int onOpenGLDestroy(int ret) {
            StringBuilderHelper.logWithInt("onOpenGLDestroy...ret:", ret, TAG);

            // Camera and video-data resources are released before code 1001 is reported, so
            // listeners are told about the destruction only after the cleanup.
            mCameraClient.release();
            mVideoDataClient.destroy();

            dispatchStateMsg(1001, 0, 0, "Render Env Destroy.");
            if (mUserCommonCallback != null) {
                mUserCommonCallback.onCallback(1001, 0, 0,
                        "Render Env Destroy.");
            }

            return 0;
        }

        @Override
        public int onOpenGLDrawBefore(int ret, double timeStamp) {
            VELogUtil.v(TAG, "onOpenGLDrawBefore...");

            // Draw hooks only forward to the user callback as codes 1004 and 1005, carrying the
            // frame timestamp inside the message text; with no user callback they just log.
            if (mUserCommonCallback != null) {
                mUserCommonCallback.onCallback(1004,
                        0, 0,
                        "Render Draw Before: " + timeStamp);
            }
            return 0;
        }

        @Override
        public int onOpenGLDrawAfter(int ret, double timeStamp) {
            VELogUtil.v(TAG, "onOpenGLDrawAfter...");

            if (mUserCommonCallback != null) {
                mUserCommonCallback.onCallback(1005,
                        0, 0,
                        "Render Draw After，timeStamp: " + timeStamp);
            }
            return 0;
        }

        @Override
        public int onPreviewSurface(int width) {
            StringBuilderHelper.logWithInt("onPreviewSurface: ret = ", width, TAG);
            return 0;
        }
    };
    // ***********OpenGLCallback end***********///
}
