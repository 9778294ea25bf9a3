package lorriren.ui.feature.ocr;

import rx.Observable;
import rx.Subscriber;

import java.io.File;

/** Emits the local file of the screen's media once, or the error of reading it. */
final class MediaFileSubscribe implements Observable.OnSubscribe<File> {
    private final OCRScreen screen;

    MediaFileSubscribe(OCRScreen screen) {
        this.screen = screen;
    }

    @Override
    public void call(Subscriber<? super File> subscriber) {
        try {
            subscriber.onNext(screen.getMediaFile());
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
