package lorriren;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import lorriren.model.SessionModel;
import lorriren.model.data.MediaKey;
import lorriren.util.Constants;

/** Reads what a picking screen sends back, and keeps the backup choice a settings screen makes. */
public final class ActivityResultParser {
    private ActivityResultParser() {
    }

    /** The keys of the media the user picked; none when the picker was cancelled or sent none. */
    public static List<MediaKey> parseMediaKeys(int requestCode, int resultCode, Intent data) {
        List<MediaKey> keys = new ArrayList<>();
        String[] selected = resultCode == Activity.RESULT_OK && data != null
                ? data.getStringArrayExtra(Constants.Extra.SELECTED_MEDIA_KEYS) : null;
        if (selected != null) {
            for (String key : selected) {
                MediaKey mediaKey = MediaKey.fromString(key);
                if (mediaKey != null) {
                    keys.add(mediaKey);
                }
            }
        }
        return keys;
    }

    /** Turns the automatic backup of the signed-in user's library on or off. */
    public static void updateAutoBackup(SessionModel session, boolean enabled) {
        session.setSyncEnable(enabled);
    }
}
