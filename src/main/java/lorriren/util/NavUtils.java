/*
 * Builds explicit Intents for the app's screens and starts them, so callers pass model objects or
 * ids instead of knowing extra keys. Most methods fill an Intent with string-keyed extras and pass
 * it to one of two private startActivity helpers. The helpers add FLAG_ACTIVITY_NEW_TASK when the
 * Context is not an Activity, and they ask for a result only from an Activity with a non-zero
 * request code. Preview screens get their lists and selection state through a ShareBucket under
 * fixed string keys, written before the start request. The editor path first resolves a file path
 * asynchronously and starts the editor from the subscriber callback.
 */
package lorriren.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import java.io.File;

import lorriren.App;
import lorriren.activity.AccountSettingActivity;
import lorriren.activity.AuthActivity;
import lorriren.activity.BackupDirActivity;
import lorriren.activity.CleanActivity;
import lorriren.activity.CleanDuplicateActivity;
import lorriren.activity.CropperActivity;
import lorriren.activity.DirActivity;
import lorriren.activity.DirPreviewActivity;
import lorriren.activity.FeedbackActivity;
import lorriren.ui.feature.contact.FriendsActivity;
import lorriren.activity.FriendsRecommendActivity;
import lorriren.activity.HolderActivity;
import lorriren.activity.InitActivity;
import lorriren.activity.InviteContactActivity;
import lorriren.activity.LibPreviewActivity;
import lorriren.activity.LikedMediasActivity;
import lorriren.activity.LikedMediasPreviewActivity;
import lorriren.activity.MainActivity;
import lorriren.activity.MyProfileActivity;
import lorriren.activity.MySettingActivity;
import lorriren.activity.NewStreamActivity;
import lorriren.activity.NotificationCenterActivity;
import lorriren.activity.PeopleClusterListFragment;
import lorriren.activity.PeopleRegionLabelActivity;
import lorriren.activity.ProfileActivity;
import lorriren.activity.RecyclerActivity;
import lorriren.activity.SchemaActivity;
import lorriren.activity.SearchResultActivity;
import lorriren.ui.feature.search.SearchSuggestionActivity;
import lorriren.activity.SecretMediaActivity;
import lorriren.activity.SecretSettingActivity;
import lorriren.activity.SecretStreamActivity;
import lorriren.activity.SetPasswordActivity;
import lorriren.activity.SettingActivity;
import lorriren.activity.StoryAddActivity;
import lorriren.activity.StoryBGMListActivity;
import lorriren.activity.StoryEditActivity;
import lorriren.activity.StoryPlayActivity;
import lorriren.activity.StoryTitleActivity;
import lorriren.activity.StreamActivity;
import lorriren.activity.StreamInviteActivity;
import lorriren.activity.StreamInviteCodeActivity;
import lorriren.activity.StreamInviteContactActivity;
import lorriren.activity.StreamPreviewActivity;
import lorriren.activity.StreamSettingActivity;
import lorriren.activity.SuggestionDetailActivity;
import lorriren.activity.UnlockPasswordActivity;
import lorriren.activity.VideoPlayerActivity;
import lorriren.activity.WebActivity;
import lorriren.model.AppModel;
import lorriren.model.LibModel;
import lorriren.model.StreamModel;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaDir;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Resource;
import lorriren.model.data.Tag;
import lorriren.presenters.Presenters;
import lorriren.ShareBucket;
import lorriren.ui.data.EditDirInfo;
import lorriren.ui.data.EditLibInfo;
import lorriren.ui.data.EditStreamInfo;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.util.analytics.AnalyticKit;
import lorriren.xeditor.EditorActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import solid.rx.IgnoreErrorSubscriber;

/**
 * Holds no state; every method works from its arguments plus app-wide beans looked up on App by
 * name.
 */
public final class NavUtils {

  /**
   * Adds FLAG_ACTIVITY_NEW_TASK itself rather than going through the startActivity helper, so it
   * works from any Context.
   */
  public static void openApp(final Context context) {
    Intent intent = new Intent(context, MainActivity.class);
    // A newly built Intent has no categories, so this always adds CATEGORY_LAUNCHER and makes the
    // Intent match the launcher's own start Intent for MainActivity.
    if (!intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
      intent.addCategory(Intent.CATEGORY_LAUNCHER);
    }

    // RESET_TASK_IF_NEEDED with NEW_TASK brings an existing task forward. CLEAR_TOP then finishes
    // any activities above an existing MainActivity, so the user lands on it directly.
    intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    context.startActivity(intent);
  }

  public static void openSchema(final Context context, @NonNull String url) {
    // Uri.parse does not validate, so a malformed string still reaches SchemaActivity as data.
    openSchema(context, Uri.parse(url));
  }

  public static void openSchema(final Context context, @NonNull Uri uri) {
    Intent intent = new Intent(context, SchemaActivity.class);
    intent.setData(uri);
    startActivity(context, intent);
  }

  /**
   * Returns the Intent instead of starting it, for callers that start or wrap it later. An empty
   * or null url leaves the data unset.
   */
  public static Intent getSchemaIntent(final Context context, @NonNull String url) {
    Intent intent = new Intent(context, SchemaActivity.class);
    if (!TextUtils.isEmpty(url)) {
      intent.setData(Uri.parse(url));
    }

    return intent;
  }

  public static Intent getSchemaIntent(final Context context, @NonNull Uri uri) {
    // Unlike the String overload, this one has no emptiness check: the Uri is set exactly as
    // given.
    Intent intent = new Intent(context, SchemaActivity.class);
    intent.setData(uri);
    return intent;
  }

  public static void openWeb(final Context context, Uri uri, boolean reloadOnResume) {
    Intent intent = new Intent(context, WebActivity.class);
    intent.setData(uri);
    // The flag travels under a fully qualified key; gotoAchievements(Context) passes true.
    intent.putExtra("tc.lorriren.extra.RELOAD_ON_RESUME", reloadOnResume);
    startActivity(context, intent);
  }

  public static void gotoAuth(final Context context, boolean resetPassword) {
    Intent intent = new Intent(context, AuthActivity.class);
    intent.putExtra("reset_password", resetPassword);
    startActivity(context, intent);
  }

  public static void gotoClean(final Context context) {
    startActivity(context, new Intent(context, CleanActivity.class));
  }

  public static void gotoCleanDuplicate(final Context context) {
    startActivity(context, new Intent(context, CleanDuplicateActivity.class));
    AnalyticKit.samePhotoEnter();
  }

  /**
   * Only the key's string form reaches CropperActivity, not the Media object. media and its key
   * must be non-null.
   */
  public static void gotoCropper(final Context context, @NonNull Media media) {
    Intent intent = new Intent(context, CropperActivity.class);
    intent.putExtra("media_key", media.getKey().toString());
    startActivity(context, intent);
  }

  public static void gotoDir(final Context context, @NonNull MediaDir mediaDir) {
    Intent intent = new Intent(context, DirActivity.class);
    intent.putExtra("dir_path", mediaDir.path);
    startActivity(context, intent);
  }

  /**
   * Shares the directory's list and edit state through shareBucket, then starts
   * DirPreviewActivity. With a null bucket nothing is shared, and the preview gets only the path
   * and the first media's key. mediaKey must be non-null because toString is called on it
   * unconditionally.
   */
  public static void gotoDirPreview(final Context context,
                                    ShareBucket shareBucket,
                                    String dirPath,
                                    List<? extends Media> mediaList,
                                    boolean editing,
                                    Set<MediaKey> selection, MediaKey mediaKey) {

    if (shareBucket != null) {
      EditDirInfo info = new EditDirInfo();
      info.editing = editing;
      // The selection Set is stored by reference, so the preview and the caller hold the same
      // object.
      info.selection = selection;
      info.dirPath = dirPath;
      shareBucket.putObject("share.media.locadir.inedit", info);
      // Copied into a new ArrayList so that later changes to the caller's list do not alter what
      // the preview reads; the copy is shallow and the Media objects are shared.
      shareBucket.putObject("share.media.localdir", new ArrayList<>(mediaList));
    }
    Intent intent = new Intent(context, DirPreviewActivity.class);
    intent.putExtra("dir_path", dirPath);
    intent.putExtra("media_key", mediaKey.toString());
    startActivity(context, intent);
    // Reports the same analytics event as gotoStreamPreview.
    AnalyticKit.enterStreamPreview();
  }

  public static void gotoDirSettings(final Context context) {
    // There is no separate directory settings screen here; the call simply opens the main screen.
    NavUtils.gotoMain(context);
  }

  public static void gotoFeedback(final Context context,String conversationId) {
    Intent intent = new Intent(context, FeedbackActivity.class);
    // A null conversationId is stored as a null extra rather than being skipped.
    intent.putExtra("conversation_id", conversationId);
    startActivity(context, intent);
  }

  public static void gotoContacts(final Context context) {
    startActivity(context, new Intent(context, FriendsActivity.class));
    AnalyticKit.enterFriend();
  }

  public static void gotoRecommendContacts(final Context context) {
    startActivity(context, new Intent(context, FriendsRecommendActivity.class));
    AnalyticKit.enterRecommendFriend();
  }

  public static void gotoInit(final Context context) {
    startActivity(context, new Intent(context, InitActivity.class));
  }

  public static void gotoInviteContact(final Context context) {
    startActivity(context, new Intent(context, InviteContactActivity.class));
  }

  /**
   * Library preview tagged "lib" with no people or entity id. The preview methods below differ
   * only in the tag and ids they forward to the private overload.
   */
  public static void gotoLibPreview(final Context context,
                                    ShareBucket shareBucket,
                                    List<Media> mediaList,
                                    EditLibInfo editInfo,
                                    Media media) {
    gotoLibPreview(context,shareBucket,mediaList,editInfo,media, "lib",0,0);
  }

  public static void gotoSecretMediaPreview(final Context context,
                                    ShareBucket shareBucket,
                                    List<Media> mediaList,
                                    EditLibInfo editInfo,
                                    Media media) {
    gotoLibPreview(context,shareBucket,mediaList,editInfo,media, "secret_media",0,0);
  }

  public static void gotoRecyclerPreview(final Context context,
                                    ShareBucket shareBucket,
                                    List<Media> mediaList,
                                    EditLibInfo editInfo,
                                    Media media) {
    gotoLibPreview(context,shareBucket,mediaList,editInfo,media, "recycler",0,0);
  }

  public static void gotoQueryPreview(final Context context,
                                 ShareBucket shareBucket,
                                 List<Media> mediaList,
                                 EditLibInfo editInfo,
                                 Media media) {
    gotoLibPreview(context,shareBucket,mediaList,editInfo,media, "query",0,0);
  }

  public static void gotoEntityPreview(final Context context,
                                 ShareBucket shareBucket,
                                 List<Media> mediaList,
                                 EditLibInfo editInfo,
                                 Media media,
                                 long id) {
    // The id becomes the entity_id extra. The private overload treats 0 as absent.
    gotoLibPreview(context,shareBucket,mediaList,editInfo,media, "entity",0,id);
  }

  public static void gotoTagPreview(final Context context,
                                    ShareBucket shareBucket,
                                    List<Media> mediaList,
                                    EditLibInfo editInfo,
                                    Media media) {
    gotoLibPreview(context,shareBucket,mediaList,editInfo,media, "tag",0,0);
  }

  public static void gotoPeoplePreview(final Context context,
                                    ShareBucket shareBucket,
                                    List<Media> mediaList,
                                    EditLibInfo editInfo,
                                    Media media,
                                    long peopleId) {
    // peopleId becomes the people_id extra. A value of 0 sends no extra.
    gotoLibPreview(context,shareBucket,mediaList,editInfo,media, "people",peopleId,0);
  }

  public static void gotoPeopleClusterPreview(final Context context,
                                              final ShareBucket shareBucket,
                                              final List<Media> mediaList,
                                              final EditLibInfo editInfo,
                                              final Media media) {
    gotoLibPreview(context,shareBucket,mediaList,editInfo,media, "cluster",0,0);
  }

  /**
   * Shared core of the library-style previews. Unlike gotoDirPreview, shareBucket, editInfo and
   * media must all be non-null, since each is dereferenced without a check. The bucket is filled
   * before the start request.
   */
  private static void gotoLibPreview(final Context context,
                                    ShareBucket shareBucket,
                                    List<Media> mediaList,
                                    EditLibInfo editInfo,
                                     Media media,
                                     String from,
                                     long peopleId,
                                     long entityId) {
    // This is the same "share.media_list" key that gotoStreamPreview writes. The list is copied
    // shallowly, but editInfo.selection is stored by reference.
    shareBucket.putObject("share.media_list", new ArrayList<>(mediaList));
    shareBucket.putObject("share.in_selection", editInfo.editing);
    shareBucket.putObject("share.media_selection", editInfo.selection);

    Intent intent = new Intent(context, LibPreviewActivity.class);
    // Tells LibPreviewActivity which source the list came from. The callers here pass "lib",
    // "secret_media", "recycler", "query", "entity", "tag", "people" or "cluster".
    intent.putExtra("from",from);
    intent.putExtra("media_key", media.getKey().toString());
    // Zero means "not given". For example, gotoPeoplePreview with 42 adds people_id=42 and no
    // entity_id, while gotoTagPreview adds neither.
    if (peopleId != 0) intent.putExtra("people_id", peopleId);
    if (entityId != 0) intent.putExtra("entity_id", entityId);
    startActivity(context, intent);
  }

  public static void gotoLikedMediaList(final Context context) {
    startActivity(context, new Intent(context, LikedMediasActivity.class));
  }

  public static void gotoLikedMediaPreview(final Context context, String mediaKey,
                                           List<MediaSection> mediaSectionList) {
    // Unlike the other previews, the bucket comes from the app-wide "share_bucket" bean rather
    // than from the caller. The section list is stored without copying.
    ShareBucket shareBucket = (ShareBucket) App.getInstance().getBean("share_bucket");
    shareBucket.putObject("liked_medias", mediaSectionList);
    Intent intent = new Intent(context, LikedMediasPreviewActivity.class);
    intent.putExtra("media_key", mediaKey);
    startActivity(context, intent);
  }

  public static void gotoMain(final Context context) {
    startActivity(context, new Intent(context, MainActivity.class));
  }

  public static void gotoNewStream(final Context context) {
    startActivity(context, new Intent(context, NewStreamActivity.class));
  }

  public static void gotoNotificationCenter(final Context context) {
    startActivity(context, new Intent(context, NotificationCenterActivity.class));
  }

  public static void gotoPeoples(final Context context) {
    Intent intent = new Intent(context, HolderActivity.class);
    // HolderActivity hosts a fragment chosen at runtime: the fragment's Class object goes in as a
    // Serializable extra under "clz".
    intent.putExtra("clz", PeopleClusterListFragment.class);
    startActivity(context, intent);
  }

  /**
   * The cluster id is sent under "people_id". With a requestCode of 0, or from a non-Activity
   * context, no result comes back.
   */
  public static void gotoPeopleConfirm(final Context context, long clusterId, int requestCode) {
    Intent intent = new Intent(context, PeopleRegionLabelActivity.class);
    intent.putExtra("people_id", clusterId);
    startActivity(context, intent, requestCode);
  }

  public static void gotoRecycler(final Context context) {
    startActivity(context, new Intent(context, RecyclerActivity.class));
  }

  public static void gotoSearchKeywordResult(final Context context, String query, @Nullable String searchType) {
    Intent intent = new Intent(context, SearchResultActivity.class);
    // SearchResultActivity tells the search kinds apart by the integer "type" extra. Here it is 1
    // for keyword, and the methods below use 2 for tag, 3 for people and 4 for cluster.
    intent.putExtra("type", 1);
    intent.putExtra("search_query", query);
    // search_type is left out entirely when searchType is null or empty.
    if (!TextUtils.isEmpty(searchType)) {
      intent.putExtra("search_type", searchType);
    }
    startActivity(context, intent);
    AnalyticKit.enterSearchResult();
  }

  public static void gotoSearchTagResult(final Context context, Tag tag) {
    Intent intent = new Intent(context, SearchResultActivity.class);
    // The tag's id, display name and type go in as separate extras, so the Tag object itself is
    // not passed; tag must be non-null.
    intent.putExtra("tag_id", tag.id);
    intent.putExtra("tag_name", tag.displayName);
    intent.putExtra("tag_type", tag.type);
    intent.putExtra("type", 2);
    startActivity(context, intent);
    AnalyticKit.enterSearchResult();
  }

  public static void gotoSearchPeopleResult(final Context context, long id) {
    Intent intent = new Intent(context, SearchResultActivity.class);
    intent.putExtra("people_id", id);
    intent.putExtra("type", 3);
    startActivity(context, intent);
    AnalyticKit.enterSearchResult();
  }

  public static void gotoSearchClusterResult(final Context context, long id) {
    Intent intent = new Intent(context, SearchResultActivity.class);
    intent.putExtra("cluster_id", id);
    intent.putExtra("type", 4);
    startActivity(context, intent);
    AnalyticKit.enterSearchResult();
  }

  public static void gotoSearchSuggestions(final Context context, String query) {
    Intent intent = new Intent(context, SearchSuggestionActivity.class);
    intent.putExtra("search_query", query);
    startActivity(context, intent);
  }

  public static void gotoSecretMedia(final Context context) {
    startActivity(context, new Intent(context, SecretMediaActivity.class));
    AnalyticKit.enterSecretMedia();
  }

  public static void gotoSecretSetting(final Context context, int requestCode) {
    // A result arrives only when context is an Activity and requestCode is non-zero.
    startActivity(context, new Intent(context, SecretSettingActivity.class), requestCode);
  }

  public static void gotoSecretStream(final Context context) {
    startActivity(context, new Intent(context, SecretStreamActivity.class));
    AnalyticKit.enterSecretStream();
  }

  public static void gotoSetSecretPassword(final Context context, int requestCode) {
    startActivity(context, new Intent(context, SetPasswordActivity.class), requestCode);
  }

  public static void gotoSettings(final Context context) {
    startActivity(context, new Intent(context, SettingActivity.class));
  }

  public static void gotoBackupDir(final Context context) {
    startActivity(context, new Intent(context, BackupDirActivity.class));
  }

  public static void gotoStream(final Context context, long id) {
    Intent intent = new Intent(context, StreamActivity.class);
    intent.putExtra("stream_id", id);
    startActivity(context, intent);
  }

  public static void gotoStreamSettings(final Context context, long id) {
    Intent intent = new Intent(context, StreamSettingActivity.class);
    intent.putExtra("stream_id", id);
    startActivity(context, intent);
  }

  public static void gotoStreamInvite(final Context context, long id) {
    Intent intent = new Intent(context, StreamInviteActivity.class);
    intent.putExtra("stream_id", id);
    startActivity(context, intent);
  }

  public static void gotoStreamInviteCode(final Context context, long id) {
    Intent intent = new Intent(context, StreamInviteCodeActivity.class);
    intent.putExtra("stream_id", id);
    startActivity(context, intent);
  }

  public static void gotoStreamInviteContact(final Context context, long id) {
    Intent intent = new Intent(context, StreamInviteContactActivity.class);
    intent.putExtra("stream_id", id);
    startActivity(context, intent);
  }

  public static void gotoStreamPreview(final Context context,
                                       ShareBucket shareBucket,
                                       long streamId,
                                       List<? extends Media> mediaList,
                                       boolean editing,
                                       Set<MediaKey> selection,
                                       MediaKey mediaKey,
                                       boolean showComments) {

    if (shareBucket != null) {
      EditStreamInfo info = new EditStreamInfo();
      info.editing = editing;
      info.selection = selection;
      info.streamId = streamId;
      shareBucket.putObject("share.edit_stream", info);
      shareBucket.putObject("share.media_list", new ArrayList<>(mediaList));
    }
    Intent intent = new Intent(context, StreamPreviewActivity.class);
    intent.putExtra("stream_id", streamId);
    intent.putExtra("media_key", mediaKey.toString());
    intent.putExtra("show_comments", showComments);
    startActivity(context, intent);

    AnalyticKit.enterStreamPreview();
  }

  public static void gotoSuggestionDetail(final Context context, long id) {
    Intent intent = new Intent(context, SuggestionDetailActivity.class);
    intent.putExtra("suggestion_id", id);
    startActivity(context, intent);
  }

  public static void gotoUnlockSecretPassword(final Context context, int type) {
    Intent intent = new Intent(context, UnlockPasswordActivity.class);
    intent.putExtra("type", type);
    startActivity(context, intent);
  }

  public static void gotoForgotSecretPassword(final Context context) {
    Uri uri = Uri.parse("https://app.example/guides/guide-forgot.html");
    // An implicit ACTION_VIEW Intent, so the page opens in whatever app handles web links rather
    // than in WebActivity. startActivity throws ActivityNotFoundException if no app handles it.
    startActivity(context, new Intent(Intent.ACTION_VIEW, uri));
  }

  public static void gotoAccountSettings(final Context context) {
    startActivity(context, new Intent(context, AccountSettingActivity.class));
  }

  /**
   * Compares userId with the uid held by the app_model bean. An equal id opens MyProfileActivity
   * with no extras; any other id opens ProfileActivity with user_id set.
   */
  public static void gotoProfile(final Context context, long userId) {
    AppModel appModel = (AppModel) App.getInstance().getBean("app_model");
    if (appModel.getUid() == userId) {
      startActivity(context, new Intent(context, MyProfileActivity.class));
    } else {
      Intent intent = new Intent(context, ProfileActivity.class);
      intent.putExtra("user_id", userId);
      startActivity(context, intent);
    }
  }

  public static void gotoProfileSettings(final Context context) {
    startActivity(context, new Intent(context, MySettingActivity.class));
  }

  public static void gotoAchievements(final Context context) {
    // Goes through openWeb with reloadOnResume set to true.
    openWeb(context, Uri.parse("https://app.example/webviews/rewards/"), true);
  }

  /**
   * Started from the fragment so the result arrives in that fragment's onActivityResult. The
   * fragment must be attached, since getActivity supplies the Context for the Intent.
   */
  public static void gotoInvite(Fragment fragment, int requestCode) {
    Intent intent = new Intent(fragment.getActivity(), WebActivity.class);
    intent.setData(Uri.parse("https://app.example/webviews/rewards/invitation.html"));
    fragment.startActivityForResult(intent, requestCode);
  }

  /**
   * Same page and reload flag as the Context overload, but started for a result through the
   * fragment.
   */
  public static void gotoAchievements(Fragment fragment, int requestCode) {
    Intent intent = new Intent(fragment.getActivity(), WebActivity.class);
    intent.setData(Uri.parse("https://app.example/webviews/rewards/"));
    intent.putExtra("tc.lorriren.extra.RELOAD_ON_RESUME", true);
    fragment.startActivityForResult(intent, requestCode);
  }

  public static void gotoAbout(final Context context) {
    Intent intent = new Intent(context, WebActivity.class);
    // The app version is appended as a query parameter of the about page.
    intent.setData(Uri.parse(
        String.format("https://app.example/about.html?v=%s", "1.2.1")));
    startActivity(context, intent);
  }

  /**
   * The editor is started only when the path observable emits, from inside onNext. The subscriber
   * holds on to activity until then.
   */
  public static void gotoEditor(final Activity activity, final Media media, final boolean save2TheSameDir) {
    LibModel libModel = (LibModel) App.getInstance().getBean("session_lib_model");
    StreamModel streamModel = (StreamModel) App.getInstance().getBean("session_stream_model");
    // Both session models are passed so the key-to-path lookup can use them.
    Presenters.getFilePathFromMediaKey(activity, libModel, streamModel, media.getKey())
        .subscribe(new IgnoreErrorSubscriber<String>() {
          @Override public void onNext(String s) {
            // fall back to the local file when no path was resolved
            if (TextUtils.isEmpty(s) && media instanceof LocalMedia) {
              s = ((LocalMedia) media).localPath;
            }

            Intent intent = new Intent(activity, EditorActivity.class);
            // String.valueOf turns a null key into the text "null" instead of throwing.
            intent.putExtra("media_key", String.valueOf(media.getKey()));
            intent.putExtra("media_path", s);
            // Example: the path "/sdcard/DCIM/a.jpg" with save2TheSameDir true gives save_dir
            // "/sdcard/DCIM". A null path adds no save_dir, and a bare file name with no parent
            // gives a null extra.
            if (save2TheSameDir && s != null) {
              intent.putExtra("save_dir", new File(s).getParent());
            }
            // The fixed request code 5 identifies the editor's result in the calling Activity's
            // onActivityResult.
            activity.startActivityForResult(intent, 5);
          }
        });
  }

  public static void gotoEditor(Activity activity, Media media) {
    // Defaults save2TheSameDir to false, so no save_dir extra is sent.
    gotoEditor(activity, media, false);
  }

  public static void gotoPlayer(final Context context, Uri uri) {
    Intent intent = new Intent(context, VideoPlayerActivity.class);
    // setDataAndType is needed because setData clears the type and setType clears the data;
    // calling them one after the other would lose the first value.
    intent.setDataAndType(uri, "video/*");
    startActivity(context, intent);
  }

  public static void gotoNewStory(Context context) {
    startActivity(context, new Intent(context, StoryEditActivity.class));
  }

  public static void gotoNewStory(Context context, String[] mediaKeys) {
    Intent intent = new Intent(context, StoryEditActivity.class);
    // The keys go in as a String array extra; the no-argument overload opens the same screen with
    // none.
    intent.putExtra("keys", mediaKeys);
    startActivity(context, intent);
  }

  /**
   * Opens the same StoryEditActivity for an existing story by its id. A requestCode of 0, or a
   * non-Activity context, means no result comes back.
   */
  public static void gotoEditStory(Context context, long id, int requestCode) {
    Intent intent = new Intent(context, StoryEditActivity.class);
    intent.putExtra("id", id);
    startActivity(context, intent, requestCode);
  }

  public static void gotoStoryBgm(Context context, int currentBgmId, int requestCode) {
    Intent intent = new Intent(context, StoryBGMListActivity.class);
    intent.putExtra("bgmId", currentBgmId);
    startActivity(context, intent, requestCode);
  }

  public static void gotoStoryTitle(Context context, String currentName, int requestCode,
      long[] mediaIds) {
    Intent intent = new Intent(context, StoryTitleActivity.class);
    intent.putExtra("title", currentName);
    intent.putExtra("mediaIds", mediaIds);
    startActivity(context, intent, requestCode);
  }

  public static void gotoStoryMedias(Context context, @NonNull Resource[] resources, int requestCode) {
    Intent intent = new Intent(context, StoryAddActivity.class);
    intent.putExtra("resources", resources);
    startActivity(context, intent, requestCode);
  }

  public static void gotoStoryPlay(Context context, long id) {
    Intent intent = new Intent(context, StoryPlayActivity.class);
    intent.putExtra("id", id);
    startActivity(context, intent);
  }

  /**
   * Starts StoryAddActivity, not StoryPlayActivity, with media keys and template settings. It uses
   * no request code, so no result is returned. medias must be non-null.
   */
  public static void gotoStoryPlay(Context context, String templateName, int templateId, int bgmId,
      List<Media> medias) {
    Intent intent = new Intent(context, StoryAddActivity.class);
    String[] ids = new String[medias.size()];
    // Keeps list order: three medias give a three-element array whose i-th entry is the i-th
    // media's key string.
    for (int i = 0, size = medias.size(); i < size; i++) {
      ids[i] = medias.get(i).getKey().toString();
    }
    intent.putExtra("medias", ids);
    intent.putExtra("title", templateName);
    intent.putExtra("templateId", templateId);
    intent.putExtra("bgmId", bgmId);
    startActivity(context, intent);
  }

  /**
   * Android throws when an Activity is started from a non-Activity Context, such as an Application
   * or Service, without FLAG_ACTIVITY_NEW_TASK. From an Activity, the new screen joins the
   * caller's task.
   */
  private static void startActivity(Context context, Intent intent) {
    if (context instanceof Activity) {
      context.startActivity(intent);
    } else {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }

  /**
   * A result is requested only when the context is an Activity and requestCode is non-zero. For
   * example, 7 from an Activity gives startActivityForResult with 7, and 0 gives a plain start.
   * Any code from a Service is dropped, and the screen starts in a new task.
   */
  private static void startActivity(Context context, Intent intent, int requestCode) {
    if (context instanceof Activity) {
      if (requestCode != 0) {
        ((Activity) context).startActivityForResult(intent, requestCode);
      } else {
        context.startActivity(intent);
      }
    } else {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }

  private NavUtils() {
    // don't instantiate
  }
}
