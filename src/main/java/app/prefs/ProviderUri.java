/*
 * Holds four path segments read from a content URI, or appended to one.
 */
package app.prefs;

import android.net.Uri;

import java.util.List;

public final class ProviderUri {

    public String firstSegment;
    public String secondSegment;
    public String thirdSegment;
    public String fourthSegment;

    public ProviderUri(String firstSegment, String secondSegment, String thirdSegment, String fourthSegment) {
        this.firstSegment = firstSegment;
        this.secondSegment = secondSegment;
        this.thirdSegment = thirdSegment;
        this.fourthSegment = fourthSegment;
    }

    public static ProviderUri fromUri(Uri uri) {
        if (uri == null) {
            return null;
        }

        List<String> segments = uri.getPathSegments();
        // Fewer than four segments yields null; any segments beyond the fourth are dropped.
        if (segments == null || segments.size() < 4) {
            return null;
        }

        return new ProviderUri(segments.get(0), segments.get(1), segments.get(2), segments.get(3));
    }

    public Uri buildUri(Uri uri) {
        return uri.buildUpon()
                .appendPath(firstSegment)
                .appendPath(secondSegment)
                .appendPath(thirdSegment)
                .appendPath(fourthSegment)
                .build();
    }
}
