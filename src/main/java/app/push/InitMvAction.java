/*
 * On each settings change, it calls MvListenerAction.init with the stored context, which reads
 * pushType again from the "ali_push_type" setting.
 */
package app.push;

import android.content.Context;

import com.bytedance.push.settings.LocalSettings;

/**
 * Re-reads the channel type when its setting changes.
 */
public class InitMvAction implements LocalSettings.ValueChangedListener {
    private final MvListenerAction action;
    private final Context context;

    public InitMvAction(MvListenerAction action, Context context) {
        this.action = action;
        this.context = context;
    }

    @Override
    public void onValueChanged() {
        action.init(context);
    }
}
