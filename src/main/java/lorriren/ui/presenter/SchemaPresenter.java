/*
 * Handles schema URLs and the screens they lead to. App-wide beans come from App. The session
 * beans are fetched with optBean, and the code guards the session and stream models against null.
 * getAppModel reports whether the user is logged in and the session is fully initialised.
 * joinStreamByToken joins on the io scheduler and then flags the sync manager. Every goto helper
 * starts MainActivity first and then opens its target, so the target sits above the main screen.
 */
package lorriren.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import lorriren.App;
import lorriren.activity.MainActivity;
import lorriren.model.AppModel;
import lorriren.model.SessionModel;
import lorriren.model.StreamModel;
import lorriren.model.api.Api;
import lorriren.model.api.response.NStream;
import lorriren.model.data.TriggerReason;
import lorriren.service.SyncManager;
import lorriren.util.NavUtils;
import lorriren.util.schema.SchemaKit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SchemaPresenter {

    /**
     * These three codes are the values getAppModel returns.
     */
    public static final int STATE_NOT_AUTH = 0;
    public static final int STATE_NOT_INIT = 1;
    public static final int STATE_OK = 2;

    private Activity activity;
    Api api;
    private SessionModel sessionModel;
    private AppModel appModel;
    private StreamModel streamModel;
    SyncManager syncManager;
    private SchemaKit schemaKit;

    public SchemaPresenter(Activity activity) {
        this.activity = activity;
        this.api = (Api) App.getInstance().getBean("api");
        this.appModel = (AppModel) App.getInstance().getBean("app_model");
        this.sessionModel = (SessionModel) App.getInstance().optBean("session_model");
        this.streamModel = (StreamModel) App.getInstance().optBean("session_stream_model");
        this.syncManager = (SyncManager) App.getInstance().optBean("sync_spirit");
        initSchemaRouter();
    }

    private void initSchemaRouter() {
        schemaKit = (SchemaKit) App.getInstance().optBean("schema_kit");
    }

    public boolean action(Context context, String url) {
        // Delegates URL handling to the schema kit and returns its boolean result.
        return schemaKit.action(context, url);
    }

    public Observable<Long> joinStreamByToken(final String token) {
        return Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> subscriber) {
                // This blocking API call runs on the io scheduler. The sync manager is told the
                // cloud changed only after the join returns, and then the new stream id is emitted
                // once.
                NStream stream = api.joinStreamByToken(token).data;
                syncManager.setCloudChanged(TriggerReason.USER_JOIN_STREAM);
                subscriber.onNext(stream.id);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public int getAppModel() {
        // A logged-in user with no session model still counts as not authenticated. For example,
        // if the user is logged in and the init phase is 50, the result is STATE_NOT_INIT. The
        // result is STATE_OK only when the phase is exactly 100.
        if (appModel.hasLoggedIn() && sessionModel != null) {
            // 100 marks a fully initialized session
            if (sessionModel.getInitPhase() != 100) {
                return STATE_NOT_INIT;
            }
            return STATE_OK;
        } else {
            return STATE_NOT_AUTH;
        }
    }

    public boolean isStreamExist(long streamId) {
        // Returns false when no stream model bean is present.
        return streamModel != null && streamModel.isStreamExist(streamId);
    }

    public void gotoMain() {
        Intent intent = new Intent(activity, MainActivity.class);
        // A freshly built Intent has no categories, so LAUNCHER gets added. Together with the
        // flags below, this starts MainActivity in its own task and clears any activities stacked
        // above an existing instance.
        if (!intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public void gotoDirSetting() {
        // MainActivity is started first, so the settings screen lands on top of it.
        gotoMain();
        NavUtils.gotoDirSettings(activity);
    }

    public void go2FriendRequest() {
        gotoMain();
        NavUtils.gotoRecommendContacts(activity);
    }

    public void go2Achievements() {
        gotoMain();
        NavUtils.gotoAchievements(activity);
    }

    public void gotoStream(long streamId) {
        gotoMain();
        NavUtils.gotoStream(activity, streamId);
    }
}
