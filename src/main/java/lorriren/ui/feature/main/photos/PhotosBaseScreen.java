/*
 * Drives the selection UI of a photo grid: a MosaicView fed by a MosaicAdapter, a support action
 * mode with a select-all toggle, a bottom action bar, a pinned bar and a pop-up photos menu behind
 * a mask. setupViews must run before selection starts, because it sets viewPager and wires the
 * adapter streams. initBottomBar must also run first, after bottomBarHost has a value, because
 * startSelection, exitSelectionMode and showBackupTip use bottomBar and backupGuideTip without
 * null checks. Adapter selection events open the action mode, and count changes refresh the title,
 * the select-all label and the bottom-bar button states, part of them on an IO thread. Bottom-bar
 * clicks become emissions of the selected media on public PublishSubjects, except encrypt, which
 * goes to the subclass through onEncryptClicked.
 */
package lorriren.ui.feature.main.photos;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import androidx.appcompat.view.ActionMode;
import lorriren.AccountManager;
import lorriren.ActionBinder;
import lorriren.Analytics2;
import lorriren.CameraLauncher;
import lorriren.Navigator2;
import lorriren.R;
import lorriren.ServiceLocator2;
import lorriren.StatusBarUtils;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import lorriren.TitleFormatter;
import lorriren.common.util.CollectionUtils;
import lorriren.common.util.DensityUtils;
import lorriren.model.SessionModel;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Media;
import lorriren.model.media.MediaUtils;
import lorriren.presentation.module.proxy.PresentationProxy;
import lorriren.presentation.ui.BaseScreen;
import lorriren.presentation.widget.SelectMode;
import lorriren.presentation.widget.bottombar.BottomBar;
import lorriren.presentation.widget.bottombar.BottomBarFactory;
import lorriren.presentation.widget.bottombar.BottomBarType;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.LockViewPager;
import lorriren.ui.widget.notify.PinnedBar;
import lorriren.util.NavUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class PhotosBaseScreen extends BaseScreen {
    /**
     * Static redirect slot read by every PatchProxy.isSupport check in this class; when a check
     * reports a redirect, the call goes through PatchProxy.accessDispatch and the method's own
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.empty) EmptyView emptyView;
    @BindView(R.id.pinned_bar) PinnedBar pinnedBar;
    protected ImageView mask;
    protected PhotosMenu photosMenu;
    protected MosaicView mosaicView;
    protected final Activity activity;
    protected final Fragment fragment;
    protected final Context context;
    protected BottomBar bottomBar;
    /**
     * Current photos-menu view mode; initPhotosMenu starts it at 1 and onViewModeChanged updates
     * it.
     */
    protected int viewMode;
    protected BottomBarType bottomBarHost;
    /**
     * Stored by onPrepareActionMode and cleared by exitSelectionMode; updateSelectionTitle does
     * nothing while it is null.
     */
    protected ActionMode actionMode;
    public MosaicAdapter adapter;
    LockViewPager viewPager;

    /**
     * Each subject carries a copy of the selected media for one bottom-bar action;
     * onMenuItemSelected emits on addSubject, shareSubject, deleteSubject, downloadSubject,
     * backupSubject and noBackupSubject.
     */
    public PublishSubject<List<Media>> addSubject = PublishSubject.create();
    public PublishSubject<List<Media>> pendingSubjectF = PublishSubject.create();
    public PublishSubject<List<Media>> shareSubject = PublishSubject.create();
    public PublishSubject<List<Media>> pendingSubjectJ = PublishSubject.create();
    public PublishSubject<List<Media>> deleteSubject = PublishSubject.create();
    public PublishSubject<List<Media>> downloadSubject = PublishSubject.create();
    public PublishSubject<List<Media>> backupSubject = PublishSubject.create();
    public PublishSubject<List<Media>> noBackupSubject = PublishSubject.create();
    public PublishSubject<List<Media>> pendingSubjectO = PublishSubject.create();
    public PublishSubject<List<Media>> pendingSubjectP  = PublishSubject.create();
    /**
     * Supplied by the caller; emits true when startSelection switches the grid into choice mode
     * and false on every exitSelectionMode.
     */
    public PublishSubject<Boolean> selectionModeSubject;
    /**
     * The helper's click stream, exposed so outside code can react to pinned-bar taps.
     */
    public PublishSubject<Integer> pinnedBarSubject;
    PinnedBarHelper pinnedBarHelper;

    private boolean pendingFlag = false;
    /**
     * SystemClock.elapsedRealtime() at the last startSelection; exitSelectionMode subtracts it to
     * log how long selection lasted.
     */
    private long selectionStartTime = 0;
    protected View backupGuideTip;
    /**
     * One Rect reused by every showBackupTip call for the anchor that the tip is centred over.
     */
    protected Rect anchorRect = new Rect();

    /**
     * Created in onCreateActionMode; its title flips between select-all and deselect-all, and
     * onActionItemClicked decides what a tap does by that title.
     */
    private MenuItem selectAllItem;
    /**
     * Read once in setupViews; gates most analytics and the backup guide.
     */
    boolean trackingEnabled;

    /**
     * ButterKnife.bind runs first because pinnedBar, which PinnedBarHelper.create receives, is
     * only assigned by that binding; context is taken from rootView, not from activity.
     */
    public PhotosBaseScreen(Activity activity, Fragment fragment, View rootView,
                            MosaicAdapter adapter, MosaicView mosaicView,
                            PublishSubject<Boolean> selectionModeSubject) {

        ButterKnife.bind(this, rootView);

        this.context = rootView.getContext();
        this.activity = activity;
        this.fragment = fragment;
        this.mosaicView = mosaicView;
        this.selectionModeSubject = selectionModeSubject;
        this.adapter = adapter;

        mosaicView.setItemAnimator(null);
        pinnedBarHelper = PinnedBarHelper.create(pinnedBar);
        pinnedBarSubject = pinnedBarHelper.clickSubject;
    }

    /**
     * Logs the selection duration, then returns grid, adapter, view pager and bottom bar to
     * browsing state and restores the pinned bar and the theme's status-bar style. If
     * startSelection never ran, selectionStartTime is 0 and the logged stay is the time since
     * boot.
     */
    public void exitSelectionMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12403, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12403, new Class[0], Void.TYPE);
            return;
        }
        long ms = SystemClock.elapsedRealtime() - selectionStartTime;
        Analytics2.logEventWithData("stay", ms);

        mosaicView.exitChoiceMode();
        adapter.setSelectMode(SelectMode.View);
        // Clears the bottom padding that updateBottomPadding set on the view pager, and zeroes
        // only the grid's bottom padding while keeping its other three sides.
        viewPager.setPadding(0, 0, 0, 0);
        mosaicView.setPadding(mosaicView.getPaddingLeft(), mosaicView.getPaddingTop(),
                mosaicView.getPaddingRight(), 0);
        viewPager.setEnabled(true);
        selectionModeSubject.onNext(false);
        bottomBar.edit().setVisible(false).apply();
        bottomBar.hide();
        pinnedBarHelper.show();
        StatusBarUtils.setLightMode(activity.getWindow(), ServiceLocator2.get(PresentationProxy.class).isThemeLight());

        // The field is cleared before finish() because finishing calls onDestroyActionMode, which
        // calls this method again; on that second pass actionMode is already null, so the mode is
        // not finished twice.
        if (actionMode != null) {
            ActionMode mode = actionMode;
            actionMode = null;
            mode.finish();
        }

        hideBackupTip();
    }

    /**
     * Switches only grid and adapter between Choice and View mode; unlike startSelection and
     * exitSelectionMode it touches no action mode, bottom bar, view pager or subject.
     */
    public void setSelectionMode(boolean selectionMode, Set<MediaKey> selectedIds) {
        if (PatchProxy.isSupport(new Object[]{new Byte(selectionMode ? (byte) 1 : (byte) 0), selectedIds}, this, changeQuickRedirect, false, 12404, new Class[]{Boolean.TYPE, Set.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(selectionMode ? (byte) 1 : (byte) 0), selectedIds}, this, changeQuickRedirect, false, 12404, new Class[]{Boolean.TYPE, Set.class}, Void.TYPE);
        } else if (selectionMode) {
            mosaicView.enterChoiceMode(selectedIds);
            adapter.setSelection(selectedIds);
            adapter.setSelectMode(SelectMode.Choice);
        } else {
            mosaicView.exitChoiceMode();
            adapter.setSelectMode(SelectMode.View);
        }
    }

    public void refreshAdapter(boolean resetScroll) {
        if (PatchProxy.isSupport(new Object[]{new Byte(resetScroll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12406, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(resetScroll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12406, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // A null adapter is skipped; otherwise the whole adapter is redrawn.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the media selected in the adapter, as adapter.getSelectedMedia() gives them.
     */
    public List<Media> getSelectedMedia() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12408, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12408, new Class[0], List.class);
        }
        return adapter.getSelectedMedia();
    }

    /**
     * sections must not be null, since size() is called on it; an empty list shows emptyView and
     * logs libraryEmpty on every such call, and a non-empty list hides it.
     */
    public void setSections(List<MosaicSection> sections) {
        if (PatchProxy.isSupport(new Object[]{sections}, this, changeQuickRedirect, false, 12410, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sections}, this, changeQuickRedirect, false, 12410, new Class[]{List.class}, Void.TYPE);
            return;
        }
        mosaicView.setSectionList(sections);

        if (sections.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            Analytics2.logEvent("libraryEmpty");
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * It inflates the photos menu, finds viewPager in the activity rather than in rootView,
     * attaches the adapter and subscribes, through BaseScreen's subscribe, to the grid's count
     * stream and the adapter's selection and exit streams.
     */
    public void setupViews(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, 12411, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, 12411, new Class[]{View.class}, Void.TYPE);
            return;
        }
        initPhotosMenu();

        viewPager = (LockViewPager) activity.findViewById(R.id.viewpager);

        ViewGroup toolbar = (ViewGroup) rootView.findViewById(R.id.toolbar);

        mosaicView.setAdapter(adapter);

        subscribe(mosaicView.getCountObservable(), this::updateSelectionTitle);
        subscribe(adapter.getSelectionObservable(), this::onSelectionChanged);
        subscribe(adapter.getExitObservable(), this::onCloseRequested);

        // A change to the account's tracking setting is only seen the next time setupViews runs.
        trackingEnabled = AccountManager.getInstance().isTrackingEnabled();
    }

    /**
     * Adapter selection events start the action mode, logging the activity's simple class name
     * when tracking is on.
     */
    final void onSelectionChanged(Set set) {
        if (trackingEnabled) {
            Analytics2.logEventWithData("selector_enter", activity.getClass().getSimpleName());
        }
        startSelection(set);
    }

    final void onCloseRequested(Void aVoid) {
        exitSelectionMode();
    }

    /**
     * Nothing happens until onPrepareActionMode has stored actionMode; a count above 0 gives the
     * counted title and 0 gives the plain select prompt.
     */
    public void updateSelectionTitle(int selectedCount) {
        if (PatchProxy.isSupport(new Object[]{new Integer(selectedCount)}, this, changeQuickRedirect, false, 12412, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(selectedCount)}, this, changeQuickRedirect, false, 12412, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (actionMode != null) {
            if (selectedCount > 0) {
                actionMode.setTitle(TitleFormatter.format(context.getString(R.string.library_navBar_selectedMedia_title, selectedCount)));
            } else {
                actionMode.setTitle(TitleFormatter.format(context.getString(R.string.library_navBar_selectMedia_title)));
            }
            // The bottom-bar and backup-guide updates sit inside this check, so they run only
            // after onCreateActionMode has created selectAllItem.
            if (selectAllItem != null) {
                // With 10 media and 10 selected the item offers deselect-all; with 9 selected it
                // offers select-all again.
                if (adapter.getMediaList().size() == selectedCount) {
                    selectAllItem.setTitle(activity.getString(R.string.library_action_deselectAll));
                } else {
                    selectAllItem.setTitle(activity.getString(R.string.libary_action_selectAll));
                }
                if (bottomBar != null) {
                    // One BottomBarActions editor is shared by the async check and the five
                    // ActionBinder callbacks, and each of them calls apply on it.
                    final BottomBar.BottomBarActions actions = bottomBar.edit();
                    Set<MediaKey> mediaIds = adapter.getSelection();
                    // A null or empty selection skips the background check, so the upload state
                    // keeps its previous value.
                    if (mediaIds != null && mediaIds.size() != 0) {
                        final List<MediaKey> list = CollectionUtils.toList(mediaIds);
                        // checkSelectedMedia runs on an IO thread and its result arrives on the
                        // main thread: onNext sets the upload state, onCompleted applies it, and
                        // an error is only printed.
                        Observable.fromCallable(() -> checkSelectedMedia(list))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<Boolean>() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onCompleted() {
                                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12436, new Class[0], Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12436, new Class[0], Void.TYPE);
                                        } else {
                                            actions.apply();
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 12437, new Class[]{Throwable.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 12437, new Class[]{Throwable.class}, Void.TYPE);
                                        } else {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onNext(Boolean isUpload) {
                                        if (PatchProxy.isSupport(new Object[]{isUpload}, this, changeQuickRedirect, false, 12438, new Class[]{Boolean.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{isUpload}, this, changeQuickRedirect, false, 12438, new Class[]{Boolean.class}, Void.TYPE);
                                        } else {
                                            actions.setUploadState(isUpload);
                                        }
                                    }
                                });
                    }


                    // ActionBinder gets a copy of the selected media, and each callback sets one
                    // button state and applies it at once.
                    ActionBinder.bindActions(new ArrayList<>(adapter.getSelectedMedia()),
                            value -> applyLocalState(actions, value),
                            value -> applyCloudState(actions, value),
                            value -> applyBackupState(actions, value),
                            value -> applySharedState(actions, value),
                            value -> applyEncryptedState(actions, value)
                    );
                    // The count is applied right away, so it can reach the bar before the
                    // background upload-state result.
                    actions.setSelectedCount(selectedCount).apply();
                }
                showBackupGuideIfNeeded();
            }
        }
    }

    /**
     * Each helper below sets one bottom-bar state and applies it immediately.
     */
    static final void applyLocalState(BottomBar.BottomBarActions actions, Boolean value) {
        actions.setNoBackupVisible(value).apply();
    }

    static final void applyCloudState(BottomBar.BottomBarActions actions, Boolean value) {
        actions.setDownloadVisible(value).apply();
    }

    static final void applyBackupState(BottomBar.BottomBarActions actions, Boolean value) {
        actions.setBackupVisible(value).apply();
    }

    static final void applySharedState(BottomBar.BottomBarActions actions, Boolean value) {
        actions.setSharedState(value).apply();
    }

    static final void applyEncryptedState(BottomBar.BottomBarActions actions, Boolean value) {
        actions.setEncryptedState(value).apply();
    }

    /**
     * Runs on the IO thread through Observable.fromCallable, so an exception thrown here reaches
     * the subscriber's onError.
     */
    final static Boolean checkSelectedMedia(List<MediaKey> list) throws Exception {
        return MediaUtils.checkMediaState(list, AccountManager.getInstance().getCurrentUser());
    }

    /**
     * The action mode is started and the start time reset on every call, but the grid, bottom bar
     * and view pager are only switched when the adapter is still in View mode, so a repeat call
     * during selection does not replace the selection.
     */
    public void startSelection(Set<MediaKey> selectedIds) {
        if (PatchProxy.isSupport(new Object[]{selectedIds}, this, changeQuickRedirect, false, 12413, new Class[]{Set.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{selectedIds}, this, changeQuickRedirect, false, 12413, new Class[]{Set.class}, Void.TYPE);
            return;
        }
        ((AppCompatActivity) activity).startSupportActionMode(new ActionMode.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                if (PatchProxy.isSupport(new Object[]{mode, menu}, this, changeQuickRedirect, false, 12439, new Class[]{ActionMode.class, Menu.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{mode, menu}, this, changeQuickRedirect, false, 12439, new Class[]{ActionMode.class, Menu.class}, Boolean.TYPE)).booleanValue();
                }
                // The item is added by title with no id, which is why onActionItemClicked compares
                // titles to recognise it.
                selectAllItem = menu.add(activity.getString(R.string.libary_action_selectAll));
                selectAllItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                return true;
            }

            @Override public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // This is the only place actionMode is set to a mode. updateSelectionTitle and
                // exitSelectionMode depend on it.
                actionMode = mode;
                return true;
            }

            @Override public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                if (PatchProxy.isSupport(new Object[]{mode, item}, this, changeQuickRedirect, false, 12440, new Class[]{ActionMode.class, MenuItem.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{mode, item}, this, changeQuickRedirect, false, 12440, new Class[]{ActionMode.class, MenuItem.class}, Boolean.TYPE)).booleanValue();
                } else if (item.getItemId() == R.id.action_close) {
                    exitSelectionMode();
                    return true;
                } else if (item.getTitle().equals(activity.getString(R.string.libary_action_selectAll))) {
                    adapter.selectAll();
                    adapter.notifyDataSetChanged();
                    return true;
                } else if (item.getTitle().equals(activity.getString(R.string.library_action_deselectAll))) {
                    adapter.clearSelection();
                    adapter.notifyDataSetChanged();
                    return true;
                }
                // Any other item is left unhandled.
                return false;
            }

            // However the mode ends, destroying it runs the full exitSelectionMode cleanup.
            @Override public void onDestroyActionMode(ActionMode mode) {
                if (PatchProxy.isSupport(new Object[]{mode}, this, changeQuickRedirect, false, 12441, new Class[]{ActionMode.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{mode}, this, changeQuickRedirect, false, 12441, new Class[]{ActionMode.class}, Void.TYPE);
                } else {
                    exitSelectionMode();
                }
            }
        });

        pinnedBarHelper.hide();

        selectionStartTime = SystemClock.elapsedRealtime();

        if (adapter.getSelectMode() == SelectMode.View) {
            mosaicView.enterChoiceMode(selectedIds);
            adapter.setSelection(selectedIds);

            // The bar is marked visible and shown, and the view pager is disabled while selection
            // lasts.
            bottomBar.edit().setVisible(true).apply();
            bottomBar.show();
            viewPager.setEnabled(false);
            // The padding is computed 150 ms after show(), reading the bar's height at that later
            // moment.
            viewPager.postDelayed(() -> updateBottomPadding(), 150);

            selectionModeSubject.onNext(true);
            // Re-applies the adapter's current sections, which also updates the empty view.
            setSections(adapter.sections);
        }
    }

    /**
     * Pads the view pager by the part of the bar that rises above the tab bar: a 200 px bar with a
     * 56 px tab_bar_height gives 200 - 56 - 1 = 143 px; a bar shorter than tab_bar_height + 1
     * gives negative padding.
     */
    final void updateBottomPadding() {
        int paddingBottom = bottomBar.getBarView().getHeight() -
                context.getResources().getDimensionPixelOffset(R.dimen.tab_bar_height) - 1;
        viewPager.setPadding(0, 0, 0, paddingBottom);
    }

    /**
     * Only with tracking on; the session is captured now and used when
     * ActionBinder.bindBackupState delivers its result for a copy of the selection.
     */
    public void showBackupGuideIfNeeded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12414, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12414, new Class[0], Void.TYPE);
        } else if (trackingEnabled) {
            final SessionModel session = AccountManager.getSessionModel();
            ActionBinder.bindBackupState(new ArrayList<>(adapter.getSelectedMedia()),
                    result -> maybeShowBackupTip(session, result));
        }
    }

    /**
     * b is unboxed, so it must not be null; the tip is shown only when both the session and b
     * agree, and any other case removes it. With no bottomBar nothing is shown.
     */
    final void maybeShowBackupTip(SessionModel session, Boolean b) {
        if (session.shouldShowBackupGuide() && b) {
            if (bottomBar != null) {
                bottomBar.postOnBar(() -> showBackupTip(session));
            }
        } else {
            hideBackupTip();
        }
    }

    /**
     * backupGuideTip must already exist, so initBottomBar has to have run; the tip is positioned
     * from anchorRect as it stands after updateTouchableRegion receives it.
     */
    final void showBackupTip(SessionModel session) {
        int[] size = new int[2];
        bottomBar.updateTouchableRegion(size, anchorRect);

        ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
        // A View that still has a parent cannot be added again, so any earlier attachment is
        // removed first.
        if (backupGuideTip != null) {
            rootView.removeView(backupGuideTip);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        // Both measure specs are 0, meaning unspecified, so the measured width is the width the
        // tip wants.
        backupGuideTip.measure(0, 0);
        int tipWidth = backupGuideTip.getMeasuredWidth();
        Log.e("PhotosBaseScreen", "tipWidth:" + tipWidth);
        // Centres the tip over the anchor: anchor 100 to 300 with a 120 px tip gives (100 + 300 -
        // 120) / 2 = 140, putting the tip's centre at 200.
        int side = (anchorRect.left + anchorRect.right - tipWidth) / 2;
        int margin = anchorRect.bottom - anchorRect.top;
        params.setMarginStart(side);
        // The tip sits 8 dp above a line raised by the anchor's height.
        params.bottomMargin = DensityUtils.dp2px(activity, 8) + margin;
        rootView.addView(backupGuideTip, params);
        // Records on the session that the guide was shown.
        session.setBackupGuideShown();
    }

    /**
     * Removes the tip from the content view; if initBottomBar never created it, nothing happens.
     */
    public void hideBackupTip() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12415, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12415, new Class[0], Void.TYPE);
        } else if (backupGuideTip != null) {
            ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
            rootView.removeView(backupGuideTip);
        }
    }

    final void onBackupTipClicked(View view) {
        hideBackupTip();
    }

    /**
     * Each of the tip and the bar is created at most once; bottomBarHost must hold its value
     * before this call, and later changes to it do not rebuild the bar.
     */
    public void initBottomBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12416, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12416, new Class[0], Void.TYPE);
            return;
        }
        if (backupGuideTip == null) {
            // Inflated with no parent, so it stays detached until showBackupTip adds it to the
            // content view.
            backupGuideTip = LayoutInflater.from(context).inflate(
                    R.layout.layout_backup_guide_tip, null, false);
            backupGuideTip.setOnClickListener(this::onBackupTipClicked);
        }

        if (bottomBar == null) {
            bottomBar = BottomBarFactory.create(activity, bottomBarHost);
            bottomBar.setOnBottomBarClickListener(this::onMenuItemSelected);
        }
    }

    //only invoke when menu item clicked
    final boolean onMenuItemSelected(MenuItem item) {
        // A copy of the selection is taken, so each subject receives a list that later selection
        // changes do not alter.
        List<Media> list = new ArrayList<>(adapter.getSelectedMedia());
        int size = list.size();

        // With nothing selected the click is consumed and nothing happens for any item.
        if (size == 0) {
            return true;
        }

        switch (item.getItemId()) {
            case R.id.search:
                if (trackingEnabled) {
                    Analytics2.logEvent("clickSearch");
                }
                NavUtils.gotoSearchSuggestions(activity, "");
                break;

            case R.id.carema:
                if (trackingEnabled) {
                    Analytics2.logEvent("clickCamera");
                }
                CameraLauncher.open(context);
                break;

            case R.id.action_backup:
                if (trackingEnabled) {
                    // The click is logged only when tracking is enabled. The backup request is
                    // always emitted.
                    Analytics2.logClick("clickBackup");
                }
                backupSubject.onNext(list);
                break;

            case R.id.action_no_backup:
                noBackupSubject.onNext(list);
                break;

            case R.id.action_delete:
                if (trackingEnabled) {
                    Analytics2.logEventWithData("clickDelete", size, MediaUtils.getTypeSummary(list));
                }
                deleteSubject.onNext(list);
                break;

            case R.id.action_add_or_new_stream:
                if (trackingEnabled) {
                    Analytics2.logEventWithData("clickAdd", size, MediaUtils.getTypeSummary(list));
                }
                addSubject.onNext(list);
                break;
            case R.id.action_share:
                if (trackingEnabled) {
                    Analytics2.logEventWithData("clickShare", size, MediaUtils.getTypeSummary(list));
                }

                shareSubject.onNext(list);
                break;
            case R.id.action_download_media:
                Analytics2.logEventWithData("clickDownload", size, MediaUtils.getTypeSummary(list));
                downloadSubject.onNext(list);
                break;

            case R.id.action_encrypt:
                if (trackingEnabled) {
                    Analytics2.logEventWithData("clickEncrypt", size, MediaUtils.getTypeSummary(list), "encrypt");
                }
                // Encrypt emits on no subject; the subclass handles it and can read the selection
                // through getSelectedMedia.
                onEncryptClicked();
                break;
            default:
                break;
        }
        // Every click is reported as handled, including unknown ids.
        return true;
    }

    /**
     * Called from onMenuItemSelected after the optional encrypt analytics event, and only when at
     * least one media item is selected.
     */
    public abstract void onEncryptClicked();

    public void initPhotosMenu() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12417, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12417, new Class[0], Void.TYPE);
            return;
        }
        // inflate replaces the stub in the activity's layout, so a second call finds no stub and
        // fails; the method must run only once per layout.
        ViewStub photsMenuStub = (ViewStub) activity.findViewById(R.id.photosMenuStub);
        ViewGroup rootView = (ViewGroup) photsMenuStub.inflate();
        mask = (ImageView) rootView.findViewById(R.id.mask);

        mask.setOnClickListener(this::hideMenuOnMaskClick);
        // setOnClickListener makes the view clickable, so this line has to follow it for the mask
        // to start non-clickable; every hide handler below resets it the same way.
        mask.setClickable(false);

        ViewGroup photosMenuView = (ViewGroup) rootView.findViewById(R.id.photos_menu);
        photosMenu = new PhotosMenu(photosMenuView);
        // The menu starts in mode 1, matching the only mode onViewModeChanged handles.
        viewMode = 1;
        photosMenu.selectMode(viewMode);

        subscribe(photosMenu.getDayClicks(), this::onViewModeChanged);
        subscribe(photosMenu.getOutsideClicks(), this::hideMenuOnPhotosAction);
        subscribe(photosMenu.getDismissClicks(), this::hideMenuOnDismiss);
    }

    /**
     * Each hide handler hides the menu, fades the mask to transparent over 150 ms and makes it
     * non-clickable again.
     */
    final void hideMenuOnMaskClick(View v) {
        photosMenu.hide();
        mask.animate().alpha(0.0f).setDuration(150).start();
        mask.setClickable(false);
    }

    /**
     * The menu is hidden for every value; the mode is stored only when it differs, and since only
     * mode 1 has a case, any other value is stored without logging or marking the menu.
     */
    final void onViewModeChanged(Integer mode) {
        photosMenu.hide();
        mask.animate().alpha(0.0f).setDuration(150).start();
        mask.setClickable(false);
        if (viewMode != mode) {
            viewMode = mode;
            switch (mode) {
                case 1:
                    Analytics2.logEvent("switchViewMode", "sortByDay");
                    photosMenu.selectMode(1);
                    break;
            }
        }
    }

    final void hideMenuOnPhotosAction(Void v) {
        photosMenu.hide();
        mask.animate().alpha(0.0f).setDuration(150).start();
        mask.setClickable(false);
    }

    final void hideMenuOnDismiss(Void v) {
        photosMenu.hide();
        mask.animate().alpha(0.0f).setDuration(150).start();
        mask.setClickable(false);
    }
}
