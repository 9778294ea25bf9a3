package g.a.d0.e0;

import android.content.Context;

import g.a.d0.n_2;

import org.json.JSONObject;

/**
 * Stand-in for the push SDK's listener of taps on a notification (under its shrunk name; no
 * registry serves that SDK): a(context, pushType, body) opens what the message links to.
 */
public interface v_2 {
    JSONObject a(Context context, int pushType, n_2 body);
}
