package g.a.d0;

import android.content.Context;

import com.bytedance.push.BDPushConfiguration;

import g.a.d0.e0.v_2;

import org.json.JSONObject;

/**
 * The app's listener of taps on a push notification, under a shrunk name: a opens the message's
 * link through BDPushConfiguration.openPushLink.
 */
public final class a implements v_2 {
    public static final a a = new a();

    private a() {
    }

    @Override
    public JSONObject a(Context context, int pushType, n_2 body) {
        return BDPushConfiguration.openPushLink(context, pushType, body);
    }
}
