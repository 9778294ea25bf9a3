package lorriren;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.Log;

/** Opens the phone's camera app; its pictures reach the library through the media store. */
public final class CameraLauncher {
    private CameraLauncher() {
    }

    /** False when no camera app is installed. */
    public static boolean open(Context context) {
        Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        if (ActivityHelper.getActivity(context) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w("CameraLauncher", "no camera app", e);
            return false;
        }
    }
}
