/*
 * Observer of the debounced change stream that LocalMediaStore starts in monitoring mode. On each
 * tick it reads the settings flag at that moment, so toggling the setting takes effect on the next
 * change. Errors and completion are ignored.
 */
package app.asset.entry;

import app.prefs2.SettingsStore;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class InitNextObserver implements Observer<String> {
    public final LocalMediaStore store;

    public InitNextObserver(LocalMediaStore localMediaStore) {
        this.store = localMediaStore;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // Registering the subscription lets observeMedias cancel monitoring through
        // disposables.dispose(); if the composite is already disposed, this subscription is
        // disposed at once.
        this.store.disposables.add(disposable);
    }

    @Override
    public void onError(Throwable th) {
    }

    @Override
    public void onNext(String str) {
        // Reload from the MediaStore when enabled, otherwise re-emit the current medias
        if (SettingsStore.getInstance().isMediaStoreEnabled()) {
            this.store.loadFromMediaStore();
        } else {
            this.store.notifyMedias();
        }
    }

    @Override
    public void onComplete() {
    }
}
