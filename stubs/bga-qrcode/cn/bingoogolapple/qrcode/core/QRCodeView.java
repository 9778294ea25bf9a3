package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the QR scanning library's view (no registry serves that library; the camera and its
 * decoder are a device's, not rebuilt). It holds a camera preview that never opens a camera, so
 * starting the camera reports the open error to the delegate and no code is ever read from it.
 * Members keep the library's shrunk names: b the camera preview, c the scan box, d the delegate,
 * e whether scanning is on; b() shows the scan box, d() starts the camera, e() stops it.
 */
public abstract class QRCodeView extends FrameLayout {
    public CameraPreview b;
    public View c;
    public Delegate d;
    public boolean e;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        b = new CameraPreview();
        c = new View(context);
        c.setVisibility(GONE);
        addView(c, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        d = delegate;
    }

    public void b() {
        if (c != null) {
            c.setVisibility(VISIBLE);
        }
    }

    public void d() {
        if (!b.open() && d != null) {
            d.onScanQRCodeOpenCameraError();
        }
    }

    public void e() {
        e = false;
        b.close();
        if (c != null) {
            c.setVisibility(GONE);
        }
    }

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();

        void onCameraAmbientBrightnessChanged(boolean dark);
    }
}
