/*
 * Checks an entered password against the digest stored in the signed-in profile. The outcome goes
 * out on a PublishSubject that delivers on the main thread. A result emitted before anyone
 * subscribes is not replayed.
 */
package lorriren.ui.presenter;

import lorriren.App;
import lorriren.model.AppModel;
import lorriren.model.data.Profile;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

import solid.util.DigestUtils;

public class UnlockPasswordPresenter {
    private PublishSubject<Boolean> passwordUnlockEvent = PublishSubject.create();

    private AppModel appModel = App.getInstance().getBean("app_model");

    public void passwordUnlock(String password) {
        Profile profile = appModel.getProfile();
        if (profile == null) {
            // With no profile, the unlock always reports false.
            passwordUnlockEvent.onNext(false);
            return;
        }

        passwordUnlockEvent.onNext(
                isPasswordCorrect(String.valueOf(profile.id), password, profile.secretDigitEnc)
        );
    }

    public Observable<Boolean> passwordUnlockEvent() {
        return passwordUnlockEvent.observeOn(AndroidSchedulers.mainThread());
    }

    private boolean isPasswordCorrect(String userId, String password, String secretDigitEnc) {
        // The stored value is compared with the digest of the concatenated digests of the user id
        // and of the password.
        return DigestUtils.getStringMd5(DigestUtils.getStringMd5(userId) + DigestUtils.getStringMd5(password)).equals(secretDigitEnc);
    }
}
