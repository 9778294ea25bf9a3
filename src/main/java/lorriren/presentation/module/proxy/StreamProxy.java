/*
 * ARouter service for streams. It covers creation and add-to-stream calls, confirmation and naming
 * dialogs returned as Observables, pick launchers, media-list actions returned as Action1
 * handlers, sharing, home-screen shortcuts, and flags and subjects for navigation state. Several
 * methods overlap in shape with SharedAlbumProxy, MusicalStoryProxy and PresentationProxy.
 */
package lorriren.presentation.module.proxy;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Pair;

import com.alibaba.android.arouter.facade.template.IProvider;

import lorriren.ErrorHandler;
import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subjects.BehaviorSubject;
import lorriren.model.data.Media;
import lorriren.model.data.Stream;
import lorriren.ui.data.StreamAddMediaResult;
import lorriren.model.data.StreamInfo;
import lorriren.preview.cview.RectProvider;

import java.util.List;

public interface StreamProxy extends IProvider {
    /**
     * The signature matches SharedAlbumProxy.createStream, including android.util.Pair in the
     * result, while previewStream uses androidx.core.util.Pair instead.
     */
    Observable<Pair<Long, StreamAddMediaResult>> createStream(Context context, String current_title, int startMode, int mode,
                                                           long categoryId, String title, int typeWithLocation, List<Media> medias);

    Observable<Boolean> showContactPermissionGuideDialogIfNeeded(Activity activity);

    Application provideApplication();

    /**
     * Returns an ErrorHandler typed on StreamAddMediaResult and takes a ProgressDialog that the
     * caller creates and supplies.
     */
    ErrorHandler<StreamAddMediaResult> provideAddMediaSubscriber(Activity activity, ProgressDialog progressDialog);

    Observable<Void> addFriendDialog(Context fragment, String one_button_style);

    boolean isUseTopNavigation();

    void setStreamRedDot(Activity activity, Fragment callback, boolean needRedDot, int stream_tab_index);

    Observable<String> updateStreamNameDialog(Activity activity, String stream, String media_size, String hint);

    Observable<String> joinStreamDialog(Activity activity);

    void startPickActivityForResult(Activity activity, String sessionId, boolean isSearch, boolean enableSelectAll, boolean showSelectAll);

    Action1<? super List<Media>> saveToLib(Activity activity, long streamId, Action1<List<Media>> onMediaDownloadedObserver);

    boolean isWXAppInstalled();

    /**
     * A BehaviorSubject keeps its latest item and replays it to each new subscriber, so a late
     * subscriber still sees the last signal.
     */
    BehaviorSubject<Void> recommendsDotEvent();

    /**
     * Argument order differs from shareToQQFriend: here image comes before shareBlock and
     * shortUrl, while there it follows them. All three are Strings, so a swapped call still
     * compiles.
     */
    void shareToWeixinContact(Context context, long id, String image, String shareBlock,
                                      String shortUrl, Bitmap bitmap);
    void shareToQQFriend(Activity activity, String shareBlock, String shortUrl, String image,
                         List<? extends Media> list);

    String getAnalyticAddToParams(int addCategories);

    Action1<List<Media>> shareMulti(FragmentActivity activity, Action1<List<Media>> onMediaShared, long selected_share_group_id, int photos_count);

    Action1<? super List<Media>> removeFromStream(Activity activity, long streamId, Action1<List<Media>> onRemovedObserver);

    Drawable provideFriendsFilterEditIcon(Context context);

    Observable<Integer> modifyGenderDialog(Activity activity);

    Action1<List<Media>> shareStreamCard(FragmentActivity activity, Action1<List<Media>> onCardShared,  long selected_share_group_id, int photos_count);

    Action1<? super androidx.core.util.Pair<List<Media>, Media>> previewStream(FragmentActivity fragmentActivity, long selectedRes, RectProvider defaultRectProvider);

    Action1<StreamInfo> previewWithComment(AppCompatActivity activity);

    void gotoProfile(Context activity, long uid);


    /**
     * The three exit confirmations take the same Context and Stream, so the caller picks which one
     * to show.
     */
    Observable<Void> confirmExitStream(Context context, Stream s);

    Observable<Void> confirmExitOne2OneStream(Context context, Stream s);

    Observable<Void> confirmExitBabyStream(Context context, Stream s);

    Observable<Boolean> streamShareCancelDialog(Activity activity);

    Observable<String> babyStreamRelationShipialog(Activity activity, String relationship);

    boolean isQQAppInstalled();

    /**
     * A seven-argument pick launcher that adds a title before sessionId and a multipleMode flag;
     * the other two overloads match MusicalStoryProxy's.
     */
    void startPickActivityForResult(Activity activity, String title, String sessionId, boolean isSearch, List<? extends Media> limitMediaList, Media initialSelectedMedia, boolean multipleMode);

    /**
     * addShortcut and deleteShortcut share categoryName and categoryId; only addShortcut takes a
     * Bitmap.
     */
    void addShortcut(Activity context, String categoryName, long categoryId, Bitmap bitmap);

    void deleteShortcut(Activity context, String categoryName, long categoryId);

    Observable<Boolean> confirmUploadInMobileNetwork(Context c);

    void startPickActivityForResult(Activity activity, String sessionId, boolean isSearch, List<? extends Media> limit, Media initialSelectedMedia, boolean enableSelectAll);

    /**
     * Unlike the PresentationProxy version, this adds an Action1<Integer> before the Action0.
     * rootFolderId is boxed and so accepts null.
     */
    Action1<List<Media>> addMultiMediaToAlbum(FragmentActivity activity, Action1<Integer> onMediaAddedCallback, Action0 action, Long rootFolderId);

    /**
     * streamId comes first here but after the Activity in saveToLib and removeFromStream.
     */
    Action1<? super List<Media>> download(long streamId, Activity activity, Action1<List<Media>> onMediaDownloadedObserver);

    /**
     * Returns Observable<StreamAddMediaResult> directly, without the Long that createStream pairs
     * with the result.
     */
    Observable<StreamAddMediaResult> add2Stream(Context context, long streamId, List<Media> medias);
}
