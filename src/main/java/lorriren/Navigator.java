package lorriren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Resource;
import lorriren.music.feature.StoryPreviewActivity;
import rx.Observable;

/** Opens the older screens: each call starts the named activity with the extras that it reads. */
public final class Navigator {
    static final String STREAM_ACTIVITY = "lorriren.stream.StreamActivity";
    static final String STREAM_PHOTO_LIB_ACTIVITY = "lorriren.sharedalbum.photolib.SharedAlbumPhotoLibActivity";
    static final String ASSISTANT_CARD_ACTIVITY = "lorriren.stream.assistant.AssistantCardListActivity";
    static final String STREAM_MESSAGE_ACTIVITY = "lorriren.sharedalbum.message.StreamMessageActivity";
    static final String MAIN_ACTIVITY = "lorriren.ui.feature.main.MainActivity";
    static final String GUEST_MAIN_ACTIVITY = "lorriren.guest.activity.GuestMainActivity";
    static final String PROFILE_ACTIVITY = "lorriren.ui.feature.contact.ProfileActivity";
    static final String FRIENDS_RECOMMEND_ACTIVITY = "lorriren.ui.feature.contact.FriendsRecommendActivity";
    static final String CONTACTS_ACTIVITY = "lorriren.ui.feature.contact.InviteContactActivity";
    static final String CLEAN_ACTIVITY = "lorriren.ui.feature.clean.CleanActivity";
    static final String WEB_ACTIVITY = "lorriren.ui.feature.web.WebActivity";
    static final String EDITOR_ACTIVITY = "lorriren.xeditor.EditorActivity";
    static final String FEEDBACK_ACTIVITY = "tc.lorriren.feedback.FeedbackActivity";
    static final String SETTINGS_ACTIVITY = "lorriren.ui.feature.settings.SettingsActivity";
    static final String SYNC_DETAIL_ACTIVITY = "lorriren.ui.feature.syncdetail.SyncDetailActivity";
    static final String BACKUP_SETTING_ACTIVITY = "lorriren.ui.feature.settings.BackupSettingActivity";
    static final String VIP_ACTIVITY = "lorriren.ui.feature.vip.VIPActivity";
    static final String STORY_EDIT_ACTIVITY = "lorriren.music.feature.StoryEditActivity";
    static final String STREAM_INVITE_ACTIVITY = "lorriren.ui.feature.stream.StreamInviteActivity";
    static final String STREAM_INVITE_CODE_ACTIVITY = "lorriren.ui.feature.stream.StreamInviteCodeActivity";
    static final String STREAM_SETTING_ACTIVITY = "lorriren.ui.feature.stream.StreamSettingActivity";
    static final String SECRET_SETTING_ACTIVITY = "lorriren.ui.feature.settings.SecretSettingActivity";
    static final String SLIM_SETTING_ACTIVITY = "lorriren.ui.feature.clean.SlimSettingActivity";

    private Navigator() {
    }

    /** Starts the intent; a context that is no activity starts it in a task of its own. */
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The story of the template page's photos and theme, to edit and create in the preview page. */
    public static void startStoryEdit(Activity activity) {
        StoryPreviewActivity.startCreate(activity);
    }

    /**
     * The cloud resources of the picked media, with a message for the user when some of them (media
     * that exist only on the phone) have none.
     */
    public static Observable<Pair<String, List<Resource>>> loadResources(Context context, List<MediaKey> keys) {
        return Observable.fromCallable(() -> {
            List<Resource> resources = new ArrayList<>();
            int skipped = 0;
            for (MediaKey key : keys) {
                if (key.getMediaId() > 0) {
                    resources.add(Resource.ofMedia(key.getMediaId()));
                } else {
                    skipped++;
                }
            }
            String message = skipped == 0 ? null
                    : context.getString(tc.lorriren.R.string.story_media_not_uploaded, skipped);
            return Pair.create(message, resources);
        });
    }

    public static void openStream(Context context, long streamId) {
        startActivity(context, intent(context, STREAM_ACTIVITY).putExtra("stream_id", streamId));
    }

    public static void openStreamPhotoLib(Context context, long streamId) {
        startActivity(context, intent(context, STREAM_PHOTO_LIB_ACTIVITY).putExtra("stream_id", streamId));
    }

    public static void openAssistantCard(Context context, long streamId) {
        startActivity(context, intent(context, ASSISTANT_CARD_ACTIVITY).putExtra("stream_id", streamId));
    }

    public static void openStreamMessage(Context context, long streamId, long feedId) {
        startActivity(context, intent(context, STREAM_MESSAGE_ACTIVITY).putExtra("stream_id", streamId)
                .putExtra("feed_id", feedId));
    }

    public static void openMain(Context context) {
        start(context, MAIN_ACTIVITY);
    }

    public static void startGuestMain(Activity activity) {
        start(activity, GUEST_MAIN_ACTIVITY);
    }

    public static void openUserProfile(Context context, long userId) {
        startActivity(context, intent(context, PROFILE_ACTIVITY).putExtra("user_id", userId));
    }

    public static void d(Context context, long userId) {
        openUserProfile(context, userId);
    }

    /** The friend requests and suggestions. */
    public static void o(Context context) {
        start(context, FRIENDS_RECOMMEND_ACTIVITY);
    }

    public static void openContacts(Context context) {
        start(context, CONTACTS_ACTIVITY);
    }

    public static void openCleaner(Activity activity) {
        start(activity, CLEAN_ACTIVITY);
    }

    public static void openUrl(Context context, String url) {
        startActivity(context, intent(context, WEB_ACTIVITY).setData(Uri.parse(url)));
    }

    /**
     * Opens a link of a card or hint: a web page in the app's browser, any other link (the app's own
     * scheme) through the activity that handles it in this app. The tap is reported with its stat
     * parameters.
     */
    public static void open(Context context, Uri uri, StatParams stat) {
        Analytics2.logClick(stat.source, stat.position, stat.statKey, uri.toString());
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            startActivity(context, intent(context, WEB_ACTIVITY).setData(uri));
        } else {
            startActivity(context, new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName()));
        }
    }

    /**
     * The editor on one media, opened for a result of the fragment when there is one; the effects to
     * start with go as its default actions, the card that suggested them as "card_id".
     */
    public static void openEditor(Activity activity, Fragment fragment, Media media, String mediaPath,
                                  String saveDir, List<? extends EditItem> pipelines, String from, long cardId) {
        Intent intent = intent(activity, EDITOR_ACTIVITY)
                .putExtra("media_key", String.valueOf(media.getKey()))
                .putExtra("media_path", mediaPath)
                .putExtra("save_dir", saveDir)
                .putExtra("from", from)
                .putExtra("card_id", cardId);
        if (pipelines != null) {
            intent.putParcelableArrayListExtra("default_actions", new ArrayList<>(pipelines));
        }
        if (fragment != null) {
            fragment.startActivityForResult(intent, REQUEST_EDIT);
        } else {
            activity.startActivityForResult(intent, REQUEST_EDIT);
        }
    }

    public static void openFeedback(Activity activity) {
        start(activity, FEEDBACK_ACTIVITY);
    }

    public static void openAbout(Activity activity) {
        start(activity, SETTINGS_ACTIVITY);
    }

    public static void showSyncDetail(Context context) {
        start(context, SYNC_DETAIL_ACTIVITY);
    }

    public static void showSyncResult(Context context, boolean hasError) {
        startActivity(context, intent(context, SYNC_DETAIL_ACTIVITY).putExtra("has_error", hasError));
    }

    public static void openSyncCardDetail(Activity activity, int card) {
        startActivity(activity, intent(activity, SYNC_DETAIL_ACTIVITY).putExtra("card", card));
    }

    public static void openSyncSettings(Context context) {
        start(context, BACKUP_SETTING_ACTIVITY);
    }

    public static void openBackupSettings(Activity activity, boolean fromGuide) {
        startActivity(activity, intent(activity, BACKUP_SETTING_ACTIVITY).putExtra("from_guide", fromGuide));
    }

    /** The page that sells more cloud space; from is reported with its "enter" event. */
    public static void openAddSpace(Activity activity, int from) {
        startActivity(activity, intent(activity, VIP_ACTIVITY).putExtra("extra_from", String.valueOf(from)));
    }

    public static void start(Context context, Intent intent) {
        startActivity(context, intent);
    }

    /** An activity gets the result back; any other context just starts the screen. */
    public static void startForResult(Context context, Intent intent, int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            startActivity(context, intent);
        }
    }

    /** The invite screen of a stream; from is the page it is opened from. */
    public static void openInvite(Context context, long streamId, int from) {
        startActivity(context, intent(context, STREAM_INVITE_ACTIVITY).putExtra("stream_id", streamId)
                .putExtra("stream_invite_from_page", from));
    }

    /** The system's page of this app, where the user grants the permissions it was refused. */
    public static void openAppSettings(Context context) {
        startActivity(context, new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }

    public static void openPermissionSettings(Context context) {
        openAppSettings(context);
    }

    public static void showStream(Context context, long streamId) {
        openStream(context, streamId);
    }

    public static void showStreamInviteCode(Context context, long streamId) {
        startActivity(context, intent(context, STREAM_INVITE_CODE_ACTIVITY).putExtra("stream_id", streamId));
    }

    public static void openStreamSettings(Context context, long streamId) {
        startActivity(context, intent(context, STREAM_SETTING_ACTIVITY).putExtra("stream_id", streamId));
    }

    /** The sign-in screen's bind-mobile scene, whose result comes back under the request code. */
    public static void openBindMobile(Activity activity, int requestCode) {
        activity.startActivityForResult(LoginNavigator.bindMobile(activity), requestCode);
    }

    public static void toSecretSettings(Context context) {
        start(context, SECRET_SETTING_ACTIVITY);
    }

    public static void openSlimSettings(Context context) {
        start(context, SLIM_SETTING_ACTIVITY);
    }

    static final int REQUEST_EDIT = 1001;

    private static Intent intent(Context context, String activityClass) {
        return new Intent().setClassName(context, activityClass);
    }

    private static void start(Context context, String activityClass) {
        startActivity(context, intent(context, activityClass));
    }

    /** Opens the movie's title page with the current title and the movie's media ids; the title comes back to requestCode. */
    public static void editMovieTitle(Activity activity, String title, int requestCode, long[] mediaIds) {
        activity.startActivityForResult(intent(activity, "lorriren.ui.feature.movie.MovieTitleActivity")
                .putExtra("title", title).putExtra("mediaIds", mediaIds), requestCode);
    }
}
