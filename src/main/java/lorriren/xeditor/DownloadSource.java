package lorriren.xeditor;

import rx.Observable;
import rx.Subscriber;

/** Emits the path of the photo's full file, downloading it first when it is not on the device. */
class DownloadSource implements Observable.OnSubscribe<String> {
    final EditorActivity activity;

    DownloadSource(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Subscriber<? super String> subscriber) {
        activity.subscribeSource(subscriber);
    }
}
