package cn.bingoogolapple.qrcode.core;

import android.hardware.Camera;

/**
 * Stand-in for the QR scanning library's camera preview (see QRCodeView): no camera is opened here,
 * so a (the camera) stays null, a() (previewing) and b() (camera open) answer false, and f switches
 * the torch of a camera only when there is one.
 */
public class CameraPreview {
    public Camera a;
    public final Torch f = new Torch();

    /** False: no camera can be opened by the stand-in. */
    boolean open() {
        return a != null;
    }

    void close() {
        a = null;
    }

    public boolean a() {
        return a != null;
    }

    public boolean b() {
        return a != null;
    }

    /** Turns a camera's torch on or off. */
    public static class Torch {
        public void a(Camera camera, boolean on) {
            if (camera == null) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }
}
