/*
 * NResponse carrying an array of Notification objects, plus static helpers that convert such
 * arrays to JSON and back with Gson. HTML escaping is turned off, so characters like < and & stay
 * literal. Neither helper throws: toJson returns an empty string and fromJson returns null, so
 * toJson(null) passed to fromJson gives null again.
 */
package lorriren.model.api.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NNotificationResponse extends NResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Notification[] data;

    public static String toJson(Notification[] s) {
        // When PatchProxy has a replacement for this method, it produces the result instead.
        if (PatchProxy.isSupport(new Object[]{s}, null, changeQuickRedirect, true, 3674, new Class[]{Notification[].class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{s}, null, changeQuickRedirect, true, 3674, new Class[]{Notification[].class}, String.class);
        }
        if (s == null)
            return "";
        try {
            // A new Gson is built for each call; on any failure a stack trace is printed and the
            // method returns the empty string below.
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            return gson.toJson(s);

        } catch (Throwable t) {
            t.printStackTrace();
        }
        return "";
    }

    public static Notification[] fromJson(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, 3675, new Class[]{String.class}, Notification[].class)) {
            return (Notification[]) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, 3675, new Class[]{String.class}, Notification[].class);
        } else if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            return gson.fromJson(json, Notification[].class);
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }
}
