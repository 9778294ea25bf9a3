/*
 * Registers the stream module's proxy with ARouter at "/stream/proxy" and keeps no fields.
 * createStream is the main path: it asks the API for a new stream, takes the id from the unwrapped
 * response, then chains add2Stream to post the media and pairs the id with the add counts. Both
 * methods use Observable.fromCallable, so no request is made until someone subscribes, and the
 * work runs on the scheduler the subscriber chooses. The dialog methods wrap a MaterialDialog in a
 * PublishSubject or in Observable.create, three overloads forward to PickActivity, and the members
 * not named here return null or false, or have empty bodies.
 */
package lorriren.presentation.module.proxy.impl;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;
import java.util.ArrayList;
import java.util.List;
import lorriren.AccountManager;
import lorriren.App;
import lorriren.ErrorHandler;
import lorriren.ResponseUnwrapper;
import lorriren.activity.PickActivity;
import lorriren.model.api.response.NStreamAddMediaResult;
import lorriren.model.data.Media;
import lorriren.model.data.Stream;
import lorriren.model.data.StreamInfo;
import lorriren.presentation.module.proxy.StreamProxy;
import lorriren.preview.cview.RectProvider;
import lorriren.ui.data.StreamAddMediaResult;
import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import tc.lorriren.R;
import tc.lorriren.wxapi.WeixinKit;

/** The stream module's proxy: the application, WeChat's presence and the baby stream's relation question. */
@Route(path = "/stream/proxy")
public class StreamProxyImpl implements StreamProxy {
    @Override
    public void init(Context context) {
    }

    /**
     * A failure in newStream or in unwrapping it ends the chain with onError before add2Stream is
     * called. On success the id is captured and emitted alongside the counts, for example (123,
     * result).
     */
    @Override
    public Observable<Pair<Long, StreamAddMediaResult>> createStream(Context context, String current_title, int startMode, int mode, long categoryId, String title, int typeWithLocation, List<Media> medias) {
        /* Makes the stream named current_title (title: a baby stream's birthday), then adds the media to it. */
        return Observable.fromCallable(() -> ResponseUnwrapper.unwrap(AccountManager.api().newStream(current_title, startMode, mode, title)).data.id)
                .flatMap(id -> add2Stream(context, id, medias).map(result -> Pair.create(id, result)));
    }

    @Override
    public Observable<Boolean> showContactPermissionGuideDialogIfNeeded(Activity activity) {
        return null;
    }

    @Override
    public Application provideApplication() {
        // Returns the process-wide App instance.
        return App.getInstance();
    }

    @Override
    public ErrorHandler<StreamAddMediaResult> provideAddMediaSubscriber(Activity activity, ProgressDialog progressDialog) {
        return null;
    }

    @Override
    public Observable<Void> addFriendDialog(Context fragment, String one_button_style) {
        return null;
    }

    @Override
    public boolean isUseTopNavigation() {
        return false;
    }

    @Override
    public void setStreamRedDot(Activity activity, Fragment callback, boolean needRedDot, int stream_tab_index) {
    }

    @Override
    public Observable<String> updateStreamNameDialog(Activity activity, String stream, String media_size, String hint) {
        // The dialog shows as soon as this method is called. The media_size argument is what fills
        // the input field, and the typed text is trimmed.
        PublishSubject<String> name = PublishSubject.create();
        new MaterialDialog.Builder(activity).title(stream)
                .input(null, media_size, false, (dialog, input) -> name.onNext(input.toString().trim()))
                .positiveText(R.string.ok).negativeText(R.string.cancel).dismissListener(dialog -> name.onCompleted()).show();
        // The dismiss listener completes the subject. When OK is pressed, the input callback's
        // onNext arrives first and first() completes with it. When the dialog is cancelled, only
        // the completion arrives, so first() ends with a NoSuchElementException that subscribers
        // must handle in onError.
        return name.first();
    }

    @Override
    public Observable<String> joinStreamDialog(Activity activity) {
        return null;
    }

    @Override
    public void startPickActivityForResult(Activity activity, String sessionId, boolean isSearch, boolean enableSelectAll, boolean showSelectAll) {
        // Passes a null limit list and false to PickActivity, whatever values enableSelectAll and
        // showSelectAll hold.
        PickActivity.startActivity(activity, sessionId, isSearch, null, false);
    }

    @Override
    public Action1<? super List<Media>> saveToLib(Activity activity, long streamId, Action1<List<Media>> onMediaDownloadedObserver) {
        return null;
    }

    @Override
    public boolean isWXAppInstalled() {
        // Asks the WeixinKit singleton each time and caches nothing.
        return WeixinKit.getInstance().isWXAppInstalled();
    }

    @Override
    public BehaviorSubject<Void> recommendsDotEvent() {
        return null;
    }

    @Override
    public void shareToWeixinContact(Context context, long id, String image, String shareBlock, String shortUrl, Bitmap bitmap) {
    }

    @Override
    public void shareToQQFriend(Activity activity, String shareBlock, String shortUrl, String image, List<? extends Media> list) {
    }

    @Override
    public String getAnalyticAddToParams(int addCategories) {
        return null;
    }

    @Override
    public Action1<List<Media>> shareMulti(FragmentActivity activity, Action1<List<Media>> onMediaShared, long selected_share_group_id, int photos_count) {
        return null;
    }

    @Override
    public Action1<? super List<Media>> removeFromStream(Activity activity, long streamId, Action1<List<Media>> onRemovedObserver) {
        return null;
    }

    @Override
    public Drawable provideFriendsFilterEditIcon(Context context) {
        return null;
    }

    @Override
    public Observable<Integer> modifyGenderDialog(Activity activity) {
        return null;
    }

    @Override
    public Action1<List<Media>> shareStreamCard(FragmentActivity activity, Action1<List<Media>> onCardShared, long selected_share_group_id, int photos_count) {
        return null;
    }

    @Override
    public Action1<? super androidx.core.util.Pair<List<Media>, Media>> previewStream(FragmentActivity fragmentActivity, long selectedRes, RectProvider defaultRectProvider) {
        return null;
    }

    @Override
    public Action1<StreamInfo> previewWithComment(AppCompatActivity activity) {
        return null;
    }

    @Override
    public void gotoProfile(Context activity, long uid) {
    }

    @Override
    public Observable<Void> confirmExitStream(Context context, Stream s) {
        // The stream's name goes between 「」 in the fixed question. A null s throws a
        // NullPointerException, while a null name shows up as "null".
        return confirmExit(context, "确定退出相册「" + s.name + "」？");
    }

    @Override
    public Observable<Void> confirmExitOne2OneStream(Context context, Stream s) {
        return null;
    }

    @Override
    public Observable<Void> confirmExitBabyStream(Context context, Stream s) {
        // Same pattern as confirmExitStream, with the text for a baby stream.
        return confirmExit(context, "退出后将看不到宝宝「" + s.name + "」的照片，确定退出？");
    }

    /** Emits once the user confirms. */
    private static Observable<Void> confirmExit(Context context, String content) {
        // The dialog shows at once, before anyone subscribes. Only the positive button emits.
        // Cancelling or pressing back produces neither an item nor a completion, so a subscriber
        // waiting for a result gets nothing.
        rx.subjects.PublishSubject<Void> confirmed = rx.subjects.PublishSubject.create();
        new MaterialDialog.Builder(context).content(content).positiveText(R.string.ok).negativeText(R.string.cancel)
                .onPositive((dialog, which) -> confirmed.onNext(null)).show();
        return confirmed.first();
    }

    @Override
    public Observable<Boolean> streamShareCancelDialog(Activity activity) {
        return null;
    }

    /**
     * The builder runs inside create, so every subscription shows its own dialog; subscribing
     * twice shows two. Unlike updateStreamNameDialog, the input is not trimmed here. Cancelling
     * neither emits nor completes.
     */
    @Override
    public Observable<String> babyStreamRelationShipialog(Activity activity, String relationship) {
        /* Asks for the relation to the baby, prefilled with the given one; emits what was typed, then completes. */
        return Observable.create(subscriber -> new MaterialDialog.Builder(activity)
                .title(R.string.baby_relation_title)
                .input(null, relationship, false, (dialog, input) -> {
                    subscriber.onNext(input.toString());
                    // Completing right after the single item ends the subscription, so nothing
                    // further is expected from this dialog.
                    subscriber.onCompleted();
                })
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .show());
    }

    @Override
    public boolean isQQAppInstalled() {
        return false;
    }

    /**
     * Passes title as PickActivity's second argument and false as its last. sessionId,
     * initialSelectedMedia and multipleMode are not passed on.
     */
    @Override
    public void startPickActivityForResult(Activity activity, String title, String sessionId, boolean isSearch, List<? extends Media> limitMediaList, Media initialSelectedMedia, boolean multipleMode) {
        // The library's picker, with the media listed left out; its keys come back under request code 100.
        PickActivity.startActivity(activity, title, isSearch, limitMediaList, false);
    }

    @Override
    public void addShortcut(Activity context, String categoryName, long categoryId, Bitmap bitmap) {
    }

    @Override
    public void deleteShortcut(Activity context, String categoryName, long categoryId) {
    }

    @Override
    public Observable<Boolean> confirmUploadInMobileNetwork(Context c) {
        return null;
    }

    @Override
    public void startPickActivityForResult(Activity activity, String sessionId, boolean isSearch, List<? extends Media> limit, Media initialSelectedMedia, boolean enableSelectAll) {
        // Forwards its limit list and enableSelectAll unchanged. initialSelectedMedia is not
        // passed on.
        PickActivity.startActivity(activity, sessionId, isSearch, limit, enableSelectAll);
    }

    @Override
    public Action1<List<Media>> addMultiMediaToAlbum(FragmentActivity activity, Action1<Integer> onMediaAddedCallback, Action0 action, Long rootFolderId) {
        return null;
    }

    @Override
    public Action1<? super List<Media>> download(long streamId, Activity activity, Action1<List<Media>> onMediaDownloadedObserver) {
        return null;
    }

    @Override
    public Observable<StreamAddMediaResult> add2Stream(Context context, long streamId, List<Media> medias) {
        /* Sends the media that the cloud holds; those added, those already there (20315) and the rest, as failed, are counted. */
        return Observable.fromCallable(() -> {
            // Only media whose key has a media id above zero are sent. A media with id 0 or less
            // is left out of the request but still counted in totalCount.
            List<Long> ids = new ArrayList<>();
            for (Media media : medias) {
                if (media.getKey().getMediaId() > 0) {
                    ids.add(media.getKey().getMediaId());
                }
            }
            StreamAddMediaResult result = new StreamAddMediaResult();
            // totalCount counts every media given, sent or not. A null list throws inside the
            // callable, and that exception reaches the subscriber as onError.
            result.totalCount = medias.size();
            int added = 0;
            // An empty id list skips the API call entirely, so every media ends up counted as
            // failed.
            if (!ids.isEmpty()) {
                // Any exception from the request or from unwrapping it reaches the subscriber
                // through fromCallable as onError, so no partial counts are returned.
                for (NStreamAddMediaResult item : ResponseUnwrapper.unwrap(AccountManager.api().addMediaToStream(streamId, ids)).data) {
                    // Code 0 counts as added. Any other code except 20315 is counted nowhere here
                    // and so ends up in failCount.
                    if (item.code == 0) {
                        added++;
                    } else if (item.code == 20315) {
                        result.existCount++;
                    }
                }
            }
            // Worked example: 5 media, 4 of them with ids, and result codes 0, 0, 20315 and 7.
            // That gives added 2 and existCount 1, so failCount is 5 - 1 - 2 = 2: the unsent media
            // plus the one with code 7.
            result.failCount = result.totalCount - result.existCount - added;
            return result;
        });
    }
}
