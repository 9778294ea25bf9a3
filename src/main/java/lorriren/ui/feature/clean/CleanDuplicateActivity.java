/*
 * Drives a screen that scans for duplicate media and lets the user clean or ignore groups of them.
 * onCreate builds the presenter (MediaMapper2) and screen, wires the screen's subjects to
 * presenter actions, and starts the scan through loadDuplicateGroups. Scan results arrive on the
 * main thread and replace duplicateSections. updateLoadState and loadPage then hand the sections
 * to the screen in pages, tracked by loadedCount, firstPageShown, loadCompleted and
 * loadMorePending. The onSectionCleaned, onAllCleaned and onSectionIgnored callbacks remove
 * sections from the screen and signal sectionChangeSubject. Each method that checks
 * PatchProxy.isSupport runs the patchRedirect replacement through accessDispatch when one is
 * present, and its own body otherwise.
 */
package lorriren.ui.feature.clean;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import androidx.core.util.Pair;
import android.view.Menu;
import android.view.MenuItem;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;
import lorriren.DuplicateQuery;
import lorriren.PreviewActionFactory;
import lorriren.R;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import lorriren.model.data.Media;
import lorriren.model.media.MediaUtils;
import lorriren.presentation.ui.BaseActivity2;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.presentation.widget.mosaic.MosaicStyle;
import lorriren.preview.cview.PhotoView;

import java.util.ArrayList;
import java.util.List;

import solid.util.ToastUtils;

public class CleanDuplicateActivity extends BaseActivity2<MediaMapper2, CleanDuplicateScreen> {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Starts empty rather than null, so size() checks before the first scan result return 0. Each
     * non-empty result replaces the whole list.
     */
    private List<MosaicSection> duplicateSections = new ArrayList();
    /**
     * Number of sections from duplicateSections already given to the screen; it is also an index
     * into the current list and picks the page size (0 means the first page).
     */
    private int loadedCount = 0;
    private boolean firstPageShown = false;
    /**
     * allCleaned and sectionCleaned are set by the clean callbacks and read again in onDestroy.
     */
    private boolean allCleaned;
    private boolean sectionCleaned;
    /**
     * Set only when the scan stream completes; until then loadPage hands out only full pages.
     */
    private boolean loadCompleted;
    /**
     * Set when a page was requested but not enough sections had arrived; updateLoadState retries
     * that page on the next result or on completion.
     */
    private boolean loadMorePending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // presenter and screen must exist before the connect calls below, because every
        // subscription reads their subjects and actions.
        if (!PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 11246, new Class[]{Bundle.class}, Void.TYPE)) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.activity_clean_duplicate);
            this.presenter = new MediaMapper2(this);
            this.screen = new CleanDuplicateScreen(this);
            ((CleanDuplicateScreen) this.screen).trackSectionChange("enter");
            this.setToolbar(true, R.string.cleaner_action_removeDuplicates);
            SectionActionHandler sectionActionHandler = new SectionActionHandler(this);
            SelectionHandler selectionHandler = new SelectionHandler(this);
            CleanAllHandler cleanAllHandler = new CleanAllHandler(this);
            SectionCleanHandler sectionCleanHandler = new SectionCleanHandler(this);
            ListUpdateHandler listUpdateHandler = new ListUpdateHandler(this);
            ListRefreshHandler listRefreshHandler = new ListRefreshHandler(this);
            // Each screen event stream is bound to a presenter action built with two of the
            // handler objects created above, so user actions go to the presenter and results come
            // back to this activity.
            this.connect(((CleanDuplicateScreen) this.screen).selectionSubject, ((MediaMapper2) this.presenter).createCleanAllAction(this, listUpdateHandler, selectionHandler));
            this.connect(((CleanDuplicateScreen) this.screen).mosaicDelegate.ignoreSectionSubject, ((MediaMapper2) this.presenter).createIgnoreSectionAction(this, sectionCleanHandler, sectionActionHandler));
            this.connect(((CleanDuplicateScreen) this.screen).mosaicDelegate.cleanSectionSubject, ((MediaMapper2) this.presenter).createCleanSectionAction(this, listRefreshHandler, cleanAllHandler));
            // sectionChangeSubject is what the clean and ignore callbacks emit on after sections
            // are removed.
            this.connect(((CleanDuplicateScreen) this.screen).sectionChangeSubject, this.createCompleteObserver());
            // Item clicks open a preview over the adapter's media list; the callback lets the
            // preview report per-item load state, find thumbnail bounds and scroll the mosaic.
            this.connect(((CleanDuplicateScreen) this.screen).mosaicAdapter.itemClickSubject, PreviewActionFactory.create(this, ((CleanDuplicateScreen) this.screen).mosaicAdapter.getMediaList(), ((CleanDuplicateScreen) this.screen).mosaicAdapter, new PhotoView.LoadCallback() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onLoaded(Object item, boolean loaded) {
                    if (!PatchProxy.isSupport(new Object[]{item, Byte.valueOf((byte) (loaded ? 1 : 0))}, this, patchRedirect, false, 11261, new Class[]{Object.class, Boolean.TYPE}, Void.TYPE)) {
                        // Maps the previewed media back to its adapter position so that slot's
                        // state reflects whether the preview loaded.
                        int position = ((CleanDuplicateScreen) CleanDuplicateActivity.this.screen).mosaicView.getPosition((Media) item);
                        ((CleanDuplicateScreen) CleanDuplicateActivity.this.screen).mosaicAdapter.setItemState(position, loaded);
                    } else {
                        PatchProxy.accessDispatch(new Object[]{item, Byte.valueOf((byte) (loaded ? 1 : 0))}, this, patchRedirect, false, 11261, new Class[]{Object.class, Boolean.TYPE}, Void.TYPE);
                    }
                }

                @Override
                public Rect getThumbnailRect(Object item) {
                    if (!PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, 11262, new Class[]{Object.class}, Rect.class)) {
                        // Non-Media items get a null rect, so the preview has no thumbnail bounds
                        // for them.
                        return item instanceof Media ? ((CleanDuplicateScreen) CleanDuplicateActivity.this.screen).mosaicAdapter.getItemRect(((CleanDuplicateScreen) CleanDuplicateActivity.this.screen).mosaicView, (Media) item) : null;
                    } else {
                        return (Rect) PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, 11262, new Class[]{Object.class}, Rect.class);
                    }
                }

                @Override
                public void scrollToItem(Object item) {
                    if (!PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, 11263, new Class[]{Object.class}, Void.TYPE)) {
                        if (item instanceof Media) {
                            ((CleanDuplicateScreen) CleanDuplicateActivity.this.screen).mosaicView.scrollToMedia((Media) item);
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, 11263, new Class[]{Object.class}, Void.TYPE);
                    }
                }
            }, MosaicAdapter.create(this, MosaicStyle.NORMAL)));
            // Started last, so results cannot arrive before the subscriptions above exist.
            this.loadDuplicateGroups();
        } else {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 11246, new Class[]{Bundle.class}, Void.TYPE);
        }
    }

    /**
     * result.first is the cleaned size as a Long and result.second is the list of removed media.
     */
    final void onSectionCleaned(Pair result) {
        List removed = (List) result.second;
        long cleanedSize = ((Long) result.first).longValue();
        // sectionChangeSubject is signalled only when removeSections reports a change.
        if (((CleanDuplicateScreen) this.screen).removeSections(removed)) {
            ((CleanDuplicateScreen) this.screen).sectionChangeSubject.onNext(null);
        }

        this.sectionCleaned = true;
        if (!this.screen.isGuest() && cleanedSize > 0L && removed.size() == 1 && ((Media) removed.get(0)).fileSize == cleanedSize) {
        }

    }

    final void onAllCleaned(List removed) {
        if (((CleanDuplicateScreen) this.screen).removeSections(removed)) {
            ((CleanDuplicateScreen) this.screen).sectionChangeSubject.onNext(null);
        }

        this.allCleaned = true;
        if (!this.screen.isGuest()) {
        }

    }

    /**
     * Unlike the clean callbacks, ignoring sets no flag that onDestroy reads.
     */
    final void onSectionIgnored(List removed) {
        if (((CleanDuplicateScreen) this.screen).removeSections(removed)) {
            ((CleanDuplicateScreen) this.screen).sectionChangeSubject.onNext(null);
        }

    }

    final void trackCleanSection(List sections) {
        this.screen.trackSectionChange("clean section");
    }

    final void trackCleanAll(List sections) {
        this.screen.trackSectionChange("clean all");
    }

    final void trackIgnoreSection(List sections) {
        this.screen.trackSectionChange("ignore section");
    }

    @Override
    public void onDestroy() {
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11247, new Class[0], Void.TYPE)) {
            // The presenter is torn down and the magnifier animation cancelled before
            // super.onDestroy.
            this.presenter.destroy();
            this.screen.cancelMagnifierAnimation();
            if (!this.screen.isGuest() && !this.allCleaned && this.sectionCleaned) {
            }

            super.onDestroy();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11247, new Class[0], Void.TYPE);
        }
    }

    private void loadDuplicateGroups() {
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11248, new Class[0], Void.TYPE)) {
            // The animation runs while scanning; updateLoadState calls stopRefresh on the screen
            // once every section has been paged in.
            this.screen.startMagnifierAnimation();
            ((MediaMapper2) this.presenter).loadDuplicates().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onNext(Object value) {
                    this.onResult((DuplicateQuery.Result) value);
                }

                @Override
                public void onCompleted() {
                    if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11264, new Class[0], Void.TYPE)) {
                        // Marking completion before updateLoadState lets loadPage release a final
                        // partial page. For example, 25 sections with 10 shown: the pending page
                        // ends at 25 and refresh stops.
                        CleanDuplicateActivity.this.loadCompleted = true;
                        CleanDuplicateActivity.this.updateLoadState();
                        if (CleanDuplicateActivity.this.duplicateSections != null && CleanDuplicateActivity.this.duplicateSections.size() == 0) {
                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11264, new Class[0], Void.TYPE);
                    }
                }

                @Override
                public void onError(Throwable error) {
                    if (!PatchProxy.isSupport(new Object[]{error}, this, patchRedirect, false, 11265, new Class[]{Throwable.class}, Void.TYPE)) {
                        // A failed scan shows an empty section list and a load-failure toast;
                        // loadCompleted stays false.
                        Log.e("CleanDuplicateActivity", "Duplicate scan failed", error);
                        if (CleanDuplicateActivity.this.screen != null) {
                            ((CleanDuplicateScreen) CleanDuplicateActivity.this.screen).showDuplicateSections(new ArrayList(), true);
                        }
                        ToastUtils.show(CleanDuplicateActivity.this, R.string.general_data_load_failed);

                    } else {
                        PatchProxy.accessDispatch(new Object[]{error}, this, patchRedirect, false, 11265, new Class[]{Throwable.class}, Void.TYPE);
                    }
                }

                public void onResult(DuplicateQuery.Result result) {
                    if (!PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, 11266, new Class[]{DuplicateQuery.Result.class}, Void.TYPE)) {
                        if (CleanDuplicateActivity.this.screen != null) {
                            ((CleanDuplicateScreen) CleanDuplicateActivity.this.screen).showScanningCount(result.scannedCount);
                            if (result.sections != null && result.sections.size() > 0) {
                                CleanDuplicateActivity.this.duplicateSections = result.sections;
                                CleanDuplicateActivity.this.updateLoadState();
                            }

                        }
                    } else {
                        PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, 11266, new Class[]{DuplicateQuery.Result.class}, Void.TYPE);
                    }
                }
            });
        } else {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11248, new Class[0], Void.TYPE);
        }
    }

    private void updateLoadState() {
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11249, new Class[0], Void.TYPE)) {
            // The first page is shown once. Later calls only serve a pending load-more and check
            // whether refreshing can stop.
            if (!this.firstPageShown) {
                this.loadPage(false);
            }

            if (this.loadMorePending) {
                this.loadPage(true);
            }

            // Refresh stops only when the scan is complete and no unshown sections remain.
            if (this.duplicateSections.size() <= this.loadedCount && this.loadCompleted) {
                this.screen.stopRefresh();
            }

        } else {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11249, new Class[0], Void.TYPE);
        }
    }

    private void loadPage(boolean append) {
        if (!PatchProxy.isSupport(new Object[]{Byte.valueOf((byte) (append ? 1 : 0))}, this, patchRedirect, false, 11250, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            int size = this.duplicateSections.size();
            // the first page is smaller than the following ones
            int pageSize = this.loadedCount == 0 ? 10 : 30;
            // Before completion only a full page is released. With loadedCount 10 and 25 sections,
            // 10 + 30 exceeds 25, so the request is marked pending instead.
            if (this.loadCompleted || this.loadedCount + pageSize <= size) {
                // end is capped at size. With 25 sections and loadedCount 10 after completion, end
                // is 25, not 40.
                int end = size - this.loadedCount > pageSize ? this.loadedCount + pageSize : size;
                ArrayList page = new ArrayList();
                int index;
                if (append) {
                    for (index = this.loadedCount; index < end; ++index) {
                        page.add((MosaicSection) this.duplicateSections.get(index));
                    }

                    // An empty append leaves loadedCount unchanged and sends nothing to the
                    // screen.
                    if (page.size() > 0) {
                        ((CleanDuplicateScreen) this.screen).onDuplicatesLoaded(page);
                        this.loadedCount = end;
                    }
                } else {
                    for (index = this.loadedCount; index < end; ++index) {
                        page.add((MosaicSection) this.duplicateSections.get(index));
                    }

                    ((CleanDuplicateScreen) this.screen).showDuplicateSections(page, true);
                    this.firstPageShown = true;
                    this.loadedCount = end;
                }

                if (size <= this.loadedCount && this.loadCompleted) {
                    this.screen.stopRefresh();
                }

                this.loadMorePending = false;
            } else {
                this.loadMorePending = true;
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf((byte) (append ? 1 : 0))}, this, patchRedirect, false, 11250, new Class[]{Boolean.TYPE}, Void.TYPE);
        }
    }

    private Action1<? super Void> createCompleteObserver() {
        // CompleteObserver is built with this activity and receives the sectionChangeSubject
        // events.
        return !PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11251, new Class[0], Action1.class) ? new CompleteObserver(this) : (Action1) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11251, new Class[0], Action1.class);
    }

    final void onLoadMore(Void ignored) {
        // Appends the next page, or marks it pending if not enough sections have arrived yet.
        this.loadPage(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!PatchProxy.isSupport(new Object[]{menu}, this, patchRedirect, false, 11252, new Class[]{Menu.class}, Boolean.TYPE)) {
            this.getMenuInflater().inflate(R.menu.clean_duplicate, menu);
            return true;
        } else {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{menu}, this, patchRedirect, false, 11252, new Class[]{Menu.class}, Boolean.TYPE)).booleanValue();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The screen gets the first chance to handle the menu item; super handles it only when the
        // screen returns false.
        return !PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, 11253, new Class[]{MenuItem.class}, Boolean.TYPE) ? (this.screen.onMenuItemClick(item) ? true : super.onOptionsItemSelected(item)) : ((Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, 11253, new Class[]{MenuItem.class}, Boolean.TYPE)).booleanValue();
    }
}
