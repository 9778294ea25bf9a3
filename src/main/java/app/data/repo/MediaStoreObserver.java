/*
 * Content observer that forwards each change notification's URI, as a string, into the
 * repository's changes stream. With a non-null Handler, onChange runs on that Handler's thread.
 */
package app.data.repo;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import app.util3.Logger2;

/** @noinspection ALL*/
public class MediaStoreObserver extends ContentObserver {
    public final MediaStoreRepoImpl repo;

    public MediaStoreObserver(MediaStoreRepoImpl mediaStoreRepo, Handler handler) {
        super(handler);
        repo = mediaStoreRepo;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        Logger2.verbose("MediaStoreRepoImpl", "onChange,selfChange:" + selfChange + ",uri:" + uri);
        repo.changes.onNext(uri.toString());
    }
}
