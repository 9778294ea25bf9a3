/*
 * Loads the user's profile in the background and passes it to several consumers. One of two API
 * calls is chosen by the source setting, and its data is converted to a Profile. The doOnNext
 * steps then run in order: save through UserProfileManager.updateProfile, set the quota signal,
 * enable SignalToggle. If updateProfile throws, the error ends the stream and the later steps are
 * skipped. fromCallable defers the network call until subscription, and subscribeOn runs it on
 * ExecutorHolder's executor.
 */
package app.account.usecase;

import android.text.TextUtils;

import cn.lorriren.network.data.NDataHelperKt;
import cn.lorriren.network.entity.NUserProfile;
import cn.lorriren.network.entity.NUserSelfProfile;
import cn.lorriren.user.domain.entity.Profile;

import account.entity.UserProfileManager;
import s.b.b.repo.ApiClientHolder;
import app.disk.SignalToggle;
import app.disk.SyncSignal;
import app.error.EpException;
import app.prefs2.SettingsStore;
import app.util.executor.ExecutorHolder;
import app.util3.Logger2;
import app.util2.CommonUtils;

import io.reactivex.Observable;

public class ProfileLoader {
    public ApiClientHolder dataSource;
    public SyncSignal quotaSignal;

    public ProfileLoader(ApiClientHolder dataSource, SyncSignal quotaSignal) {
        this.dataSource = dataSource;
        this.quotaSignal = quotaSignal;
    }

    public Observable<Profile> observeProfile() {
        // When getSourceFrom equals "3", the getProfile call with toProfile is used; any other
        // value, null included, uses getUser with toSdkProfile.
        return (TextUtils.equals("3", SettingsStore.getInstance().getSourceFrom())
                ? Observable.fromCallable(this::fetchRemoteProfile)
                : Observable.fromCallable(this::fetchLocalProfile))
                .doOnNext(UserProfileManager::updateProfile)
                .doOnNext(this::updateSpaceSignal)
                .doOnNext(this::onProfileLoaded)
                .subscribeOn(ExecutorHolder.getExecutor());
    }

    public final void updateSpaceSignal(Profile p) {
        // The comparison is strict: quota 100 with usage 100 gives false, and so does quota 0 with
        // usage 0.
        boolean hasSpace = p.quota > p.usage;
        Logger2.info("spaceSignal", "setSpaceSignal = " + hasSpace);
        quotaSignal.setEnabled(hasSpace);
    }

    public final void onProfileLoaded(Profile profile) {
        // The profile argument is ignored; any successfully loaded profile just switches the
        // shared toggle on.
        SignalToggle.Instance.INSTANCE.setEnabled(true);
    }

    public final Profile fetchLocalProfile() throws EpException {
        return NDataHelperKt.toSdkProfile(
                CommonUtils.execute(dataSource.getClient().getUser()).getData());
    }

    public final Profile fetchRemoteProfile() throws EpException {
        return NDataHelperKt.toProfile(
                CommonUtils.execute(dataSource.getClient().getProfile()).getData());
    }
}
