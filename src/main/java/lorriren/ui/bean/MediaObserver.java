/*
 * Turns media-store change notifications into device-media sync requests. A notification for one
 * image or video item marks device media changed at once. A notification for the whole image,
 * video or external collection does the same after a one-second timer. Any other notification, and
 * any notification without a URI, is only logged.
 */
package lorriren.ui.bean;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import lorriren.model.data.TriggerReason;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

import solid.util.L;

class MediaObserver extends ContentObserver {
    final EventSpirit eventSpirit;

    MediaObserver(EventSpirit eventSpirit, Handler handler) {
        super(handler);
        this.eventSpirit = eventSpirit;
    }

    @Override
    public void onChange(boolean selfChange) {
        // The single-argument callback carries no URI, so routing it here means the null check
        // below always ignores it.
        this.onChange(selfChange, null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // Without a URI the change cannot be classified, so nothing is scheduled.
        if (uri == null) {
            if (L.enable()) {
                L.d(EventSpirit.TAG, "ignore media change event: null, selfChange " + selfChange);
            }
            return;
        }

        // Uses the matcher from EventSpirit, which assigns codes only to URIs ending in a numeric
        // item id.
        final int match = EventSpirit.URI_MATCHER.match(uri);

        // 1: single image item, 2: single video item
        if (match == 1 || match == 2) {
            if (L.enable()) {
                L.i(EventSpirit.TAG, "detect media change event: " + uri + ", selfChange " + selfChange + ", import now");
            }
            eventSpirit.syncManager.setDeviceMediaChanged(TriggerReason.MEDIA_OBSERVER);
        } else if (uri.getPath().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath())
                || uri.getPath().equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.getPath())
                || uri.toString().equals("content://media/external")) {
            if (L.enable()) {
                L.i(EventSpirit.TAG, "detect media change event: " + uri + ", selfChange " + selfChange
                        + ", import after 1 second");
            }
            // collection-level change: delay the import a little
            Observable.timer(1, TimeUnit.SECONDS).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    // Each collection-level notification starts its own timer, so a burst of them
                    // gives one setDeviceMediaChanged call per notification, each a second later;
                    // the call runs on RxJava's default timer scheduler, not on the observer's
                    // main-thread Handler.
                    eventSpirit.syncManager.setDeviceMediaChanged(TriggerReason.MEDIA_OBSERVER);
                }
            });
        } else {
            if (L.enable()) {
                L.d(EventSpirit.TAG, "ignore media change event: " + uri + ", selfChange " + selfChange);
            }
        }
    }
}
