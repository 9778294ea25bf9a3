package lorriren.ui.feature.settings;

import lorriren.ui.presenter.SetPasswordPresenter;
import rx.Observable;

/**
 * The session user's secret-album passcode as SetPasswordActivity sets it: the server call and
 * the profile update are SetPasswordPresenter's.
 */
public class SessionUserModel {

    private final SetPasswordPresenter passwordPresenter = new SetPasswordPresenter();

    /** The server takes the new passcode alone; the SMS code of a reset is checked before. */
    public void setPassword(String password, String smsCode) {
        passwordPresenter.updateSecretPassword(password);
    }

    public Observable<Boolean> setPasswordResult() {
        return passwordPresenter.passwordResultEvent();
    }
}
