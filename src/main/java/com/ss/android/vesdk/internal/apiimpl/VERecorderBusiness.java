/*
 * Owns one native recorder instance and hands out typed control objects bound to it. Each control
 * getter creates its Java wrapper by reflection once and caches it in mControlInstanceMap by
 * control type. On every call the getter then asks native for that control's handle and passes it
 * to the wrapper, returning null while native reports none. The no-argument constructor also
 * creates a TECamera and registers a callback that starts it on event 1051; the handle-based
 * constructor does neither. Lifecycle calls pass straight through to native, and the native
 * instance is destroyed only in finalize.
 */
package com.ss.android.vesdk.internal.apiimpl;

import android.view.Surface;

import com.bef.effectsdk.message.MessageCenter;
import com.ss.android.medialib.model.EnigmaResult;
import com.ss.android.ttve.model.VEFrame;
import com.ss.android.ttve.model.VETrackParams;
import com.ss.android.ttve.nativePort.TEBundle;
import com.ss.android.vesdk.IVERecorderBusiness;
import com.ss.android.vesdk.IVERecorderCustomRenderControl;
import com.ss.android.vesdk.IVERecorderEffectComposerControl;
import com.ss.android.vesdk.IVERecorderEffectConfigControl;
import com.ss.android.vesdk.IVERecorderEffectSlamControl;
import com.ss.android.vesdk.IVERecorderEffectStickerControl;
import com.ss.android.vesdk.IVERecorderModelControl;
import com.ss.android.vesdk.IVERecorderPrePlayControl;
import com.ss.android.vesdk.IVERecorderPreviewControl;
import com.ss.android.vesdk.IVERecorderRecordControl;
import com.ss.android.vesdk.IVERecorderTakePictureControl;
import com.ss.android.vesdk.VEAudioCapture;
import com.ss.android.vesdk.VEDuetSettings;
import com.ss.android.vesdk.VEException;
import com.ss.android.vesdk.VEListener;
import com.ss.android.vesdk.VERecordMode;
import com.ss.android.vesdk.VERecorderCommonCallBack;
import com.ss.android.vesdk.VEShotScreenSettings;
import com.ss.android.vesdk.camera.ICameraPreview;
import com.ss.android.vesdk.camera.TECamera;
import com.ss.android.vesdk.constants.VERecorderControlType;
import com.ss.android.vesdk.constants.VERotation;
import com.ss.android.vesdk.effect.IEffect;
import com.ss.android.vesdk.entities.VERecorderContext;
import com.ss.android.vesdk.internal.jni.TERecordBusinessJNI;
import com.ss.android.vesdk.internal.tools.TEBundleFactoryV2;
import com.ss.android.vesdk.lens.VEBaseRecorderLensParams;
import com.ss.android.vesdk.listener.IBitmapShotScreenCallback;
import com.ss.android.vesdk.listener.VEFrameRenderCallback;
import com.ss.android.vesdk.listener.VERecorderLensCallback;

import java.util.HashMap;
import java.util.Map;

public class VERecorderBusiness implements IVERecorderBusiness {
    public static final String TAG = "VERecorderBusiness";
    /**
     * Fixed at construction; every JNI call after construction passes this handle.
     */
    public final long mNativeHandle;
    /**
     * Only the no-argument constructor assigns this, so it stays null for instances built from a
     * native virtual camera handle, which is why VERecordPreviewControl null-checks it.
     */
    public TECamera mTECameraClient;
    /**
     * Written by VERecordPreviewControl.startCameraCapture and read by the 1051 callback, so the
     * camera starts with the preview most recently stored.
     */
    public ICameraPreview mCameraPreview;

    /**
     * Holding the callback here keeps it reachable for as long as this object is.
     */
    public VERecorderCommonCallBack recorderCommonCallBack;

    /**
     * One Java wrapper per control type, filled lazily by the getters; nothing here removes
     * entries, so a wrapper is reused while native handles change underneath it.
     */
    public final Map<VERecorderControlType, VERecordControlBase> mControlInstanceMap = new HashMap<>(
        0);

   public static IVERecorderBusiness newInternalInstance() {
        return new VERecorderBusiness();
    }

    public static IVERecorderBusiness newInternalInstance(long nativeVirtualCameraInstance) {
        return new VERecorderBusiness(nativeVirtualCameraInstance);
    }

    /**
     * Wraps an existing native virtual camera instance; this constructor creates no TECamera and
     * registers no common callback, so event 1051 starts nothing for this object.
     */
    public VERecorderBusiness(long nativeVirtualCameraInstance) {
        mNativeHandle = TERecordBusinessJNI.createNativeInstanceByHandle(nativeVirtualCameraInstance);
    }

    public VERecorderBusiness() {
        // The native instance is created first so that mNativeHandle is valid when the callback is
        // registered at the end of the constructor.
        mNativeHandle = TERecordBusinessJNI.createNativeInstance();
        mTECameraClient = new TECamera();
        recorderCommonCallBack = new VERecorderCommonCallBack() {
            @Override
            public void onInfo(int event, int arg1, float arg2, String arg3) {
                // Only event 1051 is acted on, and its other arguments are ignored.
                // getTECameraClient() is non-null here because this constructor assigned it, but
                // mCameraPreview stays null until setCameraPreview has been called.
                switch (event) {
                case 1051:
                    // Native side asks to start the camera with the current preview
                    getTECameraClient().start(mCameraPreview);
                    break;
                default:
                    break;
                }
            }

            @Override
            public void onError(int i, int i1, float v, String s) {
            }
        };
        TERecordBusinessJNI.addRecorderCommonCallBack(mNativeHandle, recorderCommonCallBack);
    }

    @Override
    public int init(VERecorderContext context) {
        // The context is converted to a TEBundle, and only the bundle's handle crosses to native;
        // native's init status is returned unchanged.
        TEBundle bundle = TEBundleFactoryV2.from(context);
        return TERecordBusinessJNI.init(mNativeHandle, bundle.getHandle());
    }

    @Override
    public int uninit() {
        return TERecordBusinessJNI.uninit(mNativeHandle);
    }

    @Override
    public void addRecorderCommonCallBack(VERecorderCommonCallBack callBack) {
        TERecordBusinessJNI.addRecorderCommonCallBack(mNativeHandle, callBack);
    }

    @Override
    public void finalize() {
        // mNativeHandle is final and never cleared, so destruction happens here only when the
        // garbage collector finalizes this object; a zero handle is skipped.
        if (mNativeHandle != 0) {
            TERecordBusinessJNI.destroyNativeInstance(mNativeHandle);
        }
    }

    public ICameraPreview getCameraPreview() {
        return mCameraPreview;
    }

    public void setCameraPreview(ICameraPreview mCameraPreview) {
        this.mCameraPreview = mCameraPreview;
    }

    @Override
    public IVERecorderPreviewControl getPreviewControl() {
        VERecordControlBase control;
        // The wrapper is created only on the first call for this type; later calls skip reflection
        // and reuse the cached instance.
        if ((control = mControlInstanceMap.get(VERecorderControlType.PREVIEW_CONTROL)) == null) {
            try {
                // Unlike every other control, the preview wrapper is built through its declared
                // constructor taking this object, so it can store the preview and reach TECamera
                // through it.
                control = (VERecordControlBase) Class
                    .forName("com.ss.android.vesdk.internal.apiimpl.VERecordPreviewControl")
                    .getDeclaredConstructor(VERecorderBusiness.class).newInstance(this);
            } catch (Exception e) {
                // Any reflection failure, such as a missing class or constructor, surfaces as this
                // unchecked exception; nothing is cached, so the next call tries again.
                throw new RuntimeException(
                    "Current control not supported, please contact VESDK developer for technical support.");
            }
            mControlInstanceMap.put(VERecorderControlType.PREVIEW_CONTROL, control);
        }

        // The native handle is fetched on every call, not cached. For example, a wrapper whose
        // destroy set its handle to 0 receives a fresh nonzero handle here on the next call. When
        // native returns 0, the cached wrapper is kept but null is returned.
        long nativeHandle = TERecordBusinessJNI.getPreviewControl(mNativeHandle);
        if (nativeHandle == 0) {
            return null;
        } else {
            control.setControlNativeHandle(nativeHandle);
            return (IVERecorderPreviewControl) control;
        }
    }

    @Override
    public IVERecorderEffectStickerControl getEffectStickerControl() {
        VERecordControlBase control;
        if ((control = mControlInstanceMap
            .get(VERecorderControlType.EFFECT_STICKER_CONTROL)) == null) {

            try {
                // Built through the public no-argument constructor, so the sticker wrapper holds
                // no reference back to this object.
                control = (VERecordControlBase) Class
                    .forName(
                        "com.ss.android.vesdk.internal.apiimpl.VERecordEffectStickerController")
                    .getConstructor().newInstance();
            } catch (Exception e) {
                throw new RuntimeException(
                    "Current control not supported, please contact VESDK developer for technical support.");
            }
            mControlInstanceMap.put(VERecorderControlType.EFFECT_STICKER_CONTROL, control);
        }

        // Same rebinding as the preview getter: a nonzero handle is set on the cached wrapper each
        // time, and 0 yields null.
        long nativeHandle = TERecordBusinessJNI.getEffectStickerControl(mNativeHandle);
        if (nativeHandle == 0) {
            return null;
        } else {
            control.setControlNativeHandle(nativeHandle);
            return (IVERecorderEffectStickerControl) control;
        }
    }

    @Override
    public IVERecorderEffectComposerControl getEffectComposerControl() {
        VERecordControlBase control;
        if ((control = mControlInstanceMap
            .get(VERecorderControlType.EFFECT_COMPOSER_CONTROL)) == null) {

            try {
                // Public no-argument constructor; on failure the composer type is left uncached,
                // so a later call repeats the reflective lookup.
                control = (VERecordControlBase) Class
                    .forName(
                        "com.ss.android.vesdk.internal.apiimpl.VERecordEffectComposerControl")
                    .getConstructor().newInstance();
            } catch (Exception e) {
                throw new RuntimeException(
                    "Current control not supported, please contact VESDK developer for technical support.");
            }

            mControlInstanceMap.put(VERecorderControlType.EFFECT_COMPOSER_CONTROL, control);
        }

        // The composer handle comes from its own native getter, so a null result here says nothing
        // about the other controls.
        long nativeHandle = TERecordBusinessJNI.getEffectComposerControl(mNativeHandle);
        if (nativeHandle == 0) {
            return null;
        } else {
            control.setControlNativeHandle(nativeHandle);
            return (IVERecorderEffectComposerControl) control;
        }
    }

    @Override
    public IVERecorderEffectConfigControl getEffectConfigControl() {
        VERecordControlBase control;
        if ((control = mControlInstanceMap
            .get(VERecorderControlType.EFFECT_CONFIG_CONTROL)) == null) {
            try {
                // Same lazy reflective creation as the other non-preview controls.
                control = (VERecordControlBase) Class
                    .forName(
                        "com.ss.android.vesdk.internal.apiimpl.VERecordEffectConfigControl")
                    .getConstructor().newInstance();
            } catch (Exception e) {
                // Of all the getters, only this one prints the reflection failure before throwing.
                e.printStackTrace();
                throw new RuntimeException(
                    "Current control not supported, please contact VESDK developer for technical support.");
            }
            mControlInstanceMap.put(VERecorderControlType.EFFECT_CONFIG_CONTROL, control);
        }

        // A zero config handle returns null but leaves the cached wrapper in place for a later
        // call.
        long nativeHandle = TERecordBusinessJNI.getEffectConfigControl(mNativeHandle);
        if (nativeHandle == 0) {
            return null;
        } else {
            control.setControlNativeHandle(nativeHandle);
            return (IVERecorderEffectConfigControl) control;
        }
    }

    @Override
    public IVERecorderEffectSlamControl getEffectSlamControl() {
        VERecordControlBase control;
        // Cached under EFFECT_SLAM_CONTROL, so the slam wrapper is created at most once per
        // business object.
        if ((control = mControlInstanceMap
            .get(VERecorderControlType.EFFECT_SLAM_CONTROL)) == null) {
            try {
                control = (VERecordControlBase) Class
                    .forName(
                        "com.ss.android.vesdk.internal.apiimpl.VERecordEffectSlamControl")
                    .getConstructor().newInstance();
            } catch (Exception e) {
                throw new RuntimeException(
                    "Current control not supported, please contact VESDK developer for technical support.");
            }
            mControlInstanceMap.put(VERecorderControlType.EFFECT_SLAM_CONTROL, control);
        }

        // Rebinding the handle on each call keeps the slam wrapper pointing at native's current
        // control.
        long nativeHandle = TERecordBusinessJNI.getEffectSlamControl(mNativeHandle);
        if (nativeHandle == 0) {
            return null;
        } else {
            control.setControlNativeHandle(nativeHandle);
            return (IVERecorderEffectSlamControl) control;
        }
    }

    @Override
    public IVERecorderCustomRenderControl getCustomRenderControl() {
        VERecordControlBase control;
        // The custom render wrapper is looked up and cached under its own type, independent of the
        // effect controls.
        if ((control = mControlInstanceMap
            .get(VERecorderControlType.CUSTOM_RENDER_CONTROL)) == null) {
            try {
                control = (VERecordControlBase) Class
                    .forName(
                        "com.ss.android.vesdk.internal.apiimpl.VERecordCustomRenderControl")
                    .getConstructor().newInstance();
            } catch (Exception e) {
                throw new RuntimeException(
                    "Current control not supported, please contact VESDK developer for technical support.");
            }
            mControlInstanceMap.put(VERecorderControlType.CUSTOM_RENDER_CONTROL, control);
        }

        // Null here means native currently exposes no custom render control; the wrapper stays
        // cached.
        long nativeHandle = TERecordBusinessJNI.getCustomRenderControl(mNativeHandle);
        if (nativeHandle == 0) {
            return null;
        } else {
            control.setControlNativeHandle(nativeHandle);
            return (IVERecorderCustomRenderControl) control;
        }
    }

    @Override
    public IVERecorderPrePlayControl getPrePlayControl() {
        VERecordControlBase control;
        // The pre-play wrapper follows the same create-once, rebind-every-call pattern.
        if ((control = mControlInstanceMap
            .get(VERecorderControlType.PREPLAY_CONTROL)) == null) {
            try {
                control = (VERecordControlBase) Class
                    .forName(
                        "com.ss.android.vesdk.internal.apiimpl.VERecordPrePlayControl")
                    .getConstructor().newInstance();
            } catch (Exception e) {
                throw new RuntimeException(
                    "Current control not supported, please contact VESDK developer for technical support.");
            }
            mControlInstanceMap.put(VERecorderControlType.PREPLAY_CONTROL, control);
        }

        // A zero pre-play handle returns null instead of handing out a wrapper with no native
        // control behind it.
        long nativeHandle = TERecordBusinessJNI.getPrePlayControl(mNativeHandle);
        if (nativeHandle == 0) {
            return null;
        } else {
            control.setControlNativeHandle(nativeHandle);
            return (IVERecorderPrePlayControl) control;
        }
    }

    @Override
    public IVERecorderRecordControl getRecordControl() {
        VERecordControlBase control;
        // The record control is cached under RECORD_CONTROL, but the class it loads is
        // VERecordControl.
        if ((control = mControlInstanceMap
            .get(VERecorderControlType.RECORD_CONTROL)) == null) {
            try {
                control = (VERecordControlBase) Class
                    .forName(
                        "com.ss.android.vesdk.internal.apiimpl.VERecordControl")
                    .getConstructor().newInstance();
            } catch (Exception e) {
                throw new RuntimeException(
                    "Current control not supported, please contact VESDK developer for technical support.");
            }
            mControlInstanceMap.put(VERecorderControlType.RECORD_CONTROL, control);
        }

        // The record wrapper gets the handle native reports now, even if an earlier call bound it
        // to a different one.
        long nativeHandle = TERecordBusinessJNI.getRecordControl(mNativeHandle);
        if (nativeHandle == 0) {
            return null;
        } else {
            control.setControlNativeHandle(nativeHandle);
            return (IVERecorderRecordControl) control;
        }
    }

    @Override
    public IVERecorderModelControl getRecorderModelControl() {
        VERecordControlBase control;

        // The model control is cached under MODEL_CONTROL and built through its public no-argument
        // constructor.
        if ((control = mControlInstanceMap
            .get(VERecorderControlType.MODEL_CONTROL)) == null) {
            try {
                control = (VERecordControlBase) Class
                    .forName(
                        "com.ss.android.vesdk.internal.apiimpl.VERecordModelControl")
                    .getConstructor().newInstance();
            } catch (Exception e) {
                throw new RuntimeException(
                    "Current control not supported, please contact VESDK developer for technical support.");
            }
            mControlInstanceMap.put(VERecorderControlType.MODEL_CONTROL, control);
        }

        // The model wrapper is returned only while native reports a nonzero model control handle.
        long nativeHandle = TERecordBusinessJNI.getModelControl(mNativeHandle);
        if (nativeHandle == 0) {
            return null;
        } else {
            control.setControlNativeHandle(nativeHandle);
            return (IVERecorderModelControl) control;
        }
    }

    @Override
    public IVERecorderTakePictureControl getTakePictureContol() {
        VERecordControlBase control;
        // The take-picture wrapper is created once and cached under TAKE_PICTURE_CONTROL.
        if ((control = mControlInstanceMap
            .get(VERecorderControlType.TAKE_PICTURE_CONTROL)) == null) {
            try {
                control = (VERecordControlBase) Class
                    .forName(
                        "com.ss.android.vesdk.internal.apiimpl.VERecordTakePictureControl")
                    .getConstructor().newInstance();
            } catch (Exception e) {
                throw new RuntimeException(
                    "Current control not supported, please contact VESDK developer for technical support.");
            }
            mControlInstanceMap.put(VERecorderControlType.TAKE_PICTURE_CONTROL, control);
        }
        // As in the other getters, a zero handle returns null, and a nonzero one is set on the
        // cached wrapper before it is returned.
        long nativeContol = TERecordBusinessJNI.getTakePictureControl(mNativeHandle);
        if (nativeContol == 0) {
            return null;
        } else {
            control.setControlNativeHandle(nativeContol);
            return (IVERecorderTakePictureControl) control;
        }
    }



    @Override
    public int start() {
        // start, stop, pause and resume each forward to native with this instance's handle and
        // return its status code unchanged; no Java-side state changes.
        return TERecordBusinessJNI.start(mNativeHandle);
    }

    @Override
    public int stop() {
        return TERecordBusinessJNI.stop(mNativeHandle);
    }

    @Override
    public int pause() {
        return TERecordBusinessJNI.pause(mNativeHandle);
    }

    @Override
    public int resume() {
        return TERecordBusinessJNI.resume(mNativeHandle);
    }

    /**
     * Returns null for instances built from a native virtual camera handle, since only the
     * no-argument constructor creates a TECamera.
     */
    public TECamera getTECameraClient() {
        return mTECameraClient;
    }

    @Override
    public void initDuet(VEDuetSettings settings) {
    }

    @Override
    public void deleteLastFrag() throws VEException {
    }

    @Override
    public void clearAllFrags() throws VEException {
    }

    @Override
    public void changeRecordMode(VERecordMode mode) {
    }

    @Override
    public VERecordMode getCurRecordMode() {
        return null;
    }

    @Override
    public void concatAsync(int enableDecoder, String out, String filepath,
        VEListener.VEConcatListener listener) {
    }

    @Override
    public void stopPreviewAsync(VEListener.VECallListener listener) {
    }

    @Override
    public void changeVideoOutputSize(int width, int height) {
    }

    @Override
    public void updateRotation(float rotateX, float rotateY, float rotateZ) {
    }

    @Override
    public int setFilterNew(String path, float intensity) {
        return 0;
    }

    @Override
    public void enableAudio(boolean enable) {
    }

    @Override
    public int setRecordBGM(String filePath, int oriSSType, int volumeGain, int processType) {
        return 0;
    }

    @Override
    public void setEffectMessageListener(MessageCenter.Listener listener) {
    }

    @Override
    public void setLensParams(VEBaseRecorderLensParams baseRecorderLensParams,
        VERecorderLensCallback recorderLensCallback) {
    }

    @Override
    public void enableLensProcess(int skipFrameCount, boolean enable) {
    }

    @Override
    public void setDuetVideoCompleteCallback(Runnable callback) {
    }

    @Override
    public void runTask(Runnable run) {

    }

    @Override
    public void renderFrame(VEFrame frame, int targetWidth, int targetHeight, VERotation rotation,
                            boolean finalFrame, VEFrameRenderCallback callback) {

    }

    @Override
    public void startPreviewAsync(Surface surface, VEListener.VECallListener listener) {
    }

    @Override
    public EnigmaResult getEnigmaResult() {
        return null;
    }

    @Override
    public int getRecordStatus() {
        return 0;
    }

    @Override
    public IEffect getEffect() {
        return null;
    }

    @Override
    public void setEnableDuetV2(boolean isDuetV2) {
    }

    @Override
    public void startAudioRecorder() {
    }

    @Override
    public void stopAudioRecorder() {
    }

    @Override
    public VEAudioCapture getAudioCapture() {
        return null;
    }

    @Override
    public void enableAudioRecorder(boolean useAudioCapture) {
    }

    @Override
    public void useAudioGraphOutput(boolean enableEffectProcess, boolean enableHWCodec,
        boolean isAudioRecording, boolean isPreview) {
    }

    @Override
    public int setRecordPrepareTime(long ms) {
        return 0;
    }

    @Override
    public int setEnableEarBack(boolean enableEarBack) {
        return 0;
    }

    @Override
    public int appendComposerNodes(String[] nodes, int composeType) {
        return 0;
    }

    @Override
    public void shotScreen(VEShotScreenSettings shotScreenSettings) {
    }

    @Override
    public void shotScreen(int width, int height, boolean async, boolean watermark,
        IBitmapShotScreenCallback callBack, boolean stickerInPicture) {
    }

    @Override
    public int removeComposerNodes(String[] nodes, int composeType) {
        return 0;
    }

    @Override
    public int setEnableAEC(boolean enableAEC) {
        return 0;
    }

    @Override
    public int setEnableAEC(boolean enableAEC, String aecModelPath) {
        return 0;
    }

    @Override
    public int setComposerNodesWithTag(String[] nodes, int tag, String[] keys) {
        return 0;
    }

    @Override
    public int addTrack(int type, VETrackParams params) {
        return 0;
    }

    @Override
    public int removeTrack(int type, int index) {
        return 0;
    }

    @Override
    public int setComposerMode(int mode, int updateType) {
        return 0;
    }

    @Override
    public int updateComposerNode(String node, String key, float value) {
        return 0;
    }
}
