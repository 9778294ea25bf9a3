package lorriren;

import android.net.Uri;

/** The links that shares to social apps point at. */
public final class ShareHelper {
    private ShareHelper() {
    }

    /** The web page of a shared item: the item's id and the image it shows. */
    public static String buildShareUrl(Object itemId, String imageUrl) {
        Uri.Builder builder = Uri.parse(ServerConfig.WWW + "/share").buildUpon()
                .appendQueryParameter("id", String.valueOf(itemId));
        if (imageUrl != null) {
            builder.appendQueryParameter("image", imageUrl);
        }
        return builder.build().toString();
    }
}
