/*
 * Runs a media picker and connects it to its data sources. A family of static starters packs
 * intent extras and fills the static selection list that the new instance reads. onCreate turns
 * those extras into a PickPresenter and a PickScreen, then subscribes to the repository event bus
 * for tag media and, when not restricted, for face data. Tag entries reach dispatchTag, which
 * routes on each entry's count value to direct picks, people lists or album loads, caching album
 * results on the instance. In privacy mode, screen-off and close-system-dialogs broadcasts finish
 * the activity, and onDestroy undoes every registration and clears the shared selection.
 */
package lorriren.ui.feature.pick;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Messenger;
import androidx.fragment.app.Fragment;
import androidx.core.util.Pair;
import android.util.SparseArray;

import rx.functions.Action1;
import lorriren.Analytics2;
import lorriren.DataLoader;
import lorriren.Navigator2;
import lorriren.ActivityTransition;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.ServiceLocator;
import lorriren.BeanKeys;
import lorriren.SimpleSubscriber2;
import lorriren.R;
import lorriren.common.util.IntentUtils;
import lorriren.model.AppModel;
import lorriren.model.MediaRepository;
import lorriren.model.data.Media;
import lorriren.model.data.Person;
import lorriren.model.data.Region2;
import lorriren.model.data.TagItem;
import lorriren.presentation.ui.BaseActivity2;
import lorriren.ui.feature.face.FaceDataSource;
import lorriren.ui.feature.smartalbum.SmartAlbumLoader;

import java.util.ArrayList;
import java.util.List;

public class PickActivity extends BaseActivity2<PickPresenter, PickScreen> {

    /**
     * Assigned only in initEventBus, so it stays null when onCreate returns early for the login
     * redirect; onDestroy checks for that.
     */
    DataLoader eventBus;

    /**
     * Written on the main thread by bindFaceData's subscriber. first.first holds the people,
     * first.second the regions, and second the count from loadHiddenPeopleCount. While it is null,
     * selectTag shows an empty people list with a count of 0.
     */
    Pair<Pair<List<Person>, List<Region2>>, Integer> tagData;

    /**
     * Static, so one list is shared by the starters and by every instance. The same reference is
     * passed to both presenter and screen, so both see each change. Starters clear or refill it
     * before launching, and onDestroy clears it.
     */
    protected static final List<Media> pickedMedia = new ArrayList<>();
    /**
     * Only the cover-taking starters assign this; the others leave whatever an earlier call
     * stored. createPresenter reads it once.
     */
    protected static Media pendingMedia;
    /**
     * Set in onCreate before createPresenter and createScreen, which both read it, so that order
     * must be kept.
     */
    protected boolean isRestricted;

    private HomeKeyDownReceiver homeKeyReceiver;
    private ScreenOffReceiver screenOffReceiver;
    private boolean privacyMode;
    private int tagType;
    private long tagId;
    /**
     * Keyed by the cluster number loadTagMedia receives (4 or 2 from dispatchTag); entries live as
     * long as this instance.
     */
    private SparseArray<List<TagItem>> tagMediaCache = new SparseArray<>();
    /**
     * Null means the smart album has not been loaded yet for this instance.
     */
    private List<TagItem> smartAlbumCache = null;
    /**
     * Kept so onDestroy can unregister the same object it registered; faceSubscriber is assigned
     * only when not restricted.
     */
    private Action1<SparseArray<List<TagItem>>> mediaSubscriber;
    private Action1<Pair<List<Person>, List<Region2>>> faceSubscriber;

    /**
     * Uses request code 100, so the calling activity gets the result under that code. The
     * selection is cleared first, and the enter transition is applied after the start call.
     */
    public static void startPick(Activity activity, String stringRes, boolean multipleChoice, boolean pickSecret, boolean videoPick) {
        Intent intent = new Intent(activity, PickActivity.class);
        intent.putExtra("title", stringRes);
        intent.putExtra("multiple_choice", multipleChoice);
        intent.putExtra("show_secret", pickSecret);
        intent.putExtra("video_filter", videoPick);
        pickedMedia.clear();
        activity.startActivityForResult(intent, 100);
        ActivityTransition.applyEnter(activity);
    }

    /**
     * The result goes to the fragment because it starts the activity, while the transition is
     * applied to the activity argument.
     */
    public static void startPickFromFragment(Fragment fragment, Activity activity, String stringRes, boolean multipleChoice, boolean pickSecret, boolean videoPick) {
        Intent intent = new Intent(activity, PickActivity.class);
        intent.putExtra("title", stringRes);
        intent.putExtra("multiple_choice", multipleChoice);
        intent.putExtra("show_secret", pickSecret);
        intent.putExtra("video_filter", videoPick);
        pickedMedia.clear();
        fragment.startActivityForResult(intent, 100);
        ActivityTransition.applyEnter(activity);
    }

    /**
     * The limits travel as low_count and max_count; when absent, onCreate reads -1 for both.
     */
    public static void startPickWithLimits(Activity activity, String stringRes, boolean multipleChoice, boolean pickSecret, boolean videoPick, int lowLimit, int maxLimit) {
        Intent intent = new Intent(activity, PickActivity.class);
        intent.putExtra("title", stringRes);
        intent.putExtra("multiple_choice", multipleChoice);
        intent.putExtra("show_secret", pickSecret);
        intent.putExtra("video_filter", videoPick);
        intent.putExtra("low_count", lowLimit);
        intent.putExtra("max_count", maxLimit);
        pickedMedia.clear();
        activity.startActivityForResult(intent, 100);
        ActivityTransition.applyEnter(activity);
    }

    /**
     * gif_filter ends up in createPresenter together with show_secret and video_filter.
     */
    public static void startPickWithGifFilter(Activity activity, String stringRes, boolean multipleChoice, boolean pickSecret, boolean videoPick, boolean gifFilter) {
        Intent intent = new Intent(activity, PickActivity.class);
        intent.putExtra("title", stringRes);
        intent.putExtra("multiple_choice", multipleChoice);
        intent.putExtra("show_secret", pickSecret);
        intent.putExtra("video_filter", videoPick);
        intent.putExtra("gif_filter", gifFilter);
        pickedMedia.clear();
        activity.startActivityForResult(intent, 100);
        ActivityTransition.applyEnter(activity);
    }

    public static void startPickWithMediaKey(Activity activity, String stringRes, boolean multipleChoice, boolean showSecret, boolean videoPick, boolean gifFilter, boolean acceptMediaKey) {
        Intent intent = new Intent(activity, PickActivity.class);
        intent.putExtra("title", stringRes);
        intent.putExtra("multiple_choice", multipleChoice);
        intent.putExtra("show_secret", showSecret);
        intent.putExtra("video_filter", videoPick);
        intent.putExtra("gif_filter", gifFilter);
        intent.putExtra("accept_media_key", acceptMediaKey);
        pickedMedia.clear();
        activity.startActivityForResult(intent, 100);
        ActivityTransition.applyEnter(activity);
    }

    /**
     * Starts with startActivity, so no result code comes back; the messenger extra is handed to
     * the screen through setMessenger, and async_pick_media becomes setCropRequested.
     */
    public static void startPickAsync(Context context, String stringRes, boolean multipleChoice, boolean showSecret, boolean videoPick, boolean gifFilter, boolean acceptMediaKey, boolean asyncCrop, Messenger messenger) {
        Intent intent = new Intent(context, PickActivity.class);
        intent.putExtra("title", stringRes);
        intent.putExtra("multiple_choice", multipleChoice);
        intent.putExtra("show_secret", showSecret);
        intent.putExtra("video_filter", videoPick);
        intent.putExtra("gif_filter", gifFilter);
        intent.putExtra("accept_media_key", acceptMediaKey);
        intent.putExtra("async_pick_media", asyncCrop);
        intent.putExtra("messenger_for_pick", messenger);
        pickedMedia.clear();
        context.startActivity(intent);
        ActivityTransition.applyEnter(context);
    }

    /**
     * With a non-null selected list the shared selection is replaced by a copy of it; with null it
     * is left unchanged. The cover always overwrites pendingMedia, even when null.
     */
    public static void startPickMediaSimple(Activity activity, String stringRes, boolean multipleChoice, List<? extends Media> selected, Media cover, boolean showSecret) {
        Intent intent = new Intent(activity, PickActivity.class);
        intent.putExtra("title", stringRes);
        intent.putExtra("multiple_choice", multipleChoice);
        intent.putExtra("show_secret", showSecret);
        if (selected != null) {
            pickedMedia.clear();
            pickedMedia.addAll(selected);
        }
        pendingMedia = cover;
        activity.startActivityForResult(intent, 100);
        ActivityTransition.applyEnter(activity);
    }

    /**
     * right_text is read only when IntentUtils.isPickIntent rejects the intent, as it is part of
     * the else branch in onCreate.
     */
    public static void startPickMediaWithRightText(Activity activity, String leftText, String rightText, boolean multipleChoice, List<? extends Media> selected, Media cover, boolean showSecret) {
        Intent intent = new Intent(activity, PickActivity.class);
        intent.putExtra("title", leftText);
        intent.putExtra("right_text", rightText);
        intent.putExtra("multiple_choice", multipleChoice);
        intent.putExtra("show_secret", showSecret);
        if (selected != null) {
            pickedMedia.clear();
            pickedMedia.addAll(selected);
        }
        pendingMedia = cover;
        activity.startActivityForResult(intent, 100);
        ActivityTransition.applyEnter(activity);
    }

    /**
     * resource_choice is passed to the screen as its faceTag argument.
     */
    public static void startPickMedia(Activity activity, String stringRes, boolean multipleChoice, List<? extends Media> selected, Media cover, boolean showSecret, boolean mediaResource) {
        Intent intent = new Intent(activity, PickActivity.class);
        intent.putExtra("title", stringRes);
        intent.putExtra("multiple_choice", multipleChoice);
        intent.putExtra("show_secret", showSecret);
        intent.putExtra("resource_choice", mediaResource);
        if (selected != null) {
            pickedMedia.clear();
            pickedMedia.addAll(selected);
        }
        pendingMedia = cover;
        activity.startActivityForResult(intent, 100);
        ActivityTransition.applyEnter(activity);
    }

    public static void startPickMediaResource(Activity activity, String stringRes, boolean multipleChoice, List<? extends Media> selected, Media cover, boolean showSecret, boolean mediaResource, boolean videoPick) {
        Intent intent = new Intent(activity, PickActivity.class);
        intent.putExtra("title", stringRes);
        intent.putExtra("multiple_choice", multipleChoice);
        intent.putExtra("show_secret", showSecret);
        intent.putExtra("resource_choice", mediaResource);
        intent.putExtra("video_filter", videoPick);
        if (selected != null) {
            pickedMedia.clear();
            pickedMedia.addAll(selected);
        }
        pendingMedia = cover;
        activity.startActivityForResult(intent, 100);
        ActivityTransition.applyEnter(activity);
    }

    /**
     * No show_secret, video_filter or resource_choice extras are put, so onCreate falls back to
     * false for each.
     */
    public static void startPickMediaResourceFilter(Activity activity, String stringRes, boolean multipleChoice, List<? extends Media> selected, Media cover) {
        Intent intent = new Intent(activity, PickActivity.class);
        intent.putExtra("title", stringRes);
        intent.putExtra("multiple_choice", multipleChoice);
        if (selected != null) {
            pickedMedia.clear();
            pickedMedia.addAll(selected);
        }
        pendingMedia = cover;
        activity.startActivityForResult(intent, 100);
        ActivityTransition.applyEnter(activity);
    }

    /**
     * Uses request code 102 instead of 100. With tagType and tagId both other than -1, onCreate
     * calls selectMode instead of reload; passing -1 for either falls back to reload.
     */
    public static void startPickTag(Activity activity, String title, boolean multipleChoice
            , int tagType, long tagId, boolean pickAll, boolean isSource) {
        Intent intent = new Intent(activity, PickActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("multiple_choice", multipleChoice);
        intent.putExtra("pick_tag_type", tagType);
        intent.putExtra("pick_tag_id", tagId);
        intent.putExtra("pick_select_all", pickAll);
        intent.putExtra("pick_cover", isSource);
        pickedMedia.clear();
        activity.startActivityForResult(intent, 102);
        ActivityTransition.applyEnter(activity);
    }

    /**
     * Back is routed to screen.refreshData; super is not called, so back does not finish the
     * activity here.
     */
    @Override
    public void onBackPressed() {
        screen.refreshData();
    }

    /**
     * The exit transition is applied after super.finish, matching the enter transition the
     * starters apply.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityTransition.exit(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppModel appModel = (AppModel) ServiceLocator.a().a(BeanKeys.BEAN_APP_MODEL);
        // When not logged in, the login screen opens and this activity finishes. The return skips
        // the content view, presenter, screen and event bus setup, so eventBus stays null and
        // privacyMode stays false for onDestroy.
        if (!this.checkAccess(appModel)) {
            Navigator2.openLogin(this);
            finish();
            return;
        }
        isRestricted = !appModel.hasLoggedIn();

        // Receivers are registered only under this flag, and onDestroy unregisters them under the
        // same flag, so the pairs stay matched.
        privacyMode = getIntent().getBooleanExtra("privacy", false);
        if (privacyMode) {
            registerHomeKeyReceiver();
            registerScreenOffReceiver();
        }
        setContentView(R.layout.activity_pick_media);

        Intent intent = getIntent();
        String titleRes = null;
        String titleRn = null;
        boolean multipleChoice = true;
        boolean faceTag = false;
        boolean videoPick = false;
        boolean gifFilter = false;
        boolean acceptMediaKey = false;
        // -1 is the default for both limits when the extras are absent.
        int lowLimit = -1, maxLimit = -1;
        boolean showSecret = intent.getBooleanExtra("show_secret", false);

        boolean photoPick = IntentUtils.isPickIntent(intent);
        // When IntentUtils.isPickIntent accepts the intent, the picker is forced to single choice with a
        // fixed title. The title, multiple_choice, right_text and resource_choice extras are not
        // read, but the filter and limit extras below still are.
        if (photoPick) {
            multipleChoice = false;
            titleRes = getString(R.string.pick_photo);

        } else {
            // Defaults to multiple choice when the caller did not set the extra.
            multipleChoice = intent.getBooleanExtra("multiple_choice", true);
            titleRes = intent.getStringExtra("title");
            titleRn = intent.getStringExtra("right_text");
            faceTag = intent.getBooleanExtra("resource_choice", false);
        }

        // These extras are read whichever branch ran above, so a pick intent can still carry
        // filters, limits or a tag.
        videoPick = intent.getBooleanExtra("video_filter", false);
        gifFilter = intent.getBooleanExtra("gif_filter", false);
        acceptMediaKey = intent.getBooleanExtra("accept_media_key", false);
        lowLimit = intent.getIntExtra("low_count", -1);
        maxLimit = intent.getIntExtra("max_count", -1);
        tagType = intent.getIntExtra("pick_tag_type", -1);
        tagId = intent.getLongExtra("pick_tag_id", -1);
        boolean isSource = intent.getBooleanExtra("pick_cover", false);
        boolean asyncCrop = intent.getBooleanExtra("async_pick_media", false);
        Messenger messenger = intent.getParcelableExtra("messenger_for_pick");

        // The presenter must exist before createScreen runs, since the screen receives the
        // presenter field.
        presenter = createPresenter(showSecret, videoPick, gifFilter);
        screen = createScreen(multipleChoice, titleRes, titleRn, faceTag, acceptMediaKey, lowLimit, maxLimit, isSource);
        screen.setCropRequested(asyncCrop);
        screen.setMessenger(messenger);
        boolean isPickAll = intent.getBooleanExtra("pick_select_all", false);
        // For example, startPickTag with tagType 3 and tagId 42 goes to selectMode with the
        // pick_select_all flag; a starter that never sets these reads -1 and calls reload.
        if (tagType != -1 && tagId != -1) {
            screen.selectMode(tagType, tagId, isPickAll);
        } else {
            screen.reload();
        }

        // initEventBus needs the screen for its tag events, and registerFaceListener uses the
        // eventBus it assigns, so this order matters.
        initEventBus();
        registerFaceListener();

        Analytics2.track("pickEnter");
    }

    /**
     * Builds the screen on the window's decor view with the shared pickedMedia list and the
     * current presenter and isRestricted values.
     */
    public PickScreen createScreen(boolean multipleChoice, String titleRes, String titleRn, boolean faceTag, boolean acceptMediaKey, int lowLimit, int maxLimit, boolean isSource) {
        return new PickScreen(this, getWindow().getDecorView(), pickedMedia, presenter, multipleChoice, titleRes, titleRn, faceTag, isRestricted, acceptMediaKey, lowLimit, maxLimit, isSource);
    }

    /**
     * Passes the shared selection and the pending cover together with the filter flags and the
     * restricted state.
     */
    public PickPresenter createPresenter(boolean showSecret, boolean videoPick, boolean gifFilter) {
        return new PickPresenter(this, pickedMedia, pendingMedia, showSecret, isRestricted, videoPick, gifFilter);
    }

    @Override
    public void onDestroy() {
        // The keys and subscriber objects match those registered in initEventBus and
        // registerFaceListener, including the same restricted check for the face key.
        if (eventBus != null) {
            eventBus.unregister(12288, mediaSubscriber);
            if (!isRestricted)
                eventBus.unregister(12290, faceSubscriber);
        }

        // Clearing here means the next launch starts with an empty selection unless its starter
        // fills one.
        pickedMedia.clear();
        if (privacyMode) {
            unregisterScreenOffReceiver();
            unregisterHomeKeyReceiver();
        }
        super.onDestroy();
    }

    /*------ Screen OFF广播接收器 ------*/
    private void registerScreenOffReceiver() {
        // The receiver is kept in a field so the unregister call can pass the same instance.
        screenOffReceiver = new ScreenOffReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, filter);
    }

    private void unregisterScreenOffReceiver() {
        // Android's unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; onDestroy calls this only under privacyMode, the same flag that registered
        // it.
        unregisterReceiver(screenOffReceiver);
    }

    /*------ 系统中HOME/最近应用键的广播接收器 ------*/
    private void registerHomeKeyReceiver() {
        // Listens only for ACTION_CLOSE_SYSTEM_DIALOGS; HomeKeyDownReceiver decides what to do
        // with it.
        homeKeyReceiver = new HomeKeyDownReceiver();
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeKeyReceiver, iFilter);
    }

    private void unregisterHomeKeyReceiver() {
        unregisterReceiver(homeKeyReceiver);
    }

    /**
     * Returns true only when the AppModel reports a logged-in user.
     */
    private boolean checkAccess(AppModel appModel) {
        boolean result = false;
        if (appModel.hasLoggedIn()) result = true;
        return result;
    }

    private void initEventBus() {
        // The subscriber receives this activity so it can reach the package-visible methods such
        // as showTagMedia.
        eventBus = MediaRepository.getEventBus();
        mediaSubscriber = new MediaMapper2(this);
        eventBus.register(12288, mediaSubscriber);
        // load is called after register, for the same key 12288 that onDestroy
        // unsubscribes.
        eventBus.load(12288);
        // Tag selections emitted by the screen are connected to the action built by
        // createTagSubject.
        connect(screen.getTagSelectEvents(), createTagSubject());
    }

    /**
     * Forwards the tag-media map straight to the screen.
     */
    final void showTagMedia(SparseArray<List<TagItem>> hashMap) {
        screen.showTags(hashMap);
    }

    private void registerFaceListener() {
        // Both registration and load on this key are skipped when restricted, which leaves
        // faceSubscriber null; onDestroy applies the same check before unregistering.
        if (!isRestricted) {
            FaceDataSource dataSource = new FaceDataSource();
            faceSubscriber = new ShareSuccessCallback(this, dataSource);
            eventBus.register(12290, faceSubscriber);
            eventBus.load(12290);
        }
    }

    /**
     * Delegates to bindFaceData with the data source the caller supplies.
     */
    final void loadFaceData(FaceDataSource dataSource, Pair<List<Person>, List<Region2>> faces) {
        bindFaceData(dataSource, faces);
    }

    private Action1<PickTagListAdapter.TagEntry> createTagSubject() {
        return new ShareCancelCallback(this);
    }

    /**
     * Null entries are ignored. The entry's count picks the route: 11000 loads cluster 4 and 12000
     * loads cluster 2 through loadTagMedia, 15000 picks by id 72, 0 picks by id 0, and 13000,
     * 18000 and 20000 share the screen's tag pick listener. Any other value does nothing.
     */
    final void dispatchTag(final PickTagListAdapter.TagEntry data) {
        if (data != null) {
            switch (data.count) {
                case 0:
                    screen.onTagPickedById(data, 0L);
                    break;
                case 10000:
                    selectTag(data);
                    break;
                case 11000:
                    loadTagMedia(data, 4);
                    break;
                case 12000:
                    loadTagMedia(data, 2);
                    break;
                case 13000:
                case 18000:
                case 20000:
                    screen.createTagPickListener().call(data);
                    break;
                case 15000:
                    screen.onTagPickedById(data, 72L);
                    break;
                case 18100:
                    loadSmartAlbum(data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Loads the hidden-people count, pairs it with the given face data through TagCountFunc, and
     * switches to the main thread so tagData and the screen are only touched there.
     */
    private void bindFaceData(FaceDataSource dataSource, Pair<List<Person>, List<Region2>> data) {
        dataSource.loadHiddenPeopleCount()
                .map(new TagCountFunc(data))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber2<Pair<Pair<List<Person>, List<Region2>>, Integer>>() {
                    @Override public void onNext(Pair<Pair<List<Person>, List<Region2>>, Integer> data) {
                        applyTags(data);
                    }

                    public void applyTags(Pair<Pair<List<Person>, List<Region2>>, Integer> data) {
                        tagData = data;
                        if (tagData != null) {
                            // Uses the tagType and tagId read in onCreate, so the screen can
                            // preselect a person when the activity was started for a tag.
                            screen.selectPerson(tagType, tagId, tagData.first.first);
                        }
                    }
                });
    }

    /**
     * Wraps any pair with a count into a raw Pair, giving the same nested shape that tagData
     * holds.
     */
    final static Pair pairWithCount(Pair data, Integer counts) {
        return Pair.create(data, counts);
    }

    private void loadTagMedia(final PickTagListAdapter.TagEntry data, final int cluster) {
        // A cache hit shows the album right away; a miss loads it with SmartAlbumLoader, then
        // stores and shows the list on the main thread.
        List<TagItem> tags = tagMediaCache.get(cluster);
        if (tags != null) {
            screen.showAlbum(data, tags);

        } else {
            new SmartAlbumLoader()
                    .load(cluster, true)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleSubscriber2<List<TagItem>>() {
                        @Override public void onNext(List<TagItem> list) {
                            applyTagMedia(list);
                        }

                        public void applyTagMedia(List<TagItem> list) {
                            // If two taps on an uncached cluster happen before the first load
                            // returns, both loads run and the later result replaces the cached
                            // list.
                            tagMediaCache.put(cluster, list);
                            screen.showAlbum(data, list);
                        }
                    });
        }

        // Tracked on both paths, right after the load is started rather than after its result
        // arrives.
        Analytics2.trackTagPick(screen.toMediaType(data.count), data.name);
    }

    /**
     * Caches a single list in smartAlbumCache, loaded with cluster 1 and false, and sends no
     * analytics event, unlike loadTagMedia.
     */
    private void loadSmartAlbum(final PickTagListAdapter.TagEntry data) {
        if (smartAlbumCache != null) {
            screen.showAlbum(data, smartAlbumCache);

        } else {
            new SmartAlbumLoader()
                    .load(1, false)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleSubscriber2<List<TagItem>>() {
                        @Override public void onNext(List<TagItem> list) {
                            applyTagMedia(list);
                        }

                        public void applyTagMedia(List<TagItem> list) {
                            smartAlbumCache = list;
                            screen.showAlbum(data, list);
                        }
                    });
        }
    }

    /**
     * Restricted users pick the tag directly; others see the people list from tagData, or an empty
     * list with 0 while face data has not arrived.
     */
    private void selectTag(final PickTagListAdapter.TagEntry data) {
        if (isRestricted) {
            screen.onTagPicked(data);
        } else {
            if (tagData != null)
                screen.showPeople(data, tagData.first.first, tagData.second);
            else screen.showPeople(data, new ArrayList<>(), 0);
        }
        Analytics2.trackTagPick(screen.toMediaType(data.count), data.name);
    }

    /**
     * Finishes the activity when the screen turns off; registered only in privacy mode.
     */
    class ScreenOffReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                PickActivity.this.finish();
            }
        }
    }

    /**
     * finish is called for every close-system-dialogs broadcast before the reason extra is read;
     * the homekey and recentapps branches only repeat it.
     */
    class HomeKeyDownReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                PickActivity.this.finish();
                if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    // The reason extra may be missing, so null is checked before comparing.
                    String reason = intent.getStringExtra("reason");
                    if (reason != null) {
                        if (reason.equals("homekey")) {
                            //短按Home键
                            PickActivity.this.finish();
                        } else if (reason.equals("recentapps")) {
                            //长按Home键 或者 activity切换键
                            PickActivity.this.finish();
                        }
                    }
                }
            }
        }
    }
}
