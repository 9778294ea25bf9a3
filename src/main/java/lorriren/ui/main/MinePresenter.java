/*
 * Supplies the Mine tab's data and navigation by wrapping shared models fetched from the App bean
 * registry. Profile reads and feedback-mode flags go through AppModel, counts come from LibModel,
 * and red-dot and profile-change streams come from RedDotSpirit and AppModel. The goto methods
 * start activities from the host MainActivity, except invite and achievements, which start from
 * the fragment so results return to it. The secret-media and secret-stream entries check password
 * state in a fixed order before opening, prompting for unlock, or showing the forgot-password
 * dialog.
 */
package lorriren.ui.main;

import android.content.Intent;
import android.net.Uri;
import androidx.annotation.NonNull;

import lorriren.App;
import lorriren.activity.MainActivity;
import lorriren.model.AppModel;
import lorriren.model.LibModel;
import lorriren.model.SessionModel;
import lorriren.model.api.Api;
import lorriren.model.data.Profile;
import lorriren.model.data.TriggerReason;
import lorriren.presenters.LibPresenters;
import lorriren.service.SyncManager;
import lorriren.ui.bean.FeedbackSpirit;
import lorriren.ui.bean.RedDotSpirit;
import lorriren.util.NavUtils;
import lorriren.util.rx.observable.ExDialogObservable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import tc.lorriren.R;

public final class MinePresenter {
    final MainActivity mainActivity;
    final AppModel appModel;
    private final MineFragment mineFragment;
    private final SessionModel sessionModel;
    final Api api;
    private final LibModel libModel;
    private final FeedbackSpirit feedbackSpirit;
    private final RedDotSpirit redDotSpirit;
    private final SyncManager syncManager;

    /**
     * Must be built after the fragment is attached, since getActivity() is read and cast once
     * here; each bean key has to match a name registered in App, or the cast receives whatever
     * that key holds.
     */
    public MinePresenter(@NonNull MineFragment fragment) {
        this.mineFragment = fragment;
        this.mainActivity = (MainActivity) mineFragment.getActivity();
        this.appModel = (AppModel) App.getInstance().getBean("app_model");
        this.sessionModel = (SessionModel) App.getInstance().getBean("session_model");
        this.api = (Api) App.getInstance().getBean("api");
        this.libModel = (LibModel) App.getInstance().getBean("session_lib_model");
        this.feedbackSpirit = FeedbackSpirit.getInstance();
        this.redDotSpirit = (RedDotSpirit) App.getInstance().getBean("reddot_spirit");
        this.syncManager = (SyncManager) App.getInstance().getBean("sync_spirit");
    }

    public Profile getProfile() {
        return appModel.getProfile();
    }

    /**
     * The flag lives in AppModel, so feedback mode persists beyond this presenter and fragment.
     */
    public boolean isInFeedbackMode() {
        return appModel.getBooleanProperty(AppModel.Property.SettingInFeedbackMode);
    }

    public void openFeedbackMode() {
        appModel.setBooleanProperty(AppModel.Property.SettingInFeedbackMode, true);
    }

    public Observable<Integer> loadBackupPhotoCount() {
        return libModel.queryBackupMediaCount();
    }

    /**
     * The develop screen is looked up by class name at runtime; if no such class exists, the stack
     * trace is printed and nothing opens.
     */
    public void gotoDevelop(){
        try {
            Intent intent = new Intent(mainActivity, Class.forName("lorriren.DevelopActivity"));
            mainActivity.startActivity(intent);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void gotoFeedback(){
        feedbackSpirit.openFeedbackActivity(mainActivity);
    }

    /**
     * An upload check with USER_ENABLE_UPLOAD is requested only while sync is enabled; otherwise
     * saving does nothing.
     */
    public void save() {
        if (sessionModel.isSyncEnable()) {
            syncManager.setCheckUpload(TriggerReason.USER_ENABLE_UPLOAD);
        }
    }

    /**
     * Emits the cached profile first, when there is one, so the UI fills immediately, then fetches
     * from the server, stores the result in AppModel and emits it as well.
     */
    public Observable<Profile> loadProfile() {
        return Observable.create(new Observable.OnSubscribe<Profile>() {
            @Override
            public void call(Subscriber<? super Profile> subscriber) {
                Profile cacheProfile = appModel.getProfile();
                if (cacheProfile != null) {
                    subscriber.onNext(cacheProfile);
                }

                // This api call is blocking, which is why the whole OnSubscribe runs on the io
                // scheduler, with delivery moved to the main thread.
                Profile remoteProfile = api.getProfile()
                        .data.toProfile();
                appModel.setProfile(remoteProfile);
                subscriber.onNext(remoteProfile);

                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<LibPresenters.CleanInfo> loadCleanInfo() {
        return LibPresenters.getCleanInfo(libModel, sessionModel);
    }

    public void gotoMySetting() {
        NavUtils.gotoProfileSettings(mainActivity);
    }

    public void gotoInvite() {
        NavUtils.gotoInvite(mineFragment, MineFragment.RC_ACHIEVEMENT);
    }

    public void gotoAchievements() {
        NavUtils.gotoAchievements(mineFragment, MineFragment.RC_ACHIEVEMENT);
    }

    /**
     * Checks run in order: password disabled, secret type 2, or a session already unlocked opens
     * the media screen directly; a valid overflow time shows the forgot-password dialog; otherwise
     * the unlock screen opens. appModel.getProfile() must be non-null here.
     */
    public void gotoSecretMedia() {
        if (!appModel.getProfile().isPasswordEnabled()) {
            NavUtils.gotoSecretMedia(mainActivity);

        } else if (appModel.getProfile().getSecretType() == 2) {
            NavUtils.gotoSecretMedia(mainActivity);

        } else if (sessionModel.isPasswordStateUnlocked()) {
            NavUtils.gotoSecretMedia(mainActivity);

        } else if (sessionModel.isPasswordUnlockOverflowTimeValid()) {
            showForgotPasswordDialog();

        } else {
            // The 0 passed here equals MineFragment.RC_SECRET_MEDIA, but the unlock screen is
            // started from the activity.
            NavUtils.gotoUnlockSecretPassword(mainActivity, 0);
        }
    }

    /**
     * Same decision order as gotoSecretMedia, ending in the stream screen or the stream unlock
     * path.
     */
    public void gotoSecretStream() {
        if (!appModel.getProfile().isPasswordEnabled()) {
            NavUtils.gotoSecretStream(mainActivity);

        } else if (appModel.getProfile().getSecretType() == 2) {
            NavUtils.gotoSecretStream(mainActivity);

        } else if (sessionModel.isPasswordStateUnlocked()) {
            NavUtils.gotoSecretStream(mainActivity);

        } else if (sessionModel.isPasswordUnlockOverflowTimeValid()) {
            showForgotPasswordDialog();

        } else {
            // The 1 passed here equals MineFragment.RC_SECRET_STREAM.
            NavUtils.gotoUnlockSecretPassword(mainActivity, 1);
        }
    }

    public void gotoAppMarket() {
        // Builds a market: URI for this app's own package and wraps it in a chooser, so the user
        // picks which store handles it.
        Uri uri = Uri.parse("market://details?id=" + App.getInstance().getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mainActivity.startActivity(Intent.createChooser(intent, "请选择应用市场"));
    }

    public void gotoCleanLocal() {
        NavUtils.gotoClean(mainActivity);
    }

    public void gotoCleanDuplicate() {
        NavUtils.gotoCleanDuplicate(mainActivity);
    }

    public void showForgotPasswordDialog() {
        // The content string is formatted with 5 as its argument.
        String tip = mainActivity.getString(R.string.password_forgot_content, 5);
        String negative = mainActivity.getString(R.string.password_retry_later);
        String positive = mainActivity.getString(R.string.password_retrieve);

        ExDialogObservable.showForgotPasswordDialog(
                mainActivity, tip, negative, positive)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // Only a true result from the dialog opens the password-retrieval screen;
                        // false leaves the user on this tab.
                        if (aBoolean) {
                            NavUtils.gotoForgotSecretPassword(mainActivity);
                        }
                    }
                });
    }

    /**
     * Red-dot counts are shared streams held by RedDotSpirit and returned as they are, with no
     * scheduler change.
     */
    public Observable<Integer> signalRecommendEvent() {
        return redDotSpirit.recommendsDotEvent;
    }

    public Observable<Integer> signalRewardEvent() {
        return redDotSpirit.achievementsDotEvent;
    }

    public Observable<Integer> duplicateGroupsEvent() {
        return redDotSpirit.duplicatedGroupsEvent;
    }

    /**
     * Moved to the main thread so subscribers such as the fragment's profile action can update
     * views directly.
     */
    public Observable<Profile> profileChangeEvent() {
        return appModel.profileEvent().observeOn(AndroidSchedulers.mainThread());
    }


}
