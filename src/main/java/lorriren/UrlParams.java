package lorriren;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

/** The values a routed url carries: its query parameters, and the groups of its path pattern as "1", "2"... */
public class UrlParams {
    private final Map<String, String> values = new HashMap<>();

    UrlParams(Uri uri, Matcher pathMatch) {
        for (int i = 1; i <= pathMatch.groupCount(); i++) {
            values.put(String.valueOf(i), pathMatch.group(i));
        }
        if (uri.isHierarchical()) {
            for (String name : uri.getQueryParameterNames()) {
                values.put(name, uri.getQueryParameter(name));
            }
        }
    }

    /** The value, or null when the url has none of this name. */
    public String get(String key) {
        return values.get(key);
    }
}
