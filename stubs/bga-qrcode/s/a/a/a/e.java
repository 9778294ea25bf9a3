package s.a.a.a;

import cn.bingoogolapple.qrcode.core.CameraPreview;
import cn.bingoogolapple.qrcode.core.QRCodeView;

/**
 * Stand-in for the QR scanning library's task (kept under its shrunk name) that turns the torch of
 * the view's camera on, when the camera is previewing.
 */
public final class e implements Runnable {
    private final QRCodeView view;

    public e(QRCodeView view) {
        this.view = view;
    }

    @Override
    public void run() {
        CameraPreview preview = view.b;
        if (preview.a()) {
            preview.f.a(preview.a, true);
        }
    }
}
