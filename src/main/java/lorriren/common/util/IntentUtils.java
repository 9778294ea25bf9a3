package lorriren.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the intents that other apps send to the older screens.
 */
public final class IntentUtils {
    private IntentUtils() {
    }

    /** The uris that another app sent: the stream of one send, the streams of a multiple send, else the data. */
    public static List<Uri> getUris(Context context, Intent intent) {
        List<Uri> uris = new ArrayList<>();
        if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            List<Uri> streams = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (streams != null) {
                uris.addAll(streams);
            }
        } else if (Intent.ACTION_SEND.equals(intent.getAction())) {
            Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (stream != null) {
                uris.add(stream);
            }
        } else if (intent.getData() != null) {
            uris.add(intent.getData());
        }
        return uris;
    }

    /** Whether another app asks for a picture to be picked (a pick or get-content intent). */
    public static boolean isPickIntent(Intent intent) {
        return Intent.ACTION_PICK.equals(intent.getAction()) || Intent.ACTION_GET_CONTENT.equals(intent.getAction());
    }

    /** A send intent for a text (a title and a link) that any app may share. */
    public static Intent createShareIntent() {
        return new Intent(Intent.ACTION_SEND).setType("text/plain");
    }

    /** The intent typed as an image, for a picked picture handed back. */
    public static Intent getImageIntent(Intent intent) {
        return intent.setType("image/*");
    }

    /** The intent typed as a video, for a picked video handed back. */
    public static Intent getVideoIntent(Intent intent) {
        return intent.setType("video/*");
    }
}
