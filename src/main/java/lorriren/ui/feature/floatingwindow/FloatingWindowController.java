/*
 * Keeps one overlay window and swaps each incoming photo into it. handleIntent decodes the photo
 * at the intent's uri, adds the window on first use through showWindow, and animates a ratio from
 * 0 to 1 while the new bitmap replaces the one shown before. A tap removes the window and clears
 * floatingView, so the next photo adds a fresh window.
 */
package lorriren.ui.feature.floatingwindow;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;

import java.io.InputStream;

import lorriren.R;
import lorriren.ui.feature.floatingwindow.view.CameraFloatingView;
import lorriren.ui.feature.floatingwindow.view.FloatingView;

/**
 * Shows the camera's newest photo in a floating window over other apps. Each photo that
 * {@link CameraBroadcastReceiver} hands on slides in over the one shown before; a tap opens the
 * photo and closes the window. Without the permission to draw over other apps nothing is shown.
 */
public class FloatingWindowController {
    private static FloatingWindowController instance;

    private final Context context;
    private final WindowManager windowManager;
    private FloatingView floatingView;
    /**
     * The uri of the photo most recently handed to the preview; a tap opens this one, not the
     * first photo shown.
     */
    private Uri shownUri;

    private FloatingWindowController(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static synchronized FloatingWindowController getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the process-wide instance from holding on to an
            // activity.
            instance = new FloatingWindowController(context.getApplicationContext());
        }
        return instance;
    }

    public void handleIntent(Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        // From Android M on, the overlay permission is checked for every photo because the user
        // can revoke it between photos.
        if (uri == null || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context))) {
            return;
        }
        Bitmap bitmap = decode(uri);
        // Photos that cannot be read or decoded are dropped before any window is added.
        if (bitmap == null) {
            return;
        }
        final CameraFloatingView preview = (CameraFloatingView) showWindow().getPreviewImageView();
        // The bitmap is scaled to a square whose sides match the preview's width.
        int size = preview.getViewWidth();
        preview.setNextBitmap(Bitmap.createScaledBitmap(bitmap, size, size, true));
        shownUri = uri;
        // Each frame hands the animated fraction, from 0 at the start to 1 at the end, to the
        // preview's updateRatio.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(animation -> preview.updateRatio((Float) animation.getAnimatedValue()));
        animator.start();
    }

    private FloatingView showWindow() {
        if (floatingView == null) {
            // Inflated with no parent because the WindowManager, not a view group, becomes its
            // parent.
            floatingView = (FloatingView) LayoutInflater.from(context).inflate(R.layout.floating_camera, null);
            // From Android O, windows over other apps must use TYPE_APPLICATION_OVERLAY, and older
            // releases use TYPE_PHONE. FLAG_NOT_FOCUSABLE leaves key input to the app underneath.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.START;
            floatingView.setWindowParams(params);
            floatingView.getPreviewImageView().setOnClickListener(v -> openShownPhoto());
            windowManager.addView(floatingView, params);
        }
        return floatingView;
    }

    private void openShownPhoto() {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(shownUri, "image/*")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Clearing floatingView after the removal makes showWindow add a new window for the next
        // photo.
        windowManager.removeView(floatingView);
        floatingView = null;
        context.startActivity(view);
    }

    private Bitmap decode(Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
