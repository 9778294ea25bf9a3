/*
 * Handles a link action that opens a stream. It reads the stream id from query key "0" and opens
 * the stream at once if the session stream model already holds it. Otherwise, when "join_token" is
 * non-empty, it joins through the API off the main thread and navigates once the new id arrives;
 * with no token it only shows a toast. The fields are filled at the start of act, so isStreamExist
 * and joinStreamByToken depend on act having run first.
 */
package lorriren.util.schema.actions;

import android.content.Context;
import android.text.TextUtils;

import lorriren.App;
import lorriren.model.StreamModel;
import lorriren.model.api.Api;
import lorriren.model.api.response.NStream;
import lorriren.model.data.TriggerReason;
import lorriren.service.SyncManager;
import lorriren.util.NavUtils;
import lorriren.util.rx.observable.ExDialogObservable;
import lorriren.util.schema.Action;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import solid.util.ToastUtils;

import tc.lorriren.R;

public class GotoStream extends Action {
    /**
     * Optional bean; when it is null, isStreamExist reports false, so every stream counts as
     * absent.
     */
    private StreamModel streamModel;
    Api api;
    SyncManager syncManager;

    public void gotoStream(Context context, long streamId) {
        NavUtils.gotoStream(context, streamId);
    }

    public boolean isStreamExist(long streamId) {
        return streamModel != null && streamModel.isStreamExist(streamId);
    }

    /**
     * Runs the blocking API join on the io scheduler and marks the cloud as changed for sync. It
     * then emits the joined stream's id and completes, delivering on the main thread; a failure
     * goes to onError instead.
     */
    public Observable<Long> joinStreamByToken(final String token) {
        return Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> subscriber) {
                NStream stream = api.joinStreamByToken(token).data;
                syncManager.setCloudChanged(TriggerReason.USER_JOIN_STREAM);
                subscriber.onNext(stream.id);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public boolean act(final Context context, Map<String, String> query) {
        // Beans are fetched on every call, before the query is checked, because the helper methods
        // read these fields.
        this.api = (Api) App.getInstance().getBean("api");
        this.streamModel = (StreamModel) App.getInstance().optBean("session_stream_model");
        this.syncManager = (SyncManager) App.getInstance().optBean("sync_spirit");
        if (query.size() < 1 || query.get("0") == null) {
            return false;
        }
        String joinToken = query.get("join_token");
        long streamId = Long.parseLong(query.get("0"));
        // Zero passes this check; only negative ids are rejected.
        if (streamId < 0) {
            return false;
        }
        if (isStreamExist(streamId)) {
            gotoStream(context, streamId);
        } else {
            if (!TextUtils.isEmpty(joinToken)) {
                // The join is asynchronous, so act returns true before the navigation happens.
                joinStreamByToken(joinToken)
                        .subscribe(new Subscriber<Long>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                ExDialogObservable.showJoinByTokenError(context, e.toString())
                                        .subscribe(new Action1<Void>() {
                                            @Override
                                            public void call(Void aVoid) {
                                            }
                                        });
                            }

                            @Override
                            public void onNext(Long id) {
                                gotoStream(context, id);
                            }
                        });
            } else {
                ToastUtils.shortShow(context, context.getString(R.string.toast_apply_stream));
            }
        }
        return true;
    }
}
