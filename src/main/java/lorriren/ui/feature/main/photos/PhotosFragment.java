/*
 * Shows the media grid tab: onCreateView builds a mosaic view and its adapter, a PhotosPresenter
 * kept in screen and a PhotosModelImpl kept in presenter, and wires the screen's click subjects to
 * ActionFactory actions. Media lists from the host activity's DataLoader, a quick one and then a
 * full one, are stored in mediaList. Each list is filtered by filterMode (local, cloud or both),
 * turned into sections by the model and pushed to the screen on the main thread. The filter mode
 * is picked from a popup and kept in SharedPreferences. Almost every method first lets PatchProxy
 * take over the call when a redirect is installed for its index.
 */
package lorriren.ui.feature.main.photos;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.App;
import lorriren.R;
import lorriren.AccountManager;
import lorriren.Trace;
import lorriren.SimpleSubscriber2;
import lorriren.ServiceLocator;
import lorriren.BeanKeys;
import lorriren.Analytics2;
import lorriren.AnalyticsPage;
import lorriren.TraceKit;
import lorriren.ui.feature.main.photos.PhotosModel.ViewState;
import lorriren.ui.event.MediaEvent;
import lorriren.DataLoader;
import lorriren.BulkRequest;
import lorriren.MediaCardManager;
import lorriren.Navigator2;
import lorriren.EventBus2;
import lorriren.ActionFactory;
import lorriren.PreviewActionFactory;
import lorriren.Tracker;
import lorriren.backup.BackupManager2;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import lorriren.commonutil.Analytics;
import lorriren.commonutil.AppContext;
import lorriren.common.util.DensityUtils;
import lorriren.common.util.ToastUtils;
import lorriren.common.util.Logger2;
import lorriren.model.AppModel;
import lorriren.model.SessionModel;
import lorriren.model.api.response.NNotificationResponse;
import lorriren.model.api.response.NResponse;
import lorriren.model.api.response.Notification;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalFileMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem2;
import lorriren.model.data.MediaKey;
import lorriren.model.media.MediaUtils;
import lorriren.presentation.ui.BaseFragment;
import lorriren.presentation.ui.TabPage;
import lorriren.presentation.widget.MosaicMode;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicConfig;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.preview.cview.RectProvider;
import lorriren.ui.feature.main.MainActivity;
import lorriren.ui.feature.preview.PreviewCallback;
import lorriren.ui.feature.preview.PreviewFragment2;
import lorriren.ui.widget.RecyclerViewFastScroller;
import lorriren.ui.widget.notify.GuideView;
import lorriren.ui.widget.notify.PinnedBar;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Media fragment.
 */
public class PhotosFragment
        extends BaseFragment<PhotosModel, PhotosPresenter>
        implements TabPage, PhotosTab {

    /**
     * Redirect passed to PatchProxy.isSupport at the top of each method; a method runs its own
     * body only when isSupport returns false.
     */
    public static ChangeQuickRedirect changeRedirect;
    /**
     * The bound views below are filled by ButterKnife.bind in onCreateView and must not be touched
     * before that call.
     */
    @BindView(R.id.mosaic_view)
    MosaicView mosaicView;
    @BindView(R.id.pull_layout)
    MosaicPullUploadingHeader pullLayout;
    @BindView(R.id.pinned_bar)
    PinnedBar notificationBar;
    @BindView(R.id.lib_root)
    FrameLayout libRoot;
    @BindView(R.id.fast_scroller)
    RecyclerViewFastScroller fastScroller;
    /**
     * Handed to the PhotosPresenter constructor in onCreateView; this class never emits on it
     * itself.
     */
    public PublishSubject<Boolean> boolSubject = PublishSubject.create();
    private int loadState = 1;
    /**
     * Passed with each item click to previewSubscriber, so the preview opened from the grid
     * reports back through it.
     */
    private PreviewCallback previewCallback = new PreviewCallbackImpl(this);
    /**
     * Built in onCreateView over mosaicView; it also holds the backup selection and supplies item
     * rectangles to the RectProvider.
     */
    private MosaicAdapter mosaicHelper;
    /**
     * Source of headerClicks, which go to the pinned-bar handler, and of backupClicks, which drive
     * the selection.
     */
    private PhotosMosaicVHDelegate mosaicDelegate;
    /**
     * Taken from the host MainActivity, so the lists come from the activity's loader; this class
     * uses its channels 4096, 4112 and 4099.
     */
    private DataLoader mediaLoader;
    /**
     * Created once in registerMediaLoaders and kept, so onDestroyView can unregister the very
     * instance that was subscribed.
     */
    private Action1<List<Media>> mediaListSubscriber;
    private Action1<List<Media>> quickMediaListSubscriber;
    private Action1<String> syncStateSubscriber;
    /**
     * Kept so onDestroyView can unregister the same subscriber from EventBus2.
     */
    private Action1<MediaEvent> eventSubscriber;
    /**
     * Stored so onViewCreated can attach a listener that was given before the view existed.
     */
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Besides blocking later quick lists, this flag lets an empty list reach the screen; volatile
     * makes a write from one loader callback visible to the other.
     */
    private volatile boolean mediaListReceived = false; // the full media list has been received
    /**
     * Last guide created by showFilterGuide; it stays null until a guide has been shown.
     */
    GuideView guideView;
    private MenuItem filterMenuItem;
    /**
     * Recreated on every showFilterPopup; only the latest instance is kept for dismissal.
     */
    PopupWindow filterPopup;
    /**
     * -1 means not yet restored; 1 shows local media, 2 cloud media, and 0 or any other value
     * shows both.
     */
    private int filterMode = -1;
    /**
     * One listener shared by all three rows of the filter popup; the clicked view's id picks the
     * mode.
     */
    private View.OnClickListener filterClickListener = this::onFilterItemClicked;

    /**
     * Most recent list from either loader channel; it is null until the first callback, and
     * updateSections does nothing while it is null.
     */
    private List<Media> mediaList;

    /**
     * Reverses the hideTabBar done in openPreview, and like it does nothing when the host is not a
     * MainActivity.
     */
    final void showMainTabBar() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showTabBar();
        }
    }

    /**
     * Posted to mosaicView in onCreateView, so the start duration is reported once the view's
     * message queue gets to it.
     */
    final void handleAppStart() {
        reportAppStartDuration();
    }

    /**
     * Posted with a 3000 ms delay in onCreateView, so the count queries start after the grid has
     * appeared.
     */
    final void handleBackupRatios() {
        reportBackupRatios();
    }

    /**
     * Used after share, download, backup and move actions: the screen is redrawn but the loader is
     * not asked for a new list.
     */
    final void onMediaActionDone(List list) {
        screen.refresh();
    }

    /**
     * Used after delete, hide and matching media events: besides the redraw, channel 4096 is
     * reloaded, so a fresh full list returns through onMediaListLoaded.
     */
    final void onMediaListChanged(List list) {
        screen.refresh();
        reloadMediaList();
    }

    /**
     * Called on every backup status change; the status value itself is ignored.
     */
    final void refreshPresenter() {
        screen.refresh();
    }

    /**
     * Hides first because showNotificationBar returns at once while a bar is already shown.
     */
    final void refreshNotificationBar(Void ignored) {
        hideNotificationBar();
        showNotificationBar();
    }

    /**
     * Rebinds the whole adapter on each card change from the media card manager.
     */
    final void notifyAdapterChanged(Void ignored) {
        screen.adapter.notifyDataSetChanged();
    }

    /**
     * Sends two analytics events, one for backup and one for auto-backup, each built from a total
     * count and a remaining count; nothing is sent when logged out.
     */
    private void reportBackupRatios() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 12445, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 12445, new Class[0], Void.TYPE);
            return;
        }

        if (!AccountManager.getInstance().isLoggedIn()) {
            return;
        }

        // zip pairs the first total with the first remaining count; the counts are observed on the
        // io scheduler, so reportRatio runs off the main thread and errors are only logged.
        Observable.zip(presenter.backupMediaCount().observeOn(Schedulers.io()),
                presenter.backupRemainCount().observeOn(Schedulers.io()),
                PhotosFragment::pairBackupCounts)
                .subscribeOn(Schedulers.io()).subscribe(this::reportBackupRatio, PhotosFragment::logBackupError, PhotosFragment::onBackupRatioDone);

        Observable.zip(presenter.autoBackupMediaCount().observeOn(Schedulers.io()),
                presenter.autoBackupRemainCount().observeOn(Schedulers.io()),
                PhotosFragment::pairAutoBackupCounts)
                .subscribeOn(Schedulers.io()).subscribe(this::reportAutoBackupRatio, PhotosFragment::logAutoBackupError, PhotosFragment::onAutoBackupRatioDone);
    }

    /**
     * The pair keeps the total first and the remaining count second, the order reportRatio reads
     * them in.
     */
    static final Pair pairBackupCounts(Integer mediaCount, Integer remainCount) {
        return Pair.create(mediaCount, remainCount);
    }

    /**
     * Tags the pair with BACKUP_RATIO before the shared checks and report in reportRatio.
     */
    final void reportBackupRatio(Pair pair) {
        reportRatio(Analytics.AnalyticsEvent.BACKUP_RATIO, pair);
    }

    /**
     * String.valueOf turns a null message into the text "null", so logging a message-less error
     * does not fail.
     */
    static final void logBackupError(Throwable error) {
        Log.e("EP_PhotosFragment", String.valueOf(error.getMessage()));
    }

    /**
     * Completion needs no work; the report is sent from onNext.
     */
    static final void onBackupRatioDone() {
    }

    static final Pair pairAutoBackupCounts(Integer mediaCount, Integer remainCount) {
        return Pair.create(mediaCount, remainCount);
    }

    /**
     * Same as reportBackupRatio but tagged AUTO_BACKUP_RATIO.
     */
    final void reportAutoBackupRatio(Pair pair) {
        reportRatio(Analytics.AnalyticsEvent.AUTO_BACKUP_RATIO, pair);
    }

    static final void logAutoBackupError(Throwable error) {
        Log.e("EP_PhotosFragment", String.valueOf(error.getMessage()));
    }

    static final void onAutoBackupRatioDone() {
    }

    /**
     * Sends the remaining share of a total as a float, with both raw counts, under the given
     * event.
     */
    private void reportRatio(Analytics.AnalyticsEvent event, Pair<Integer, Integer> pair) {

        if (PatchProxy.isSupport(new Object[]{event, pair}, this, changeRedirect, false, 12446, new Class[]{Analytics.AnalyticsEvent.class, Pair.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event, pair}, this, changeRedirect, false, 12446, new Class[]{Analytics.AnalyticsEvent.class, Pair.class}, Void.TYPE);
            return;
        }

        // A null pair or a null count is rejected here because unboxing it in the division below
        // would fail.
        if (pair == null || pair.first == null || pair.second == null) {
            Log.e("EP_PhotosFragment", "pair is null");
            return;
        }

        // With a total of 0 the float division would give infinity or NaN, so no event is sent.
        if (pair.first == 0) {
            Log.e("EP_PhotosFragment", "pair.first is 0");
            return;
        }

        Log.d("EP_PhotosFragment", "pair.first: " + pair.first + ", pair.second: " + pair.second);

        // The cast forces float division: first 200 and second 50 give 0.25, while plain int
        // division would give 0.
        float ratio = ((float) pair.second) / pair.first;

        // The event carries "remain", "media_count" and "ratio", for example 50, 200 and 0.25.
        Map<String, Object> params = new HashMap<>();
        params.put("remain", pair.second);
        params.put("media_count", pair.first);
        params.put("ratio", ratio);

        Analytics.report(event, params);
    }

    /**
     * Turns the delete stream into an action that opens the delete flow for each emitted list,
     * passing callback through to createDeleteAction.
     */
    private Action1<? super List<Media>> wrapBulkAction(Action1<List<Media>> callback) {

        if (PatchProxy.isSupport(new Object[]{callback}, this, changeRedirect, false, 12447, new Class[]{Action1.class}, Action1.class)) {
            return (Action1<? super List<Media>>) PatchProxy.accessDispatch(new Object[]{callback}, this, changeRedirect, false, 12447, new Class[]{Action1.class}, Action1.class);
        } else {
            return list -> runBulkAction(callback, list);
        }
    }

    final void runBulkAction(Action1 callback, List list) {
        // allSelected is true when the request covers as many items as the screen's full list,
        // e.g. 120 of 120; confirm(true) is always set.
        ActionFactory.createDeleteAction(getActivity(), callback, "1").call(
                new BulkRequest.Builder(list)
                        .allSelected(list.size() == screen.getMediaList().size())
                        .confirm(true)
                        .build());
    }

    /**
     * Reports the time to an enabled app under one event, typed "cold" or "hot".
     */
    private void reportAppStartDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 12448, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 12448, new Class[0], Void.TYPE);
            return;
        }

        // The static flag is cleared here, so only the first call after it is set reports "cold"
        // and every later call reports "hot".
        if (Analytics.coldStart) {
            Analytics.coldStart = false;

            Map<String, Object> event = new HashMap<>();
            event.put("type", "cold");
            Analytics.reportDuration(Analytics.AnalyticsEvent.APP_START_TO_ENABLE_DURATION, event);
        } else {
            Map<String, Object> event = new HashMap<>();
            event.put("type", "hot");
            Analytics.reportDuration(Analytics.AnalyticsEvent.APP_START_TO_ENABLE_DURATION, event);
        }
    }

    /**
     * Subscriber for mosaicDelegate.backupClicks; the pair's first element is the set of selected
     * keys.
     */
    private Action1<Pair<Set<MediaKey>, Integer>> selectionSubscriber() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 12449, new Class[0], Action1.class)) {
            return (Action1<Pair<Set<MediaKey>, Integer>>) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 12449, new Class[0], Action1.class);
        } else {
            return this::updateSelection;
        }
    }

    /**
     * Logged-out users are ignored; otherwise the adapter's selection is replaced and the same set
     * is emitted on selectedMediaKeys, in that order. The pair's second value is not read.
     */
    final void updateSelection(Pair pair) {
        if (AccountManager.getInstance().isLoggedIn()) {
            mosaicHelper.setSelection((Set) pair.first);
            mosaicHelper.selectedMediaKeys.onNext((Set) pair.first);
        }
    }

    /**
     * Finds the first PreviewFragment2 among the host activity's fragments and gives it this tab;
     * it stops at the first match and does nothing if the list is null. It reads getActivity(), so
     * the fragment must be attached.
     */
    public void attachToPreview(FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeRedirect, false, 12466, new Class[]{FragmentActivity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeRedirect, false, 12466, new Class[]{FragmentActivity.class}, Void.TYPE);
        } else {
            List<Fragment> fragments =
                    getActivity().getSupportFragmentManager().getFragments();

            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof PreviewFragment2) {
                        PreviewFragment2 currentFragment = (PreviewFragment2) fragment;
                        currentFragment.setPhotosTab(this);
                        break;
                    }
                }
            }

        }
    }

    /**
     * Looks up the trace kit with ServiceLocator.get and attaches it over mosaicView inside the
     * given container only when the kit reports itself enabled.
     */
    private void attachTraceKit(FrameLayout container) {

        if (PatchProxy.isSupport(new Object[]{container}, this, changeRedirect, false, 12467, new Class[]{FrameLayout.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container}, this, changeRedirect, false, 12467, new Class[]{FrameLayout.class}, Void.TYPE);
        } else {
            TraceKit traceKit = (TraceKit) ServiceLocator.getInstance().get(BeanKeys.BEAN_TRACE_KIT);
            if (traceKit.isEnabled()) {
                traceKit.attach(mosaicView, container);
            }
        }
    }

    /**
     * Must run after onCreateView has set mediaLoader and the screen, because the subscribers push
     * lists to them.
     */
    private void registerMediaLoaders() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 12468, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 12468, new Class[0], Void.TYPE);
            return;
        }

        // Subscribers are created only on the first call and reused, so after a view is recreated
        // the same references are subscribed and later unregistered.
        if (mediaListSubscriber == null) {
            mediaListSubscriber = this::onMediaListLoaded;
        }
        if (quickMediaListSubscriber == null) {
            quickMediaListSubscriber = this::onQuickMediaListLoaded;
        }

        // Starts the full-load timer under the key "-1"; reportLoadDuration ends it under the same
        // key.
        Analytics.startDuration(Analytics.AnalyticsEvent.LOAD_MEDIA_LIST_DURATION, "-1");
        mediaLoader.subscribe(4096, mediaListSubscriber);
        mediaLoader.subscribe(4112, quickMediaListSubscriber);

        // Logged-out users get both lists requested at once; when logged in, this method only
        // subscribes.
        if (!AccountManager.getInstance().isLoggedIn()) {
            mediaLoader.dispatch(4096);
            mediaLoader.dispatch(4112);
        }
    }

    /**
     * The flag is set before the list is stored, so any quick list arriving later is discarded by
     * onQuickMediaListLoaded.
     */
    final void onMediaListLoaded(List list) {
        mediaListReceived = true;
        App.getInstance().trace("receive mediaList " + list.size());
        mediaList = list;
        updateSections();
    }

    /**
     * A quick list is applied only while no full list has arrived; after that it would overwrite
     * newer data.
     */
    final void onQuickMediaListLoaded(List list) {
        if (!mediaListReceived) {
            App.getInstance().trace("receive quick mediaList " + list.size());
            mediaList = list;
            updateSections();
        }
    }

    /**
     * Rebuilds the grid from mediaList with the current filterMode; called when a list arrives and
     * after the filter changes.
     */
    private void updateSections() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 12469, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 12469, new Class[0], Void.TYPE);
            return;
        }

        if (mediaList == null) {
            return;
        }

        // Each item is checked by matchesFilter, the survivors are gathered into one list, an
        // empty list is dropped by shouldShowList, and the model turns the rest into sections
        // delivered on the main thread. With filterMode 2 and 10 items of which 4 have a cloud
        // copy, 4 items reach buildSections.
        Observable.from(mediaList)
                .filter(this::matchesFilter)
                .toList()
                .filter(this::shouldShowList)
                .flatMap(this::buildSections)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber2() {
                    public ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onNext(Object obj) {
                        // The subscriber is untyped, so each emission is cast to a section list
                        // here.
                        onSectionList((List<MosaicSection>) obj);
                    }

                    public void onSectionList(List<MosaicSection> sectionList) {
                        if (PatchProxy.isSupport(new Object[]{sectionList}, this, patchRedirect, false, 12528, new Class[]{List.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{sectionList}, this, patchRedirect, false, 12528, new Class[]{List.class}, Void.TYPE);
                            return;
                        }

                        App.getInstance().trace("setSectionList " + sectionList.size());
                        // The screen receives the sections before the timers and the card manager
                        // are updated.
                        screen.setSections(sectionList);

                        // Both timers are ended with the current mediaList size, which may already
                        // be a newer list than the one these sections came from.
                        reportLoadDuration(mediaList.size());
                        reportQuickLoadDuration(mediaList.size());

                        // The card manager is optional: find may return null, and then only the
                        // screen gets the sections.
                        MediaCardManager mediaCardManager = (MediaCardManager) ServiceLocator.getInstance().find(BeanKeys.BEAN_SESSION_MEDIA_CARD_MANAGER);
                        if (mediaCardManager != null) {
                            mediaCardManager.setSections(sectionList);
                        }
                    }
                });
    }

    // local (1), cloud (2) or all (otherwise) media pass the current filter mode
    final Boolean matchesFilter(Media media) {
        // A cloud filter keeps CloudMedia and any MediaItem2 that has a cloud copy; every other
        // type is dropped.
        if (filterMode == 2) {
            if (media instanceof CloudMedia) {
                return true;
            }
            if (media instanceof MediaItem2) {
                return ((MediaItem2) media).hasCloud();
            }
            return false;
        }
        // A local filter keeps LocalFileMedia and any MediaItem2 that has a local copy; every
        // other type is dropped.
        if (filterMode == 1) {
            if (media instanceof LocalFileMedia) {
                return true;
            }
            if (media instanceof MediaItem2) {
                return ((MediaItem2) media).hasLocal();
            }
            return false;
        }
        return true;
    }

    /**
     * An empty filtered list passes only after the full list has arrived: an empty quick list
     * leaves the grid untouched, while an empty full list clears it.
     */
    final Boolean shouldShowList(List list) {
        return !list.isEmpty() || mediaListReceived;
    }

    /**
     * Delegates section building to the model's observable; it runs before observeOn, so on
     * whatever scheduler the model uses.
     */
    final Observable buildSections(List list) {
        return presenter.buildSections(list);
    }

    /**
     * Ends the quick-load timer under the key "-1" and attaches the media count.
     */
    private void reportQuickLoadDuration(int mediaCount) {
        if (PatchProxy.isSupport(new Object[]{new Integer(mediaCount)}, this, changeRedirect, false, 12470, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(mediaCount)}, this, changeRedirect, false, 12470, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("media_count", mediaCount);
        Analytics.endDuration(Analytics.AnalyticsEvent.LOAD_MEDIA_LIST_QUICK_DURATION, "-1", params);
    }

    /**
     * Pairs with the startDuration call in registerMediaLoaders and attaches the media count.
     */
    private void reportLoadDuration(int mediaCount) {
        if (PatchProxy.isSupport(new Object[]{new Integer(mediaCount)}, this, changeRedirect, false, 12471, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(mediaCount)}, this, changeRedirect, false, 12471, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("media_count", mediaCount);
        Analytics.endDuration(Analytics.AnalyticsEvent.LOAD_MEDIA_LIST_DURATION, "-1", params);
    }

    /**
     * Only channel 4096 is asked again; the result returns through onMediaListLoaded like the
     * first load.
     */
    private void reloadMediaList() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 12474, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 12474, new Class[0], Void.TYPE);
            return;
        }

        // ensure media list is up-to-date
        mediaLoader.reload(4096);
    }

    /**
     * Subscriber for the model's enabledChanges stream.
     */
    private Action1<? super Boolean> enabledSubscriber() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 12475, new Class[0], Action1.class)) {
            return (Action1<? super Boolean>) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 12475, new Class[0], Action1.class);
        } else {
            return this::onEnabledChanged;
        }
    }

    /**
     * Unboxes the value, so a null emission would throw here.
     */
    final void onEnabledChanged(Boolean enabled) {
        screen.setEnabled(enabled.booleanValue());
    }

    /**
     * Captures the activity when the subscriber is created in onCreateView; that activity is later
     * used for the toast and for opening settings.
     */
    private Action1<? super Integer> pinnedBarSubscriber() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 12476, new Class[0], Action1.class)) {
            return (Action1<? super Integer>) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 12476, new Class[0], Action1.class);
        } else {
            FragmentActivity activity = getActivity();
            return action -> onPinnedBarAction(activity, action);
        }
    }

    /**
     * Handles the four action codes from the pinned bar and the mosaic header; any other code is
     * ignored.
     */
    final void onPinnedBarAction(Context context, Integer action) {
        // Enables backup in the model and on the screen, then confirms with a toast.
        if (action.intValue() == 513) {
            Analytics2.event("openBackUp", new Object[0]);
            presenter.enableBackup();
            screen.setBackupEnabled(true);
            ToastUtils.show(context, R.string.library_pinnedBar_toast_sync_open);
        } else if (action.intValue() == 515) {
            // Stores the current time as the upgrade tip time before the tip is dismissed and the
            // upgrade screen opens.
            presenter.settings().setUpgradeTipTime(System.currentTimeMillis());
            screen.dismissTip(515);
            Navigator2.openUpgrade(getActivity());
        } else if (action.intValue() == 514) {
            // Runs the preview action with null and dismisses tip 514.
            Analytics2.entryEvent("enter", "tip");
            PreviewActionFactory.create(getActivity(), true).call(null);
            screen.dismissTip(514);
        } else if (action.intValue() == 516) {
            // Only opens settings; no tip is dismissed for this code.
            Navigator2.openSettings(context);
        }
    }

    /**
     * Drops the host's group_create items, adds this tab's menu, and keeps the filter item so
     * updateFilterIcon can change its icon later.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (PatchProxy.isSupport(new Object[]{menu, inflater}, this, changeRedirect, false, 12477, new Class[]{Menu.class, MenuInflater.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{menu, inflater}, this, changeRedirect, false, 12477, new Class[]{Menu.class, MenuInflater.class}, Void.TYPE);
            return;
        }

        menu.removeGroup(R.id.group_create);
        inflater.inflate(R.menu.photos_more_menu, menu);
        filterMenuItem = menu.findItem(R.id.action_filter);
        // The icon reflects filterMode, which restoreFilterMode has already set in onCreateView.
        updateFilterIcon();
        maybeShowFilterGuide();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (PatchProxy.isSupport(new Object[]{menu}, this, changeRedirect, false, 12478, new Class[]{Menu.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{menu}, this, changeRedirect, false, 12478, new Class[]{Menu.class}, Void.TYPE);
            return;
        }

        // No extra preparation; the base menu is kept as it is.
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeRedirect, false, 12479, new Class[]{MenuItem.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, changeRedirect, false, 12479, new Class[]{MenuItem.class}, Boolean.TYPE);
        }

        // Enters selection mode with no items preselected, after three analytics events.
        if (item.getItemId() == R.id.menu_multi_select) {
            Analytics2.event("clickMultiSelect", new Object[0]);
            Analytics2.multiSelectEvent("enter", "clickButton");
            Analytics2.libraryAction("select");
            screen.startSelection((Set) null);
            return true;
        } else if (item.getItemId() == R.id.action_filter) {
            Analytics2.event("clickMode", "show");
            dismissFilterGuide();
            dismissFilterPopup();
            showFilterPopup();
            return true;
        }
        // Returning false lets other handlers process items this tab does not own.
        return false;
    }

    /**
     * Shows the filter guide once per account flag; the flag is set only when the guide is
     * dismissed.
     */
    private void maybeShowFilterGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 12480, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 12480, new Class[0], Void.TYPE);
        } else {
            boolean guide = AccountManager.getInstance().getBoolean(AppModel.ConfigKeys.ShowPhotosFilterGuide);

            if (!guide) {
                // The 100 ms delay gives the toolbar time to create the action_filter view the
                // guide anchors on.
                new Handler().postDelayed(this::showFilterGuide, 100);
            }
        }
    }

    final void showFilterGuide() {
        dismissFilterGuide();
        // If the menu view is not there yet, nothing is shown and the flag stays unset, so the
        // guide is tried again on the next menu creation.
        View anchor = getActivity().findViewById(R.id.action_filter);
        if (anchor != null) {
            guideView = GuideView.create(anchor, R.layout.default_guide_view);
            guideView.getTextView().setText(R.string.photo_filter_guide);
            guideView.setCancelable(false);
            // Dismissal, whether from a text click or otherwise, marks the guide as shown.
            guideView.setOnDismissListener(PhotosFragment::markFilterGuideShown);
            guideView.getTextView().setOnClickListener(this::onFilterGuideClicked);
        }
    }

    /**
     * Writes the flag that maybeShowFilterGuide reads, so the guide is not offered again.
     */
    static final void markFilterGuideShown() {
        AccountManager.getInstance().setBoolean(AppModel.ConfigKeys.ShowPhotosFilterGuide, true);
    }

    final void onFilterGuideClicked(View view) {
        dismissFilterGuide();
    }

    /**
     * guideView is not cleared after dismiss, so later calls dismiss the same GuideView again.
     */
    private void dismissFilterGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 12481, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 12481, new Class[0], Void.TYPE);
            return;
        }

        if (guideView != null) {
            guideView.dismiss();
        }
    }

    /**
     * Builds a new single-choice popup each time, marks the current mode's row and drops it down
     * under the filter menu item.
     */
    private void showFilterPopup() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 12482, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 12482, new Class[0], Void.TYPE);
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View popupWindow = inflater.inflate(R.layout.popup_window_single_choice, null);
        filterPopup = new PopupWindow(popupWindow);
        filterPopup.setContentView(popupWindow);
        // 250 dp is converted to pixels for the current screen density.
        int width = DensityUtils.dpToPx(getActivity(), 250);
        filterPopup.setWidth(width);
        filterPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setFocusable(true);
        filterPopup.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        // setElevation exists only from API 21, so older devices get a flat popup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            filterPopup.setElevation(10);
        }

        View viewLocal = popupWindow.findViewById(R.id.menu_item_local);
        View viewCloud = popupWindow.findViewById(R.id.menu_item_cloud);
        View viewLocalAndCloud = popupWindow.findViewById(R.id.menu_item_local_and_cloud);

        View selectedView;
        // Mode 1 marks the local row, 2 the cloud row, and 0, -1 or any other value the combined
        // row.
        switch (filterMode) {
            case 1:
                selectedView = viewLocal;
                break;
            case 2:
                selectedView = viewCloud;
                break;
            default:
                selectedView = viewLocalAndCloud;
                break;
        }

        selectedView.findViewById(R.id.selected_icon).setVisibility(View.VISIBLE);

        // All three rows share one listener, which reads the clicked view's id.
        viewLocal.setOnClickListener(filterClickListener);
        viewCloud.setOnClickListener(filterClickListener);
        viewLocalAndCloud.setOnClickListener(filterClickListener);

        View anchor = getActivity().findViewById(R.id.action_filter);
        filterPopup.showAsDropDown(anchor);
    }

    /**
     * Clicks are ignored when no popup exists; otherwise the popup closes, the mode is set from
     * the row id, then saved and the grid rebuilt.
     */
    final void onFilterItemClicked(View view) {
        if (filterPopup != null) {
            filterPopup.dismiss();
            switch (view.getId()) {
                case R.id.menu_item_local:
                    filterMode = 1;
                    // The analytics labels "3", "2" and "1" are sent as-is for local, cloud and
                    // both.
                    Analytics2.event("clickMode", "3");
                    break;
                case R.id.menu_item_cloud:
                    filterMode = 2;
                    Analytics2.event("clickMode", "2");
                    break;
                case R.id.menu_item_local_and_cloud:
                    filterMode = 0;
                    Analytics2.event("clickMode", "1");
                    break;
                default:
                    break;
            }
            // Saving comes before the rebuild so the icon and the stored value already match the
            // new mode; an unknown id keeps the mode but still saves and rebuilds.
            saveFilterMode();
            updateSections();
        }
    }

    private void dismissFilterPopup() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 12483, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 12483, new Class[0], Void.TYPE);
            return;
        }

        if (filterPopup != null) {
            filterPopup.dismiss();
        }
    }

    /**
     * Updates the menu icon, then writes the mode to the "photosFragment" preferences with a
     * synchronous commit.
     */
    private void saveFilterMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 12484, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 12484, new Class[0], Void.TYPE);
            return;
        }

        // updateFilterIcon needs filterMenuItem, which only onCreateOptionsMenu sets.
        updateFilterIcon();
        SharedPreferences sp = AppContext.get().getSharedPreferences("photosFragment", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("filterMode", filterMode);
        editor.commit();
    }

    /**
     * Reads the stored mode only while filterMode is still -1, so a choice held in memory survives
     * view recreation; with nothing stored the mode becomes 0.
     */
    private void restoreFilterMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 12485, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 12485, new Class[0], Void.TYPE);
            return;
        }

        if (filterMode < 0) {
            SharedPreferences sp = AppContext.get().getSharedPreferences("photosFragment", Context.MODE_PRIVATE);
            filterMode = sp.getInt("filterMode", 0);

            Logger2.d("EP_PhotosFragment", "filter mode:" + filterMode);
        }
    }

    /**
     * Picks the icon for mode 1 or 2 and uses the combined icon for any other value;
     * filterMenuItem must already be set.
     */
    private void updateFilterIcon() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 12486, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 12486, new Class[0], Void.TYPE);
            return;
        }

        if (filterMode == 1) {
            filterMenuItem.setIcon(R.drawable.icon_local);
        } else if (filterMode == 2) {
            filterMenuItem.setIcon(R.drawable.icon_cloud);
        } else {
            filterMenuItem.setIcon(R.drawable.icon_local_and_cloud);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeRedirect, false, 12443, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeRedirect, false, 12443, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        // No setup beyond the base class.
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeRedirect, false, 12444, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeRedirect, false, 12444, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {


            // The trace message is recorded before the base view setup and the inflate.
            App.getInstance().trace("new PhotosFragment");

            super.onCreateView(inflater, container, savedInstanceState);

            Trace.begin("PhotosFragment onCreateView");

            Trace.begin("inflate");
            // Inflating and binding come first because every later step uses the bound views.
            View view = inflater.inflate(R.layout.fragment_photos, container, false);
            ButterKnife.bind(this, view);
            Trace.end("inflate");

            // The cast requires a MainActivity host; the loader belongs to the activity.
            MainActivity activity = (MainActivity) getActivity();
            mediaLoader = activity.getMediaLoader();

            // post init operations
            mosaicView.post(this::handleAppStart);
            // Backup ratios are sent 3 seconds later so their count queries do not compete with
            // the first layout.
            mosaicView.postDelayed(this::handleBackupRatios, 3000);

            mosaicDelegate = new PhotosMosaicVHDelegate(getContext(), mosaicView);
            // The adapter is built in view mode with the delegate that renders this tab's cells
            // and headers.
            mosaicHelper = new MosaicConfig.MosaicAdapterBuilder(mosaicView)
                    .setMode(MosaicMode.View)
                    .setDelegate(mosaicDelegate)
                    .build();

            Trace.begin("PhotosScreen");
            Trace.end("PhotosScreen");
            // The screen needs the inflated view and the built adapter, and every subscription
            // below reads its subjects, so it is created first.
            screen = new PhotosPresenter(activity, this, view, mosaicHelper, mosaicView, boolSubject);
            presenter = new PhotosModelImpl();

            // The scroller and the list are linked both ways, each told about the other.
            fastScroller.setRecyclerView(mosaicView);
            mosaicView.setFastScroller(fastScroller);

            // Enabled changes from the model toggle the screen through onEnabledChanged.
            subscribe(presenter.enabledChanges(), enabledSubscriber());

            // navigationListener only redraws the screen; actionListener also reloads the full
            // list because media were removed or changed.
            Action1<List<Media>> navigationListener = this::onMediaActionDone;
            Action1<List<Media>> actionListener = this::onMediaListChanged;

            // Each screen subject is tied to a ready-made action; delete and hide use
            // actionListener, while share, download, backup, upload and move use
            // navigationListener.
            subscribe(screen.shareSubject, ActionFactory.createTakeAction(getActivity(), navigationListener, -1, 0));
            subscribe(screen.deleteSubject, wrapBulkAction(actionListener));
            subscribe(screen.addSubject, ActionFactory.createAddToAlbumAction(activity, null, this::onMediaActionDone));
            subscribe(screen.hideClicks, ActionFactory.createHideAction(getActivity(), actionListener));
            subscribe(screen.createClicks, ActionFactory.createAlbum(getActivity(), null, (album, secret) -> { }, -1L, false));
            subscribe(screen.downloadSubject, ActionFactory.createDownloadAction(getActivity(), navigationListener, "1"));
            // Item clicks carry the full list and the clicked media, which openPreview passes on.
            subscribe(screen.adapter.itemClicks(), previewSubscriber(getActivity(), this, previewCallback));
            // Header clicks and pinned-bar clicks use the same handler, so action codes mean the
            // same from either source.
            subscribe(mosaicDelegate.headerClicks, pinnedBarSubscriber());
            subscribe(screen.pinnedBarSubject, pinnedBarSubscriber());
            subscribe(screen.tipClicks, PreviewActionFactory.create(getActivity(), false));
            subscribe(screen.autoBackupClicks, ActionFactory.createBackupAction(getActivity(), "Lib", navigationListener));
            subscribe(screen.backupSubject, ActionFactory.createBackupAction(getActivity(), "Lib", navigationListener));
            subscribe(screen.uploadClicks, ActionFactory.createBackupAction(getActivity(), "1", navigationListener));
            subscribe(screen.moveClicks, ActionFactory.createMoveToAlbumAction(getActivity(), "1", navigationListener));

            // Backup status changes are moved to the main thread before the screen is redrawn.
            subscribe(BackupManager2.getInstance().getStatusObservable().observeOn(AndroidSchedulers.mainThread()), pair -> refreshPresenter());

            subscribe(mosaicDelegate.backupClicks, selectionSubscriber());

            // Media events of types 1 and 2 take the actionListener path, so the screen refreshes
            // and the full list is reloaded.
            eventSubscriber = event -> dispatchBackupEvent(actionListener, event);
            EventBus2.getDefault().register(MediaEvent.class, eventSubscriber);

            // The card manager is optional; without it no card-change subscription is made.
            MediaCardManager mediaCardManager = (MediaCardManager) ServiceLocator.getInstance().find(BeanKeys.BEAN_SESSION_MEDIA_CARD_MANAGER);
            if (mediaCardManager != null) {
                subscribe(mediaCardManager.cardChanges(), this::notifyAdapterChanged);
            }

            attachTraceKit(libRoot);

            // Without this call onCreateOptionsMenu would not run and filterMenuItem would stay
            // null.
            setHasOptionsMenu(true);

            // The filter mode is restored before onViewCreated registers the loaders, so the first
            // list is already filtered by the saved mode.
            restoreFilterMode();

            Trace.end("PhotosFragment onCreateView");

            return view;
        }


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeRedirect, false, 12451, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeRedirect, false, 12451, new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }

        Trace.begin("PhotosFragment onViewCreated");

        // Asks the framework to dispatch window insets again to the new view.
        ViewCompat.requestApplyInsets(view);

        // Loaders are registered once the view exists, since their callbacks push sections to the
        // screen.
        registerMediaLoaders();

        Trace.end("PhotosFragment onViewCreated");

        // A listener handed to addScrollListener earlier is attached to the new list view.
        if (scrollListener != null) {
            mosaicView.addOnScrollListener(scrollListener);
        }

        // The argument is not read; the preview link is made through getActivity().
        attachToPreview((FragmentActivity) null);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 12452, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 12452, new Class[0], Void.TYPE);
            return;
        }

        super.onStart();

        // Starts the screen after the base class start.
        screen.start();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 12453, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 12453, new Class[0], Void.TYPE);
            return;
        }

        super.onResume();

        // update state after resume
        if (AccountManager.getInstance().isLoggedIn()) {
            // Backup state may have changed while the tab was not visible, so it is read again
            // from the model.
            screen.setBackupEnabled(presenter.isBackupEnabled());
        }

        // Restores the saved scroll position and offset when the model holds a view state.
        ViewState viewState = presenter.getViewState();
        if (viewState != null) {
            screen.restoreState(viewState.position, viewState.offset);
        }

        // Redraws only when the model reports that a refresh is needed.
        if (presenter.needsRefresh()) {
            screen.refresh();
        }
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 12454, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 12454, new Class[0], Void.TYPE);
            return;
        }

        // Removes the loader subscribers and the event subscriber by the same references that were
        // registered.
        super.onDestroyView();

        mediaLoader.unregister(4096, mediaListSubscriber);
        mediaLoader.unregister(4112, quickMediaListSubscriber);
        mediaLoader.unregister(4099, syncStateSubscriber);
        EventBus2.getDefault().unregister(MediaEvent.class, eventSubscriber);
    }

    @Override
    public void onEnter() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 12455, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 12455, new Class[0], Void.TYPE);
            return;
        }

        // Entering the tab repeats the backup state update done in onResume.
        super.onEnter();

        // update state after tab changed
        if (AccountManager.getInstance().isLoggedIn()) {
            screen.setBackupEnabled(presenter.isBackupEnabled());
        }

        // The sync state request runs off the caller's thread through DataLoader.runAsync.
        DataLoader.runAsync(this::requestSyncState);

        Analytics2.enterPage(AnalyticsPage.LIBRARY, new Object[0]);

        // Clears the media badge, if a session model is registered.
        SessionModel sessionModel = (SessionModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_MODEL);
        if (sessionModel != null) {
            sessionModel.setMediaBadgeCount(0);
        }

        // Shows a pinned notification only if none is already visible.
        showNotificationBar();

        trackTabShown();
    }

    /**
     * Asks the loader for channel 4099.
     */
    final void requestSyncState() {
        mediaLoader.dispatch(4099);
    }

    @Override
    public void onLeave() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 12456, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 12456, new Class[0], Void.TYPE);
            return;
        }

        super.onLeave();

        // Closes an open filter popup so it does not stay over another tab.
        dismissFilterPopup();
        Analytics2.leavePage(AnalyticsPage.LIBRARY);
    }

    @Override
    public boolean onBackPressed() {
        // do not intercept back event
        return false;
    }

    /**
     * Track media tab shown.
     */
    private void trackTabShown() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 12457, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 12457, new Class[0], Void.TYPE);
            return;
        }

        // Sends the tab-shown event with "media" and "middle" labels.
        Tracker.trackTabShow(getActivity(), null, "media", "middle");
    }

    /**
     * Hides the bar only when it is shown.
     */
    private void hideNotificationBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 12458, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 12458, new Class[0], Void.TYPE);
            return;
        }

        if (notificationBar.isBarShown()) {
            notificationBar.hide();
        }
    }

    /**
     * Shows at most one notification: the first with tab "media" and position "top".
     */
    private void showNotificationBar() {

        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 12459, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 12459, new Class[0], Void.TYPE);
            return;
        }

        // An already visible bar is left alone; refreshNotificationBar hides it first to force a
        // new one.
        if (notificationBar.isBarShown()) {
            return;
        }

        AppModel appModel = (AppModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_APP_MODEL);
        // A null or empty array from the app model means nothing is shown.
        Notification[] notifications = appModel.getNotifications();


        if (notifications == null || notifications.length == 0) {
            return;
        }

        List<Notification> notificationList = Arrays.asList(notifications);
        // Null entries are skipped; with three notifications where only the second matches, the
        // second is shown.
        for (Notification n : notificationList) {
            if (n != null && "media".equals(n.tab) && "top".equals(n.position)) {
                notificationBar.setVisibility(View.VISIBLE);

                final Context context = getActivity();

                // The bar is 50 dp high, converted to pixels for the activity's density.
                int barHeight = DensityUtils.dpToPx(context, 50);
                // reset clears the previous configuration before the icon, colours, text and
                // listener are set.
                notificationBar.reset()
                        .setActionIcon(R.drawable.icon_pinned_bar_cancel)
                        .setContainerColorRes(R.color.color_vip_pinned_bar)
                        .setContainerHeight(barHeight)
                        .setInfoText(n.content)
                        .setInfoTextSize(13f)
                        .setInfoTextColor(R.color.color_vip_pinned_bar_text)
                        .setIconUrl(n.icon)
                        .setActionListener(() -> onNotificationClosed(n));

                // A tap on the bar opens the notification's action and then dismisses it.
                notificationBar.setOnClickListener(view -> onNotificationClicked(n, view));

                notificationBar.show();

                Analytics2.pinnedBarStatus("show", n.notifyType);
                // The loop stops after the first match so only one bar is set up.
                break;
            }
        }
    }

    /**
     * The close icon dismisses the notification and then records a "close" event.
     */
    final void onNotificationClosed(Notification n) {
        dismissNotification(n);
        Analytics2.pinnedBarStatus("close", n.notifyType);
    }

    /**
     * Navigates only when the notification has a non-empty action string; the notification is
     * dismissed in both cases.
     */
    final void onNotificationClicked(Notification n, View view) {
        if (n.action != null && !TextUtils.isEmpty(n.action.action)) {
            Navigator2.navigate(getActivity(), n.action.action);
        }

        dismissNotification(n);
    }

    /**
     * Marks the notification read on the server, then reloads the notifications; the result and
     * any error are discarded.
     */
    private void dismissNotification(Notification n) {
        if (PatchProxy.isSupport(new Object[]{n}, this, changeRedirect, false, 12460, new Class[]{Notification.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{n}, this, changeRedirect, false, 12460, new Class[]{Notification.class}, Void.TYPE);
            return;
        }

        App.getInstance().markNotificationRead(n.id)
                .flatMap(PhotosFragment::fetchNotifications)
                .subscribe(PhotosFragment::onNotificationsLoaded, error -> { });

        // The bar hides at once, without waiting for the server calls.
        hideNotificationBar();
    }

    /**
     * Ignores the response and starts a fresh notification load.
     */
    static final Observable<NNotificationResponse> fetchNotifications(NResponse response) {
        return App.getInstance().loadNotifications();
    }

    /**
     * The reloaded notifications need no handling here.
     */
    static final void onNotificationsLoaded(NNotificationResponse response) {
    }

    @Override
    public void scrollToTop() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 12461, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 12461, new Class[0], Void.TYPE);
            return;
        }

        // Jumps to the first item without smooth scrolling.
        mosaicView.scrollToPosition(0);
    }

    @Override
    public void addScrollListener(RecyclerView.OnScrollListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeRedirect, false, 12462, new Class[]{RecyclerView.OnScrollListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeRedirect, false, 12462, new Class[]{RecyclerView.OnScrollListener.class}, Void.TYPE);
            return;
        }

        // The listener is stored even when the view exists, so a recreated view gets it again in
        // onViewCreated.
        scrollListener = listener;
        if (mosaicView != null) {
            mosaicView.addOnScrollListener(listener);
        }
    }

    /**
     * Returns the action for grid item clicks; each click runs openPreview with the given
     * activity, tab and callback.
     */
    public Action1<? super Pair<List<Media>, Media>> previewSubscriber(
            FragmentActivity activity,
            PhotosTab tab,
            PreviewCallback callback) {

        if (PatchProxy.isSupport(new Object[]{activity, tab, callback}, this, changeRedirect, false, 12464, new Class[]{FragmentActivity.class, PhotosTab.class, PreviewCallback.class}, Action1.class)) {
            return (Action1<? super Pair<List<Media>, Media>>) PatchProxy.accessDispatch(new Object[]{activity, tab, callback}, this, changeRedirect, false, 12464, new Class[]{FragmentActivity.class, PhotosTab.class, PreviewCallback.class}, Action1.class);
        } else {
            return pair -> openPreview(activity, tab, callback, pair);
        }
    }

    // forwards backup status events (types 1 and 2) to the given action
    static final void dispatchBackupEvent(Action1 action1, MediaEvent event) {

        // Only the media list carried by the event is passed to the action.
        if (event.type == 1 || event.type == 2) {
            action1.call(event.medias);
        }
    }

    /**
     * Hides the tab bar when the host is a MainActivity, sends a click event with the clicked
     * media id, then starts the preview with the whole pair.
     */
    final void openPreview(FragmentActivity activity, PhotosTab tab, PreviewCallback callback, Pair pair) {

        if (getActivity() instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) getActivity();
            mainActivity.hideTabBar();
        }
        Analytics2.event("clickMedia", Long.valueOf(MediaUtils.getMediaId((Media) pair.second)), "media");

        ((Action1) PreviewActionFactory.previewAction(activity, tab, callback)).call(pair);
    }

    /**
     * Lets the preview find where a media item sits in the grid and scroll to it.
     */
    @Override
    public RectProvider getRectProvider() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 12465, new Class[0], RectProvider.class)) {
            return (RectProvider) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 12465, new Class[0], RectProvider.class);
        }

        return new RectProvider() {
            public ChangeQuickRedirect patchRedirect;

            @Override
            public Rect getItemRect(Object item) {
                if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, 12526, new Class[]{Object.class}, Rect.class)) {
                    return (Rect) PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, 12526, new Class[]{Object.class}, Rect.class);
                }

                // Items that are not Media get null instead of a rectangle.
                if (item instanceof Media) {
                    return PhotosFragment.this.mosaicHelper.getItemRect(PhotosFragment.this.mosaicView, (Media) item);
                }
                return null;
            }

            @Override
            public void scrollToItem(Object item) {
                if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, 12527, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, 12527, new Class[]{Object.class}, Void.TYPE);
                    return;
                }

                // Scrolling is done only for Media items; other objects are ignored.
                if (item instanceof Media) {
                    PhotosFragment.this.mosaicView.scrollToMedia((Media) item);
                }
            }
        };
    }

}
