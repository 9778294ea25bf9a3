/*
 * Bridges recorder-side effect requests to a native effect engine through one TEEffectInterface.
 * Most methods fill a TEBundle whose NAME_KEY holds an InterfaceDef command code plus named
 * arguments, then pass it to callEffectInterface, or to callEffectInterfaceWithResult when a
 * second bundle or a returned object carries the answer back. Algorithm tracks are tracked on the
 * Java side: mAlgorithmMap remembers each added track's param and the index the engine returned,
 * and mAlgorithmCount reference-counts shared algorithms such as face detection, so a track is
 * removed only when no feature still uses it. Face-info and landmark listeners are kept in lists
 * that one native callback fans out to, and setCallbackFlag commands switch native delivery on or
 * off.
 */
package com.ss.android.vesdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;

import com.bef.effectsdk.message.MessageCenter;
import com.ss.android.medialib.listener.FaceDetectListener;
import com.ss.android.medialib.model.EnigmaResult;
import com.ss.android.medialib.presenter.IStickerRequestCallback;
import com.ss.android.ttve.model.VEFrame;
import com.ss.android.ttve.monitor.ApplogUtils;
import com.ss.android.ttve.nativePort.TEBundle;
import com.ss.android.ttve.nativePort.TEEffectCallback;
import com.ss.android.ttve.nativePort.TEEffectInterface;
import com.ss.android.ttve.nativePort.TEImageFactory;
import com.ss.android.ttve.nativePort.TEParcelWrapper;
import com.ss.android.vesdk.algorithm.VEBaseAlgorithmParam;
import com.ss.android.vesdk.algorithm.VEEnigmaDetectAlgorithmParam;
import com.ss.android.vesdk.algorithm.VEFaceBeautifyDetectExtParam;
import com.ss.android.vesdk.algorithm.VEFaceBeautyDetectExtParam;
import com.ss.android.vesdk.algorithm.VEFaceDetectExtParam;
import com.ss.android.vesdk.algorithm.VEHDRNetDetectExtParam;
import com.ss.android.vesdk.algorithm.VEHandDetectExtParam;
import com.ss.android.vesdk.effect.IEffect;
import com.ss.android.vesdk.faceinfo.VEFaceAttributeInfo;
import com.ss.android.vesdk.faceinfo.VEFaceDetectInfo;
import com.ss.android.vesdk.filterparam.VEBaseFilterParam;
import com.ss.android.vesdk.gesture.VEGesture;
import com.ss.android.vesdk.runtime.VERuntime;
import com.ss.android.vesdk.util.TEBundleFactory;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no native handle of its own; every engine call goes through mEffectInterface, so the maps,
 * sets and counters below are Java-side bookkeeping that must stay in step with what the engine
 * has been told.
 */
public class VEEffect implements IEffect, MessageCenter.Listener {

    public static final String TAG = "VEEffect";
    /**
     * Keyed by AlgorithmID ordinal; each value pairs the param object sent when the track was
     * added with the index addTrackAlgorithm returned. That index is what removeTrackAlgorithm and
     * updateTrackAlgorithmParam need later, and the presence of a key is how methods decide
     * whether a track already exists.
     */
    public Map<Integer, Pair<VEBaseAlgorithmParam, Integer>> mAlgorithmMap;
    /**
     * Stays null until addLandMarkDetectListener first runs; the copy-on-write list lets the
     * fan-out loop iterate a snapshot while listeners are added or removed.
     */
    public List<VELandMarkDetectListener> mMarkDetectListeners;
    /**
     * Created lazily by regFaceInfoCallback; a copy-on-write list so the fan-out loops and
     * removeFaceInfoCallback can iterate a snapshot while the list changes.
     */
    public List<VERecorder.VEFaceInfoCallback> mFaceListeners;
    /**
     * Maps a TEEffectScene ordinal to the AlgorithmID ordinals that scene depends on, so a whole
     * scene's reference counts can be raised or lowered together.
     */
    public Map<Integer, Integer[]> mSceneAlgorithmMap = new HashMap<>();
    /**
     * Scene ordinals currently active; regFaceInfoCallback checks it so that a second registration
     * does not add tracks or raise counts again.
     */
    public Set<Integer> mSceneSet = new HashSet<>();
    /**
     * Set by setEffectRotation and attached to every processTouchEvent bundle; updateRotation
     * sends its own value and does not read this field.
     */
    public int mEffectRotation = 0;

    public TEEffectInterface mEffectInterface;

    /**
     * Set through setEffectMessageListener; onMessageReceived forwards every incoming message to
     * it when it is non-null.
     */
    public MessageCenter.Listener mMessageListener;

    /**
     * Reference count per AlgorithmID ordinal, sized by ALGORITHM_NUM; a track is removed when its
     * count reaches zero in unRegFaceInfoCallback, or drops to zero or below in enableSmartBeauty.
     */
    public int[] mAlgorithmCount;

    /**
     * Bundle key carrying the InterfaceDef command code for the call.
     */
    public static final String NAME_KEY = "effectInterfaceName";
    /**
     * The literal text is the key under which filter parameter handles are attached; editing the
     * string changes the key the receiving side sees.
     */
    public static final String FILTER_PARAM = "FitlerParam";
    public static final String COMPOSER_PARAMS = "ComposerParams";
    public static final String ALGORITHM_PARAM = "AlgorithmParam";
    public static final String FLAG_TYPE = "FlagType";
    /**
     * Carries a TEEffectEngineType ordinal; every call in this class that sets it uses normal.
     */
    public static final String ENGINE_TYPE_KEY = "effectEngineType";


    /**
     * Size of mAlgorithmCount; every AlgorithmID ordinal must stay below it.
     */
    public static final int ALGORITHM_NUM = 32;

    /**
     * Maps setFilterParam key names to the Java value type expected for them; the static block
     * registers only FILTER_IN_TIME_OFFSET as Integer.
     */
    public static Map<String, Class> sKeyTypeMap = new HashMap<>();

    static {
        sKeyTypeMap.put(Key.FILTER_IN_TIME_OFFSET, Integer.class);
    }

    /**
     * Wraps the given engine interface; init then builds the scene table and counters before any
     * other method can run.
     */
    public VEEffect(TEEffectInterface effectInterface) {
        mEffectInterface = effectInterface;
        init();
    }

    private void init() {
        // A new map per instance, so algorithm track bookkeeping is never shared between VEEffect
        // objects.
        mAlgorithmMap = new HashMap<>();

        // The face-info scene needs face detection, expression detection and gender detection, the
        // same three tracks regFaceInfoCallback ensures exist.
        mSceneAlgorithmMap.put(TEEffectScene.faceInfo.ordinal(), new Integer[]{
                AlgorithmID.FACE_DETECT.ordinal(), AlgorithmID.EXPRESS_DET.ordinal(), AlgorithmID.GENDER_COUNT.ordinal()
        });
        mSceneAlgorithmMap.put(TEEffectScene.skeleton.ordinal(), new Integer[]{
                AlgorithmID.FACE_DETECT.ordinal(), AlgorithmID.SKELETON_DETECT.ordinal()
        });

        // Counts start at zero, meaning no feature yet holds a reference to any algorithm.
        mAlgorithmCount = new int[ALGORITHM_NUM];
        for (int i = 0; i < ALGORITHM_NUM; ++i) {
            mAlgorithmCount[i] = 0;
        }

        //监听功能监听声明
        MessageCenter.a(this);

    }

    /**
     * Re-sends a received message to the engine as a notifyRecorder command, with the four fields
     * copied unchanged under their own keys.
     */
    private void notifyMessageToRecorder(int messageType, int arg1, int arg2, String arg3) {
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.notifyRecorder);
        bundle.setInt("messageType", messageType);
        bundle.setInt("arg1", arg1);
        bundle.setInt("arg2", arg2);
        bundle.setString("arg3", arg3);
        mEffectInterface.callEffectInterface(bundle);
    }

    @Override
    public void onMessageReceived(int messageType, int arg1, int arg2, String arg3) {
        // The field is read once into a local so that a listener replaced or cleared by
        // setEffectMessageListener between the null check and the call cannot cause a
        // NullPointerException.
        MessageCenter.Listener messageListener = mMessageListener;
        if (messageListener != null) {
            messageListener.onMessageReceived(messageType, arg1, arg2, arg3);
        }
        // These message types are also passed on to the recorder
        if (messageType == 58 || messageType == 72) {
            notifyMessageToRecorder(messageType, arg1, arg2, arg3);
        }
    }

    @Override
    public int addTrackFilter(int instanceID, int trackIndex, VEBaseFilterParam filter, int seqIn, int seqOut) {
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.addTrackFilter);
        bundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
        bundle.setInt("TrackIndex", trackIndex);
        bundle.setInt("TrackType", instanceID);
        bundle.setString("FilterName", filter.filterName);
        bundle.setInt("SequenceIn", seqIn);
        bundle.setInt("SequenceOut", seqOut);
        bundle.setInt("FilterType", filter.filterType);
        bundle.setInt("FilterDurType", filter.filterDurationType);

        // TEBundleFactory.from may return null, in which case no FILTER_PARAM handle is attached
        // and the command goes out with only the fields set above.
        TEBundle filterParams = TEBundleFactory.from(filter);
        if (filterParams != null) {
            bundle.setHandle(FILTER_PARAM, filterParams.getHandle());
        }
        int resultCode = mEffectInterface.callEffectInterface(bundle);

        // The parameter bundle is recycled only after the call returns, because the main bundle
        // refers to it by handle during the call.
        if (filterParams != null) {
            filterParams.recycle();
        }

        // Only the logged resultCode is collapsed: any negative result becomes -1 and anything
        // else 0, while the caller still gets the raw value. For example a result of -3 logs -1
        // and returns -3; a result of 4 logs filterIndex 4, resultCode 0.
        int errorCode = resultCode < 0 ? -1 : 0;

        // A JSON failure only prints a stack trace; it never changes what the method returns.
        try {
            JSONObject object = new JSONObject();
            object.put("filterType", filter.filterType);
            object.put("filterIndex", resultCode);
            object.put("seqIn", seqIn);
            object.put("seqOut", seqOut);
            object.put("resultCode", errorCode);
            ApplogUtils.onEvent("vesdk_event_recorder_switch_effect", object, "behavior");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultCode;
    }


    @Override
    public int updateTrackFilterParam(int trackIndex, VEBaseFilterParam filter) {
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.updateTrackFilterParam);
        bundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
        bundle.setInt("FilterIndex", trackIndex);

        TEBundle filterParams = TEBundleFactory.from(filter);
        if (filterParams != null) {
            bundle.setHandle(FILTER_PARAM, filterParams.getHandle());
        }

        int resultCode = mEffectInterface.callEffectInterface(bundle);
        if (filterParams != null) {
            filterParams.recycle();
        }
        return resultCode;
    }


    @Override
    public int removeTrackFilter(int trackIndex) {
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.removeTrackFilter);
        bundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
        bundle.setInt("FilterIndex", trackIndex);
        int resultCode = mEffectInterface.callEffectInterface(bundle);
        return resultCode;
    }


    @Override
    public int addTrackAlgorithm(int trackType, int trackIndex, VEBaseAlgorithmParam param, int seqIn, int seqOut) {
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.addTrackAlgorithm);
        bundle.setInt("TrackType", trackType);
        bundle.setInt("TrackIndex", trackIndex);
        bundle.setInt("SequenceIn", seqIn);
        bundle.setInt("SequenceOut", seqOut);
        bundle.setString("AlgorithmName", param.getAlgorithmName());
        bundle.setInt("AlgorithmType", param.getAlgorithmType());
        // ForInit is sent as its own field as well as through the param bundle built next;
        // regFaceInfoCallback and setDetectInterval clear it before sending updates.
        bundle.setBool("ForInit", param.getForInit());
        TEBundle bundleParam = TEBundleFactory.from(param);
        if (bundleParam != null) {
            bundle.setHandle(ALGORITHM_PARAM, bundleParam.getHandle());
        }

        int resultCode = mEffectInterface.callEffectInterface(bundle);
        if (bundleParam != null) {
            bundleParam.recycle();
        }
        return resultCode;
    }


    @Override
    public int removeTrackAlgorithm(int type) {
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.removeTrackAlgorithm);
        bundle.setInt("AlgorithmIndex", type);
        mEffectInterface.callEffectInterface(bundle);
        return 0;
    }


    @Override
    public int updateTrackAlgorithmParam(int type, VEBaseAlgorithmParam param) {
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.updateTrackAlgorithmParam);
        bundle.setInt("AlgorithmIndex", type);
        TEBundle extParams = TEBundleFactory.from(param);
        if (extParams != null) {
            bundle.setHandle(ALGORITHM_PARAM, extParams.getHandle());
        }
        mEffectInterface.callEffectInterface(bundle);
        if (extParams != null) {
            extParams.recycle();
        }
        return 0;
    }


    @Override
    public int updateTrackFilterTime(int type, int seqIn, int seqOut) {
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.updateTrackFilterTime);
        bundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
        bundle.setInt("FilterIndex", type);
        bundle.setInt("SequenceIn", seqIn);
        bundle.setInt("SequenceOut", seqOut);
        int resultCode = mEffectInterface.callEffectInterface(bundle);
        return resultCode;
    }


    /**
     * Uses the single-argument form of callEffectInterfaceWithResult, which returns an object that
     * is cast to VEFrame.
     */
    public VEFrame getFrameByKey(String key) {
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.getFrameByKey);
        bundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
        bundle.setString("FrameKey", key);
        return (VEFrame) mEffectInterface.callEffectInterfaceWithResult(bundle);
    }

    /**
     * Two-bundle pattern: the request goes in the first bundle, the engine writes "Result" into
     * resultBundle, which is read and then recycled before returning.
     */
    public String getComposerNodePaths() {
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.getComposerNodePaths);
        bundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());

        TEBundle resultBundle = TEBundle.obtain();
        mEffectInterface.callEffectInterfaceWithResult(bundle, resultBundle);
        String result = resultBundle.getString("Result");
        resultBundle.recycle();
        return result;
    }

    public float getComposerNodeValue(String nodePath, String nodeKey) {
        // A null key returns -100 without calling the engine; a null nodePath is passed through.
        if (nodeKey == null) {
            return -100;
        }
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.getComposerNodeValue);
        bundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
        bundle.setString("node path", nodePath);
        bundle.setString("node key", nodeKey);

        TEBundle resultBundle = TEBundle.obtain();
        mEffectInterface.callEffectInterfaceWithResult(bundle, resultBundle);
        float result = resultBundle.getFloat("Result");
        resultBundle.recycle();
        return result;
    }

    /**
     * The handler value comes back as a long under "EffectHandler" in the result bundle.
     */
    public long getEffectHandler() {
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.getEffectHandler);
        bundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());

        TEBundle resultBundle = TEBundle.obtain();
        mEffectInterface.callEffectInterfaceWithResult(bundle, resultBundle);
        long result = resultBundle.getLong("EffectHandler");
        resultBundle.recycle();
        return result;
    }

    /**
     * Reads "filterIntensity" from the result bundle after the engine fills it for the given
     * filter path.
     */
    public float getFilterIntensity(String filterPath) {
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.getFilterIntensity);
        bundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
        bundle.setString("filterPath", filterPath);

        TEBundle resultBundle = TEBundle.obtain();
        mEffectInterface.callEffectInterfaceWithResult(bundle, resultBundle);
        float result = resultBundle.getFloat("filterIntensity");
        resultBundle.recycle();
        return result;
    }

    /**
     * Passes the flag straight through under "effectaudio".
     */
    public void pauseEffectAudio(boolean enable) {
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.pauseEffectAudio);
        bundle.setBool("effectaudio", enable);
        mEffectInterface.callEffectInterface(bundle);
    }

    public void setDetectListener(VERecorder.DetectListener listener, int detectType) {
        // Only detectType 0 is handled; any other value installs nothing and sends no flag.
        if (detectType == 0) {
            mEffectInterface.setFaceDetectListener(new FaceDetectListener() {
                @Override
                public void onResult(int type, int result) {
                    // The wrapper captures the listener passed in, and a later call for type 0
                    // replaces it with a new wrapper.
                    VERecorder.DetectListener detectListener = listener;
                    if (detectListener != null) {
                        detectListener.onResult(type, result);
                    }
                }
            });
            // Flag value 1 for detectListenerFlag switches native delivery of detect results on.
            TEBundle flag = TEBundle.obtain();
            flag.setInt(NAME_KEY, InterfaceDef.setCallbackFlag);
            flag.setInt(FLAG_TYPE, TEFlagType.detectListenerFlag.ordinal());
            flag.setInt("flag", 1);
            mEffectInterface.callEffectInterface(flag);
        }
    }

    public void regEffectAlgorithmCallback(VERecorder.VEEffectAlgorithmCallback callback) {
        mEffectInterface.setEffectAlgorithmInfoCallback(callback);
        TEBundle flag = TEBundle.obtain();
        flag.setInt(NAME_KEY, InterfaceDef.setCallbackFlag);
        flag.setInt(FLAG_TYPE, TEFlagType.effectAlgorithmInfo.ordinal());
        // The flag follows the callback: passing null installs no callback and sends 0, switching
        // delivery off.
        flag.setInt("flag", (callback != null) ? 1 : 0);
        mEffectInterface.callEffectInterface(flag);
    }

    public void regFaceInfoCallback(VERecorder.VEFaceInfoCallback listener) {
        if (mFaceListeners == null) {
            mFaceListeners = new CopyOnWriteArrayList<>();
        }
        // No duplicate check is made, so a listener added twice is called twice per result.
        mFaceListeners.add(listener);
        // A new wrapper replaces the native callback on every call; each wrapper reads the shared
        // mFaceListeners, so the last one installed still reaches every registered listener.
        mEffectInterface.setFaceInfoCallback(new TEEffectCallback.TECallback() {
            @Override
            public void onResult(byte[][] datas) {
                // Null data is passed on as (null, null) to every listener rather than being
                // dropped.
                if (datas == null) {
                    for (VERecorder.VEFaceInfoCallback faceInfoCallback : mFaceListeners) {
                        faceInfoCallback.onResult(null, null);
                    }
                    return;
                }

                // datas[0] is parsed as attribute info and datas[1] as detect info; each object is
                // built once per callback and the same instances go to every listener.
                VEFaceAttributeInfo attributeInfo = new VEFaceAttributeInfo();
                TEParcelWrapper attrWrapper = new TEParcelWrapper(datas[0]);
                attributeInfo.setParcelWrapper(attrWrapper);
                attributeInfo.readFromParcel();

                VEFaceDetectInfo detectInfo = new VEFaceDetectInfo();
                TEParcelWrapper detectWrapper = new TEParcelWrapper(datas[1]);
                detectInfo.setParcelWrapper(detectWrapper);
                detectInfo.readFromParcel();
                for (VERecorder.VEFaceInfoCallback faceInfoCallback : mFaceListeners) {
                    faceInfoCallback.onResult(attributeInfo, detectInfo);
                }
            }
        });

        // On any registration after the first the method stops here, after adding the listener and
        // reinstalling the callback, so tracks and counts are not touched twice.
        if (mSceneSet.contains(TEEffectScene.faceInfo.ordinal())) {
            return;
        }

        mSceneSet.add(TEEffectScene.faceInfo.ordinal());

        // Existing tracks are reused with their stored params; missing ones get default params
        // created here, with ForInit false.
        Pair<VEBaseAlgorithmParam, Integer> faceDetectAlgo = mAlgorithmMap.get(AlgorithmID.FACE_DETECT.ordinal());
        Pair<VEBaseAlgorithmParam, Integer> expressDetAlgo = mAlgorithmMap.get(AlgorithmID.EXPRESS_DET.ordinal());
        Pair<VEBaseAlgorithmParam, Integer> genderCountAlgo = mAlgorithmMap.get(AlgorithmID.GENDER_COUNT.ordinal());
        VEBaseAlgorithmParam faceDetectParam = faceDetectAlgo != null ? faceDetectAlgo.first : new VEFaceDetectExtParam(AlgorithmID.FACE_DETECT.ordinal(), "FaceDetect", false);
        VEBaseAlgorithmParam expressDetParam = expressDetAlgo != null ? expressDetAlgo.first : new VEBaseAlgorithmParam(AlgorithmID.EXPRESS_DET.ordinal(), "ExpressBaseDetect", false);
        VEBaseAlgorithmParam genderCountParam = genderCountAlgo != null ? genderCountAlgo.first : new VEBaseAlgorithmParam(AlgorithmID.GENDER_COUNT.ordinal(), "GenderDetect", false);

        // An absent face detect track is added. One already added by initFaceDetectExtParam still
        // has ForInit true, so the flag is cleared and the param re-sent to the existing track
        // index instead of adding a second track.
        if (faceDetectAlgo == null) {
            addAlgorithm(faceDetectParam, 0, 0, -1, -1, AlgorithmID.FACE_DETECT.ordinal());
        } else {
            if (faceDetectParam.getForInit()) {
                faceDetectParam.setForInit(false);
                updateTrackAlgorithmParam(faceDetectAlgo.second, faceDetectParam);
            }
        }
        // Expression and gender tracks are added only when absent; existing ones are left exactly
        // as they are.
        if (expressDetAlgo == null) {
            addAlgorithm(expressDetParam, 0, 0, -1, -1, AlgorithmID.EXPRESS_DET.ordinal());
        }
        if (genderCountAlgo == null) {
            addAlgorithm(genderCountParam, 0, 0, -1, -1, AlgorithmID.GENDER_COUNT.ordinal());
        }

        // Every algorithm of the scene is counted, even those already present. For example, if
        // enableSmartBeauty had raised FACE_DETECT to 1, it becomes 2 here, and
        // unRegFaceInfoCallback brings it back to 1 without removing the track.
        Integer[] algos = mSceneAlgorithmMap.get(TEEffectScene.faceInfo.ordinal());
        for (int index = 0; index < algos.length; ++index) {
            mAlgorithmCount[algos[index]]++;
        }

        // Sending flag 1 for faceInfo switches native face-info delivery on; it is switched off
        // again only in unRegFaceInfoCallback.
        TEBundle flag = TEBundle.obtain();
        flag.setInt(NAME_KEY, InterfaceDef.setCallbackFlag);
        flag.setInt(FLAG_TYPE, TEFlagType.faceInfo.ordinal());
        flag.setInt("flag", 1);
        mEffectInterface.callEffectInterface(flag);

    }

    public void removeFaceInfoCallback(VERecorder.VEFaceInfoCallback listener) {
        // Every entry equal to the listener is removed, duplicates included; removing inside the
        // for-each does not throw because copy-on-write iterators walk a snapshot.
        if (mFaceListeners != null) {
            for (VERecorder.VEFaceInfoCallback faceInfoCallback : mFaceListeners) {
                if (faceInfoCallback.equals(listener)) {
                    mFaceListeners.remove(faceInfoCallback);
                }
            }
            // When the last listener goes, the whole face-info scene is torn down: counts drop,
            // unused tracks are removed and the native callback is cleared.
            if (mFaceListeners.isEmpty()) {
                unRegFaceInfoCallback();
            }
        }
    }

    public void addSlamDetectListener(VERecorder.VESlamDetectListener listener) {
        VELogUtil.d(TAG, "Not supported yet.");
    }

    public void removeSlamDetectListener(VERecorder.VESlamDetectListener listener) {
        VELogUtil.d(TAG, "Not supported yet.");
    }

    public void chooseSlamFace(int index) {
        VELogUtil.d(TAG, "Not supported yet.");
    }

    public int getSlamFaceCount() {
        VELogUtil.d(TAG, "Not supported yet.");
        return -200;
    }

    /**
     * The stored value is read only by processTouchEvent.
     */
    public void setEffectRotation(int orientation) {
        this.mEffectRotation = orientation;
    }

    public int getEffectRotation() {
        return this.mEffectRotation;
    }

    public void updateRotation(float angle, float z, float strength) {
        // Only strength is used: it is cast to int, negatives are rejected, and values above 360
        // wrap. For example 725.9 becomes 725 and then 5, 360 stays 360, -0.5 truncates to 0 and
        // is sent, and -1.2 becomes -1 and is rejected.
        int rotation = (int) strength;
        if (rotation < 0) {
            VELogUtil.w(TAG, "updateRotation failed, rotation < 0.");
            return;
        }
        rotation = (rotation > 360) ? (rotation % 360) : rotation;

        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.updateRotation);
        bundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
        bundle.setInt("effect orientation", rotation);
        mEffectInterface.callEffectInterface(bundle);
    }

    public void addLandMarkDetectListener(final VELandMarkDetectListener markDetectListener) {
        if (mMarkDetectListeners == null) {
            mMarkDetectListeners = new CopyOnWriteArrayList<>();
        }
        // The fan-out callback is installed only when the list is empty, so one native callback
        // serves every listener added afterwards.
        if (mMarkDetectListeners.size() <= 0) {
            mEffectInterface.setLandMarkDetectCallback(new VELandMarkDetectListener() {
                @Override
                public void onLandMark(boolean hasLandMark) {
                    for (VELandMarkDetectListener listener : mMarkDetectListeners) {
                        listener.onLandMark(hasLandMark);
                    }
                }
            });
        }
        mMarkDetectListeners.add(markDetectListener);
        // The enable flag is sent on every add, including when the callback was already in place.
        TEBundle flag = TEBundle.obtain();
        flag.setInt(NAME_KEY, InterfaceDef.setCallbackFlag);
        flag.setInt(FLAG_TYPE, TEFlagType.landMarkDetectFlag.ordinal());
        flag.setInt("flag", 1);
        mEffectInterface.callEffectInterface(flag);
    }

    /**
     * Does nothing before the first add. When the last listener is removed the native callback is
     * cleared; the next add reinstalls it because the list is empty again.
     */
    public void removeLandMarkDetectListener(VELandMarkDetectListener markDetectListener) {
        if (mMarkDetectListeners == null) {
            return;
        }
        mMarkDetectListeners.remove(markDetectListener);
        if (mMarkDetectListeners.isEmpty()) {
            mEffectInterface.setLandMarkDetectCallback(null);
        }
    }

    /**
     * Empties the list but leaves the native fan-out callback installed; the next add reinstalls
     * it because the list is empty.
     */
    public void clearLandMarkDetectListener() {
        mMarkDetectListeners.clear();
    }

    public int setComposerNodes(String[] nodePaths, int pathNum) {
        // The path count must be positive and equal the array length; otherwise -100 is returned
        // without calling the engine. For example two paths with pathNum 3 return -100.
        if (pathNum > 0 && nodePaths != null && nodePaths.length == pathNum) {
            TEBundle bundle = TEBundle.obtain();
            bundle.setInt(NAME_KEY, InterfaceDef.setComposerNodes);
            bundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
            bundle.setStringArray("node paths", nodePaths);
            return mEffectInterface.callEffectInterface(bundle);
        }

        return -100;
    }

    public int reloadComposerNodes(String[] nodePaths, int pathNum) {
        // Same guard and return as setComposerNodes; only the command code differs.
        if (pathNum > 0 && nodePaths != null && nodePaths.length == pathNum) {
            TEBundle bundle = TEBundle.obtain();
            bundle.setInt(NAME_KEY, InterfaceDef.reloadComposerNodes);
            bundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
            bundle.setStringArray("node paths", nodePaths);
            return mEffectInterface.callEffectInterface(bundle);
        }

        return -100;
    }


    public int appendComposerNodes(String[] nodePaths, int pathNum) {
        // Same guard as setComposerNodes; this command code adds the paths to the current set
        // instead of replacing it.
        if (pathNum > 0 && nodePaths != null && nodePaths.length == pathNum) {
            TEBundle bundle = TEBundle.obtain();
            bundle.setInt(NAME_KEY, InterfaceDef.appendComposerNodes);
            bundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
            bundle.setStringArray("node paths", nodePaths);
            return mEffectInterface.callEffectInterface(bundle);
        }

        return -100;
    }

    /**
     * Packs paths and tags into a VEEffectParams and sends it through setVEEffectParams, then logs
     * the call and its result.
     */
    public int setComposerNodesWithTag(String[] nodePaths, int pathNum, String[] nodeTags) {
        VEEffectParams effectParams = new VEEffectParams();
        effectParams.TYPE = VEEffectParams.EFFECT_TYPE_SET_COMPOSER_WITH_TAG;
        effectParams.intValueOne = pathNum;
        effectParams.stringArrayOne = new ArrayList<>(Arrays.asList(nodePaths));
        effectParams.stringArrayTwo = new ArrayList<>(Arrays.asList(nodeTags));
        VELogUtil.w(TAG, "setComposerNodesWithTag...");
        // Both arrays must hold exactly pathNum entries; for example three paths, two tags and
        // pathNum 3 log the sizes and return -100 before any engine call.
        if ((effectParams.stringArrayOne.size() != pathNum) || (effectParams.stringArrayTwo.size() != pathNum)) {
            VELogUtil.e(TAG, "Nodes size=" + effectParams.stringArrayOne.size() + ", tags size=" + effectParams.stringArrayTwo.size() + ", but nodeNum=" + pathNum);
            return -100;
        }

        int resultCode = setVEEffectParams(effectParams);

        // Logging happens after the engine call and cannot change the returned code.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("path", nodePaths != null ? Arrays.toString(nodePaths) : null);
            jsonObject.put("nodeTag", nodeTags != null ? Arrays.toString(nodeTags) : null);
            jsonObject.put("nodeValue", String.valueOf(pathNum));
            jsonObject.put("resultCode", String.valueOf(resultCode));
            ApplogUtils.onEvent("vesdk_event_recorder_composer", jsonObject, "behavior");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultCode;
    }

    /**
     * Same packing and size check as setComposerNodesWithTag, under the append type, and without
     * logging.
     */
    public int appendComposerNodesWithTag(String[] nodePaths, int pathNum, String[] nodeTags) {
        VEEffectParams effectParams = new VEEffectParams();
        effectParams.TYPE = VEEffectParams.EFFECT_TYPE_APPEND_COMPOSER_WITH_TAG;
        effectParams.intValueOne = pathNum;
        effectParams.stringArrayOne = new ArrayList<>(Arrays.asList(nodePaths));
        effectParams.stringArrayTwo = new ArrayList<>(Arrays.asList(nodeTags));
        VELogUtil.w(TAG, "appendComposerNodes...");
        if ((effectParams.stringArrayOne.size() != pathNum) || (effectParams.stringArrayTwo.size() != pathNum)) {
            VELogUtil.e(TAG, "Nodes size=" + effectParams.stringArrayOne.size() + ", tags size=" + effectParams.stringArrayTwo.size() + ", but nodeNum=" + pathNum);
            return -100;
        }
        return setVEEffectParams(effectParams);
    }

    /**
     * Same packing and size check, under the reload type.
     */
    public int reloadComposerNodesWithTag(String[] nodePaths, int pathNum, String[] nodeTags) {
        VEEffectParams effectParams = new VEEffectParams();
        effectParams.TYPE = VEEffectParams.EFFECT_TYPE_RELOAD_COMPOSER_WITH_TAG;
        effectParams.intValueOne = pathNum;
        effectParams.stringArrayOne = new ArrayList<>(Arrays.asList(nodePaths));
        effectParams.stringArrayTwo = new ArrayList<>(Arrays.asList(nodeTags));
        VELogUtil.w(TAG, "reloadComposerNodes...");
        if ((effectParams.stringArrayOne.size() != pathNum) || (effectParams.stringArrayTwo.size() != pathNum)) {
            VELogUtil.e(TAG, "Nodes size=" + effectParams.stringArrayOne.size() + ", tags size=" + effectParams.stringArrayTwo.size() + ", but nodeNum=" + pathNum);
            return -100;
        }
        return setVEEffectParams(effectParams);
    }

    public int replaceComposerNodesWithTag(String[] oldPaths, int oldPathNum, String[] newPaths,
                                           int newPathNum, String[] nodeTags) {
        VEEffectParams effectParams = new VEEffectParams();
        effectParams.TYPE = VEEffectParams.EFFECT_TYPE_REPLACE_COMPOSER_WITH_TAG;
        effectParams.intValueOne = oldPathNum;
        effectParams.intValueTwo = newPathNum;

        effectParams.stringArrayOne = new ArrayList<>(Arrays.asList(oldPaths));
        effectParams.stringArrayTwo = new ArrayList<>(Arrays.asList(newPaths));
        effectParams.stringArrayThree = new ArrayList<>(Arrays.asList(nodeTags));
        VELogUtil.w(TAG, "replaceComposerNodes...");
        return setVEEffectParams(effectParams);
    }

    public int removeComposerNodes(String[] nodePaths, int pathNum) {
        // Same guard as setComposerNodes: pathNum must be positive and match the array length.
        if (pathNum > 0 && nodePaths != null && nodePaths.length == pathNum) {
            TEBundle bundle = TEBundle.obtain();
            bundle.setInt(NAME_KEY, InterfaceDef.removeComposerNodes);
            bundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
            bundle.setStringArray("node paths", nodePaths);
            return mEffectInterface.callEffectInterface(bundle);
        }

        return -100;
    }

    public int replaceComposerNodes(String[] oldNodePaths, int pathNum, String[] newNodePaths,
                                    int newPathNum) {
        // Only newPathNum must be positive; the old count just has to match its array. For example
        // an empty old array with pathNum 0 and one new path with newPathNum 1 is sent.
        if (newPathNum > 0 && pathNum == oldNodePaths.length && newPathNum == newNodePaths.length) {
            TEBundle bundle = TEBundle.obtain();
            bundle.setInt(NAME_KEY, InterfaceDef.replaceComposerNodes);
            bundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
            bundle.setStringArray("node paths old", oldNodePaths);
            bundle.setStringArray("node paths new", newNodePaths);
            return mEffectInterface.callEffectInterface(bundle);
        }

        return -100;
    }

    /**
     * key is sent under "node tag", and value as a float under "node value".
     */
    public int updateComposerNode(String nodePath, String key, float value) {
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.updateComposerNode);
        bundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
        bundle.setString("node path", nodePath);
        bundle.setString("node tag", key);
        bundle.setFloat("node value", value);
        return mEffectInterface.callEffectInterface(bundle);
    }

    /**
     * Common sink for the *WithTag methods: the params become a separate bundle attached by handle
     * under COMPOSER_PARAMS and recycled after the call returns.
     */
    public int setVEEffectParams(VEEffectParams param) {
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.setVEEffectParams);
        bundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());

        TEBundle effectParams = TEBundleFactory.from(param);
        bundle.setHandle(COMPOSER_PARAMS, effectParams.getHandle());

        int result = mEffectInterface.callEffectInterface(bundle);
        effectParams.recycle();
        return result;
    }

    /**
     * Goes out as a passThroughToEffect command carrying the rotation array and its timestamp.
     */
    public void setDeviceRotation(float[] rotation, double timestampNano) {
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.passThroughToEffect);
        bundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
        bundle.setFloatArray("deviceRotation", rotation);
        bundle.setDouble("timeStampNano", timestampNano);
        mEffectInterface.callEffectInterface(bundle);
    }

    public void setDeviceRotation(float[] rotation) {
        // Without a timestamp, -1 is sent in its place.
        setDeviceRotation(rotation, -1);
    }

    /**
     * The whole mask is sent as the flag value rather than a 0 or 1.
     */
    public void enableFaceExtInfo(int mask) {
        TEBundle flag = TEBundle.obtain();
        flag.setInt(NAME_KEY, InterfaceDef.setCallbackFlag);
        flag.setInt(FLAG_TYPE, TEFlagType.faceExtFlag.ordinal());
        flag.setInt("flag", mask);
        mEffectInterface.callEffectInterface(flag);
    }

    public void unRegFaceInfoCallback() {
        // Also called by removeFaceInfoCallback when its list empties; clearing here drops any
        // listeners still registered.
        mFaceListeners.clear();
        mSceneSet.remove(TEEffectScene.faceInfo.ordinal());
        // Each face-info algorithm loses one reference; a track is removed only when its count
        // reaches zero. For example FACE_DETECT held by smart beauty and face info goes from 2 to
        // 1 and stays, while EXPRESS_DET goes from 1 to 0 and is removed.
        Integer[] algos = mSceneAlgorithmMap.get(TEEffectScene.faceInfo.ordinal());
        for (int index = 0; index < algos.length; ++index) {
            mAlgorithmCount[algos[index]]--;
            if (mAlgorithmCount[algos[index]] == 0) {
                Pair algoPair = mAlgorithmMap.get(algos[index]);
                VEBaseAlgorithmParam param = (VEBaseAlgorithmParam) algoPair.first;
                VELogUtil.d(TAG, "remove track algorithm = " + param.getAlgorithmName());
                // The stored engine index, not the AlgorithmID ordinal, identifies the track to
                // remove; the map entry is dropped after that so a later registration re-adds it.
                removeTrackAlgorithm((Integer) algoPair.second);
                mAlgorithmMap.remove(algos[index]);
            }
        }

        // Delivery is switched off before the native callback is cleared.
        TEBundle flag = TEBundle.obtain();
        flag.setInt(NAME_KEY, InterfaceDef.setCallbackFlag);
        flag.setInt(FLAG_TYPE, TEFlagType.faceInfo.ordinal());
        flag.setInt("flag", 0);
        mEffectInterface.callEffectInterface(flag);
        mEffectInterface.setFaceInfoCallback(null);

    }

    public void initFaceDetectExtParam(VEFaceDetectExtParam detectExtParam) {
        // Forces the face detect type and ForInit true, then adds the track without raising its
        // count. A later regFaceInfoCallback finds it, clears ForInit and sends an update rather
        // than adding another track.
        int algoId = AlgorithmID.FACE_DETECT.ordinal();
        detectExtParam.setAlgorithmType(AlgorithmID.FACE_DETECT.ordinal());
        detectExtParam.setForInit(true);
        addAlgorithm(detectExtParam, 0, 0, -1, -1, algoId);
    }

    public void initHDRNetDetectExtParam(VEHDRNetDetectExtParam detectExtParam) {
        VELogUtil.d(TAG, "Not supported yet.");
    }

    public void initHandDetectExtParam(VEHandDetectExtParam handDetectExtParam) {
        VELogUtil.d(TAG, "Not supported yet.");
    }

    public void initFaceBeautifyDetectExtParam(VEFaceBeautifyDetectExtParam detectExtParam) {
        // The three options are packed into one int: algoDebug sets bit 0, algoDespeckleReserve
        // bit 1 and alogDespeckle bit 2. For example all three true give 7, and only alogDespeckle
        // gives 4.
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.initFaceBeautifyDetectExtParam);
        int tag = 0;
        if (detectExtParam.algoDebug) {
            tag |= 0x1;
        }

        if (detectExtParam.algoDespeckleReserve) {
            tag |= 0x1 << 1;
        }

        if (detectExtParam.alogDespeckle) {
            tag |= 0x1 << 2;
        }
        bundle.setInt("BeautifyDetectExtParamValue", tag);
        mEffectInterface.callEffectInterface(bundle);
    }

    public void initFaceBeautyDetectExtParam(VEFaceBeautyDetectExtParam detectExtParam) {
        VELogUtil.d(TAG, "Not supported yet.");
    }

    /**
     * Adds the track and records its param with the returned index under key; the index is stored
     * as returned, and counts are left to the callers.
     */
    private void addAlgorithm(VEBaseAlgorithmParam param, int instanceId, int trackIndex, int seqIn, int seqOut, int key) {
        int algoIndex = addTrackAlgorithm(instanceId, trackIndex, param, seqIn, seqOut);
        Pair<VEBaseAlgorithmParam, Integer> tmpPair = new Pair<>(param, algoIndex);
        mAlgorithmMap.put(key, tmpPair);
        VELogUtil.d(TAG, "add algorithm: " + param.getAlgorithmName());
    }

    public void enableFaceBeautifyDetect(int tag) {
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.enableFaceBeautifyDetect);
        // The tag goes out under "position".
        bundle.setInt("position", tag);
        mEffectInterface.callEffectInterface(bundle);
    }

    public void enableStickerRecognition(boolean enable) {
        VELogUtil.d(TAG, "Not supported yet.");
    }

    public void enableSceneRecognition(boolean enable) {
        VELogUtil.d(TAG, "Not supported yet.");
    }


    public void enableSmartBeauty(int mask, boolean enable) {
        // Face detection is shared: enabling raises its count and adds the track only if absent,
        // with mask passed as the track index. Disabling lowers the count and removes the track
        // only at zero or below. For example with face info registered (count 1), enable gives 2
        // and disable gives 1, and the track stays.
        Pair<VEBaseAlgorithmParam, Integer> faceDetectAlgorithm = mAlgorithmMap.get(AlgorithmID.FACE_DETECT.ordinal());
        Pair<VEBaseAlgorithmParam, Integer> smartBeautyAlgorithm = mAlgorithmMap.get(AlgorithmID.SMART_BEAUTY.ordinal());
        if (enable) {
            mAlgorithmCount[AlgorithmID.FACE_DETECT.ordinal()]++;
            if (faceDetectAlgorithm == null) {
                addAlgorithm(new VEFaceDetectExtParam(AlgorithmID.FACE_DETECT.ordinal(), "FaceDetect", false), 0, mask, -1, -1, AlgorithmID.FACE_DETECT.ordinal());
            }

            // The early return comes after the face detect count was raised, so enabling twice
            // counts face detect twice but adds the smart beauty track once.
            if (smartBeautyAlgorithm != null) {
                return;
            }
            addAlgorithm(new VEFaceDetectExtParam(AlgorithmID.SMART_BEAUTY.ordinal(), "SmartBeauty", false), 0, mask, -1, -1, AlgorithmID.SMART_BEAUTY.ordinal());
        } else {
            mAlgorithmCount[AlgorithmID.FACE_DETECT.ordinal()]--;
            // The smart beauty track has no count of its own, so one disable removes it even after
            // several enables.
            if (smartBeautyAlgorithm != null) {
                removeTrackAlgorithm(smartBeautyAlgorithm.second);
                mAlgorithmMap.remove(AlgorithmID.SMART_BEAUTY.ordinal());
            }
            if (mAlgorithmCount[AlgorithmID.FACE_DETECT.ordinal()] <= 0
                    && faceDetectAlgorithm != null) {
                removeTrackAlgorithm(faceDetectAlgorithm.second);
                mAlgorithmMap.remove(AlgorithmID.FACE_DETECT.ordinal());
            }
        }

    }

    public void regSmartBeautyCallback(final VERecorder.VESmartBeautyCallback callback) {
        // The callback is installed before the flag enables delivery.
        mEffectInterface.setSmartBeautyCallback(callback);
        TEBundle flag = TEBundle.obtain();
        flag.setInt(NAME_KEY, InterfaceDef.setCallbackFlag);
        flag.setInt(FLAG_TYPE, TEFlagType.smartBeautyFlag.ordinal());
        flag.setInt("flag", 1);
        mEffectInterface.callEffectInterface(flag);

    }

    public void unRegSmartBeautyCallback() {
        // Delivery is switched off first and the native callback cleared afterwards, the reverse
        // of registration.
        TEBundle flag = TEBundle.obtain();
        flag.setInt(NAME_KEY, InterfaceDef.setCallbackFlag);
        flag.setInt(FLAG_TYPE, TEFlagType.smartBeautyFlag.ordinal());
        flag.setInt("flag", 0);
        mEffectInterface.callEffectInterface(flag);
        mEffectInterface.setSmartBeautyCallback(null);
    }

    public void enableScan(boolean enable, long requirement) {
        // Any negative requirement falls back to REQUIREMENT_ENIGMA_DETECT. The scan covers the
        // whole frame (0, 0, 1, 1) and the track is active from 0 to Integer.MAX_VALUE. The track
        // is added with no count and no existence check.
        if (enable) {
            if (requirement < 0) {
                requirement = VEEnigmaDetectAlgorithmParam.REQUIREMENT_ENIGMA_DETECT;
            }

            VEEnigmaDetectAlgorithmParam scanParam = new VEEnigmaDetectAlgorithmParam();
            scanParam.detectRectLeft = 0.0f;
            scanParam.detectRectTop = 0.0f;
            scanParam.detectRectWidth = 1.0f;
            scanParam.detectRectHeight = 1.0f;
            scanParam.enableDetectRect = true;
            scanParam.scanMode = 0;
            scanParam.detectRequirement = requirement;
            scanParam.codeType = 0;
            scanParam.decodeMultiple = false;
            addAlgorithm(scanParam, 0, 0,
                    0, Integer.MAX_VALUE, AlgorithmID.ENIGMA_DETECTION.ordinal());
        } else {
            // Disabling when no scan track exists returns without any engine call.
            if (!mAlgorithmMap.containsKey(AlgorithmID.ENIGMA_DETECTION.ordinal())) {
                return;
            }

            Pair<VEBaseAlgorithmParam, Integer> scanPair = mAlgorithmMap.get(AlgorithmID.ENIGMA_DETECTION.ordinal());
            removeTrackAlgorithm(scanPair.second);
            mAlgorithmMap.remove(AlgorithmID.ENIGMA_DETECTION.ordinal());
        }
    }

    public void setScanArea(float left, float top, float right, float bottom) {
        VELogUtil.d(TAG, "Not supported yet.");
    }

    public void enableEffect(boolean enabled) {
        // Sent as a pass-through with needPassToPostProcess set to true alongside the enable flag.
        TEBundle flag = TEBundle.obtain();
        flag.setInt(NAME_KEY, InterfaceDef.passThroughToEffect);
        flag.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
        flag.setBool("enableEffect", enabled);
        flag.setBool("needPassToPostProcess", true);
        mEffectInterface.callEffectInterface(flag);
    }

    public void sendEffectMsg(int type, long arg1, long arg2, String arg3) {
        // Sends the message id and two long arguments; the string goes under "ARG3". The
        // byte-array overload sends the payload as a buffer instead.
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.sendEffectMsg);
        bundle.setInt("MsgID", type);
        bundle.setLong("ARG1", arg1);
        bundle.setLong("ARG2", arg2);
        bundle.setString("ARG3", arg3);
        mEffectInterface.callEffectInterface(bundle);
    }

    public void enableSkeletonDetect(boolean enable) {
        VELogUtil.d(TAG, "Not supported yet.");
    }

    public void regSkeletonDetectCallback(VERecorder.VESkeletonDetectCallback callback) {
        // Installs the callback, then sends flag 1 for skeletonDetectFlag.
        mEffectInterface.setSkeletonDetectCallback(callback);
        TEBundle flag = TEBundle.obtain();
        flag.setInt(NAME_KEY, InterfaceDef.setCallbackFlag);
        flag.setInt(FLAG_TYPE, TEFlagType.skeletonDetectFlag.ordinal());
        flag.setInt("flag", 1);
        mEffectInterface.callEffectInterface(flag);

    }

    public void unRegSkeletonDetectCallback() {
        // Mirrors unRegSmartBeautyCallback: flag 0 first, then the native callback is cleared.
        TEBundle flag = TEBundle.obtain();
        flag.setInt(NAME_KEY, InterfaceDef.setCallbackFlag);
        flag.setInt(FLAG_TYPE, TEFlagType.skeletonDetectFlag.ordinal());
        flag.setInt("flag", 0);
        mEffectInterface.callEffectInterface(flag);
        mEffectInterface.setSkeletonDetectCallback(null);
    }

    public void setDetectInterval(int interval) {
        // Does nothing unless a face detect track exists. The cast holds for every FACE_DETECT
        // entry this class creates, since each is a VEFaceDetectExtParam.
        Pair<VEBaseAlgorithmParam, Integer> algorithmPair = mAlgorithmMap.get(AlgorithmID.FACE_DETECT.ordinal());
        if (algorithmPair == null) {
            return;
        }
        int index = algorithmPair.second;
        VEFaceDetectExtParam detectParam = (VEFaceDetectExtParam) algorithmPair.first;
        // The stored param is changed in place, so the interval and the cleared ForInit also go
        // with any later update of this track.
        detectParam.setForInit(false);
        detectParam.setDectectIntervalTime(interval);

        // Builds the same command as updateTrackAlgorithmParam inline, using the stored track
        // index.
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.updateTrackAlgorithmParam);
        bundle.setInt("AlgorithmIndex", index);
        TEBundle extParams = TEBundleFactory.from(detectParam);
        if (extParams != null) {
            bundle.setHandle(ALGORITHM_PARAM, extParams.getHandle());
        }
        mEffectInterface.callEffectInterface(bundle);
        if (extParams != null) {
            extParams.recycle();
        }
    }

    public void setHandDetectLowpowerEnable(boolean flag) {
        // A single named value sent as passThroughToEffect; the key name is what sets it apart
        // from the other pass-through commands.
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.passThroughToEffect);
        bundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
        bundle.setBool("HandDetectLowpowerEnable", flag);
        mEffectInterface.callEffectInterface(bundle);
    }

    public void setForceAlgorithmEnableCount(int algorithmValue) {
        // Pass-through of an integer count under "ForceAlgorithmEnableCount".
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.passThroughToEffect);
        bundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
        bundle.setInt("ForceAlgorithmEnableCount", algorithmValue);
        mEffectInterface.callEffectInterface(bundle);
    }

    public void setForceAlgorithmExecuteCount(int algorithmValue) {
        // Pass-through of an integer count under "ForceAlgorithmExecuteCount".
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.passThroughToEffect);
        bundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
        bundle.setInt("ForceAlgorithmExecuteCount", algorithmValue);
        mEffectInterface.callEffectInterface(bundle);
    }

    public void setLargeMattingModelEnable(boolean flag) {
        // Pass-through flag under "LargeMattingModelEnable".
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.passThroughToEffect);
        bundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
        bundle.setBool("LargeMattingModelEnable", flag);
        mEffectInterface.callEffectInterface(bundle);
    }

    public int setSlamFace(Bitmap bitmap) {
        VELogUtil.d(TAG, "Not supported yet.");
        return -200;
    }

    public void setEffectSlamEnable(boolean flag) {
        VELogUtil.d(TAG, "Not supported yet.");
    }

    public int slamDeviceConfig(boolean enableAcc, boolean enableGyr, boolean enableGra, boolean enableOri) {
        // A boolean key set to true names this pass-through operation, followed by one flag per
        // sensor; the method returns 0 whatever the engine reports.
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.passThroughToEffect);
        bundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
        bundle.setBool("slamDeviceConfig", true);
        bundle.setBool("hasAcc", enableAcc);
        bundle.setBool("hasGyr", enableGyr);
        bundle.setBool("hasGravity", enableGra);
        bundle.setBool("hasOrientation", enableOri);
        mEffectInterface.callEffectInterface(bundle);
        return 0;
    }

    public int slamProcessIngestAcc(double ax, double ay, double az, double timestamp) {
        // The "slamProcessIngestAcc" marker names the operation; the three axis values and
        // timestamp follow, and 0 is returned regardless of the engine.
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.passThroughToEffect);
        bundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
        bundle.setBool("slamProcessIngestAcc", true);
        bundle.setDouble("ax", ax);
        bundle.setDouble("ay", ay);
        bundle.setDouble("az", az);
        bundle.setDouble("timestamp", timestamp);
        mEffectInterface.callEffectInterface(bundle);
        return 0;
    }

    public int slamProcessIngestGra(double gax, double gay, double gaz, double timestamp) {
        // Same shape as slamProcessIngestAcc, with gravity components under gax, gay and gaz.
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.passThroughToEffect);
        bundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
        bundle.setBool("slamProcessIngestGra", true);
        bundle.setDouble("gax", gax);
        bundle.setDouble("gay", gay);
        bundle.setDouble("gaz", gaz);
        bundle.setDouble("timestamp", timestamp);
        mEffectInterface.callEffectInterface(bundle);
        return 0;
    }

    public int slamProcessIngestGyr(double grx, double gry, double grz, double timestamp) {
        // Same shape as slamProcessIngestAcc, with gyroscope components under grx, gry and grz.
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.passThroughToEffect);
        bundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
        bundle.setBool("slamProcessIngestGyr", true);
        bundle.setDouble("grx", grx);
        bundle.setDouble("gry", gry);
        bundle.setDouble("grz", grz);
        bundle.setDouble("timestamp", timestamp);
        mEffectInterface.callEffectInterface(bundle);
        return 0;
    }

    public int slamProcessIngestOri(double[] wRbs, double timestamp) {
        // The orientation arrives as a double array sent whole under "wRbs", with its timestamp;
        // returns 0.
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.passThroughToEffect);
        bundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
        bundle.setBool("slamProcessIngestOri", true);
        bundle.setDoubleArray("wRbs", wRbs);
        bundle.setDouble("timestamp", timestamp);
        mEffectInterface.callEffectInterface(bundle);
        return 0;
    }

    public void updateAlgorithmRuntimeParam(int key, float value) {
        // Sends a key and float value pair; no engine type key is set for this command.
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.updateAlgorithmRuntimeParam);
        bundle.setInt("key", key);
        bundle.setFloat("value", value);
        mEffectInterface.callEffectInterface(bundle);
    }

    public void setEffectMessageListener(MessageCenter.Listener listener) {
        // Replaces any previous listener; passing null stops onMessageReceived from forwarding
        // messages.
        this.mMessageListener = listener;
        VELogUtil.d(TAG, "Not supported yet.");
    }

    public void regHandDetectCallback(int[] types, VERecorder.VEHandDetectCallback callback) {
        VELogUtil.d(TAG, "Not supported yet.");
    }

    public void unRegHandDetectCallback() {
        VELogUtil.d(TAG, "Not supported yet.");
    }

    public void setDLEEnable(boolean value) {
        VELogUtil.d(TAG, "Not supported yet.");
    }

    public void setAlgorithmChangeMsgEnable(int type, boolean enable) {
        VELogUtil.d(TAG, "Not supported yet.");
    }

    public boolean setSharedTextureStatus(boolean enable) {
        VELogUtil.d(TAG, "Not supported yet.");
        return false;
    }

    public int setComposerResourcePath(String resPath) {
        // Returns the engine's result code for the resource path.
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.setComposerResourcePath);
        bundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
        bundle.setString("Path", resPath);
        return mEffectInterface.callEffectInterface(bundle);
    }

    public int setComposerMode(int mode, int order) {
        // Both values are passed through unchanged; the result is the engine's code.
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.setComposerMode);
        bundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
        bundle.setInt("Mode", mode);
        bundle.setInt("OrderType", order);
        return mEffectInterface.callEffectInterface(bundle);
    }

    public void regSceneDetectCallback(VERecorder.VESceneDetectCallback callback) {
        VELogUtil.d(TAG, "Not supported yet.");
    }

    public void unregSceneDetectCallback() {
        VELogUtil.d(TAG, "Not supported yet.");
    }

    public boolean processTouchEvent(VETouchPointer touchPointer, int type) {
        // A null bundle from the factory returns false without calling the engine; otherwise the
        // stored effect rotation is attached and the answer is read from
        // "processTouchEventResult".
        TEBundle bundle = TEBundleFactory.fromTouchPointer(touchPointer, type);
        if (bundle == null) {
            return false;
        }
        bundle.setInt("EffectRotation", mEffectRotation);
        bundle.setInt(NAME_KEY, InterfaceDef.processTouchEvent);
        bundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
        TEBundle resultBundle = TEBundle.obtain();
        mEffectInterface.callEffectInterfaceWithResult(bundle, resultBundle);
        boolean result = resultBundle.getBool("processTouchEventResult");
        resultBundle.recycle();

        return result;
    }

    public int processGestureEvent(VEGesture gesture) {
        // A null bundle from the factory returns -100; the gesture goes out as a pass-through
        // command with the engine's result returned.
        TEBundle bundle = TEBundleFactory.fromGestureEvent(gesture);
        if (bundle == null) {
            return -100;
        }
        bundle.setInt(NAME_KEY, InterfaceDef.passThroughToEffect);

        return mEffectInterface.callEffectInterface(bundle);
    }

    public void setBgmMute(boolean enable) {
        // The flag is sent under the same name as the method.
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.setBgmMute);
        bundle.setBool("setBgmMute", enable);
        mEffectInterface.callEffectInterface(bundle);
    }

    public int setMusicNodes(String path) {
        // Uses the setMusicNode command code and returns the engine's result.
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.setMusicNode);
        bundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
        bundle.setString("Path", path);
        return mEffectInterface.callEffectInterface(bundle);
    }

    public void setExternalFaceMakeupOpacity(String type, float maleOpacity, float femaleOpacity) {
        // type is sent under the key "path"; the two opacities follow as floats.
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.setExternalOpacity);
        bundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
        bundle.setString("path", type);
        bundle.setFloat("maleOpacity", maleOpacity);
        bundle.setFloat("femaleOpacity", femaleOpacity);
        mEffectInterface.callEffectInterface(bundle);
    }

    @Override
    public <T> int setFilterParam(int trackIndex, String key, T param) {
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt("FilterIndex", trackIndex);
        bundle.setInt(NAME_KEY, InterfaceDef.setFilterParam);
        bundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());

        TEBundle filterParams = TEBundle.obtain();
        if (Key.FILTER_IN_TIME_OFFSET.equals(key)) {
            filterParams.setInt(key, ((Integer) param) * 1000);
        }
        bundle.setHandle(FILTER_PARAM, filterParams.getHandle());
        int resultCode = mEffectInterface.callEffectInterface(bundle);
        filterParams.recycle();
        return resultCode;
    }


    public int setSafeArea(int type, VESafeAreaParams[] paramsArray) {
        // Each area gets its own bundle attached by handle under "0", "1" and so on, with the
        // count in SafeAreaSize; a null array sends a size of 0 and no areas.
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt("SafeType", type);
        int areaArraySize = 0;
        TEBundle[] bundles = new TEBundle[0];
        if (paramsArray != null) {
            areaArraySize = paramsArray.length;
            bundles = new TEBundle[areaArraySize];
            VESafeAreaParams safeArea;
            for (int i = 0; i < areaArraySize; ++i) {
                safeArea = paramsArray[i];
                // The factory bundle gets the area's fields set explicitly on top of whatever it
                // already holds.
                TEBundle params = TEBundleFactory.from(safeArea);
                params.setInt("safetype", safeArea.safeType);
                params.setFloat("left", safeArea.left);
                params.setFloat("top", safeArea.top);
                params.setFloat("right", safeArea.right);
                params.setFloat("bottom", safeArea.bottom);
                bundle.setHandle(String.valueOf(i), params.getHandle());
                bundles[i] = params;
            }
        }

        bundle.setInt("SafeAreaSize", areaArraySize);
        bundle.setInt(NAME_KEY, InterfaceDef.setSafeArea);
        int result = mEffectInterface.callEffectInterface(bundle);
        // Every area bundle is recycled only after the call, since the main bundle refers to each
        // by handle.
        for (int i = 0; i < areaArraySize; ++i) {
            bundles[i].recycle();
        }
        return result;
    }

    public void handleEffectAudio(boolean isStopAudio, long beatTimeMS) {
        // beatTimeMS is sent under the key "type".
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.handleEffectAudio);
        bundle.setBool("isPause", isStopAudio);
        bundle.setLong("type", beatTimeMS);
        mEffectInterface.callEffectInterface(bundle);
    }

    public void handleEffectAudioPlay(boolean play) {
        VELogUtil.d(TAG, "Not supported yet.");
    }

    public void setEffectBgmEnable(boolean enable) {
        // Logs the requested state, then passes it through under "enable".
        VELogUtil.i(TAG, "setEffectBgmEnable... enable: " + enable);
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.setEffectBgmEnable);
        bundle.setBool("enable", enable);
        mEffectInterface.callEffectInterface(bundle);
    }

    @Override
    public void regBachAlgorithmCallback(List<VEBachAlgorithmCallback> callbacks) {
        mEffectInterface.regBachAlgorithmCallback(callbacks);

        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.setBachAlgorithmCallbacks);
        int[] types = new int[callbacks.size()];
        for (int i = 0; i < callbacks.size(); ++i) {
            types[i] = callbacks.get(i).getAlgorithmType().ordinal();
        }
        bundle.setIntArray("CallbackTypes", types);
        mEffectInterface.callEffectInterface(bundle);
    }

    @Override
    public void unregBachAlgorithmCallback() {
        mEffectInterface.unregBachAlgorithmCallback();
    }

    public void setRenderCacheString(String key, String data) {
        // Key and value are passed through as strings under "key" and "value".
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.setEffectCacheString);
        bundle.setString("key", key);
        bundle.setString("value", data);
        mEffectInterface.callEffectInterface(bundle);
    }

    public void setRenderCacheTexture(String key, String texture) {
        // Uses the same key names as setRenderCacheString with a different command code; texture
        // is sent as a string.
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.setRenderCacheTexture);
        bundle.setString("key", key);
        bundle.setString("value", texture);
        mEffectInterface.callEffectInterface(bundle);
    }

    @Override
    public void sendEffectMsg(int type, long arg1, long arg2, byte[] arg3) {
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.sendEffectMsgWithData);
        bundle.setInt("MsgID", type);
        bundle.setLong("ARG1", arg1);
        bundle.setLong("ARG2", arg2);
        bundle.setLong("BufSize", arg3.length);
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(arg3.length);
        byteBuffer.put(arg3);

        bundle.setByteBuffer("ARG3", byteBuffer);
        mEffectInterface.callEffectInterface(bundle);
    }

    public int setEffectMaxMemoryCache(int initmaxMemoryCache) {
        VELogUtil.d(TAG, "Not supported yet.");
        return -200;
    }

    public int slamGetTextBitmap(VERecorder.OnARTextBitmapCallback callback) {
        // Installs the callback and enables arSlamBitmap delivery; returns 0 whatever the engine
        // reports.
        mEffectInterface.setARTextBitmapCallback(callback);

        TEBundle flagBundle = TEBundle.obtain();
        flagBundle.setInt(NAME_KEY, InterfaceDef.setCallbackFlag);
        flagBundle.setInt(FLAG_TYPE, TEFlagType.arSlamBitmap.ordinal());
        flagBundle.setInt("flag", 1);
        mEffectInterface.callEffectInterface(flagBundle);
        return 0;
    }

    public int slamGetTextParagraphContent(VERecorder.OnARTextCallback callback) {
        // Same pattern for paragraph content, using the arSlamContent flag; returns 0.
        mEffectInterface.setARTextParagraphContentCallback(callback);

        TEBundle flagBundle = TEBundle.obtain();
        flagBundle.setInt(NAME_KEY, InterfaceDef.setCallbackFlag);
        flagBundle.setInt(FLAG_TYPE, TEFlagType.arSlamContent.ordinal());
        flagBundle.setInt("flag", 1);
        mEffectInterface.callEffectInterface(flagBundle);
        return 0;
    }

    public int slamGetTextLimitCount(VERecorder.OnARTextCallback callback) {
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.slamGetTextMaxCount);
        return -200;
    }

    public int slamNotifyHideKeyBoard(boolean isFinished) {
        // Returns the engine's result code.
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.slamNotifyHideKeyBoard);
        bundle.setBool("isFinished", isFinished);
        return mEffectInterface.callEffectInterface(bundle);
    }

    public int slamSetInputText(String text, int type, int selectTextStart, String data) {
        // type and selectTextStart go out as Arg1 and Arg2, and data as Arg3 next to InputText.
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.slamSetInputText);
        bundle.setString("InputText", text);
        bundle.setInt("Arg1", type);
        bundle.setInt("Arg2", selectTextStart);
        bundle.setString("Arg3", data);
        return mEffectInterface.callEffectInterface(bundle);
    }

    public int slamSetLanguage(String name) {
        // The language name is passed through as a string.
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.slamSetLanguage);
        bundle.setString("Language", name);
        return mEffectInterface.callEffectInterface(bundle);
    }

    public void enableEffectAmazing(boolean enable) {
        // Switches the engine setting under "useAmazing"; TEEffectEngineType is not changed here.
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.enableEffectAmazing);
        bundle.setBool("useAmazing", enable);
        mEffectInterface.callEffectInterface(bundle);
    }

    public boolean suspendGestureRecognizer(VEGestureEvent gestureEvent, boolean suspend) {
        // The gesture event is sent as its ordinal, and the answer is read from
        // "suspendGestureRecognizerResult".
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.suspendGestureRecognizer);
        bundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
        bundle.setInt("ProcessTouchEventType", gestureEvent.ordinal());
        bundle.setBool("Suspend", suspend);

        TEBundle resultBundle = TEBundle.obtain();
        mEffectInterface.callEffectInterfaceWithResult(bundle, resultBundle);
        boolean result = resultBundle.getBool("suspendGestureRecognizerResult");
        resultBundle.recycle();
        return result;
    }

    public boolean isGestureRegistered(VEGestureEvent gestureEvent) {
        // Same request shape as suspendGestureRecognizer without the suspend flag; reads
        // "isGestureRegisteredResult".
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.isGestureRegistered);
        bundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
        bundle.setInt("ProcessTouchEventType", gestureEvent.ordinal());

        TEBundle resultBundle = TEBundle.obtain();
        mEffectInterface.callEffectInterfaceWithResult(bundle, resultBundle);
        boolean result = resultBundle.getBool("isGestureRegisteredResult");
        resultBundle.recycle();
        return result;
    }

    public void destroy() {
        //去除功能声明监听
        MessageCenter.b(this);
        // Only the Java listener lists are emptied here; native callbacks, flags and algorithm
        // tracks are left as they are.
        if (mFaceListeners != null) {
            mFaceListeners.clear();
        }
        if (mMarkDetectListeners != null) {
            mMarkDetectListeners.clear();
        }
    }

    public void setStickerRequestCallback(IStickerRequestCallback callback) {
        // Installs the callback, then enables stickerRequestFlag delivery with flag 1.
        mEffectInterface.setStickerRequestCallback(callback);
        TEBundle flag = TEBundle.obtain();
        flag.setInt(NAME_KEY, InterfaceDef.setCallbackFlag);
        flag.setInt(FLAG_TYPE, TEFlagType.stickerRequestFlag.ordinal());
        flag.setInt("flag", 1);
        mEffectInterface.callEffectInterface(flag);
    }

    public void recoverCherEffect(final VECherEffectParam cherEffectParam) {
        VELogUtil.d(TAG, "Not supported yet.");
    }

    public void registerCherEffectParamCallback(final VERecorder.VECherEffectParamCallback callback) {
        VELogUtil.d(TAG, "Not supported yet.");
    }

    public int setAudioDeviceType(boolean forEos) {
        // The flag goes under "DefaultAudioDevice"; the engine's result is returned.
        TEBundle bundle = TEBundle.obtain();
        bundle.setBool("DefaultAudioDevice", forEos);
        bundle.setInt(NAME_KEY, InterfaceDef.setAudioDeviceType);
        return mEffectInterface.callEffectInterface(bundle);
    }

    @Override
    public void setARCoreParam(VEARCoreParam param) {
        TEBundle bundle = TEBundle.obtain();
        bundle.setBool("isEnableARCore", param.isEnableARCore());
        bundle.setInt(NAME_KEY, InterfaceDef.setARCoreParam);
        mEffectInterface.callEffectInterface(bundle);
    }

    public void setCameraFirstFrameOptimize(boolean openOptimize) {
        // Pass-through flag under "camera_first_frame_opt".
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.passThroughToEffect);
        bundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
        bundle.setBool("camera_first_frame_opt", openOptimize);
        mEffectInterface.callEffectInterface(bundle);
    }

    public void setCameraClose(boolean needClose) {
        VELogUtil.d(TAG, "Not supported yet.");
    }

    public String getResourceMultiViewTag(String resPath) {
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.getResourceMultiViewTag);
        bundle.setString("Features", resPath);

        TEBundle resultBundle = TEBundle.obtain();
        // An empty string is returned unless the engine reports 0; only then is "Result" read.
        String result = "";
        int retCode = mEffectInterface.callEffectInterfaceWithResult(bundle, resultBundle);
        if (retCode == 0) {
            result = resultBundle.getString("Result");
        }
        resultBundle.recycle();
        return result;
    }

    public int setAlgorithmPreConfig(int width, int height) {
        // Width and height are sent as-is and the engine's code is returned.
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.setAlgorithmPreConfig);
        bundle.setInt("width", width);
        bundle.setInt("height", height);
        return mEffectInterface.callEffectInterface(bundle);
    }

    public EnigmaResult getEnigmaResult() {
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.getEnigmaResult);
        bundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
        // The returned object is cast to EnigmaResult; null is returned when the engine gives
        // nothing back.
        Object res = mEffectInterface.callEffectInterfaceWithResult(bundle);
        if (res != null) {
            return (EnigmaResult) res;
        }
        return null;
    }

    public int[] checkComposerNodeExclusion(String nodePath1, String nodePath2, String
            exclusionStr) {
        // nodePath1 is sent as the new node and nodePath2 as the old one; the int array result is
        // read from the result bundle.
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.checkComposerNodeExclusion);
        bundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
        bundle.setString("newNodePath", nodePath1);
        bundle.setString("oldNodePath", nodePath2);
        bundle.setString("nodeKey", exclusionStr);

        TEBundle resultBundle = TEBundle.obtain();
        mEffectInterface.callEffectInterfaceWithResult(bundle, resultBundle);
        int[] result = resultBundle.getIntArray("checkComposerNodeExclusionRet");
        resultBundle.recycle();
        return result;
    }

    public int[] checkComposerNodeExclusion(String nodePath, String exclusionStr) {
        // Same command as the three-argument form with no old node path set.
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.checkComposerNodeExclusion);
        bundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
        bundle.setString("newNodePath", nodePath);
        bundle.setString("nodeKey", exclusionStr);

        TEBundle resultBundle = TEBundle.obtain();
        mEffectInterface.callEffectInterfaceWithResult(bundle, resultBundle);
        int[] result = resultBundle.getIntArray("checkComposerNodeExclusionRet");
        resultBundle.recycle();
        return result;
    }

    public int updateMultiComposerNodes(int pathNum, String[] nodePaths, String[] keys, float[] values) {
        // The three arrays are sent in parallel next to pathNum; no length check is made here.
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.updateMultiComposerNodes);
        bundle.setInt(ENGINE_TYPE_KEY, TEEffectEngineType.normal.ordinal());
        bundle.setInt("node num", pathNum);
        bundle.setStringArray("node paths", nodePaths);
        bundle.setStringArray("node keys", keys);
        bundle.setFloatArray("values", values);
        return mEffectInterface.callEffectInterface(bundle);
    }

    public int animateImageToPreview(String animatedImagePath, String pic) {
        TEBundle bundle = TEBundle.obtain();
        bundle.setInt(NAME_KEY, InterfaceDef.animateImageToPreview);
        // With an empty or null pic only the key is sent. Otherwise a missing context returns
        // -108, and a failed decode or frame conversion returns -100, before the image's buffer
        // and size are attached.
        if (!TextUtils.isEmpty(pic)) {
            Context context = VERuntime.getInstance().getContext();
            if (context == null) {
                return -108;
            }
            TEImageFactory.ImageInfo imageInfo = TEImageFactory.decodeFile(context.getContentResolver(), pic);
            if (imageInfo == null) {
                return -100;
            }
            VEFrame veFrame = VEFrame.createByteBufferFrame(imageInfo.getBitmap(), 0);
            if (veFrame == null) {
                return -100;
            }
            ByteBuffer rgbaPlane = ((VEFrame.ByteBufferFrame) veFrame.getFrame()).getByteBuffer();
            bundle.setByteBuffer("data", rgbaPlane);
            bundle.setInt("width", veFrame.getWidth());
            bundle.setInt("height", veFrame.getHeight());
        }
        bundle.setString("key", animatedImagePath);
        int result = mEffectInterface.callEffectInterface(bundle);
        return result;
    }

    public int animateImagesToPreview(List<String> keys, List<VEFrame> frames) {
        // Keys are required (null or empty returns -100); frames are optional.
        if (keys == null || keys.isEmpty()) {
            return -100;
        }

        int keySize = keys.size();
        String[] keysArr = new String[keySize];
        keys.toArray(keysArr);

        int[] widths = new int[keySize];
        int[] heights = new int[keySize];
        ByteBuffer[] rgbaPlanes = new ByteBuffer[keySize];

        TEBundle bundle = TEBundle.obtain();
        if (frames != null && !frames.isEmpty()) {
            int frameLen = frames.size();
            // Only the first min(keys, frames) entries get pixel data. For example three keys and
            // two frames send data0 and data1 with widths [w0, w1, 0]; a null frame, a frame that
            // is not a ByteBufferFrame, or a null buffer fails the whole call with -100.
            for (int i = 0; i < keySize && i < frameLen; ++i) {
                VEFrame veFrame = frames.get(i);
                if (veFrame == null) {
                    VELogUtil.e(TAG, "frame nullptr");
                    return -100;
                }

                if (!(veFrame.getFrame() instanceof VEFrame.ByteBufferFrame)) {
                    VELogUtil.e(TAG, "Only support ByteBufferFrame");
                    return -100;
                }

                ByteBuffer rgbaPlane = ((VEFrame.ByteBufferFrame) veFrame.getFrame()).getByteBuffer();
                if (rgbaPlane == null) {
                    VELogUtil.e(TAG, "buffer nullptr");
                    return -100;
                }

                widths[i] = veFrame.getWidth();
                heights[i] = veFrame.getHeight();
                bundle.setByteBuffer("data" + i, rgbaPlane);
            }
        }
        // Uses the same command code as animateImageToPreview; the array keys tell the two request
        // shapes apart.
        bundle.setInt(NAME_KEY, InterfaceDef.animateImageToPreview);
        bundle.setStringArray("keys", keysArr);
        bundle.setIntArray("widths", widths);
        bundle.setIntArray("heights", heights);
        int result = mEffectInterface.callEffectInterface(bundle);
        return result;
    }

    /**
     * Key names accepted by setFilterParam.
     */
    public interface Key {
        String FILTER_IN_TIME_OFFSET = "filter in time offset";
    }

    // Ordinals are the algorithm keys used in mAlgorithmMap and mAlgorithmCount
    private enum AlgorithmID {
        /**
         * Reordering or inserting values shifts the ordinals already used as keys in
         * mAlgorithmMap, mAlgorithmCount and mSceneAlgorithmMap; new values must stay below
         * ALGORITHM_NUM.
         */
        FACE_DETECT,
        EXPRESS_DET,
        GENDER_COUNT,
        SKELETON_DETECT,
        FACE_COUNT,
        SCENE_DETECT,
        SMART_BEAUTY,
        ENIGMA_DETECTION,
    }

    /**
     * Constants for frame effect selection: EFFECT_NONE is 0 and EFFECT_BLUR is 1.
     */
    public interface VEFrameEffect {
        long EFFECT_BLUR = 1L;
        long EFFECT_NONE = 0L;
    }

    /**
     * Command codes sent under NAME_KEY; each must stay unique, since changing a value changes
     * which command the engine runs.
     */
    public static class InterfaceDef {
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
        public static final int updateAlgorithmRuntimeParam = 51;
        public static final int setAlgorithmPreConfig = 52;
        public static final int getEnigmaResult = 104;

        public static final int slamSetInputText = 100;
        public static final int slamNotifyHideKeyBoard = 101;
        public static final int slamSetLanguage = 102;
        public static final int slamGetTextMaxCount = 103;

    }

    /**
     * The ordinal is sent under FLAG_TYPE in setCallbackFlag commands, so the order of these
     * values is part of what the engine receives.
     */
    public enum TEFlagType {
        faceInfo,
        faceExtFlag,
        detectListenerFlag,
        smartBeautyFlag,
        arSlamBitmap,
        arSlamContent,
        landMarkDetectFlag,
        stickerRequestFlag,
        effectAlgorithmInfo,
        skeletonDetectFlag
    }

    /**
     * Ordinals key mSceneAlgorithmMap and mSceneSet.
     */
    public enum TEEffectScene {
        faceInfo,
        skeleton,
    }

    /**
     * The ordinal is sent under ENGINE_TYPE_KEY; normal is 0 and is the only value this class
     * uses.
     */
    public enum TEEffectEngineType {
        normal,
        amazing
    }
}
