package lorriren.ui.feature.auth.view;

import android.widget.EditText;

/**
 * How a scene shows the keyboard for an input: at once, or a moment later once the scene has
 * settled.
 */
abstract class MediaItem {
    abstract void showKeyboardDelayed(EditText text);

    abstract void showKeyboardNow(EditText text);
}
