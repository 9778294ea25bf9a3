/*
 * Mediates between a secret-media screen and session services that the constructor fetches by name
 * from the App bean registry. It exposes library-change, debug-info and section-list streams
 * delivered on the Android main thread, and forwards recycle and share requests to LibPresenters
 * and AsyncKit. It also starts navigation to the preview and picker screens. Selection state
 * handed back through ShareBucket is read by getRestoreEditInfo. Downloads depend on network
 * state, with a confirmation dialog when the connection is not Wi-Fi, and two methods read and
 * clear the AppModel flag that controls the set-password prompt.
 */
package lorriren.ui.presenter;

import android.app.Activity;
import android.content.Intent;

import lorriren.App;
import lorriren.activity.PickActivity;
import lorriren.download.DownloadKit;
import lorriren.model.AppModel;
import lorriren.model.DeviceMediaModel;
import lorriren.model.LibModel;
import lorriren.model.api.Api;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.presenters.LibPresenters;
import lorriren.presenters.Presenters;
import lorriren.ui.bean.AsyncKit;
import lorriren.ShareBucket;
import lorriren.TraceKit;
import lorriren.ui.data.EditLibInfo;
import lorriren.ui.data.ShareMediaTarget;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.util.NavUtils;
import lorriren.util.analytics.AnalyticKit;
import lorriren.util.rx.observable.ExDialogObservable;

import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import solid.infrastructure.NetworkMonitor;
import solid.util.ToastUtils;

import tc.lorriren.R;

public class SecretMediaPresenter {
    private final Activity activity;
    private final LibModel libModel;
    private final TraceKit traceKit;
    private final AsyncKit asyncKit;
    private final ShareBucket shareBucket;
    private final Api api;
    private final DeviceMediaModel deviceMediaModel;

    public SecretMediaPresenter(Activity activity) {
        this.activity = activity;

        // Beans are looked up by string key and cast, so a key bound to a different type throws
        // ClassCastException while the presenter is being built.
        libModel = (LibModel) App.getInstance().getBean("session_lib_model");
        traceKit = (TraceKit) App.getInstance().getBean("trace_kit");
        asyncKit = (AsyncKit) App.getInstance().getBean("session_async_kit");
        shareBucket = (ShareBucket) App.getInstance().getBean("share_bucket");
        api = (Api) App.getInstance().getBean("api");
        deviceMediaModel = (DeviceMediaModel) App.getInstance().getBean("session_device_media_model");
    }

    public Observable<Void> libChangeEvent() {
        // Delivery moves to the main thread so subscribers can touch views directly; the thread
        // upstream is whatever LibModel emits on.
        return libModel.libChangeEvent().observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Rebuilds selection mode after the screen is recreated. The result is null when no
     * in-selection flag was stored, and callers must treat null as no saved state. selectKeys is
     * passed through unchecked, so it can be null even when the flag is present.
     */
    public EditLibInfo getRestoreEditInfo() {
        Boolean inSelection = (Boolean) shareBucket.takeObject("share.in_selection");
        Set<MediaKey> selectKeys = (Set<MediaKey>) shareBucket.takeObject("share.media_selection");
        return inSelection == null ? null : new EditLibInfo(inSelection, selectKeys);
    }

    /**
     * Section building is subscribed on the io scheduler and results arrive on the main thread, so
     * subscribing from the UI does not block it.
     */
    public Observable<List<MediaSection>> loadSectionList() {
        return LibPresenters.loadLibSecretMediaSection(libModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<Boolean> debugMediaEvent() {
        return traceKit.extraMediaInfoSignal().observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The LibPresenters Observable is returned with no scheduler applied here, so the thread the
     * recycle work runs on is set upstream or by the caller.
     */
    public Observable<Integer> recycle(List<Media> mediaList) {
        return LibPresenters.recycleMedia(mediaList, api, libModel, deviceMediaModel);
    }

    /**
     * Uses the activity parameter rather than the field, so the caller decides which activity
     * hosts the share.
     */
    public Observable<Object> shareTo(Activity activity, ShareMediaTarget target, List<Media> mediaList) {
        return asyncKit.shareToTarget(activity, target, mediaList);
    }

    /**
     * Navigation starts before the analytics event, which reports the selected media under the
     * SecretMedia label.
     */
    public void gotoPreview(List<Media> mediaList, EditLibInfo editLibInfo, Media selectedMedia) {
        NavUtils.gotoSecretMediaPreview(activity, shareBucket, mediaList, editLibInfo, selectedMedia);
        AnalyticKit.enterLibPreview("SecretMedia", selectedMedia);
    }

    /**
     * Opens the picker with the encrypt-photo title. The activity result that comes back is
     * decoded by parsePickResult from its request code, result code and Intent.
     */
    public void pickFromLibrary() {
        PickActivity.startActivity(activity, activity.getString(R.string.select_photo_to_encrypt),
                true, null, false);
    }

    public List<MediaKey> parsePickResult(int requestCode, int resultCode, Intent data) {
        return Presenters.parsePickResult(requestCode, resultCode, data);
    }

    /**
     * Three outcomes depend on network state. With no connection, a toast is shown and nothing
     * downloads. On Wi-Fi, the download starts at once. Otherwise, the download starts only if the
     * user confirms the traffic dialog. The download and network beans are fetched on each call
     * instead of being held as fields.
     */
    public void batchDownload(final List<Media> mediaList) {
        final DownloadKit downloadKit = (DownloadKit) App.getInstance().getBean("download_kit");
        final NetworkMonitor networkMonitor = (NetworkMonitor) App.getInstance().getBean("network_monitor");

        if (!networkMonitor.isOn()) {
            ToastUtils.show(activity, R.string.network_bad_info);
        } else if (networkMonitor.isWifi()) {
            downloadKit.downloadMedia(mediaList);
        } else {
            // Ask before downloading over mobile data
            ExDialogObservable.showTrafficNotifyDialog(activity).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean yes) {
                    // If the user declines the dialog, the request is dropped and nothing is kept
                    // for later.
                    if (yes) {
                        downloadKit.downloadMedia(mediaList);
                    }
                }
            });
        }
    }

    /**
     * The prompt is due only when the profile has no secret password and ShowPasswordDialog is
     * still true. markSetPasswordDialogShown sets that property to false, so once it has run this
     * returns false.
     */
    public boolean needShowSetPasswordDialog() {
        AppModel appModel = (AppModel) App.getInstance().getBean("app_model");
        return !appModel.getProfile().isPasswordEnabled()
                && appModel.getBooleanProperty(AppModel.Property.ShowPasswordDialog);
    }

    public void markSetPasswordDialogShown() {
        AppModel appModel = (AppModel) App.getInstance().getBean("app_model");
        appModel.setBooleanProperty(AppModel.Property.ShowPasswordDialog, false);
    }
}
