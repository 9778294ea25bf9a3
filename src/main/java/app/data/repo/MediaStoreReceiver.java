/*
 * Broadcast receiver that pushes each received intent's action into the repository's changes
 * stream, so broadcasts and content-observer callbacks reach subscribers through the same subject.
 */
package app.data.repo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util3.Logger2;

/** @noinspection ALL*/
public class MediaStoreReceiver extends BroadcastReceiver {
    public final MediaStoreRepoImpl repo;

    public MediaStoreReceiver(MediaStoreRepoImpl repo) {
        this.repo = repo;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.verbose("MediaStoreRepoImpl", "broadcastReceiver:" + intent.getAction());
        repo.changes.onNext(intent.getAction());
    }
}
