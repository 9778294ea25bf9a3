/*
 * Terminal observer for the setup stream that LocalMediaStore.observeMedias starts; only onError
 * acts. Once setup has failed after its retries, it still pushes the current medias to
 * subscribers, logs the error and prints the stack trace.
 */
package app.asset.entry;

import app.util3.Logger2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class InitErrorObserver implements Observer<String> {
    public final LocalMediaStore store;

    public InitErrorObserver(LocalMediaStore localMediaStore) {
        this.store = localMediaStore;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onError(Throwable th) {
        LocalMediaStore localMediaStore = this.store;
        localMediaStore.notifyMedias();
        Logger2.errorMsg("LocalMediaStore", "init.err:" + th.toString());
        th.printStackTrace();
    }

    @Override
    public void onNext(String str) {
    }

    @Override
    public void onComplete() {
    }
}
