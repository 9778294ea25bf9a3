/*
 * Supplies the secret-stream list screen. Change and debug signals from StreamModel and TraceKit
 * are re-delivered on the main thread. loadStreamEntryList builds one StreamEntry per secret
 * stream, holding its newest feed plus new-feed and new-stream flags. The presenter also opens a
 * stream and, like the secret-media presenter, reads and clears the AppModel flag for the
 * set-password prompt.
 */
package lorriren.ui.presenter;

import android.app.Activity;

import lorriren.App;
import lorriren.model.AppModel;
import lorriren.model.StreamModel;
import lorriren.model.data.Stream;
import lorriren.model.data.StreamEntry;
import lorriren.presenters.Presenters;
import lorriren.TraceKit;
import lorriren.util.NavUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import solid.infrastructure.NetworkMonitor;

public class SecretStreamPresenter {

    private final Activity activity;
    final AppModel appModel;
    final StreamModel streamModel;
    private final NetworkMonitor networkMonitor;
    private final TraceKit traceKit;

    public SecretStreamPresenter(Activity activity) {
        this.activity = activity;
        appModel = (AppModel) App.getInstance().getBean("app_model");
        streamModel = (StreamModel) App.getInstance().getBean("session_stream_model");
        networkMonitor = (NetworkMonitor) App.getInstance().getBean("network_monitor");
        traceKit = (TraceKit) App.getInstance().getBean("trace_kit");
    }

    public Observable<Void> streamListChangeEvent() {
        return streamModel.streamListChangeEvent().observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Long> streamMediaChangeEvent() {
        return streamModel.streamMediaChangeEvent().observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Boolean> debugStreamChangeEvent() {
        return traceKit.extraStreamInfoSignal().observeOn(AndroidSchedulers.mainThread());
    }

    public NetworkMonitor getNetworkMonitor() {
        return networkMonitor;
    }

    /**
     * No scheduler is set here, so the StreamModel queries run on whichever thread subscribes
     * unless the caller adds subscribeOn. The list is emitted once and then completed, and an
     * empty stream list yields an empty entry list.
     */
    public Observable<List<StreamEntry>> loadStreamEntryList() {
        return Observable.create(new Observable.OnSubscribe<List<StreamEntry>>() {
            @Override
            public void call(Subscriber<? super List<StreamEntry>> subscriber) {
                List<Stream> streamList = streamModel.querySecretStreamEntryList();

                List<StreamEntry> streamEntries = new ArrayList<>();
                for (Stream s : streamList) {
                    StreamEntry entry = new StreamEntry(s, s.coverMedias);
                    // newFeed is computed from the feed fetched on this line, so the two steps
                    // must stay in this order. Presenters.isNewFeed also receives the current uid.
                    entry.feed = streamModel.queryNewestFeed(s.id);
                    entry.newFeed = Presenters.isNewFeed(streamModel, appModel.getUid(), s.id, entry.feed);
                    entry.newStream = streamModel.isStreamNew(s.id);
                    streamEntries.add(entry);
                }

                subscriber.onNext(streamEntries);
                subscriber.onCompleted();
            }
        });
    }

    public void gotoStream(long sid) {
        NavUtils.gotoStream(activity, sid);
    }

    /**
     * Applies the same rule as the media screen: true only while no secret password is set and
     * ShowPasswordDialog is still true.
     */
    public boolean needShowSetPasswordDialog() {
        AppModel appModel = (AppModel) App.getInstance().getBean("app_model");
        return !appModel.getProfile().isPasswordEnabled()
                && appModel.getBooleanProperty(AppModel.Property.ShowPasswordDialog);
    }

    public void markSetPasswordDialogShown() {
        AppModel appModel = (AppModel) App.getInstance().getBean("app_model");
        appModel.setBooleanProperty(AppModel.Property.ShowPasswordDialog, false);
    }
}
