package lorriren.ui.feature.auth.view;

import android.widget.EditText;

/**
 * Shows the keyboard for the input when it runs.
 */
final class AttrsShowKeyboardRunnable implements Runnable {
    private final MediaItem item;
    private final EditText text;

    AttrsShowKeyboardRunnable(MediaItem item, EditText text) {
        this.item = item;
        this.text = text;
    }

    @Override
    public void run() {
        item.showKeyboardNow(text);
    }
}
