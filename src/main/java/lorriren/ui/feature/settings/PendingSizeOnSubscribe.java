/*
 * Runs OtherSettingActivity.collectPendingSize against the given LibraryModel each time the
 * Observable built from it is subscribed.
 */
package lorriren.ui.feature.settings;

import androidx.core.util.Pair;

import lorriren.model.LibraryModel;
import rx.Observable;
import rx.Subscriber;

/** Counts the library's media that wait for download, on subscribe. */
final class PendingSizeOnSubscribe implements Observable.OnSubscribe<Pair<Long, Integer>> {
    private final LibraryModel libraryModel;

    PendingSizeOnSubscribe(LibraryModel libraryModel) {
        this.libraryModel = libraryModel;
    }

    @Override
    public void call(Subscriber<? super Pair<Long, Integer>> subscriber) {
        // The static method gets the subscriber itself, so emitting the size-and-count pair and
        // ending the stream are left to it.
        OtherSettingActivity.collectPendingSize(libraryModel, subscriber);
    }
}
