/*
 * Loads the notification list page by page and navigates from a notification to a stream or to a
 * photo preview. Both loadNotificationList variants delegate to getNotification. It calls the API
 * with a page size of 50, converts each NNotification into a Message and pairs the list with the
 * response's pagination. Neither variant sets a scheduler, so the API call runs on whichever
 * thread subscribes.
 */
package lorriren.ui.presenter;

import android.app.Activity;
import androidx.core.util.Pair;
import android.text.TextUtils;

import lorriren.App;
import lorriren.model.AppModel;
import lorriren.model.api.Api;
import lorriren.model.api.response.NNotification;
import lorriren.model.api.response.NNotificationListResponse;
import lorriren.model.api.response.NPagination;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Message;
import lorriren.util.NavUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

import solid.infrastructure.NetworkMonitor;

public class NotificationCenterPresenter {

    private final AppModel appModel;
    private final Activity activity;
    private final Api api;
    private final NetworkMonitor networkMonitor;

    public NotificationCenterPresenter(Activity activity) {
        this.activity = activity;
        appModel = (AppModel) App.getInstance().getBean("app_model");
        api = (Api) App.getInstance().getBean("api");
        networkMonitor = (NetworkMonitor) App.getInstance().getBean("network_monitor");
    }

    public NetworkMonitor getNetworkMonitor(){
        return networkMonitor;
    }

    public long getCurrentUid(){
        return appModel.getUid();
    }

    public Observable<Pair<List<Message>, NPagination>> loadNotificationList(){
        return Observable.create(new Observable.OnSubscribe<Pair<List<Message>, NPagination>>() {
            @Override
            public void call(Subscriber<? super Pair<List<Message>, NPagination>> subscriber) {
                subscriber.onNext(getNotification(null));
                subscriber.onCompleted();
            }
        });
    }

    /**
     * A null or empty cursor fetches the first page, the same as the no-argument variant.
     */
    public Observable<Pair<List<Message>, NPagination>> loadNotificationList(final String cursor){
        return Observable.create(new Observable.OnSubscribe<Pair<List<Message>, NPagination>>() {
            @Override
            public void call(Subscriber<? super Pair<List<Message>, NPagination>> subscriber) {
                subscriber.onNext(getNotification(cursor));
                subscriber.onCompleted();
            }
        });
    }

    public void gotoStream(final long streamId) {
        NavUtils.gotoStream(activity, streamId);
    }

    /**
     * Builds the stream-media key from both ids; the null and false arguments are passed through
     * to NavUtils as given.
     */
    public void gotoPreview(final long streamId, final long photoId, boolean isMultiImgToGo) {
        NavUtils.gotoStreamPreview(activity, null, streamId, null, false, null,
                MediaKey.ofStreamMedia(streamId, photoId), isMultiImgToGo);
    }

    final Pair<List<Message>, NPagination> getNotification(String cursor){
        NNotificationListResponse response;
        // TextUtils.isEmpty treats null and "" alike, so both take the no-cursor request.
        if (!TextUtils.isEmpty(cursor)) {
            response = api.getNotifications(50, cursor);
        } else {
            response = api.getNotifications(50);
        }
        List<Message> messageList = new ArrayList<>();
        // A null response or null data yields an empty list instead of an error. The pagination
        // half is null when the response itself is null.
        if (response != null && response.data != null) {
            for (NNotification notification : response.data) {
                messageList.add(notification.toMessage());
            }
        }
        return new Pair<>(messageList, response != null ? response.pagination : null);
    }
}
