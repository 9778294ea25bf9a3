/*
 * Runs the duplicate-cleaner screen. It first shows a progress view with a circling magnifier and
 * a scan count. It then fills a mosaic grid with sections of duplicate media and lets the user
 * pick items to delete. The first batch of sections replaces the grid through
 * showDuplicateSections, and later batches from onDuplicatesLoaded are appended. The
 * smartFilterEnabled flag, switched by the toolbar filter items through updateFilterMenu, decides
 * whether incoming sections get an automatic selection. Delete clicks publish the selection on
 * selectionSubject, and removeFromSelection then prunes the removed media and drops any section
 * left with fewer than two items.
 */
package lorriren.ui.feature.clean;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AccountManager;
import lorriren.Analytics2;
import lorriren.R;
import rx.subjects.PublishSubject;
import lorriren.model.data.LocalFileMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem2;
import lorriren.model.data.MediaKey;
import lorriren.presentation.ui.BaseScreen;
import lorriren.presentation.widget.MosaicMode;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicConfig;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.presentation.widget.mosaic.MosaicStyle;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.RecyclerRefreshView;
import lorriren.ui.widget.notify.PinnedBar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CleanDuplicateScreen extends BaseScreen {
    /**
     * Read by each PatchProxy.isSupport check in this class; when that check succeeds, the call is
     * forwarded through PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    @BindView(R.id.pinned_bar)
    PinnedBar pinnedBar;
    @BindView(R.id.grid_view)
    MosaicView mosaicView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.content_layout)
    View contentLayout;
    @BindView(R.id.delete_selected_btn)
    TextView deleteBtn;
    @BindView(R.id.progress)
    View progressView;
    @BindView(R.id.empty)
    EmptyView emptyView;
    @BindView(R.id.magnifier)
    View magnifier;
    @BindView(R.id.scanning_text)
    TextView scanningText;
    @BindView(R.id.refresh_view)
    RecyclerRefreshView refreshView;
    /**
     * Emits a new ArrayList of the currently selected media on every delete click.
     */
    public PublishSubject<List<Media>> selectionSubject;
    /**
     * Emits null from captureItemCount once itemCount has been refreshed.
     */
    public PublishSubject<Void> sectionChangeSubject;
    public CleanDuplicateMosaicVHDelegate mosaicDelegate;
    public MosaicAdapter mosaicAdapter;
    private Context context;
    private boolean isGuest;
    /**
     * Last adapter item count recorded by captureItemCount; starts at 0.
     */
    private int itemCount;
    /**
     * True while smart filtering is active. Only updateFilterMenu sets it, and onDuplicatesLoaded
     * reads it to choose the selection for new batches. It starts false.
     */
    private boolean smartFilterEnabled;
    /**
     * Null until startMagnifierAnimation runs, which is why cancelMagnifierAnimation checks it
     * before cancelling.
     */
    ValueAnimator magnifierAnimator;

    public CleanDuplicateScreen(Activity activity) {
        this.itemCount = 0;
        this.selectionSubject = PublishSubject.create();
        this.sectionChangeSubject = PublishSubject.create();
        // Binding must come before anything below touches pinnedBar, mosaicView or the other
        // @BindView fields. ButterKnife fills them from the window's decor view through
        // CleanDuplicateScreen_ViewBinding.
        ButterKnife.bind(this, activity.getWindow().getDecorView());
        this.context = activity;
        // Guest mode is fixed here from the login state at construction and is not re-read later.
        this.isGuest = AccountManager.getInstance().isLoggedIn() ? false : true;
        this.mosaicDelegate = new CleanDuplicateMosaicVHDelegate(this.isGuest);
        if (isGuest()) {
            // Guests get a pinned bar with the duplicate-remover guest title and a login action.
            this.pinnedBar.reset().setInfoText(this.context.getString(R.string.guest_pinnedBar_duplicateRemover_title)).setActionTextRes(R.string.albums_alert_summaryLogin_primaryButton).dismissAfter(250);
            this.mosaicAdapter = new MosaicConfig.Builder(this.mosaicView).setFastScroll(false).setShowSectionHeader(false).setMode(MosaicMode.ChoiceOnly).setDelegate(this.mosaicDelegate).setStyle(MosaicStyle.NORMAL).build();
        } else {
            // Signed-in users never see the pinned bar.
            this.pinnedBar.setVisibility(View.GONE);
            this.mosaicAdapter = new MosaicConfig.Builder(this.mosaicView).setFastScroll(false).setShowSectionHeader(false).setMode(MosaicMode.ChoiceOnly).setDelegate(this.mosaicDelegate).setStyle(MosaicStyle.NORMAL).build();
        }
        this.mosaicAdapter.setSelectable(false);
        this.mosaicView.setAdapter(this.mosaicAdapter);
        this.deleteBtn.setOnClickListener(new DeleteClickListener(this));
        // The selected-count stream goes to SelectionCountConsumer and section loads go to
        // SectionChangeConsumer; both receive this screen.
        subscribe(this.mosaicAdapter.getCountObservable(), new SelectionCountConsumer(this, activity));
        subscribe(this.mosaicAdapter.sectionObservable, new SectionChangeConsumer(this));
        this.refreshView.setOnLoadMoreListener(new LoadMoreListener(this));
        // Progress is shown and content is hidden until the first call to showDuplicateSections.
        this.progressView.setVisibility(View.VISIBLE);
        this.contentLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Logs the selected count only when the adapter returns a collection, then publishes a copy of
     * the selection, so later adapter changes do not alter the emitted list.
     */
    final void onDeleteClick(View view) {
        Collection selectedMedia = this.mosaicAdapter.getSelectedMedia();
        if (selectedMedia != null) {
            Analytics2.logEvent("clickTotalDelete", Integer.valueOf(selectedMedia.size()));
        }
        this.selectionSubject.onNext(new ArrayList(this.mosaicAdapter.getSelectedMedia()));
    }

    /**
     * Count must be non-null because it is unboxed. Any value above 0 enables the button and
     * formats the count into its label; for example, 3 yields the remove-duplicates text with 3. A
     * value of 0 or below disables the button and shows the select-media title.
     */
    final void updateDeleteButton(Activity activity, Integer count) {
        if (count.intValue() > 0) {
            this.deleteBtn.setEnabled(true);
            this.deleteBtn.setText(activity.getString(R.string.cleaner_button_removeDuplicates, new Object[]{count}));
            return;
        }
        this.deleteBtn.setEnabled(false);
        this.deleteBtn.setText(R.string.library_navBar_selectMedia_title);
    }

    final void onSectionLoaded(Void ignored) {
        trackSectionChange("change section");
    }

    /**
     * Stores the count before notifying sectionChangeSubject, so subscribers already see the
     * updated itemCount.
     */
    final void captureItemCount() {
        this.itemCount = this.mosaicAdapter.getItemCount();
        this.sectionChangeSubject.onNext(null);
    }

    public void startMagnifierAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11288, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11288, new Class[0], Void.TYPE);
            return;
        }
        // The value sweeps from -1 to 1 over 1500 ms, which updateMagnifierPosition maps to one
        // full turn around a circle.
        this.magnifierAnimator = ValueAnimator.ofFloat(new float[]{-1.0f, 1.0f});
        this.magnifierAnimator.setDuration(1500);
        // The radius is read once, in pixels, from the magnifier_anim_radius dimension and is
        // captured by the listener for every frame.
        this.magnifierAnimator.addUpdateListener(new MagnifierUpdateListener(this, (float) this.context.getResources().getDimensionPixelOffset(R.dimen.magnifier_anim_radius)));
        // The animation runs until cancelMagnifierAnimation is called.
        this.magnifierAnimator.setRepeatCount(ValueAnimator.INFINITE);
        this.magnifierAnimator.setRepeatMode(-1);
        this.magnifierAnimator.start();
    }

    /**
     * Places the magnifier on a circle of the given radius, with x = r·sin(πv) and y = r·cos(πv).
     * At v = 0 it sits at (0, r), at v = 0.5 at (r, 0), at v = -0.5 at (-r, 0), and at v = ±1 at
     * (0, -r). One sweep from -1 to 1 therefore traces one full circle.
     */
    final void updateMagnifierPosition(float radius, ValueAnimator valueAnimator) {
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.magnifier.setTranslationX((float) (((double) radius) * Math.sin(3.141592653589793d * ((double) floatValue))));
        this.magnifier.setTranslationY((float) (((double) radius) * Math.cos(3.141592653589793d * ((double) floatValue))));
    }

    public boolean isGuest() {
        return this.isGuest;
    }

    public void trackSectionChange(String action) {
    }

    /**
     * Does nothing when the animator was never created; showDuplicateSections calls this so the
     * magnifier stops once results are shown.
     */
    public void cancelMagnifierAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11289, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11289, new Class[0], Void.TYPE);
        } else if (this.magnifierAnimator != null) {
            this.magnifierAnimator.cancel();
        }
    }

    /**
     * Updates the label only while the progress view is visible, so counts that arrive after
     * showDuplicateSections has hidden it are ignored.
     */
    public void showScanningCount(long count) {
        if (PatchProxy.isSupport(new Object[]{new Long(count)}, this, patchRedirect, false, 11290, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(count)}, this, patchRedirect, false, 11290, new Class[]{Long.TYPE}, Void.TYPE);
        } else if (this.progressView.getVisibility() == View.VISIBLE) {
            this.scanningText.setText(this.context.getString(R.string.optimizer_toast_isOrganizing_title2, new Object[]{Long.valueOf(count)}));
        }
    }

    /**
     * The z flag chooses the selection policy. When true, mosaicDelegate computes a fresh
     * selection over the new sections and the menu switches to smart mode. When false, the keys
     * selected before the list was replaced are restored.
     */
    public void showDuplicateSections(List<MosaicSection> list, boolean z) {
        if (PatchProxy.isSupport(new Object[]{list, new Byte(z ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 11291, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list, new Byte(z ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 11291, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        cancelMagnifierAnimation();
        this.progressView.setVisibility(View.GONE);
        // Captured before setSectionList replaces the sections, so the false branch can restore
        // it.
        Set<MediaKey> selection = this.mosaicView.getAdapter().getSelection();
        // A null or empty list shows the empty state and hides both filter items, since nothing is
        // left to filter.
        if (list == null || list.size() <= 0) {
            this.mosaicView.setSectionList(list);
            this.contentLayout.setVisibility(View.GONE);
            this.emptyView.setIndicatorResource(R.drawable.blank_gallery).setTitleRes(R.string.cleaner_placeholder_noDuplicate);
            this.emptyView.setVisibility(View.VISIBLE);
            MenuItem findItem = this.toolbar.getMenu().findItem(R.id.action_manual_filter);
            MenuItem findItem2 = this.toolbar.getMenu().findItem(R.id.action_smart_filter);
            if (findItem != null && findItem2 != null) {
                findItem.setVisible(false);
                findItem2.setVisible(false);
            }
        } else {
            this.contentLayout.setVisibility(View.VISIBLE);
            this.mosaicView.setSectionList(list);
            if (z) {
                this.mosaicDelegate.updateDuplicateSelection(this.mosaicAdapter, (List) list);
                updateFilterMenu(true);
            } else {
                this.mosaicAdapter.restoreSelection(selection);
            }
            this.emptyView.setVisibility(View.GONE);
        }
        // The refresh view is reattached to the grid on every call, whether or not the list was
        // empty.
        this.refreshView.attachRecyclerView(this.mosaicView);
    }

    public void onDuplicatesLoaded(List<MosaicSection> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, patchRedirect, false, 11292, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, patchRedirect, false, 11292, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // An empty adapter marks the first batch, which replaces the grid through
        // showDuplicateSections in the current filter mode. Any later batch is appended instead.
        boolean z = this.mosaicAdapter.sections.size() == 0;
        if (z) {
            showDuplicateSections(list, this.smartFilterEnabled);
        } else {
            this.mosaicView.appendSections(list);
            if (this.smartFilterEnabled) {
                // Smart filter: select every item whose date differs from its section's time
                Set<MediaKey> hashSet = new HashSet<>();
                for (MosaicSection mosaicSection : list) {
                    for (Media media : mosaicSection.mediaList) {
                        // Media of any other type keeps 0, so it is selected unless its section's
                        // time is also 0.
                        long dateTaken = 0;
                        if (media instanceof MediaItem2) {
                            dateTaken = ((MediaItem2) media).dateTaken;
                        } else if (media instanceof LocalFileMedia) {
                            dateTaken = ((LocalFileMedia) media).dateTaken;
                        }
                        if (dateTaken != mosaicSection.time) {
                            hashSet.add(media.getKey());
                        }
                    }
                }
                // Only keys from the batch just appended are passed here.
                this.mosaicAdapter.restoreSelection(hashSet);
            }
            this.emptyView.setVisibility(View.GONE);
            this.contentLayout.setVisibility(View.VISIBLE);
            this.refreshView.attachRecyclerView(this.mosaicView);
        }
    }

    /**
     * Deletes the given media from the adapter's sections in place, matching by key, and then
     * redisplays the remaining sections with the prior selection restored. Returns true when no
     * section remains. For example, removing two items from a three-item section leaves one item,
     * so that section is dropped.
     */
    public boolean removeFromSelection(List<Media> list) {
        boolean z = false;
        if (PatchProxy.isSupport(new Object[]{list}, this, patchRedirect, false, 11293, new Class[]{List.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{list}, this, patchRedirect, false, 11293, new Class[]{List.class}, Boolean.TYPE)).booleanValue();
        }
        // The keys go into a set so that each membership check below is a hash lookup rather than
        // a scan of the list.
        Set hashSet = new HashSet(list.size());
        for (Media media : list) {
            hashSet.add(media.getKey());
        }
        for (MosaicSection section : this.mosaicAdapter.sections) {
            // An explicit Iterator is used because removing from mediaList inside a for-each loop
            // would throw ConcurrentModificationException.
            Iterator iterator = section.mediaList.iterator();
            while (iterator.hasNext()) {
                Media media = (Media) iterator.next();
                if (hashSet.contains(media.getKey())) {
                    iterator.remove();
                }
            }
        }
        // Keep only sections that still hold duplicates
        List<MosaicSection> arrayList = new ArrayList(this.mosaicAdapter.sections.size());
        for (MosaicSection section : this.mosaicAdapter.sections) {
            if (section.mediaList.size() > 1) {
                arrayList.add(section);
            }
        }
        showDuplicateSections(arrayList, false);
        if (arrayList.size() == 0) {
            z = true;
        }
        return z;
    }

    public void stopRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 11294, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 11294, new Class[0], Void.TYPE);
        } else {
            this.refreshView.resetLoadMore();
        }
    }

    /**
     * When z is true (smart mode), only the manual item is shown as the way back and the flag is
     * set; when false, only the smart item is shown. If either item is missing from the toolbar
     * menu, nothing changes, including the flag.
     */
    private void updateFilterMenu(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 11296, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 11296, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        MenuItem findItem = this.toolbar.getMenu().findItem(R.id.action_manual_filter);
        MenuItem findItem2 = this.toolbar.getMenu().findItem(R.id.action_smart_filter);
        if (findItem != null && findItem2 != null) {
            if (z) {
                findItem.setVisible(true);
                findItem2.setVisible(false);
                this.smartFilterEnabled = true;
                return;
            }
            findItem.setVisible(false);
            findItem2.setVisible(true);
            this.smartFilterEnabled = false;
        }
    }

    /**
     * The smart filter recomputes the selection over all loaded sections through mosaicDelegate,
     * and the manual filter clears the selection. Both return true to mark the click handled; any
     * other item returns false.
     */
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (PatchProxy.isSupport(new Object[]{menuItem}, this, patchRedirect, false, 11297, new Class[]{MenuItem.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{menuItem}, this, patchRedirect, false, 11297, new Class[]{MenuItem.class}, Boolean.TYPE)).booleanValue();
        }
        if (menuItem.getItemId() == R.id.action_smart_filter) {
            Analytics2.logEvent("manualSelect", Boolean.valueOf(false));
            this.mosaicDelegate.updateDuplicateSelection(this.mosaicAdapter, this.mosaicAdapter.sections);
            updateFilterMenu(true);
            trackSectionChange("change section");
            return true;
        } else if (menuItem.getItemId() != R.id.action_manual_filter) {
            return false;
        } else {
            Analytics2.logEvent("manualSelect", Boolean.valueOf(true));
            this.mosaicDelegate.clearSelection(this.mosaicAdapter);
            updateFilterMenu(false);
            trackSectionChange("change section");
            return true;
        }
    }
}
