/*
 * Translates SLAM, sensor, gesture, text-input and rotation calls from the recorder into TEBundle
 * messages for the native effect layer. Each method obtains a bundle and puts an InterfaceDef code
 * under NAME_KEY along with its own keys. It then calls callSlamInterface with mNativeHandle, or
 * callSlamInterfaceWithResult when a reply is needed, and recycles the bundle. Gesture methods
 * build a VEGesture and share processGestureEvent, which converts it through TEBundleFactory. The
 * mutable state is mEffectRotation, set by setEffectRotation and attached to pointer touches, plus
 * the native handle, which destroy releases and zeroes.
 */
package com.ss.android.vesdk.internal.apiimpl;

import androidx.annotation.Keep;

import com.ss.android.ttve.nativePort.TEBundle;
import com.ss.android.vesdk.IVERecorderEffectSlamControl;
import com.ss.android.vesdk.VEConfigCenter;
import com.ss.android.vesdk.VELogUtil;
import com.ss.android.vesdk.VETouchPointer;
import com.ss.android.vesdk.gesture.VEGesture;
import com.ss.android.vesdk.internal.jni.TERecordEffectSlamControlJNI;
import com.ss.android.vesdk.util.TEBundleFactory;

@Keep
public class VERecordEffectSlamControl extends VERecordControlBase implements IVERecorderEffectSlamControl
{
    public static String TAG = "VEEffectSlamControl";
    /**
     * Attached to each pointer touch event under EffectRotation. It stays 0 until
     * setEffectRotation is called.
     */
    public int mEffectRotation = 0;
    /**
     * Bundle key under which every call stores its InterfaceDef code, which selects the native
     * operation.
     */
    public static final String NAME_KEY = "effectInterfaceName";
    /**
     * Bundle key for the ordinal of TEEffectEngineType. Not every call sets it.
     */
    public static final String ENGINE_TYPE_KEY = "effectEngineType";
    public static final String FLAG_TYPE = "FlagType";
    public static final String COMPOSER_PARAMS = "ComposerParams";
    public static final String ALGORITHM_PARAM = "AlgorithmParam";
    public static final String FILTER_PARAM = "FitlerParam";

    /**
     * Operation codes sent under NAME_KEY. They run from 1 to 50 and then from 100 to 104, and
     * this class uses only some of them.
     */
    public static class InterfaceDef
    {
        public static final int addTrackFilter = 1;
        public static final int removeTrackFilter = 2;
        public static final int updateTrackFilterTime = 3;
        public static final int updateTrackFilterParam = 4;
        public static final int getFilterIntensity = 5;
        public static final int setFilterParam = 6;
        public static final int addTrackAlgorithm = 7;
        public static final int removeTrackAlgorithm = 8;
        public static final int updateTrackAlgorithmParam = 9;
        public static final int setCallbackFlag = 10;
        public static final int setComposerMode = 11;
        public static final int setVEEffectParams = 12;
        public static final int setComposerResourcePath = 13;
        public static final int updateComposerNode = 14;
        public static final int setComposerNodes = 15;
        public static final int reloadComposerNodes = 16;
        public static final int appendComposerNodes = 17;
        public static final int removeComposerNodes = 18;
        public static final int replaceComposerNodes = 19;
        public static final int getComposerNodeValue = 20;
        public static final int getComposerNodePaths = 21;
        public static final int updateRotation = 22;
        public static final int passThroughToEffect = 23;
        public static final int sendEffectMsg = 24;
        public static final int getFrameByKey = 25;
        public static final int checkComposerNodeExclusion = 26;
        public static final int pauseEffectAudio = 27;
        public static final int setEffectBgmEnable = 28;
        public static final int setEffectCacheString = 29;
        public static final int enableEffectAmazing = 30;
        public static final int setRenderCacheTexture = 31;
        public static final int notifyRecorder = 32;
        public static final int getResourceMultiViewTag = 33;
        public static final int animateImageToPreview = 34;
        public static final int getEffectHandler = 35;
        public static final int updateMultiComposerNodes = 36;
        public static final int processTouchEvent = 37;
        public static final int isGestureRegistered = 38;
        public static final int suspendGestureRecognizer = 39;
        public static final int setMusicNode = 40;
        public static final int setBgmMute = 41;
        public static final int setExternalOpacity = 42;
        public static final int enableFaceBeautifyDetect = 43;
        public static final int initFaceBeautifyDetectExtParam = 44;
        public static final int setSafeArea = 45;
        public static final int handleEffectAudio = 46;
        public static final int setAudioDeviceType = 47;
        public static final int setARCoreParam = 48;
        public static final int setBachAlgorithmCallbacks = 49;
        public static final int sendEffectMsgWithData = 50;
        public static final int slamSetInputText = 100;
        public static final int slamNotifyHideKeyBoard = 101;
        public static final int slamSetLanguage = 102;
        public static final int slamGetTextMaxCount = 103;
        public static final int getEnigmaResult = 104;
    }

    /**
     * Sent as its ordinal, so normal is 0 and amazing is 1, and reordering the constants changes
     * the values sent. This class only ever sends normal.
     */
    public enum TEEffectEngineType
    {
        normal,
        amazing
    }

    /**
     * 处理双击屏幕手势
     */
    @Override
    public int slamProcessDoubleClickEvent(float originX, float originY)
    {
        // A double click is sent as a TAP gesture with event type DB_CLICK at the given point.
        VEGesture veGesture = VEGesture.createTouchWithGestureEvent(VEGesture.EventType.DB_CLICK,
                VEGesture.GestureType.TAP, originX, originY);
        return processGestureEvent(veGesture);
    }

    /**
     * process Pan event
     *
     * @param screenWidth   屏幕宽
     * @param screenHeight  屏幕高
     */
    @Override
    public int slamProcessPanEvent(float screenWidth, float screenHeight, float panDistanceX, float panDistanceY,
                                   float originalPanDistance) {
        // The five pan values go straight into createPanEvent and then through the shared gesture
        // path.
        VEGesture veGesture = VEGesture.createPanEvent(screenWidth, screenHeight, panDistanceX, panDistanceY,
                originalPanDistance);
        return processGestureEvent(veGesture);
    }

    @Override
    public int slamProcessIngestOri(double[] wRbs, double ts) {
        // Passes an orientation sample through to the effect. The slamProcessIngestOri flag marks
        // which sensor payload the bundle carries. The native result is ignored and 0 is always
        // returned.
        TEBundle sendBundle = TEBundle.obtain();
        sendBundle.setInt(NAME_KEY, InterfaceDef.passThroughToEffect);
        sendBundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
        sendBundle.setBool("slamProcessIngestOri", true);
        sendBundle.setDoubleArray("wRbs", wRbs);
        sendBundle.setDouble("timestamp", ts);

        TERecordEffectSlamControlJNI.callSlamInterface(mNativeHandle, sendBundle.getHandle());
        sendBundle.recycle();
        return 0;
    }

    @Override
    public int slamProcessIngestAcc(double ax, double ay, double az, double ts) {
        // Same pass-through pattern for the accelerometer axes, flagged by slamProcessIngestAcc.
        // It returns 0 whatever the native call does.
        TEBundle sendBundle = TEBundle.obtain();
        sendBundle.setInt(NAME_KEY, InterfaceDef.passThroughToEffect);
        sendBundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
        sendBundle.setBool("slamProcessIngestAcc", true);
        sendBundle.setDouble("ax", ax);
        sendBundle.setDouble("ay", ay);
        sendBundle.setDouble("az", az);
        sendBundle.setDouble("timestamp", ts);

        TERecordEffectSlamControlJNI.callSlamInterface(mNativeHandle, sendBundle.getHandle());
        sendBundle.recycle();
        return 0;
    }

    @Override
    public int slamProcessIngestGyr(double grx, double gry, double grz, double ts) {
        // Same pass-through pattern for gyroscope values, flagged by slamProcessIngestGyr, and it
        // always returns 0.
        TEBundle sendBundle = TEBundle.obtain();
        sendBundle.setInt(NAME_KEY, InterfaceDef.passThroughToEffect);
        sendBundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
        sendBundle.setBool("slamProcessIngestGyr", true);
        sendBundle.setDouble("grx", grx);
        sendBundle.setDouble("gry", gry);
        sendBundle.setDouble("grz", grz);
        sendBundle.setDouble("timestamp", ts);

        TERecordEffectSlamControlJNI.callSlamInterface(mNativeHandle, sendBundle.getHandle());
        sendBundle.recycle();
        return 0;
    }

    @Override
    public int slamProcessIngestGra(double gax, double gay, double gaz, double ts) {
        // Same pass-through pattern for gravity values, flagged by slamProcessIngestGra, and it
        // always returns 0.
        TEBundle sendBundle = TEBundle.obtain();
        sendBundle.setInt(NAME_KEY, InterfaceDef.passThroughToEffect);
        sendBundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
        sendBundle.setBool("slamProcessIngestGra", true);
        sendBundle.setDouble("gax", gax);
        sendBundle.setDouble("gay", gay);
        sendBundle.setDouble("gaz", gaz);
        sendBundle.setDouble("timestamp", ts);

        TERecordEffectSlamControlJNI.callSlamInterface(mNativeHandle, sendBundle.getHandle());
        sendBundle.recycle();
        return 0;
    }

    @Override
    public int slamDeviceConfig(boolean hasACCSensor, boolean hasGYROSensor,
                                boolean hasGravitySensor, boolean hasOriSensor) {
        // Reports which of the four sensors the device has through the pass-through path. It
        // always returns 0.
        TEBundle sendBundle = TEBundle.obtain();
        sendBundle.setInt(NAME_KEY, InterfaceDef.passThroughToEffect);
        sendBundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
        sendBundle.setBool("slamDeviceConfig", true);
        sendBundle.setBool("hasAcc", hasACCSensor);
        sendBundle.setBool("hasGyr", hasGYROSensor);
        sendBundle.setBool("hasGravity", hasGravitySensor);
        sendBundle.setBool("hasOrientation", hasOriSensor);

        TERecordEffectSlamControlJNI.callSlamInterface(mNativeHandle, sendBundle.getHandle());
        sendBundle.recycle();
        return 0;
    }

    @Override
    public int slamSetLanguage(String lang) {
        // Unlike the sensor calls, this sets no engine type and returns the native result. The
        // Async flag comes from the config key ve_enable_titan_fix_eff_language, with true passed
        // as the lookup default.
        TEBundle sendBundle = TEBundle.obtain();
        sendBundle.setInt(NAME_KEY, InterfaceDef.slamSetLanguage);
        sendBundle.setString("Language", lang);
        sendBundle.setBool("Async", VEConfigCenter.getInstance().getValue("ve_enable_titan_fix_eff_language", true));
        int ret = TERecordEffectSlamControlJNI.callSlamInterface(mNativeHandle, sendBundle.getHandle());
        sendBundle.recycle();
        return ret;
    }

    @Override
    public int processTouchEvent(float screenWidth, float screenHeight) {
        // Builds a touch gesture from the two screen dimensions and sends it through the shared
        // gesture path.
        VEGesture veGesture = VEGesture.createTouchEvent(screenWidth, screenHeight);
        return processGestureEvent(veGesture);
    }

    @Override
    public int slamSetInputText(String InputText, int reqId, int maxCount, String finishStr) {
        // The request id, max count and finish string go under the generic keys Arg1, Arg2 and
        // Arg3. The native result is returned.
        TEBundle sendBundle = TEBundle.obtain();
        sendBundle.setInt(NAME_KEY, InterfaceDef.slamSetInputText);
        sendBundle.setString("InputText", InputText);
        sendBundle.setInt("Arg1", reqId);
        sendBundle.setInt("Arg2", maxCount);
        sendBundle.setString("Arg3", finishStr);

        int ret = TERecordEffectSlamControlJNI.callSlamInterface(mNativeHandle, sendBundle.getHandle());
        sendBundle.recycle();
        return ret;
    }

    @Override
    public int slamNotifyHideKeyBoard(boolean isCommit) {
        // The commit flag is sent under isFinished, and the native result is returned.
        TEBundle sendBundle = TEBundle.obtain();
        sendBundle.setInt(NAME_KEY, InterfaceDef.slamNotifyHideKeyBoard);
        sendBundle.setBool("isFinished", isCommit);

        int ret = TERecordEffectSlamControlJNI.callSlamInterface(mNativeHandle, sendBundle.getHandle());
        sendBundle.recycle();
        return ret;
    }

    @Override
    public int slamProcessScaleEvent(float centerX, float centerY) {
        // A scale gesture is built from its center point and sent through the shared gesture path.
        VEGesture veGesture = VEGesture.createScaleEvent(centerX, centerY);
        return processGestureEvent(veGesture);
    }

    @Override
    public void updateRotation(float screenWidth, float screenHeight, float orientation) {
        // The cast to int drops the fraction, so 90.7 becomes 90. Negative values are logged and
        // nothing is sent. The screen width and height are not used.
        float EFFECT_MAX_ROTATION = 360;
        int maxOrientation = (int)EFFECT_MAX_ROTATION;
        int rotation = (int) orientation;
        if (rotation < 0) {
            VELogUtil.w(TAG, "updateRotation failed, rotation < 0.");
            return;
        } else if (rotation > maxOrientation) {
            rotation = rotation % 360;
        }
        TEBundle sendBundle = TEBundle.obtain();
        sendBundle.setInt(NAME_KEY, InterfaceDef.updateRotation);
        sendBundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
        sendBundle.setInt("effect orientation", rotation);

        TERecordEffectSlamControlJNI.callSlamInterface(mNativeHandle, sendBundle.getHandle());
        sendBundle.recycle();
    }

    /**
     * @param action      手势 action: 0 按下, 1 移动, 2 抬起, 3 长按
     * @param originX     touch原点x
     * @param originY     touch原点y
     * @param MaxPanStart 手势类型下标
     * @return 未知 action 时返回 -100
     */
    @Override
    public int slamProcessTouchEventByType(int action, float originX, float originY, int MaxPanStart) {
        // Action codes map 0 to TOUCH_DOWN, 1 to PAN, 2 to TOUCH_UP and 3 to TOUCH_LONG. Any other
        // action returns -100 before MaxPanStart is used. MaxPanStart indexes GestureType.values()
        // directly, so a value outside the enum's range throws ArrayIndexOutOfBoundsException.
        VEGesture.EventType eventType;
        if (action == 0) {
            eventType = VEGesture.EventType.TOUCH_DOWN;
        } else if (action == 1) {
            eventType = VEGesture.EventType.PAN;
        } else if (action == 2) {
            eventType = VEGesture.EventType.TOUCH_UP;
        } else if (action == 3) {
            eventType = VEGesture.EventType.TOUCH_LONG;
        } else
            return -100;
        VEGesture veGesture = VEGesture.createTouchWithGestureEvent(eventType,
                VEGesture.GestureType.values()[MaxPanStart], originX, originY);
        return processGestureEvent(veGesture);
    }
    /**
     * Shared by every gesture method. It returns -100 when the factory yields no bundle. Otherwise
     * it tags the bundle as passThroughToEffect and returns the native result. The engine type key
     * is not set on this path.
     */
    private int processGestureEvent(VEGesture gestureEvent) {
        TEBundle sendBundle = TEBundleFactory.fromGestureEvent(gestureEvent);
        if (sendBundle == null)
        {
            return -100;
        }
        sendBundle.setInt(NAME_KEY, InterfaceDef.passThroughToEffect);
        int ret = TERecordEffectSlamControlJNI.callSlamInterface(mNativeHandle, sendBundle.getHandle());
        sendBundle.recycle();
        return ret;
    }

    @Override
    public void destroy()
    {
        // Zeroing the handle after the native destroy makes repeated calls, including the one from
        // finalize, do nothing.
        if (mNativeHandle != 0)
        {
            TERecordEffectSlamControlJNI.nativeDestory(mNativeHandle);
            mNativeHandle = 0;
        }
    }

    @Override
    public void sendSlamData(String number) {
        // Sends the string under the key "slam data" through the pass-through path. The native
        // result is not reported back.
        TEBundle sendBundle = TEBundle.obtain();
        sendBundle.setInt(NAME_KEY, InterfaceDef.passThroughToEffect);
        sendBundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
        sendBundle.setString("slam data", number);
        TERecordEffectSlamControlJNI.callSlamInterface(mNativeHandle, sendBundle.getHandle());
        sendBundle.recycle();
    }

    @Override
    public boolean processTouchEvent(VETouchPointer pointer, int type)
    {
        TEBundle sendBundle = TEBundleFactory.fromTouchPointer(pointer, type);
        // Returns false without any native call when the factory yields no bundle for this pointer
        // and type.
        if (sendBundle == null)
        {
            return false;
        }
        sendBundle.setInt("EffectRotation", mEffectRotation);
        sendBundle.setInt(NAME_KEY, InterfaceDef.processTouchEvent);
        sendBundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());

        // A reply bundle that the native call fills. processTouchEventResult is read from it after
        // the call, then it is recycled, and that boolean becomes the return value.
        TEBundle recvBundle = TEBundle.obtain();

        TERecordEffectSlamControlJNI.callSlamInterfaceWithResult(mNativeHandle, sendBundle.getHandle(), recvBundle.getHandle());
        sendBundle.recycle();

        boolean uiTouchEventProcessed = recvBundle.getBool("processTouchEventResult");
        recvBundle.recycle();
        return uiTouchEventProcessed;
    }

    @Override
    public void setEffectRotation(int rotation)
    {
        this.mEffectRotation = rotation;
    }
}
