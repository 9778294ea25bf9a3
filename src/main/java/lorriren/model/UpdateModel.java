/*
 * Wraps the Umeng update agent for a user-started update check and holds the latest app-update
 * info. manualCheckUpdate returns an Observable that applies the manual settings and starts the
 * check. It emits true (and shows the update dialog) when an update is offered, otherwise false,
 * then completes. setAppUpdateInfo stores info and pushes it to subscribers of updateInfoEvent.
 * All three accessors synchronize on the instance.
 */
package lorriren.model;

import android.content.Context;
import androidx.annotation.Nullable;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import lorriren.model.data.AppUpdateInfo;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.PublishSubject;

import solid.infrastructure.AbsBean;

public final class UpdateModel extends AbsBean {

    private PublishSubject<AppUpdateInfo> updateEvent = PublishSubject.create();
    private AppUpdateInfo appUpdateInfo;

    Context context;

    public UpdateModel(Context context) {
        this.context = context;
    }

    public Observable<Boolean> manualCheckUpdate() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                // Settings are applied before the listener is installed and the check is started,
                // so this check runs with them.
                setManualConfig();

                // The listener is registered globally on the agent, so each subscription replaces
                // the listener of any earlier one.
                UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
                    @Override
                    public void onUpdateReturned(int statusCode, UpdateResponse updateInfo) {
                        if (statusCode == 0) {// has update
                            UmengUpdateAgent.showUpdateDialog(context, updateInfo);

                            subscriber.onNext(true);
                            subscriber.onCompleted();
                        } else {
                            subscriber.onNext(false);
                            subscriber.onCompleted();
                        }
                    }
                });
                // Starts the check; the result arrives later in onUpdateReturned, which completes
                // the subscriber.
                UmengUpdateAgent.forceUpdate(context);
            }
        });
    }

    synchronized public Observable<AppUpdateInfo> updateInfoEvent() {
        return updateEvent;
    }

    @Nullable
    synchronized public AppUpdateInfo getAppUpdateInfo() {
        return appUpdateInfo;
    }

    synchronized public void setAppUpdateInfo(@Nullable AppUpdateInfo info) {
        appUpdateInfo = info;
        // A PublishSubject only reaches current subscribers, so late ones must read
        // getAppUpdateInfo; a null info is emitted as is.
        updateEvent.onNext(appUpdateInfo);
    }

    // 设置用户手动操作参数
    final void setManualConfig() {
        // Resets the agent to defaults, then turns off delta updates and the Wi-Fi-only
        // restriction so a manual check works on any network.
        UmengUpdateAgent.setDefault();
        UmengUpdateAgent.setDeltaUpdate(false);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
    }
}
