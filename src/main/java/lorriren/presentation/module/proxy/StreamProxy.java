package lorriren.presentation.module.proxy;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.support.v7.app.d;
import android.util.Pair;

import com.alibaba.android.arouter.facade.template.IProvider;

import lorriren.ErrorHandler;
import lorriren.clk;
import lorriren.clv;
import lorriren.clw;
import lorriren.cqt;
import lorriren.model.data.Media;
import lorriren.model.data.Stream;
import lorriren.model.data.StoryTitleAction;
import lorriren.model.data.StreamInfo;
import lorriren.preview.cview.RectProvider;

import java.util.List;

/**
 * Pair here is android.util.Pair; previewStream spells out the support-library Pair, a distinct
 * type.
 */
public interface StreamProxy extends IProvider {
    /**
     * current_title and title are both Strings, and startMode, mode and typeWithLocation are all
     * ints; each group is matched by position only.
     */
    clk<Pair<Long, StoryTitleAction>> createStream(Context context, String current_title, int startMode, int mode,
                                                           long categoryId, String title, int typeWithLocation, List<Media> medias);

    clk<Boolean> showContactPermissionGuideDialogIfNeeded(Activity activity);

    Application provideApplication();

    ErrorHandler<StoryTitleAction> provideAddMediaSubscriber(Activity activity, ProgressDialog progressDialog);

    clk<Void> addFriendDialog(Context fragment, String one_button_style);

    boolean isUseTopNavigation();

    void setStreamRedDot(Activity activity, Fragment callback, boolean needRedDot, int stream_tab_index);

    clk<String> updateStreamNameDialog(Activity activity, String stream, String media_size, String hint);

    clk<String> joinStreamDialog(Activity activity);

    void startPickActivityForResult(Activity activity, String sessionId, boolean isSearch, boolean enableSelectAll, boolean showSelectAll);

    /**
     * streamId comes second here but first in download.
     */
    clw<? super List<Media>> saveToLib(Activity activity, long streamId, clw<List<Media>> onMediaDownloadedObserver);

    boolean isWXAppInstalled();

    /**
     * Void as the type argument admits only null values.
     */
    cqt<Void> recommendsDotEvent();

    /**
     * image, shareBlock and shortUrl are consecutive Strings; shareToQQFriend takes the same kinds
     * of values in a different order.
     */
    void shareToWeixinContact(Context context, long id, String image, String shareBlock,
                                      String shortUrl, Bitmap bitmap);
    void shareToQQFriend(Activity activity, String shareBlock, String shortUrl, String image,
                         List<? extends Media> list);

    String getAnalyticAddToParams(int addCategories);

    clw<List<Media>> shareMulti(FragmentActivity activity, clw<List<Media>> onMediaShared, long selected_share_group_id, int photos_count);

    clw<? super List<Media>> removeFromStream(Activity activity, long streamId, clw<List<Media>> onRemovedObserver);

    Drawable provideFriendsFilterEditIcon(Context context);

    clk<Integer> modifyGenderDialog(Activity activity);

    clw<List<Media>> shareStreamCard(FragmentActivity activity, clw<List<Media>> onCardShared,  long selected_share_group_id, int photos_count);

    clw<? super androidx.core.util.Pair<List<Media>, Media>> previewStream(FragmentActivity fragmentActivity, long selectedRes, RectProvider defaultRectProvider);

    clw<StreamInfo> previewWithComment(d activity);

    void gotoProfile(Context activity, long uid);


    clk<Void> confirmExitStream(Context context, Stream s);

    clk<Void> confirmExitOne2OneStream(Context context, Stream s);

    clk<Void> confirmExitBabyStream(Context context, Stream s);

    clk<Boolean> streamShareCancelDialog(Activity activity);

    clk<String> babyStreamRelationShipialog(Activity activity, String relationship);

    boolean isQQAppInstalled();

    /**
     * title and sessionId are both Strings, so swapping them compiles.
     */
    void startPickActivityForResult(Activity activity, String title, String sessionId, boolean isSearch, List<? extends Media> limitMediaList, Media initialSelectedMedia, boolean multipleMode);

    void addShortcut(Activity context, String categoryName, long categoryId, Bitmap bitmap);

    void deleteShortcut(Activity context, String categoryName, long categoryId);

    clk<Boolean> confirmUploadInMobileNetwork(Context c);

    /**
     * A call to the overload taking title that leaves out title still compiles, binding to this
     * six-argument overload.
     */
    void startPickActivityForResult(Activity activity, String sessionId, boolean isSearch, List<? extends Media> limit, Media initialSelectedMedia, boolean enableSelectAll);

    /**
     * rootFolderId is a boxed Long, so null can be passed; unboxing a null Long throws
     * NullPointerException.
     */
    clw<List<Media>> addMultiMediaToAlbum(FragmentActivity activity, clw<Integer> onMediaAddedCallback, clv action, Long rootFolderId);

    clw<? super List<Media>> download(long streamId, Activity activity, clw<List<Media>> onMediaDownloadedObserver);

    clk<StoryTitleAction> add2Stream(Context context, long streamId, List<Media> medias);
}
