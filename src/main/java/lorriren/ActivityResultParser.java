package lorriren;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lorriren.model.SessionModel;
import lorriren.model.api.Api;
import lorriren.model.api.response.NResponse;
import lorriren.model.data.Album;
import lorriren.model.data.LocalFileMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem2;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Person;
import lorriren.util.Constants;
import rx.Observable;

/**
 * Reads what a picking screen sends back, keeps the backup choice a settings screen makes, and adds the files
 * the app writes to the library.
 */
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

    /**
     * Adds a JPEG the app wrote, of the given size, to the phone's media index and to the signed-in
     * user's library, with the time and place of the media it was made from, and emits it; null when
     * the media index takes no new row.
     */
    public static Observable<MediaItem2> importFile(String path, List<Album> albums, Media source, int width, int height,
                                                    boolean backup) {
        return Observable.fromCallable(() -> {
            File file = new File(path);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.WIDTH, width);
            values.put(MediaStore.Images.Media.HEIGHT, height);
            values.put(MediaStore.Images.Media.DATE_TAKEN, source.takenAt);
            Uri uri = App.getInstance().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return null;
            }
            try (OutputStream out = App.getInstance().getContentResolver().openOutputStream(uri)) {
                Files.copy(file.toPath(), out);
            }
            LocalMedia local = new LocalMedia(ContentUris.parseId(uri), path, file.lastModified(), System.currentTimeMillis(),
                    "jpg", file.length(), source.takenAt, source.latitude, source.longitude, 0);
            AccountManager.mediaSource().insertLocalMediaList(Collections.singletonList(local));
            return new MediaItem2(null, new LocalFileMedia(local));
        });
    }

    /**
     * The files behind the uris another app sent, as files of the device's library: a file uri names its path, a
     * media store uri the path of its row (whose id it ends with); a uri that leads to no file is left out.
     */
    public static Observable<List<LocalFileMedia>> parse(Session session, List<Uri> uris) {
        return Observable.fromCallable(() -> {
            List<LocalFileMedia> medias = new ArrayList<>();
            for (Uri uri : uris) {
                String path = "file".equals(uri.getScheme()) ? uri.getPath() : queryPath(uri);
                File file = path == null ? null : new File(path);
                if (file == null || !file.isFile()) {
                    continue;
                }
                String last = uri.getLastPathSegment();
                long localId = "content".equals(uri.getScheme()) && last != null && last.matches("\\d+") ? Long.parseLong(last) : 0;
                String name = file.getName();
                String format = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
                medias.add(new LocalFileMedia(new LocalMedia(localId, path, file.lastModified(), System.currentTimeMillis(),
                        format, file.length(), file.lastModified(), 0, 0, 0)));
            }
            return medias;
        });
    }

    private static String queryPath(Uri uri) {
        try (Cursor cursor = App.getInstance().getContentResolver()
                .query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** The contact record of the user, as the server keeps it for the signed-in account. */
    public static Observable<NResponse> load(Api api, long userId) {
        return Observable.fromCallable(() -> api.getContact(userId));
    }

    /** Stores the relation of the person to the user on the server; emits the person as it now stands. */
    public static Observable<Person> updateRelation(long personId, String relation) {
        return Observable.fromCallable(() -> {
            Api api = (Api) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_API);
            Map<String, String> query = new HashMap<>();
            query.put("relation", relation);
            return api.changePeople(personId, query).data.people.toPeople();
        });
    }

    // Part d (the album page): what the picker sends back to a page that gave it its media.
    /**
     * The keys the user picked (first) and those taken away (second: the picker sends back the whole
     * choice, so none); none when the picker was cancelled.
     */
    public static androidx.core.util.Pair<List<MediaKey>, List<MediaKey>> parsePickResult(int requestCode, int resultCode,
            Intent data) {
        return androidx.core.util.Pair.create(parseMediaKeys(requestCode, resultCode, data), new ArrayList<>());
    }
}
