package solid.util;

import android.content.ContentResolver;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * The device's media index (MediaStore).
 */
public final class MediaStoreUtils {
    private MediaStoreUtils() {
    }

    /** Asks the media scanner to index the file, so that galleries show it. */
    public static void mediaScan(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    /** Asks the media scanner to index the files, each of the given mime type; the listener hears each one. */
    public static void mediaScan(Context context, String[] paths, String[] mimeTypes,
            MediaScannerConnection.OnScanCompletedListener listener) {
        MediaScannerConnection.scanFile(context, paths, mimeTypes, listener);
    }

    /** Puts a ".nomedia" file into the folder, so that the media scanner leaves it out. */
    public static void makeSureNoMedia(String dir) throws IOException {
        File noMedia = new File(dir, ".nomedia");
        if (!noMedia.exists() && !noMedia.createNewFile()) {
            throw new IOException("cannot create " + noMedia);
        }
    }

    /**
     * Emits the uris as media-store uris: a file uri is scanned and stands as the uri the scanner
     * gives it (or as itself when the scanner gives none); any other uri stands as it is.
     */
    public static Observable<List<Uri>> makeSureInMediaStore(final Context context, final List<Uri> uris) {
        return Observable.create(new Observable.OnSubscribe<List<Uri>>() {
            @Override
            public void call(final Subscriber<? super List<Uri>> subscriber) {
                final Uri[] result = uris.toArray(new Uri[uris.size()]);
                final List<String> paths = new ArrayList<>();
                final List<Integer> positions = new ArrayList<>();
                for (int i = 0; i < result.length; i++) {
                    if (ContentResolver.SCHEME_FILE.equals(result[i].getScheme())) {
                        paths.add(result[i].getPath());
                        positions.add(i);
                    }
                }
                if (paths.isEmpty()) {
                    emit(subscriber, result);
                    return;
                }
                MediaScannerConnection.scanFile(context, paths.toArray(new String[paths.size()]), null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            int scanned;

                            @Override
                            public synchronized void onScanCompleted(String path, Uri uri) {
                                if (uri != null) {
                                    for (int i = 0; i < paths.size(); i++) {
                                        if (paths.get(i).equals(path)) {
                                            result[positions.get(i)] = uri;
                                        }
                                    }
                                }
                                if (++scanned == paths.size()) {
                                    emit(subscriber, result);
                                }
                            }
                        });
            }
        });
    }

    private static void emit(Subscriber<? super List<Uri>> subscriber, Uri[] uris) {
        List<Uri> list = new ArrayList<>();
        for (Uri uri : uris) {
            list.add(uri);
        }
        subscriber.onNext(list);
        subscriber.onCompleted();
    }
}
