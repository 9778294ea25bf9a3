package lorriren.stream;

import android.app.Activity;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.ResponseUnwrapper;
import lorriren.model.SessionModel;
import lorriren.model.api.Api;
import lorriren.model.api.response.NStream;
import rx.Observable;
import rx.schedulers.Schedulers;
import solid.infrastructure.NetworkMonitor;

/**
 * The presenter of the new-stream sheet: whether a network is there, a stream of the chosen type
 * made on the server, and the made stream marked new for the signed-in user.
 */
public class PickPresenter {
    /** The sub type of a baby stream (Stream.isBaby). */
    private static final int SUB_TYPE_BABY = 10;

    private final App app = App.getInstance();

    public PickPresenter(Activity activity) {
    }

    public boolean isNetworkAvailable() {
        return ((NetworkMonitor) app.getBean(BeanKeys.BEAN_NETWORK_MONITOR)).isOn();
    }

    /** subType is 11 for a journey stream, 0 for a plain one. */
    public Observable<NStream> createStream(String name, int streamType, int subType) {
        return newStream(name, streamType, subType, null);
    }

    /** birthday is the baby's birthday as a date string. */
    public Observable<NStream> createBabyStream(String name, String birthday, int streamType) {
        return newStream(name, streamType, SUB_TYPE_BABY, birthday);
    }

    public Observable<Void> updateStreamFlag(long streamId, boolean isNew) {
        return Observable.fromCallable(() -> {
            ((SessionModel) app.getBean(BeanKeys.BEAN_SESSION_MODEL)).setStreamNew(streamId, isNew);
            return null;
        });
    }

    private Observable<NStream> newStream(String name, int streamType, int subType, String birthday) {
        return Observable.fromCallable(() -> ResponseUnwrapper.unwrap(
                ((Api) app.getBean(BeanKeys.BEAN_API)).newStream(name, streamType, subType, birthday)).data)
                .subscribeOn(Schedulers.io());
    }
}
