package lorriren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.home.WebUrl;
import lorriren.model.api.response.NVipType;
import lorriren.model.data.Album;
import lorriren.ui.feature.vip.PayActivity;
import lorriren.model.data.LocalFileMedia;
import lorriren.model.data.Media;
import lorriren.model.media.MediaUtils;
import lorriren.ui.feature.share.ShareLauncher;
import rx.functions.Action0;

/** Opens the program's screens: each call starts the named activity. */
public final class Navigator2 {
    static final String LOGIN_ACTIVITY = "lorriren.ui.feature.auth.AuthActivity";
    static final String INVITE_BEFORE_LOGIN_ACTIVITY = "lorriren.ui.feature.invite.InviteBeforeLoginActivity";
    static final String MAIN_ACTIVITY = "lorriren.activity.MainActivity";
    static final String NOTIFICATION_PERMISSION_ACTIVITY = "lorriren.ui.feature.main.mineassists.NotificationPermissionActivity";
    static final String ALBUM_ACTIVITY = "lorriren.ui.feature.personalalbum.PersonalAlbumActivity";
    static final String SCHEMA_ACTIVITY = "lorriren.activity.SchemaActivity";
    static final String SEARCH_RESULT_ACTIVITY = "lorriren.activity.SearchResultActivity";
    static final String BACKUP_DIR_ACTIVITY = "lorriren.activity.BackupDirActivity";
    static final String PAY_RESULT_ACTIVITY = "lorriren.ui.feature.vip.PayResultActivity";
    static final String DAILY_CHECK_IN_ACTIVITY = "cn.lorriren.lite.ui.profile.DailyCheckInActivity";
    static final String BACKUP_FAILED_ACTIVITY = "lorriren.ui.feature.settings.BackupFailedDetailActivity";
    static final String BACKED_UP_ACTIVITY = "lorriren.ui.feature.settings.LocalBackupDoneActivity";
    static final String NOT_BACKED_UP_ACTIVITY = "lorriren.ui.feature.settings.NotBackupActivity";

    private Navigator2() {
    }

    public static void openLogin(Context context) {
        start(context, LOGIN_ACTIVITY);
    }

    /** The invite code form, filled with the code; the way to sign in that it picks comes back to requestCode. */
    public static void fillCode(Activity activity, int requestCode, String code) {
        activity.startActivityForResult(new Intent().setClassName(activity, INVITE_BEFORE_LOGIN_ACTIVITY)
            .putExtra("inviteCode", code), requestCode);
    }

    public static void openMain(Context context) {
        start(context, MAIN_ACTIVITY);
    }

    public static void openSettings(Context context) {
        start(context, Navigator.SETTINGS_ACTIVITY);
    }

    /** The backup detail page's lists: the media whose backup failed, those backed up, those not backed up. */
    public static void openBackupErrors(Context context) {
        start(context, BACKUP_FAILED_ACTIVITY);
    }

    public static void openBackedUpMedia(Context context) {
        start(context, BACKED_UP_ACTIVITY);
    }

    public static void openNotBackedUpMedia(Context context) {
        start(context, NOT_BACKED_UP_ACTIVITY);
    }

    public static void openDailyCheckIn(Context context) {
        start(context, DAILY_CHECK_IN_ACTIVITY);
    }

    /** A sign-in by the named method (phone, wechat, qq) has ended: the album opens. */
    public static void onLoginFinished(Context context, String loginMethod) {
        Analytics2.logEvent("loginFinished", loginMethod);
        openMain(context);
    }

    public static void showNotificationPermission(Activity activity) {
        start(activity, NOTIFICATION_PERMISSION_ACTIVITY);
    }

    /** The user agreement, in the app's web page screen. */
    public static void showUserAgreement(Context context) {
        Navigator.openUrl(context, WebUrl.USER_POLICY_TEMPLATE.getUrl());
    }

    /** The privacy policy, in the app's web page screen. */
    public static void showPrivacyPolicy(Context context) {
        Navigator.openUrl(context, WebUrl.PRIVACY_POLICY_TEMPLATE.getUrl());
    }

    /** The system page of this app's notification settings. */
    public static void openNotificationSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
    }

    /**
     * An album's screen, found by the album's id; from names the place it was opened from. The
     * screen itself asks the session whether its owner may edit it, so a guest opens the same one.
     */
    public static void openAlbum(Context context, Album album, String from) {
        start(context, new Intent().setClassName(context, ALBUM_ACTIVITY).putExtra("tag_id", album.id));
    }

    public static void openAlbumAsGuest(Context context, Album album, String from) {
        openAlbum(context, album, from);
    }

    /** The favorites collection is an album of its own type (100) and opens in the same screen. */
    public static void openCollection(Context context, Album album, String from) {
        openAlbum(context, album, from);
    }

    public static void openCollectionAsGuest(Context context, Album album, String from) {
        openAlbum(context, album, from);
    }

    /** Opens a schema URL (lorriren://...) in the screen that routes it. */
    public static void navigate(Context context, String target) {
        start(context, new Intent().setClassName(context, SCHEMA_ACTIVITY).setData(Uri.parse(target)));
    }

    /** The results of a search for the query; searchType (e.g. "ocr") and from may be null. */
    public static void search(Context context, String query, String searchType, String from) {
        start(context, new Intent().setClassName(context, SEARCH_RESULT_ACTIVITY).putExtra("search_query", query)
            .putExtra("search_type", searchType).putExtra("from", from));
    }

    /** The list of folders to back up; with showExitDialog, leaving it backs them all up first. */
    public static void openSyncCard(Activity activity, boolean showExitDialog) {
        start(activity, new Intent().setClassName(activity, BACKUP_DIR_ACTIVITY)
            .putExtra("lorriren.extra.SHOW_EXIT_DIALOG", showExitDialog));
    }

    /** The page that sells more cloud space; from is reported with its "enter" event. */
    public static void openAddSpace(Activity activity, String from) {
        start(activity, new Intent().setClassName(activity, Navigator.VIP_ACTIVITY).putExtra("extra_from", from));
    }

    /** A web page: in the system's browser when external, else in the app's web page screen. */
    public static void openUrl(Context context, Uri uri, boolean external) {
        if (external) {
            start(context, new Intent(Intent.ACTION_VIEW, uri));
        } else {
            Navigator.openUrl(context, uri.toString());
        }
    }

    /** The page after a payment: the amount paid, and whether the server still has to confirm it. */
    public static void showPayResult(Activity activity, String price, boolean waitingResult) {
        start(activity, new Intent().setClassName(activity, PAY_RESULT_ACTIVITY).putExtra("extra_price", price)
            .putExtra("extra_waiting_result", waitingResult));
    }

    /** The pay page of the membership type, under the title of the button that opened it. */
    public static void openPayPage(Activity activity, String title, NVipType vipType) {
        start(activity, PayActivity.createIntent(activity, title, vipType.prices, vipType.subPrices, vipType.vipLevel));
    }

    /** A person's photos: the search result page of type people, its result to requestCode. */
    public static void openPeople(Activity activity, Long peopleId, boolean hidden, int requestCode, String from) {
        activity.startActivityForResult(new Intent().setClassName(activity, SEARCH_RESULT_ACTIVITY)
            .putExtra("type", 3).putExtra("people_id", (long) peopleId), requestCode);
    }

    public static void startActivity(Context context, Intent intent) {
        start(context, intent);
    }

    /**
     * The share sheet for the media: the app picked gets their files and onShared runs; a sheet closed with no app
     * picked runs onCancel. from names the screen that shares, for the usage log.
     */
    public static void openShareDialog(Activity activity, List<? extends Media> medias, String title, Action0 onShared,
                                       Action0 onCancel, String from) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (Media media : medias) {
            File file = media instanceof LocalFileMedia ? new File(((LocalFileMedia) media).filePath) : MediaUtils.getLocalFile(media);
            if (file != null) {
                uris.add(Uri.fromFile(file));
            }
        }
        boolean[] picked = {false};
        ShareLauncher.show(activity, new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*"), title, action -> {
            picked[0] = true;
            Analytics2.logEvent("shareMedia", from, action.channel);
            activity.startActivity(action.intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris));
            onShared.call();
        }).setOnDismissListener(dialog -> {
            if (!picked[0]) {
                onCancel.call();
            }
        });
    }

    private static void start(Context context, String activityClass) {
        start(context, new Intent().setClassName(context, activityClass));
    }

    private static void start(Context context, Intent intent) {
        // A context that is no activity can start one only in a task of its own.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // main screen
    static final String NEW_ALBUM_ACTIVITY = "lorriren.ui.feature.personalalbum.NewAlbumActivity";

    /** After the welcome guide: the backup settings, opened from the guide. */
    public static void toPostWelcome(Activity activity) {
        Navigator.openBackupSettings(activity, true);
    }

    /** Opens the action, a schema url, in the screen that routes it. */
    public static void handleAction(Activity activity, String action) {
        navigate(activity, action);
    }

    /** The signed-in user's profile, where it is edited. */
    public static void toEditProfile(Context context) {
        Navigator.openUserProfile(context, AccountManager.getInstance().getUserId());
    }

    /** The search results of the query; the anchor is the view the search was opened from. */
    public static void toSearch(Activity activity, android.view.View anchor, String query) {
        search(activity, query, null, "main");
    }

    /** Asks for the new album's name, then for its media; from names the place it was opened from. */
    public static void toCreateAlbum(Context context, String from) {
        start(context, new Intent().setClassName(context, NEW_ALBUM_ACTIVITY).putExtra("from", from));
    }

    public static void toGuestCreateAlbum(Activity activity, String from) {
        toCreateAlbum(activity, from);
    }

    /** A new story, in the story editor. */
    public static void toCreateStory(Activity activity, String from) {
        start(activity, Navigator.STORY_EDIT_ACTIVITY);
    }

    /** Opens a schema url in the screen that routes it, with where it came from. */
    public static void openUri(Context context, Uri uri, SchemaExtra extra) {
        start(context, new Intent().setClassName(context, "lorriren.ui.feature.schema.SchemaActivity").setData(uri)
            .putExtra("extra.schema", extra));
    }

    // photos tab: the tip that an update waits opens the update's download link.
    public static void openUpgrade(Activity activity) {
        lorriren.model.data.AppUpdateInfo info =
                ((lorriren.model.UpdateModel) App.getInstance().getBean("update_model")).getAppUpdateInfo();
        if (info != null && !android.text.TextUtils.isEmpty(info.appLink)) {
            openUrl(activity, Uri.parse(info.appLink), true);
        }
    }
}
