/*
 * Wraps a native effect-sticker control through the inherited native handle. Switching an effect
 * packs the filter parameters into a temporary TEBundle for a single native call, and the AR core
 * setting forwards one flag. VERecorderBusiness creates the instance by reflection and sets its
 * handle before handing it out.
 */
package com.ss.android.vesdk.internal.apiimpl;

import androidx.annotation.Keep;

import com.ss.android.ttve.nativePort.TEBundle;
import com.ss.android.vesdk.IVERecorderEffectStickerControl;
import com.ss.android.vesdk.VEARCoreParam;
import com.ss.android.vesdk.filterparam.VEEffectFilterParam;
import com.ss.android.vesdk.internal.jni.TERecordEffectStickerControlJNI;
import com.ss.android.vesdk.util.TEBundleFactory;

@Keep
public class VERecordEffectStickerController extends VERecordControlBase implements
    IVERecorderEffectStickerControl {

    public static final String ENGINE_TYPE_KEY = "effectEngineType";
    public static final String NAME_KEY = "effectInterfaceName";

    public static final String FILTER_PARAM = "FitlerParam";
    public static final String ALGORITHM_PARAM = "AlgorithmParam";
    public static final String COMPOSER_PARAMS = "ComposerParams";
    public static final String FLAG_TYPE = "FlagType";

    @Override
    public void destroy() {
        // Clearing the handle after release makes a second destroy a no-op instead of releasing
        // the native object twice.
        if (mNativeHandle != 0) {
            TERecordEffectStickerControlJNI.nativeDestory(mNativeHandle);
            mNativeHandle = 0;
        }
    }

    @Override
    public void setARCoreParam(VEARCoreParam arCoreParam) {
        // Only the enable flag reaches native, and a null arCoreParam throws NullPointerException
        // here.
        TERecordEffectStickerControlJNI
            .setArcoreParam(mNativeHandle, arCoreParam.isEnableARCore());
    }


    @Override
    public int switchEffect(VEEffectFilterParam param) {
        TEBundle newBundle = TEBundle.obtain();
        newBundle.setInt("TrackIndex", 0);
        newBundle.setInt("TrackType", 0);
        newBundle.setString("FilterName", param.filterName);
        newBundle.setInt("SequenceIn", -1);
        newBundle.setInt("SequenceOut", -1);
        newBundle.setInt("FilterType", param.filterType);
        newBundle.setInt("FilterDurType", param.filterDurationType);

        // The nested parameter bundle is optional; when the factory returns null, native gets the
        // outer bundle without a FitlerParam entry.
        TEBundle internalBundle = TEBundleFactory.from(param);
        if (internalBundle != null) {
            newBundle.setHandle("FitlerParam", internalBundle.getHandle());
        }

        int ret = TERecordEffectStickerControlJNI.switchEffect(mNativeHandle, newBundle.getHandle());

        // Both bundles are recycled only after switchEffect returns, so their handles stay valid
        // for the whole native call.
        if (internalBundle != null) {
            internalBundle.recycle();
        }
        newBundle.recycle();
        return ret;
    }

}
