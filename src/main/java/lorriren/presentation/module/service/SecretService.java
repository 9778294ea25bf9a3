/*
 * A secret-space contract that ARouter can supply through IProvider, exposing four int unlock
 * codes, Intent factories, Activity checks and media encryption that reports back through a
 * callback.
 */
package lorriren.presentation.module.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

import rx.functions.Action1;
import lorriren.model.data.Media;
import lorriren.model.data.Album;

import java.util.List;

public interface SecretService extends IProvider {

    int unlockAppType();
    int unlockSecretSettingType();
    int unlockSecretMediaType();
    int unlockCallbackType();

    Intent getSecretSettingIntent(Context context);
    Intent getSecretMediaIntent(Context context);
    Intent getUnlockPasswordIntent(Context context);

    void startSecretMediaActivity(Context context, long libraryId);
    boolean isSecretSettingActivity(Activity activity);
    boolean isSecretMediaActivity(Activity activity);

    void encryptMedia(Activity activity, List<Media> mediaList, Album parentAlbum, Action1<List<Media>> completeCallback);

    /**
     * libraryId is an int here but a long in startSecretMediaActivity, so a long id must be
     * explicitly narrowed before this call.
     */
    void startSecretPassFindActivity(Context context, int libraryId);

    boolean isSecretAlbumActivity(Activity activity);
}
