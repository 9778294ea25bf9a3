package app.push;

import android.content.Context;

import com.bytedance.push.settings.LocalSettings;

/**
 * The push service process's reaction to the channel type setting: it reads the type when it
 * starts and again when the setting changes.
 */
public class MvListenerAction {
    public volatile int pushType;

    public void init(Context context) {
        pushType = app.pushsdk.settings.CvAssetWrapper.obtain(context, LocalSettings.class).getInt("ali_push_type");
    }
}
