package lorriren.secret.module_service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.List;

import lorriren.activity.SecretMediaActivity;
import lorriren.activity.UnlockPasswordActivity;
import lorriren.model.data.Album;
import lorriren.model.data.Media;
import lorriren.presenters.Presenters;
import lorriren.presentation.module.service.SecretService;
import lorriren.secret.feature.SecretAlbumActivity;
import lorriren.secret.feature.SecretPassFindActivity;
import lorriren.secret.feature.SecretSettingActivity;
import lorriren.util.rx.observable.ToastErrorSubscriber;
import lorriren.util.NavUtils;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The secret album module's service: the secret screens, the unlock types that the unlock screen
 * reads from the intent's "type" (a type it does not know locks the app), and the encryption of
 * media into the secret album.
 */
@Route(path = "/secret/service")
public class SecretServiceImpl implements SecretService {
    static final int TYPE_SECRET_MEDIA = 0;
    static final int TYPE_SECRET_SETTING = 2;
    static final int TYPE_APP = 3;
    static final int TYPE_CALLBACK = 4;

    @Override
    public void init(Context context) {
    }

    @Override
    public int unlockAppType() {
        return TYPE_APP;
    }

    @Override
    public int unlockSecretSettingType() {
        return TYPE_SECRET_SETTING;
    }

    @Override
    public int unlockSecretMediaType() {
        return TYPE_SECRET_MEDIA;
    }

    @Override
    public int unlockCallbackType() {
        return TYPE_CALLBACK;
    }

    @Override
    public Intent getSecretSettingIntent(Context context) {
        return new Intent(context, SecretSettingActivity.class);
    }

    @Override
    public Intent getSecretMediaIntent(Context context) {
        return new Intent(context, SecretMediaActivity.class);
    }

    @Override
    public Intent getUnlockPasswordIntent(Context context) {
        return new Intent(context, UnlockPasswordActivity.class);
    }

    /** The secret media; the secret media screen shows the whole library's. */
    @Override
    public void startSecretMediaActivity(Context context, long libraryId) {
        NavUtils.gotoSecretMedia(context);
    }

    @Override
    public boolean isSecretSettingActivity(Activity activity) {
        return activity instanceof SecretSettingActivity;
    }

    @Override
    public boolean isSecretMediaActivity(Activity activity) {
        return activity instanceof SecretMediaActivity;
    }

    /** Moves the media into the secret album; the callback gets them once all are moved, a failure is told. */
    @Override
    public void encryptMedia(Activity activity, List<Media> mediaList, Album parentAlbum, Action1<List<Media>> completeCallback) {
        Observable.<Object>create(subscriber -> Presenters.encryptedMedias(subscriber, activity, mediaList))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ToastErrorSubscriber<Object>(activity) {
                    @Override
                    public void onNext(Object o) {
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        completeCallback.call(mediaList);
                    }
                });
    }

    /** The SMS check of a forgotten password. */
    @Override
    public void startSecretPassFindActivity(Context context, int libraryId) {
        SecretPassFindActivity.start(context, 0);
    }

    @Override
    public boolean isSecretAlbumActivity(Activity activity) {
        return activity instanceof SecretAlbumActivity;
    }
}
