package lorriren.ui.feature.preview;

import android.content.Intent;

/** Takes the activity results that its host hands on while it is registered there. */
public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
