package app.push.file.impl;

import android.content.Context;

/**
 * Whether the push service is switched on: a flag file in the app's files folder switches it off.
 */
public class DefaultFileHelper {
    public boolean isEnabled(Context context) {
        return !new java.io.File(context.getFilesDir(), "push_disabled").exists();
    }
}
