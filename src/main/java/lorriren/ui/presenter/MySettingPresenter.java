/*
 * Backs a settings screen: it reads the cached profile, refreshes it from the server, uploads an
 * avatar and changes the user's name or gender. Each operation is a cold Observable that runs its
 * work on the io scheduler and delivers results on the Android main thread. AppModel holds the
 * cached profile that these methods share. Name and gender updates write the user returned by the
 * server both into that profile and through UserModel.saveUser.
 */
package lorriren.ui.presenter;

import lorriren.App;
import lorriren.model.AppModel;
import lorriren.model.UserModel;
import lorriren.model.api.Api;
import lorriren.model.data.Profile;
import lorriren.model.data.User;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MySettingPresenter {

    final AppModel appModel;
    final UserModel userModel;
    final Api api;

    public MySettingPresenter(){
        appModel = (AppModel) App.getInstance().getBean("app_model");
        userModel = (UserModel) App.getInstance().getBean("user_model");
        api = (Api) App.getInstance().getBean("api");
    }

    /**
     * Emits up to two values: the cached profile when one exists, then the server copy.
     * Subscribers must therefore expect onNext twice.
     */
    public Observable<Profile> loadProfile() {
        return Observable.create(new Observable.OnSubscribe<Profile>() {
                    @Override
                    public void call(Subscriber<? super Profile> subscriber) {
                        // emit the cached profile first, then the one fetched from the server
                        Profile profile = appModel.getProfile();
                        if (profile != null) {
                            subscriber.onNext(profile);
                        }
                        // The fetched profile replaces the cache before it is emitted, so a later
                        // getProfile() call returns the fresh copy.
                        profile = api.getProfile().data.toProfile();
                        appModel.setProfile(profile);
                        subscriber.onNext(profile);
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns only the cached copy, without a network call; it can be null, the case loadProfile
     * checks for.
     */
    public Profile getProfile(){
        return appModel.getProfile();
    }

    /**
     * The upload itself is done by UserModel; this method only moves delivery to the main thread
     * and leaves the subscribe scheduler to updateUserAvatar.
     */
    public Observable<File> uploadAvatar(File file){
        return userModel.updateUserAvatar(file,appModel).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<String> modifyName(final String newName){
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // The server is updated first, then the cached profile and the stored user are
                // updated from its response. The emitted value is the requested name, not the one
                // the server returned.
                User user = api.updateUserName(newName).data.toUser();
                appModel.updateProfileUser(user);
                userModel.saveUser(user);
                subscriber.onNext(newName);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Integer> modifyGender(final int newGender){
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // Same order as modifyName: server, then cache, then storage, emitting the
                // requested gender value.
                User user= api.updateUserGender(newGender).data.toUser();
                appModel.updateProfileUser(user);
                userModel.saveUser(user);
                subscriber.onNext(newGender);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
