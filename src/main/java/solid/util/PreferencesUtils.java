/*
 * Saves a string list under one SharedPreferences key as JSON array text and reads it back:
 * putStringList and putStringArray write, and getStringList parses.
 */
package solid.util;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * a util class for SharedPreferences
 */
public final class PreferencesUtils {
    public static List<String> getStringList(final SharedPreferences prefs, final String key) {
        final List<String> list = new ArrayList<String>();
        try {
            // A missing key reads as "[]", which gives an empty list. Text that is not a JSON
            // array throws here, so the stack trace is printed and the still-empty list is
            // returned.
            final JSONArray array = new JSONArray(prefs.getString(key, "[]"));
            for (int i = 0; i < array.length(); ++i) {
                list.add(array.optString(i));
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public static void putStringArray(final SharedPreferences prefs, final String key,
            final String[] values) {
        final JSONArray array = new JSONArray();
        for (final String value : values) {
            array.put(value);
        }
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, array.toString());
        // commit writes synchronously, and its boolean result is not checked.
        editor.commit();
    }

    public static void putStringList(final SharedPreferences prefs, final String key,
            final List<String> list) {
        putStringArray(prefs, key, list.toArray(new String[list.size()]));
    }

    private PreferencesUtils() {
    }
}
