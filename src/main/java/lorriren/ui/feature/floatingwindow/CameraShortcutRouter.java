package lorriren.ui.feature.floatingwindow;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Where the camera shortcut's broadcasts go: each one opens the phone's camera for a still
 * picture, whose new photos the floating window then shows.
 */
public class CameraShortcutRouter {
    private static CameraShortcutRouter instance;

    private final Context context;

    private CameraShortcutRouter(Context context) {
        this.context = context;
    }

    public static synchronized CameraShortcutRouter getInstance(Context context) {
        if (instance == null) {
            instance = new CameraShortcutRouter(context.getApplicationContext());
        }
        return instance;
    }

    public void handleIntent(Intent intent) {
        Intent camera = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (camera.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(camera);
        }
    }
}
