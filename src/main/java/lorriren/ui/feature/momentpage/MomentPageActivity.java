/*
 * Shows a page of photos for one moment, one day or one pushed moment, chosen by the "mode" extra
 * that the three static launchers write. onCreate reads the mode and builds the MomentFilter
 * presenter and the MomentPageScreen. It wires their subjects to callbacks with connect, then
 * loads the day, reads the moment back from ClipDataStore, or asks the presenter to load the
 * pushed ids. Moment data is rendered by showMomentContent and day data by applyMediaList; both
 * fill MomentPageState, choose between waterfall and mosaic layouts and pass sections to the
 * screen through showMosaic. The toggle, reload and save-state paths later read that shared state.
 */
package lorriren.ui.feature.momentpage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.core.util.Pair;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.AccountManager;
import rx.functions.Action0;
import rx.functions.Action1;
import lorriren.Analytics2;
import lorriren.BulkRequest;
import lorriren.ClipDataStore;
import lorriren.MosaicStyleStore;
import lorriren.PreviewActionFactory;
import lorriren.SchemaExtra;
import lorriren.SectionMappers;
import lorriren.ActionFactory;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.common.util.CollectionUtils;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem2;
import lorriren.preview.cview.RectProvider;
import lorriren.presentation.ui.BaseActivity2;
import lorriren.presentation.widget.mosaic.MosaicLayout;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.ui.feature.main.photos.PhotosTab;
import lorriren.ui.feature.preview.PreviewFragment2;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements PhotosTab so a PreviewFragment2 can ask this page, through getRectProvider, where an
 * item sits and to scroll to it; bindPreviewFragment gives the activity to that fragment.
 */
public class MomentPageActivity extends BaseActivity2<MomentFilter, MomentPageScreen> implements PhotosTab {

    /**
     * Checked by PatchProxy at the top of most methods here; when PatchProxy reports the call as
     * supported, the method dispatches through it and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds what later callbacks depend on: the loaded moment or day, the full and waterfall media
     * lists and the current layout.
     */
    private MomentPageState state = new MomentPageState();
    /**
     * Guards the showSummary analytics event so applyMediaList reports it once per activity
     * instance, even when the day's media arrives again.
     */
    private boolean summaryReported = false;
    /**
     * Sections from the last content load; onToggleClicked passes this list to toggleLayout.
     */
    private List<MosaicSection> mosaicItems;
    /**
     * Set from the intent's "mode" extra, which each launcher writes; onCreate calls equals on it
     * directly, so the page must be started with that extra.
     */
    private String mode = "";
    /**
     * Analytics "from" value derived from mode: "date" stays "date", "moment" becomes "related",
     * "push" stays "push".
     */
    private String source = "";
    /**
     * Set only for push launches whose schema extra is present; otherwise stays empty and is still
     * passed to the screen and to analytics.
     */
    private String statKey = "";
    /**
     * Wall-clock millis of the latest onResume; onPause subtracts it to report stay time.
     */
    private long resumedAt;

    /**
     * Opens the page in "moment" mode, which onCreate maps to the "related" analytics source and
     * renders straight from the stored moment.
     */
    public static void launchForMoment(Context context, MomentEventGroup.Moment moment) {
        if (PatchProxy.isSupport(new Object[]{context, moment}, null, changeQuickRedirect, true, 12652, new Class[]{Context.class, MomentEventGroup.Moment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, moment}, null, changeQuickRedirect, true, 12652, new Class[]{Context.class, MomentEventGroup.Moment.class}, Void.TYPE);
            return;
        }

        Intent intent = new Intent(context, MomentPageActivity.class);
        // The intent carries only an int key. onCreate looks the moment up again in ClipDataStore
        // with it.
        int clipKey = ClipDataStore.getInstance().put(moment);
        intent.putExtra("intent_clipdata", clipKey);
        intent.putExtra("mode", "moment");
        context.startActivity(intent);
    }

    /**
     * Opens the page in "date" mode; onCreate passes the day value to presenter.loadDay and
     * renders the result in applyMediaList.
     */
    public static void launchForDate(Context context, MosaicSection section) {
        if (PatchProxy.isSupport(new Object[]{context, section}, null, changeQuickRedirect, true, 12653, new Class[]{Context.class, MosaicSection.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, section}, null, changeQuickRedirect, true, 12653, new Class[]{Context.class, MosaicSection.class}, Void.TYPE);
            return;
        }

        // The day comes from the section's first media item, so the section must hold at least one
        // item; a generatedAt of 0 makes onCreate skip loading, since it treats 0 as no day.
        long day = section.mediaList.get(0).generatedAt;
        Intent intent = new Intent(context, MomentPageActivity.class);
        intent.putExtra("mode", "date");
        intent.putExtra("day", day);
        context.startActivity(intent);
    }

    /**
     * Opens the page in "push" mode with the moment key, the ids of the pushed media and a schema
     * parcelable that onCreate reads as a SchemaExtra for its statKey.
     */
    public static void launchForPush(Context context, MomentEventGroup.Moment moment, List<String> mediaIds, Parcelable schema) {
        if (PatchProxy.isSupport(new Object[]{context, moment, mediaIds, schema}, null, changeQuickRedirect, true, 12654, new Class[]{Context.class, MomentEventGroup.Moment.class, List.class, Parcelable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, moment, mediaIds, schema}, null, changeQuickRedirect, true, 12654, new Class[]{Context.class, MomentEventGroup.Moment.class, List.class, Parcelable.class}, Void.TYPE);
            return;
        }

        Intent intent = new Intent(context, MomentPageActivity.class);
        int clipKey = ClipDataStore.getInstance().put(moment);
        intent.putExtra("intent_clipdata", clipKey);
        intent.putExtra("mode", "push");
        // The extra is written as a String array, so the list is copied into an array of the same
        // size; the ids keep their list order.
        String[] mediaIdArray = new String[mediaIds.size()];
        mediaIds.toArray(mediaIdArray);
        intent.putExtra("mediaIds", mediaIdArray);
        intent.putExtra("extra.schema", schema);
        context.startActivity(intent);
    }

    /**
     * Builds a new provider on each call that resolves Media ids against the screen's current
     * mosaic adapter and view.
     */
    @Override public RectProvider getRectProvider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12655, new Class[0], RectProvider.class)) {
            return (RectProvider) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12655, new Class[0], RectProvider.class);
        } else {

            return new RectProvider() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override public Rect getItemRect(Object id) {
                    if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 12679, new Class[]{Object.class}, Rect.class)) {
                        return (Rect) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 12679, new Class[]{Object.class}, Rect.class);
                    } else {

                        // Ids that are not Media get null, meaning no rectangle is known for them.
                        if (id instanceof Media) {
                            return screen.mosaicAdapter.getItemRect(screen.mosaicView, (Media) id);
                        } else {
                            return null;
                        }
                    }
                }
                @Override public void scrollToItem(Object id) {
                    if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 12680, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 12680, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }

                    // Ids that are not Media are ignored, so no scroll happens.
                    if (id instanceof Media) {
                        screen.mosaicView.scrollToMedia((Media) id);
                    }
                }
            };
        }
    }

    /**
     * Gives this activity, as its PhotosTab, to the first PreviewFragment2 attached to the
     * fragment manager; onResume calls it each time, so a fragment that is attached again gets
     * wired again.
     */
    public void bindPreviewFragment(FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 12656, new Class[]{FragmentActivity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 12656, new Class[]{FragmentActivity.class}, Void.TYPE);
            return;
        }

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof PreviewFragment2) {
                    ((PreviewFragment2) fragment).setPhotosTab(this);
                    // Stops at the first match, so only one preview fragment is bound even if
                    // several are attached.
                    break;
                }
            }
        }
    }

    /**
     * The screen gets Back first; only when handleBackPressed returns false does super close the
     * activity.
     */
    @Override public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12657, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12657, new Class[0], Void.TYPE);
        } else if (!screen.handleBackPressed()) {
            super.onBackPressed();
        }

    }

    /**
     * Subscriber for presenter.momentSubject, connected once in onCreate.
     */
    public Action1<MomentEventGroup.Moment> createMomentSource() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12658, new Class[0], Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12658, new Class[0], Action1.class);
        } else {

            return new MomentCallback(this);
        }
    }

    /**
     * Replaces the stored moment and its media; an empty media list finishes the activity,
     * otherwise the page is rebuilt through showMomentContent.
     */
    final void applyMoment(MomentEventGroup.Moment moment) {
        state.moment = moment;
        state.allMedia = moment.medias;
        if (state.allMedia.size() == 0) {
            finish();
        } else {
            showMomentContent();
        }
    }

    /**
     * Subscriber for presenter.dayMediaSubject, connected only in date mode with a non-zero day.
     */
    public Action1<List<? extends Media>> createMediaSource() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12659, new Class[0], Action1.class)) {
            return (Action1) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12659, new Class[0], Action1.class);
        } else {

            return new MediaListCallback(this);
        }
    }

    /**
     * Groups the day's media into sections and builds the page from the first section only; if
     * grouping yields no section the activity finishes.
     */
    final void applyMediaList(List mediaItems) {
        mosaicItems = SectionMappers.toSections.call(mediaItems);
        if (mosaicItems.size() == 0) {
            finish();
        } else {
            MosaicSection section = mosaicItems.get(0);
            state.allMedia = section.mediaList;
            state.waterfallMedia = MosaicStyleStore.pickWaterfallMedia(state.allMedia);
            // The layout depends only on supportsWaterfall; shouldUseWaterfall then decides
            // whether the highlight strip and source keys are shown, and its result is what the
            // summary event reports.
            boolean useWaterfall = MosaicStyleStore.supportsWaterfall(6, state.allMedia, false);
            if (useWaterfall) {
                useWaterfall = shouldUseWaterfall(state.allMedia);
                if (useWaterfall) {
                    screen.setMedia(filterWaterfallItems(state.waterfallMedia));
                    screen.setEditMode(true);
                    // The key joins header and subtitle with a middle dot, e.g. header "Beach"
                    // with subtitle "Sunday" gives "Beach·Sunday"; a null subtitle or null or
                    // empty text leaves only the header.
                    String suffix = "";
                    if (section.subtitle != null) {
                        suffix = section.subtitle.getText();
                    }
                    if (suffix == null) {
                        suffix = "";
                    }
                    if (!TextUtils.isEmpty(suffix)) {
                        screen.setSourceKeys(section.header.getText() + "·" + suffix, null);
                    } else {
                        screen.setSourceKeys(section.header.getText(), null);
                    }
                } else {
                    screen.setEditMode(false);
                }
                // Waterfall is set even when the strip stays hidden, because this branch depends
                // only on supportsWaterfall.
                state.layoutMode = MosaicLayout.WATERFALL;
                screen.showingAll = true;
            } else {
                screen.setEditMode(false);
                screen.showingAll = false;
                state.layoutMode = MosaicLayout.MOSAIC;
            }
            // showMosaic rebuilds its section from state.waterfallMedia or state.allMedia, so both
            // must be filled before this call.
            showMosaic(mosaicItems, state.layoutMode);
            // The presenter gets the first section's full list, not the filtered waterfall subset.
            presenter.setMedias(section.mediaList);
            screen.setToolbarTitle(section.header.getText());

            if (!summaryReported) {
                Analytics2.report("memoriesView", "showSummary", true, "showSummary", useWaterfall, "from", source, "type", "moments");
                summaryReported = true;
            }
        }
    }

    /**
     * In moment and push modes the current moment is stored in ClipDataStore again and the new key
     * replaces the intent extra, so the key that onCreate reads from getIntent points at the
     * moment now shown. Date mode needs no step because its day is a plain long extra.
     */
    @Override public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 12660, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, 12660, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onSaveInstanceState(outState);

        if (mode.equals("moment")) {
            if (state.moment != null) {
                int clipkey = ClipDataStore.getInstance().put(state.moment);
                getIntent().putExtra("intent_clipdata", clipkey);
            }
        } else if (mode.equals("push")) {
            if (state.moment != null) {
                int clipkey = ClipDataStore.getInstance().put(state.moment);
                getIntent().putExtra("intent_clipdata", clipkey);
            }
        }
    }

    /**
     * The presenter and screen are created before any connect call, and every subscription is set
     * up before the mode-specific load starts.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12661, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12661, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moment_page);

        presenter = new MomentFilter();
        Intent intent = getIntent();
        mode = intent.getStringExtra("mode");
        if (mode.equals("date")) {
            source = "date";
        } else if (mode.equals("moment")) {
            source = "related";
        } else if (mode.equals("push")) {
            source = "push";
            SchemaExtra schema = intent.getParcelableExtra("extra.schema");
            if (schema != null) {
                statKey = schema.statKey;
            }
        }
        screen = new MomentPageScreen(this, presenter, source, statKey);
        // When the account feature is off, the adapter is told so; the flag is also kept in state.
        state.featureEnabled = AccountManager.getInstance().isFeatureEnabled();
        if (!state.featureEnabled) {
            screen.mosaicAdapter.setFeatureEnabled(false);
        }
        // Item clicks on the mosaic go to a preview action built with a PreviewCallback, with noop
        // as its empty callback.
        connect(screen.mosaicAdapter.itemClicks(), PreviewActionFactory.createClickAction(this, new PreviewCallback(this), MomentPageActivity::noop, this,
                state.layoutMode == MosaicLayout.WATERFALL));
        SelectionCallback menuCallback = new SelectionCallback(this);
        // Mode changes from the screen are moved to the main thread before ModeChangeCallback
        // runs.
        connect(screen.modeSubject.observeOn(AndroidSchedulers.mainThread()), new ModeChangeCallback(this));
        MenuCallback menuCallback2 = new MenuCallback(this);
        // ActionCallback receives both callbacks created just above.
        connect(screen.actionSubject, new ActionCallback(this, menuCallback, menuCallback2));
        connect(presenter.mediaSubject, screen.createMediaSubscriber());
        connect(presenter.personSubject, screen.createPersonSubscriber());
        connect(presenter.momentSubject, createMomentSource());
        connect(presenter.mediaSubject, screen.createMediaSubscriber());
        if (mode.equals("date")) {
            // 0 is the default when the extra is absent and is treated as no day, so nothing is
            // loaded.
            long day = intent.getLongExtra("day", 0);
            if (day != 0) {
                state.day = day;
                connect(presenter.dayMediaSubject, createMediaSource());
                presenter.loadDay(day);
            }
        } else if (mode.equals("moment")) {
            // The page is drawn here only if the store returns a moment for the key; a null result
            // leaves it without content.
            int key = intent.getIntExtra("intent_clipdata", 0);
            MomentEventGroup.Moment moment = (MomentEventGroup.Moment) ClipDataStore.getInstance().get(key);
            if (moment != null) {
                state.moment = moment;
                state.allMedia = moment.medias;
                showMomentContent();
            }
        } else if (mode.equals("push")) {
            // Unlike moment mode, nothing is drawn directly; the presenter gets the ids and the
            // moment, which may be null, and results return through the connected subjects.
            int key = intent.getIntExtra("intent_clipdata", 0);
            MomentEventGroup.Moment moment = (MomentEventGroup.Moment) ClipDataStore.getInstance().get(key);
            String[] mediaIds = intent.getStringArrayExtra("mediaIds");
            presenter.loadPush(mediaIds, moment);
        }
        Analytics2.report("memoriesView", "enter", true, "from", source, "type", "moments", "statKey", statKey);
        // Reload requests from the presenter go to SummaryCallback.
        connect(presenter.reloadRequests(), new SummaryCallback(this));
    }

    /**
     * Builds fresh preview options carrying state.timestamp.
     */
    final PreviewActionFactory.Options createPickerOptions() {
        PreviewActionFactory.Options options = new PreviewActionFactory.Options();
        options.timestamp = state.timestamp;
        return options;
    }

    /**
     * Empty action passed as a method reference where the preview click action needs a callback
     * with no work.
     */
    static final void noop() {}

    /**
     * Leaves selection mode whenever the media list changes, so a selection cannot outlive its
     * items.
     */
    final void onMediaChanged(List media) {
        screen.exitSelection();
    }

    /**
     * Only the single code below toggles the layout; any other value is ignored.
     */
    final void onToggleClicked(Integer mode) {
        switch (mode.intValue()) {
            case 0x1004:
                toggleLayout(mosaicItems);
                break;
        }
    }

    final void onListRefreshed(List media) {
        screen.exitSelection();
    }

    /**
     * config.first picks the action code and config.second carries its argument; each case builds
     * a fresh action and calls it once, and unknown codes do nothing. Only delete uses
     * reportCallback; the other ActionFactory cases get shareCallback.
     */
    final void dispatchMenuAction(Action1 reportCallback, Action1 shareCallback, Pair config) {
        switch ((Integer) config.first) {
            case 0x2000:
                Action1 launchPreview = (Action1) PreviewActionFactory.createPreviewAction(this, (Action0) null, (Long) null);
                launchPreview.call(config.second);
                break;
            case 0x2001:
                Action1 takeAction = ActionFactory.createTakeAction(this, shareCallback, -1, 0);
                takeAction.call(config.second);
                break;
            case 0x2003:
                Action1 hiddenAction = ActionFactory.createHideAction(this, shareCallback);
                hiddenAction.call(config.second);
                break;
            case 0x2004:
                // The selection is wrapped in a BulkRequest with confirmation on; all is true when
                // the selection has as many items as the adapter's list, e.g. 12 selected of 12
                // shown.
                Action1 deleteAction = ActionFactory.createDeleteAction(this, reportCallback, null);
                deleteAction.call(new BulkRequest
                    .Builder((List<Media>) config.second)
                    .setConfirm(true)
                    .setAll(((List<Media>) config.second).size() == screen
                    .mosaicAdapter
                    .getMediaList().size()).build());
                break;
            case 0x2005:
                Action1 wechatAction = ActionFactory.createWechatAction(this, shareCallback);
                wechatAction.call(config.second);
                break;
            case 0x2006:
                Action1 favoriteAction = ActionFactory.createFavoriteAction(this, shareCallback);
                favoriteAction.call(config.second);
                break;
            case 0x2008:
                Action1 addToAlbum = ActionFactory.createAddToAlbumAction(this, "album", shareCallback);
                addToAlbum.call(config.second);
                break;
            case 0x2009:
                Action1 moveToAlbum = ActionFactory.createMoveToAlbumAction(this, "album", shareCallback);
                moveToAlbum.call(config.second);
                break;
            case 0x2010:
                Action1 downloadAction = ActionFactory.createDownloadAction(this, shareCallback, null);
                downloadAction.call(config.second);
                break;
            case 0x2011:
                Action1 undownloadAction = ActionFactory.createUndownloadAction(this, shareCallback, null);
                undownloadAction.call(config.second);
                break;
        }
    }

    /**
     * Reloads from the source the page was opened with: the stored day in date mode, the stored
     * moment in moment and push modes.
     */
    final void onReloadRequested(Void none) {
        if (mode.equals("date")) {
            presenter.loadDay(state.day);
        } else if (mode.equals("moment")) {
            presenter.reloadMoment(state.moment);
        } else if (mode.equals("push")) {
            presenter.reloadMoment(state.moment);
        }
    }

    @Override public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12662, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12662, new Class[0], Void.TYPE);
        } else {
            super.onPause();

            // Stay time uses integer division of millis, so 2999 ms reports 2 seconds.
            Analytics2.report("memoriesView", "stayTime", true, "stayTime",
                    (System.currentTimeMillis() - resumedAt) / 1000,
                    "from", source, "type", "moments", "statKey", statKey);
        }
    }

    @Override public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12663, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12663, new Class[0], Void.TYPE);
        } else {
            super.onResume();

            bindPreviewFragment(this);
            // Reset on each resume, so stay time counts only the latest visible stretch.
            resumedAt = System.currentTimeMillis();
        }
    }

    @Override public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12664, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12664, new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
        }
    }

    /**
     * Needs state.moment and state.allMedia set first. It builds one section of all media and
     * picks the waterfall subset, and shows the strip with title and subtitle keys only when
     * shouldUseWaterfall finds a qualifying photo; otherwise it sets the toolbar title only. It
     * then loads extras for the moment key by mode.
     */
    private void showMomentContent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12665, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12665, new Class[0], Void.TYPE);
            return;
        }

        mosaicItems = CollectionUtils.listOf(new MosaicSection(256, state.allMedia, null));
        state.waterfallMedia = MosaicStyleStore.pickWaterfallMedia(state.allMedia);
        boolean waterfallable = shouldUseWaterfall(state.waterfallMedia);
        if (waterfallable) {
            screen.setMedia(filterWaterfallItems(state.waterfallMedia));
            screen.setEditMode(true);
            screen.setSourceKeys(state.moment.title, state.moment.subtitle);
        } else {
            screen.setEditMode(false);
            screen.setToolbarTitle(state.moment.title);
        }
        // A layout already chosen by toggleLayout is kept across reloads; otherwise waterfall is
        // shown. state.layoutMode stays null here, so the first toggle finds it not MOSAIC and
        // switches to MOSAIC, the opposite of what is on screen.
        MosaicLayout mosaicMode = state.layoutMode != null ? state.layoutMode : MosaicLayout.WATERFALL;
        showMosaic(mosaicItems, mosaicMode);
        presenter.setMedias(state.allMedia);
        if (mode.equals("moment")) {
            presenter.loadExtras(state.moment.key);
        } else if (mode.equals("push")) {
            presenter.loadPushExtras(state.moment.medias, state.moment.key);
        }
    }

    /**
     * Flips between MOSAIC and WATERFALL when MosaicStyleStore allows waterfall; otherwise shows
     * its notice and leaves the layout unchanged.
     */
    private void toggleLayout(List<MosaicSection> sections) {
        if (PatchProxy.isSupport(new Object[]{sections}, this, changeQuickRedirect, false, 12666, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sections}, this, changeQuickRedirect, false, 12666, new Class[]{List.class}, Void.TYPE);
            return;
        }

        boolean waterfallable = MosaicStyleStore.supportsWaterfall(6, state.allMedia, false);
        if (waterfallable) {
            if (state.layoutMode == MosaicLayout.MOSAIC) {
                state.layoutMode = MosaicLayout.WATERFALL;
                screen.showingAll = true;
                // Switching to waterfall swaps in one section of the waterfall subset; switching
                // to mosaic passes the given sections, the mosaicItems from the last load,
                // unchanged.
                sections = CollectionUtils.listOf(new MosaicSection(256, state.waterfallMedia, null));
            } else {
                screen.showingAll = false;
                state.layoutMode = MosaicLayout.MOSAIC;
            }
            screen.setSectionsAndMode(sections, state.layoutMode);
        } else {
            MosaicStyleStore.showWaterfallUnsupported(this, state.allMedia);
        }
    }

    /**
     * True only when the list has at least five items and one of them is an image at least as wide
     * as tall with a score of 50 or more; the loop stops at the first match. E.g. four qualifying
     * photos give false, while five items including a 4000x3000 photo scoring 60 give true. Each
     * item is cast to MediaItem2.
     */
    private boolean shouldUseWaterfall(List<Media> mediaList) {

        if (PatchProxy.isSupport(new Object[]{mediaList}, this, changeQuickRedirect, false, 12667, new Class[]{List.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{mediaList}, this, changeQuickRedirect, false, 12667, new Class[]{List.class}, Boolean.TYPE);
        } else {

            boolean useWaterfall = false;
            if (mediaList.size() >= 5) {
                for (Media m : mediaList) {
                    MediaItem2 item = (MediaItem2) m;
                    if (item.isImage() && item.getWidth() >= item.getHeight() && item.score >= 50) {
                        useWaterfall = true;
                        break;
                    }
                }
            }
            return useWaterfall;
        }
    }

    /**
     * Keeps, in order, only images at least as wide as tall, with non-zero width and height and a
     * score of at least 50. Unlike shouldUseWaterfall it also drops zero-sized images, e.g. a 0x0
     * photo scoring 80.
     */
    private List<Media> filterWaterfallItems(List<Media> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 12668, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 12668, new Class[]{List.class}, List.class);
        } else {

            List<Media> resultItems = new ArrayList<>();
            for (Media m : items) {
                MediaItem2 item = (MediaItem2) m;
                boolean isPic = item.isImage();
                if (!isPic ||
                        item.getWidth() < item.getHeight() ||
                        item.getWidth() == 0 ||
                        item.getHeight() == 0 ||
                        item.score < 50) {
                    continue;
                }
                resultItems.add(m);
            }
            return resultItems;
        }
    }

    /**
     * Replaces the given sections with one section built from state: the waterfall subset for
     * WATERFALL, all media for any other layout. The view-mode text is updated before the sections
     * are set.
     */
    private void showMosaic(List<MosaicSection> sections, MosaicLayout mode) {
        if (PatchProxy.isSupport(new Object[]{sections, mode}, this, changeQuickRedirect, false, 12669, new Class[]{List.class, MosaicLayout.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sections, mode}, this, changeQuickRedirect, false, 12669, new Class[]{List.class, MosaicLayout.class}, Void.TYPE);
            return;
        }

        if (mode == MosaicLayout.WATERFALL) {
            sections = CollectionUtils.listOf(new MosaicSection(256, state.waterfallMedia, null));
        } else {
            sections = CollectionUtils.listOf(new MosaicSection(256, state.allMedia, null));
        }
        screen.updateViewModeText();
        screen.setSectionsAndMode(sections, mode);
    }

    /**
     * Fields are filled by onCreate, applyMoment, applyMediaList and toggleLayout; both lists
     * start empty, so reads before any content arrives see no items rather than null.
     */
    static class MomentPageState {
        boolean featureEnabled;
        List<Media> waterfallMedia;
        /**
         * Set only in date mode from a non-zero day extra; onReloadRequested loads this day again.
         */
        long day;
        List<Media> allMedia;
        long timestamp;
        MomentEventGroup.Moment moment;
        /**
         * Null until applyMediaList or toggleLayout sets it; showMomentContent treats null as
         * WATERFALL.
         */
        MosaicLayout layoutMode;

        MomentPageState() {
            super();
            allMedia = new ArrayList();
            waterfallMedia = new ArrayList();
        }
    }
}
