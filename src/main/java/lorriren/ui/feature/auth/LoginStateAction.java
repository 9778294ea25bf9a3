package lorriren.ui.feature.auth;

import android.text.TextUtils;

import lorriren.model.AppModel;
import rx.functions.Action1;

/** A sign-in (a new access token) ends the guest mode of the app model. */
final class LoginStateAction implements Action1<String> {
    private final AppModel appModel;

    private LoginStateAction(AppModel appModel) {
        this.appModel = appModel;
    }

    static LoginStateAction of(AppModel appModel) {
        return new LoginStateAction(appModel);
    }

    @Override
    public void call(String accessToken) {
        if (!TextUtils.isEmpty(accessToken)) {
            appModel.setBooleanProperty(AppModel.Property.GuestMode, false);
        }
    }
}
