package lorriren.sharedalbum.setting;

import lorriren.AccountManager;
import lorriren.ResponseUnwrapper;
import lorriren.model.data.Stream;
import rx.Observable;
import rx.schedulers.Schedulers;

/** One shared album as its settings pages read and change it on the server; the calls run on the io scheduler. */
class StreamPresenter {
    private final long streamId;

    StreamPresenter(long streamId) {
        this.streamId = streamId;
    }

    /** The stream as the server has it, with its type and baby info. */
    Observable<Stream> loadStream() {
        return Observable.fromCallable(() -> ResponseUnwrapper.unwrap(AccountManager.api().getStream(streamId)).data.toStream())
                .subscribeOn(Schedulers.io());
    }

    /** Makes a baby album a plain one again (its baby info is dropped); false when the server refuses. */
    Observable<Boolean> revertToNormal() {
        return Observable.fromCallable(() -> AccountManager.api().updateStreamSubType(streamId, 0).code == 0)
                .subscribeOn(Schedulers.io());
    }
}
