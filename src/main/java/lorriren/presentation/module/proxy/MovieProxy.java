/*
 * ARouter service for the movie feature, covering playback, pick and share entry points. It also
 * exposes a PublishSubject for background-music change events and factories that return Action1
 * handlers for later invocation. A PublishSubject is both an Observer and an Observable, so
 * whoever holds it can push values in as well as subscribe.
 */
package lorriren.presentation.module.proxy;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

import lorriren.ShareConfig;
import lorriren.ShareAction;
import com.squareup.okhttp.OkHttpClient;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subjects.PublishSubject;
import lorriren.model.data.ShareItemInfo;
import lorriren.model.data.LocalFileMedia;
import lorriren.presentation.ui.BaseActivity;
import lorriren.presentation.widget.mosaic.MosaicSection;

public interface MovieProxy extends IProvider {
    /**
     * Also declared, with the same signature, in MusicalStoryProxy, so one method can serve both
     * interfaces.
     */
    boolean isMusicalStoryIncluded();

    void playMedia(Activity activity, LocalFileMedia item);

    void showFirstSaveSuggestionMovieDialog(Activity activity, Action1<Void> positive);

    PublishSubject<Integer> provideBgmChangeEvent();

    /**
     * Same parameter list as shareSynoRio; the String and int named media_size and media_size1
     * are matched by position only.
     */
    void showSynoRio(Activity activity, ShareItemInfo shareItemInfo, String media_size, int media_size1, Intent params);

    OkHttpClient provideMediaImageHttpClient();

    void shareSynoRio(Activity activity, ShareItemInfo shareItemInfo, String media_size, int media_size1, Intent params);

    void openMomentDay(Activity activity, MosaicSection localSection);

    void startPickActivity(Activity activity, String sessionId, boolean isDirect, boolean isSearch, boolean showBackupAll);

    void openNotificationPermissionDialogActivityIfNeeded(Activity activity);

    void showShareDialog(Activity activity, Intent intent, String media_size, ShareConfig shareConfig,
                         Action1<ShareAction> onSelectCallback, DialogInterface.OnDismissListener dismissListener);

    /**
     * Returns an Action1<Void> to be invoked later instead of acting at once. The two Action0
     * arguments share a type, so swapping searchCloud and onLocalSelectClick still compiles.
     */
    Action1<Void> provideBgmClickAction(BaseActivity activity, int bgm_choose, Action1<Integer> onSelectCallback, Action0 searchCloud, Action0 onLocalSelectClick);
}
