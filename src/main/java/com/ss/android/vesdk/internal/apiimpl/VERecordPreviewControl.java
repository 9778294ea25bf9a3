/*
 * Forwards preview calls to a native preview control through the handle that VERecorderBusiness
 * sets. Camera capture starts in one of two ways: directly on the business object's TECamera, or
 * by posting a request to the native render thread. Unlike the other controls, this one keeps its
 * owning VERecorderBusiness so it can store the preview there and reach the camera client.
 */
package com.ss.android.vesdk.internal.apiimpl;

import android.view.Surface;

import androidx.annotation.Keep;

import com.ss.android.ttve.nativePort.TEBundle;
import com.ss.android.vesdk.IVERecorderPreviewControl;
import com.ss.android.vesdk.camera.ICameraPreview;
import com.ss.android.vesdk.entities.VEPreviewSettings;
import com.ss.android.vesdk.internal.jni.TERecordPreviewControlJNI;
import com.ss.android.vesdk.internal.tools.TEBundleFactoryV2;
import com.ss.android.vesdk.listener.RetCallback;

@Keep
public class VERecordPreviewControl extends VERecordControlBase implements
    IVERecorderPreviewControl {
    public final VERecorderBusiness mVERecorderBusiness;

    public VERecordPreviewControl(VERecorderBusiness veRecorderBusiness) {
        mVERecorderBusiness = veRecorderBusiness;
    }

    @Override
    public void destroy() {
        if (mNativeHandle != 0) {
            TERecordPreviewControlJNI.nativeDestory(mNativeHandle);
            mNativeHandle = 0;
        }
    }

    @Override
    public int setPreviewSettings(VEPreviewSettings previewSettings) {
        // The bundle lives only for this call and is recycled once native has been handed its
        // handle; the method returns 0 whatever native does.
        TEBundle bundle = TEBundleFactoryV2.from(previewSettings);
        TERecordPreviewControlJNI.setPreviewSettings(mNativeHandle, bundle.getHandle());
        bundle.recycle();
        return 0;
    }

    @Override
    public int setPreviewSurfaceAsync(Surface surface, RetCallback callBack) {
        // The callback is handed over before the request is made, so it is registered before the
        // asynchronous work can report back.
        TERecordPreviewControlJNI.setPreviewSurfaceAsyncRetCallback(callBack);
        return TERecordPreviewControlJNI.setPreviewSurfaceAsync(
            mNativeHandle, surface);
    }

    @Override
    public int setPreviewSurfaceSync(Surface surface) {
        return TERecordPreviewControlJNI.setPreviewSurfaceSync(
            mNativeHandle, surface);
    }

    @Override
    public int startCameraCapture(ICameraPreview preview) {
        // The preview is stored on the business object before either branch, because the camera
        // start triggered by event 1051 there reads that stored preview.
        mVERecorderBusiness.setCameraPreview(preview);
        if (preview.getCameraSettings().isCameraPreviewIndependent()) {
            // A business object built from a native virtual camera handle has no TECamera, so here
            // nothing starts but 0 is still returned.
            if (mVERecorderBusiness.getTECameraClient() != null) {
                mVERecorderBusiness.getTECameraClient().start(preview);
            }
            return 0;
        } else {
            // 1051 is the same event number that the VERecorderBusiness common callback answers by
            // starting its TECamera with the stored preview.
            final int ACTION_RECORD_START_PREVIEW = 1051;
            return TERecordPreviewControlJNI.postOnRenderThread(
                mNativeHandle, ACTION_RECORD_START_PREVIEW, 0, 0);
        }
    }
}
