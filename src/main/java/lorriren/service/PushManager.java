/*
 * Connects push notifications to the app. onCreate starts the push SDK after ten seconds; SDK
 * intents are decoded into payloads or client ids, and other channels supply the same two kinds of
 * data through PushHandler. Payloads go to the one PushDataHandler set by setPushDataHandler and
 * are dropped while none is set. A non-empty client id is stored in AppModel under GetuiPushId and
 * uploaded on a background scheduler, but only while a user is logged in. The stored id is
 * uploaded again when the access token event fires or the activity monitor emits 1.
 */
package lorriren.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import lorriren.model.AppModel;
import lorriren.model.AppModel.Property;
import lorriren.model.api.Api;
import lorriren.util.push.PushHandler;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import solid.infrastructure.AbsBean;
import solid.infrastructure.ActivityMonitor;
import solid.rx.EmptySubscriber;
import solid.rx.IgnoreErrorSubscriber;
import solid.rx.ObservableUtils;
import solid.util.L;

/**
 * Receives push intents from the com.igexin push SDK, and as the "push_spirit" handler the ids and
 * messages of the other channels' receivers. Keeps the assigned client id stored and uploads it to
 * the server while a user is logged in.
 */
public final class PushManager extends AbsBean implements PushHandler {
    static final String TAG = PushManager.class.getSimpleName();

    final Context context;
    final AppModel appModel;
    final Api api;
    private final ActivityMonitor activityMonitor;

    /**
     * Holds the token and app-event subscriptions so that onDestroy can cancel both together.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    final com.igexin.sdk.PushManager getuiPushManager;
    private PushDataHandler pushDataHandler;

    public PushManager(Context context,
                       AppModel appModel,
                       ActivityMonitor activityMonitor,
                       Api api) {
        this.context = context.getApplicationContext();
        this.appModel = appModel;
        this.api = api;
        this.activityMonitor = activityMonitor;
        // The SDK's own singleton; its initialize call is deferred to the timer in onCreate.
        getuiPushManager = com.igexin.sdk.PushManager.getInstance();
    }

    @Override
    public void onCreate() {
        // Any access token emission sends the stored id again, so a user who logs in after the id
        // arrived still has it uploaded. The emitted value itself is not used.
        compositeSubscription.add(
                appModel.accessTokenEvent().subscribe(new IgnoreErrorSubscriber<String>() {
                    @Override
                    public void onNext(String select) {
                        uploadPushIdIfLogin(appModel.getStringProperty(Property.GetuiPushId));
                    }
                })
        );
        compositeSubscription.add(
                activityMonitor.appEvent().subscribe(new IgnoreErrorSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer event) {
                        if (event == 1) {
                            uploadPushIdIfLogin(appModel.getStringProperty(Property.GetuiPushId));
                        }
                    }
                })
        );

        // Delays SDK start-up by ten seconds. RxJava's timer fires on the computation scheduler,
        // so initialize runs off the calling thread.
        Observable.timer(10, TimeUnit.SECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if (L.enable()) {
                    L.i(TAG, "start push service");
                }
                getuiPushManager.initialize(context.getApplicationContext());
            }
        });
    }

    @Override
    public void onDestroy() {
        // After unsubscribe the composite ends both subscriptions and unsubscribes anything added
        // to it later; clear then has nothing left to cancel.
        compositeSubscription.unsubscribe();
        compositeSubscription.clear();
    }

    public void setPushDataHandler(PushDataHandler pushDataHandler) {
        this.pushDataHandler = pushDataHandler;
    }

    /** A push channel's id of this device, kept and sent to the server as the client id is. */
    @Override
    public void onRegistered(String channel, String regId) {
        // The channel is ignored, so whichever channel reports last sets the stored id.
        handleClientId(context, regId);
    }

    @Override
    public void onMessageReceived(String channel, String content) {
        handlePushData(context, content);
    }

    public void handlePushIntent(Context context, Intent intent) {
        Bundle extra = intent.getExtras();
        // The action code picks the branch, and any other value is ignored. The intent must carry
        // extras, since getExtras is used without a null check.
        switch (extra.getInt("action")) {
            // payload message
            case 10001:
                byte[] payload = extra.getByteArray("payload");
                if (payload != null) {
                    String data = null;
                    try {
                        // Every Java platform must support UTF-8, so this catch is not expected to
                        // run. If it did, data would stay null and a null payload would be passed
                        // on.
                        data = new String(payload, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (L.enable()) {
                        L.i(TAG, "got push payload: " + data);
                    }
                    handlePushData(context, data);
                }
                break;

            // client id assigned
            case 10002:
                String cid = extra.getString("clientid");
                if (L.enable()) {
                    L.i(TAG, "got push client id: " + cid);
                }
                handleClientId(context, cid);
                break;
        }
    }

    private void handlePushData(Context context, String payload) {
        if (pushDataHandler != null) {
            pushDataHandler.handlePushData(payload);
        }
    }

    private void handleClientId(Context context, String clientId) {

        // Null or empty ids are dropped, so an empty id never replaces a stored one.
        if (!TextUtils.isEmpty(clientId)) {
            appModel.setStringProperty(Property.GetuiPushId, clientId);
            uploadPushIdIfLogin(clientId);
        }
    }

    /*package*/ final void uploadPushIdIfLogin(final String pushId) {
        // Skips the upload when no user is logged in or the id is empty. The call runs on the
        // background scheduler, and its outcome is not reported back to the caller.
        if (appModel.hasLoggedIn() && !TextUtils.isEmpty(pushId)) {
            if (L.enable()) {
                L.i(TAG, "send push client id to update/keep it valid: " + pushId);
            }
            ObservableUtils.fromAction(new Action0() {
                @Override
                public void call() {
                    api.updatePushClientId(pushId);
                }
            }).subscribeOn(ObservableUtils.backgroundScheduler()).subscribe(new EmptySubscriber());
        }
    }

    public interface PushDataHandler {

        void handlePushData(String payload);
    }
}
