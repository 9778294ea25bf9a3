package lorriren.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.provider.MediaStore;

import lorriren.model.data.LocalMedia;

/** Plays a video of the phone's media index in the player app the user picks. */
public final class VideoPlayer {
    private VideoPlayer() {
    }

    public static void play(Activity activity, LocalMedia video) {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video.localId), "video/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
