package lorriren.secret.feature;

import lorriren.AccountManager;
import lorriren.App;
import lorriren.BeanKeys;
import lorriren.ResponseUnwrapper;
import lorriren.model.api.Api;
import lorriren.model.data.Profile;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The SMS check behind a forgotten secret password: a code is sent to the signed-in user's number,
 * and the code typed in is checked by the server against that number.
 */
public class SecretPassFindPresenter {

    /** Sends the code to the user's number and answers with the number, masked; the time sent is kept. */
    public Observable<String> sendSmsCode() {
        return Observable.fromCallable(() -> {
            Profile user = AccountManager.getInstance().getCurrentUser();
            ResponseUnwrapper.unwrap(api().getResetPasswordCode(fullMobile(user)));
            AccountManager.getSessionModel().setSmsCodeTime(System.currentTimeMillis());
            return user.getMaskedMobile();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Completes when the server accepts the code for the user's own number; fails otherwise. */
    public Observable<Void> checkSmsCode(String code) {
        return Observable.<Void>fromCallable(() -> {
            ResponseUnwrapper.unwrap(api().bindMobile(fullMobile(AccountManager.getInstance().getCurrentUser()), code));
            return null;
        }).subscribeOn(Schedulers.io());
    }

    private static String fullMobile(Profile user) {
        return user.countryCode == null ? user.mobile : user.countryCode + user.mobile;
    }

    private static Api api() {
        return (Api) App.getInstance().getBean(BeanKeys.BEAN_API);
    }
}
