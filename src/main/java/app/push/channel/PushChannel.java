/*
 * Operations one push channel offers, each taking a push type: register, unregister, alias,
 * availability and config checks, and push tracking.
 */
package app.push.channel;

import android.content.Context;

public interface PushChannel {

    void trackPush(Context context, int pushType, Object object);

    boolean checkThirdPushConfig(String config, Context context) throws Exception;

    void registerPush(Context context, int pushType);

    void unregisterPush(Context context, int pushType);

    void setAlias(Context context, String alias, int pushType);

    boolean isPushAvailable(Context context, int pushType);
}
