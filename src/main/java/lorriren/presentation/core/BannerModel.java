package lorriren.presentation.core;

import lorriren.AccountManager;
import lorriren.model.data.Profile;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/** The signed-in user's banner (name, avatar, storage use): the profile the app holds, on the main thread. */
public class BannerModel {

    public Observable<Profile> load() {
        return Observable.fromCallable(() -> AccountManager.getInstance().getCurrentUser())
                .filter(profile -> profile != null)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
