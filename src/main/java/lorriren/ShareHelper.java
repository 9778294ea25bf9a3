package lorriren;

import android.app.Activity;
import android.content.Intent;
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

    /**
     * Sends the content as text (title, description, link) to the app picked, whose package is the channel;
     * without a picked app the system's chooser asks. The sharer's name is the subject.
     */
    public static void share(Activity activity, ShareContent content, String userName, String channel, int shareType) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[] {content.title, content.description, content.link}) {
            if (part != null && !part.isEmpty()) {
                text.append(text.length() == 0 ? "" : "\n").append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, userName)
                .putExtra(Intent.EXTRA_TEXT, text.toString());
        if (shareType == ShareAction.APP && channel != null) {
            activity.startActivity(intent.setPackage(channel));
        } else {
            activity.startActivity(Intent.createChooser(intent, null));
        }
    }
}
