/*
 * Builds the assistant tools header: a three-column grid of tool cells above a control that shifts
 * the grid and header up by all rows but the first, or back down again. Callers supply a list of
 * ToolbarItem, clean statistics and a duplication flag, and the setters route into refresh().
 * refresh() falls back to four built-in tools when the list is empty, grows the grid through
 * ensureGridItems(), binds every cell and then lets applyHeaderOffset() restore a collapsed
 * offset. The expanded flag is shared state: onMoreAppsClick flips it and updateHeaderOffset
 * animates to match. onToolbarItemClick and onItemCloseClick handle cell taps by opening a schema
 * or a built-in screen and clearing badges.
 */
package lorriren.ui.feature.mine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.gridlayout.widget.GridLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AccountManager;
import lorriren.Analytics2;
import lorriren.CleanStats.CleanInfo;
import lorriren.ImageLoader;
import lorriren.ServiceLocator2;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import lorriren.common.compat.CompatDisplay;
import lorriren.common.util.CollectionUtils;
import lorriren.common.util.SizeFormatter;
import lorriren.presentation.R;
import lorriren.presentation.module.proxy.PresentationProxy;

import java.util.ArrayList;
import java.util.List;

public class ToolsGridHeaderView extends LinearLayout {
    public static ChangeQuickRedirect patchRedirect;
    @BindView(R.id.dropDownImage) ImageView dropDownImage;
    @BindView(R.id.toolbar_grid) GridLayout toolbarGrid;
    @BindView(R.id.mine_header_layout) LinearLayout headerLayout;
    @BindView(R.id.booth_control) View boothControl;
    private HeaderAnimator animator;
    /**
     * Null until setToolbars or refresh runs; refresh replaces a null or empty list with the
     * defaults, and image callbacks compare against this reference to drop stale results.
     */
    private List<ToolbarItem> toolbars;
    /**
     * setDuplication compares against this to skip refreshes when the value is unchanged.
     */
    private boolean duplication;
    /**
     * May stay null; refresh and onToolbarItemClick show or record the cleanable size only when it
     * is non-null and available.
     */
    private CleanInfo cleanInfo;
    /**
     * Starts true, so applyHeaderOffset moves nothing until onMoreAppsClick flips it; it also
     * picks the drop-down arrow rotation.
     */
    private boolean expanded = true;

    public static int getToolsHeaderWrapperLayout() {
        return R.layout.layout_tools_header;
    }

    public ToolsGridHeaderView(Context context) {
        this(context, null);
    }

    public ToolsGridHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolsGridHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // When PatchProxy reports a replacement for this method through patchRedirect, the call is
        // handed over and the body below is skipped; the same guard opens the other methods.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12633, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12633, new Class[0], void.class);
            return;
        }
        // The layout is attached to this view and bound in one step, so the four @BindView fields
        // are set before the click listener and animator are created; all later methods assume
        // they are non-null.
        ButterKnife.bind(ToolsGridHeaderView.this, LayoutInflater.from(getContext()).inflate(
                R.layout.item_mine_assist_toolbar, ToolsGridHeaderView.this, true));
        boothControl.setOnClickListener(new BoothClickListener(this));
        animator = new HeaderAnimator();
    }

    /**
     * Flips expanded first so updateHeaderOffset animates toward the new state; it reads
     * toolbars.size(), so refresh must already have run.
     */
    final void onMoreAppsClick(View v) {
        Analytics2.trackClick("clickMoreApps");
        expanded = !expanded;
        updateHeaderOffset(toolbars.size());
    }

    public void setToolbars(List<ToolbarItem> toolbars) {
        if (PatchProxy.isSupport(new Object[]{toolbars}, this, patchRedirect, false, 12634,
                new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{toolbars}, this, patchRedirect, false, 12634,
                    new Class[]{List.class}, void.class);
            return;
        }
        // Identity check only: passing the same list object again after mutating it does not
        // refresh, so callers must then call refresh() themselves.
        if (this.toolbars == toolbars) {
            return;
        }
        this.toolbars = toolbars;
        refresh();
    }

    public void setCleanInfo(CleanInfo cleanInfo) {
        if (PatchProxy.isSupport(new Object[]{cleanInfo}, this, patchRedirect, false, 12635,
                new Class[]{CleanInfo.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{cleanInfo}, this, patchRedirect, false, 12635,
                    new Class[]{CleanInfo.class}, void.class);
            return;
        }
        // Unlike the other setters, this refreshes on every call, even when the same CleanInfo is
        // passed again.
        this.cleanInfo = cleanInfo;
        refresh();
    }

    public void setDuplication(boolean duplication) {
        // The flag reaches PatchProxy boxed as a Byte of 1 or 0.
        if (PatchProxy.isSupport(new Object[]{new Byte(duplication ? (byte) 1 : (byte) 0)}, this, patchRedirect,
                false, 12636, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(duplication ? (byte) 1 : (byte) 0)}, this,
                    patchRedirect, false, 12636, new Class[]{boolean.class}, void.class);
            return;
        }
        if (this.duplication == duplication) {
            return;
        }
        this.duplication = duplication;
        refresh();
    }

    /**
     * Position of the cell named "Optimizer" in the current list, or -1; refresh resets it and
     * onToolbarItemClick reads it, and only items whose actionId is not positive can claim it.
     */
    int optimizerIndex = -1;

    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12637, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12637, new Class[0], void.class);
            return;
        }
        // A null or empty list is replaced by the built-in tools, so toolbars is non-null from
        // here on.
        if (CollectionUtils.isEmpty(toolbars)) {
            toolbars = getDefaultToolbars();
        }
        // Must run before the loop: it guarantees at least toolbars.size() children, each tagged
        // with its ToolbarItemBinder, which getChildAt(i).getTag() relies on.
        ensureGridItems();

        optimizerIndex = -1;
        int toolbarsSize = toolbars.size();
        for (int i = 0; i < toolbarsSize; i++) {
            final ToolbarItemBinder itemVh = (ToolbarItemBinder) toolbarGrid.getChildAt(i).getTag();
            // Cells hidden by an earlier, shorter pass are shown again here.
            itemVh.itemView.setVisibility(View.VISIBLE);//SHOW
            // The cell's view id becomes the item's actionId, so onToolbarClick can later switch
            // on v.getId().
            itemVh.itemView.setId(toolbars.get(i).actionId);
            itemVh.actionTv.setText(toolbars.get(i).title);
            // A positive actionId marks a built-in tool with a local icon; any other value marks a
            // remote tool with an icon URL and a schema opened by index.
            if (toolbars.get(i).actionId > 0) {
                itemVh.itemView.setOnClickListener(new ToolbarItemClickListener(this, itemVh));
                itemVh.actionImg.setImageDrawable(
                        getContext().getResources().getDrawable(toolbars.get(i).iconRes));
            } else {
                // The name must match exactly; if several items match, the last one wins.
                if (toolbars.get(i).name != null && toolbars.get(i).name.equals("Optimizer")) {
                    optimizerIndex = i;
                }
                itemVh.itemView.setOnClickListener(new ToolbarItemIndexListener(this, i));
                final List<ToolbarItem> requested = toolbars;
                // The image arrives asynchronously. The callback writes into the holder captured
                // here unless the list has since been replaced, and a failed load shows the error
                // drawable instead.
                ImageLoader.load(getContext(), toolbars.get(i).iconUrl, ImageLoader.defaultOptions(),
                        new SimpleTarget<Drawable>() {
                    @Override public void onResourceReady(Drawable resource,
                            Transition<? super Drawable> transition) {
                        // The check compares references, so after a refresh with the same list a
                        // late image still lands in the reused cell.
                        if (requested != toolbars) {
                            return;
                        }
                        itemVh.actionImg.setImageDrawable(resource);
                    }

                    @Override public void onLoadFailed(Drawable errorDrawable) {
                        if (requested != toolbars) {
                            return;
                        }
                        itemVh.actionImg.setImageDrawable(getContext().getResources()
                                .getDrawable(R.drawable.mine_assist_toolbar_error_img));
                    }
                }, null);
            }

            // The optimizer cell never shows the plain red dot, only text. With a hint setting on
            // and hint text enabled, the item's own hint shows if non-empty; in every other case
            // the formatted cleanable size shows when cleanInfo is available.
            if (i == optimizerIndex) {
                itemVh.redDot.setVisibility(View.GONE);
                if (AccountManager.getSettings().isOptimizerHintEnabled()
                        || AccountManager.getSettings().isOptimizerHintOverridden()) {
                    if (AccountManager.getSettings().isOptimizerHintTextEnabled()) {
                        if (!TextUtils.isEmpty(toolbars.get(i).hint)) {
                            itemVh.redDotInfo.setVisibility(View.VISIBLE);
                            itemVh.redDotInfo.setText(toolbars.get(i).hint);
                        } else {
                            itemVh.redDotInfo.setVisibility(View.GONE);
                        }
                    } else {
                        if (null != cleanInfo && optimizerIndex >= 0 && cleanInfo.available) {
                            itemVh.redDotInfo.setVisibility(View.VISIBLE);
                            itemVh.redDotInfo.setText(SizeFormatter.format(cleanInfo.getSize()));
                        } else {
                            itemVh.redDotInfo.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (null != cleanInfo && optimizerIndex >= 0 && cleanInfo.available) {
                        itemVh.redDotInfo.setVisibility(View.VISIBLE);
                        itemVh.redDotInfo.setText(SizeFormatter.format(cleanInfo.getSize()));
                    } else {
                        itemVh.redDotInfo.setVisibility(View.GONE);
                    }
                }
            } else {
                // Other cells never show the text badge; the dot appears only when the item opts
                // in with badgeEnabled and the badge manager reports its name as visible.
                itemVh.redDotInfo.setVisibility(View.GONE);
                if (toolbars.get(i).badgeEnabled) {
                    if (AccountManager.getBadgeManager().isBadgeVisible(toolbars.get(i).name)) {
                        itemVh.redDot.setVisibility(View.VISIBLE);
                    } else {
                        itemVh.redDot.setVisibility(View.GONE);
                    }
                } else {
                    itemVh.redDot.setVisibility(View.GONE);
                }
            }
        }

        // Runs after binding so a collapsed header is moved again for a possibly changed row
        // count.
        applyHeaderOffset(toolbars.size());
    }

    /**
     * The view id set in refresh routes the tap to the matching built-in screen; both badge views
     * are then hidden on the cell without touching the badge manager.
     */
    final void onItemCloseClick(ToolbarItemBinder itemVh, View v) {
        onToolbarClick(itemVh.itemView);
        itemVh.redDot.setVisibility(View.GONE);
        itemVh.redDotInfo.setVisibility(View.GONE);
    }

    final void onToolbarItemClick(int i, View v) {
        // Index i is the list position captured in refresh, so it must still be valid for the
        // current toolbars.
        ServiceLocator2.get(PresentationProxy.class).openSchema(getContext(), toolbars.get(i).schema);
        Analytics2.trackEvent("assistant", "click" + toolbars.get(i).name, true);
        // For the optimizer cell, a tap clears the pending badge. If the hint text was the one
        // shown, that alone suffices; otherwise, with cleanInfo available, getSize() is also saved
        // as the last cleanable size, e.g. hint settings off and an available CleanInfo store its
        // size.
        if (i == optimizerIndex) {
            boolean shouldClean = false;
            if ((AccountManager.getSettings().isOptimizerHintEnabled()
                    || AccountManager.getSettings().isOptimizerHintOverridden()) && AccountManager.getSettings()
                    .isOptimizerHintTextEnabled()) {
                shouldClean = TextUtils.isEmpty(toolbars.get(i).hint) ? false : true;
            }
            if (shouldClean) {
                AccountManager.getSettings().setOptimizerBadgePending(false);
            } else {
                if (null != cleanInfo && cleanInfo.available) {
                    AccountManager.getSettings().setOptimizerBadgePending(false);
                    AccountManager.getSettings().setLastCleanableSize(cleanInfo.getSize());
                }
            }
        }
        // The badge is cleared by item name for every tapped cell, optimizer or not.
        AccountManager.getBadgeManager().setBadgeVisible(toolbars.get(i).name, false);
    }

    private void onToolbarClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 12642, new Class[]{View.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 12642,
                    new Class[]{View.class}, void.class);
            return;
        }
        // Ids not listed fall to default and do nothing.
        switch (v.getId()) {
            case R.id.action_duplication:
                Analytics2.trackClick("clickCleaner");
                ServiceLocator2.get(PresentationProxy.class).gotoCleanDuplicate(v.getContext());
                // Clearing the flag refreshes the grid only if it was set.
                setDuplication(false);
                break;
            case R.id.action_shinkai:
                Analytics2.trackEvent("photoEditMakotoShinkai",
                        "clickAssitantShinkaiButton", true);
                Analytics2.trackClick("clickShinkai");
                ServiceLocator2.get(PresentationProxy.class).redirectStartActivity(v.getContext(),
                        ServiceLocator2.get(PresentationProxy.class).provideRedirectFilterType());
                break;
            case R.id.action_recycler:
                ServiceLocator2.get(PresentationProxy.class).gotoRecycler(v.getContext());
                Analytics2.trackClick("clickTrash");
                break;
            case R.id.action_freespace:
                Analytics2.trackClick("clickOptimizer");
                ServiceLocator2.get(PresentationProxy.class).gotoFreeSpace(v.getContext());
                break;
            default:
                break;
        }
    }

    private void ensureGridItems() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12638, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12638, new Class[0], void.class);
            return;
        }
        // Children laid out for another column count are discarded; after that cells are only
        // added, never removed, so the grid keeps its largest size across refreshes.
        if (toolbarGrid.getColumnCount() != 3) {
            toolbarGrid.removeAllViews();
        }

        toolbarGrid.setColumnCount(3);
        // round the item count up to whole rows
        int N = 3;
        while (N < toolbars.size()) {
            N = N + 3;
        }
        if (toolbarGrid.getChildCount() < N) {
            // Each new cell is a third of the display width minus the grid's horizontal padding,
            // e.g. (1080 - 24 - 24) / 3 = 344 px; cells created earlier keep their width.
            int itemW = (CompatDisplay.getWidth(
                    ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                            .getDefaultDisplay()) - toolbarGrid.getPaddingLeft()
                    - toolbarGrid.getPaddingRight()) / toolbarGrid.getColumnCount();

            int growN = N - toolbarGrid.getChildCount();
            for (int i = 0; i < growN; i++) {
                ToolbarItemBinder itemBinder = new ToolbarItemBinder(
                        (ViewGroup) LayoutInflater.from(getContext())
                                .inflate(R.layout.item_mine_assist_toolbar_item, toolbarGrid,
                                        false));
                itemBinder.itemView.setVisibility(View.VISIBLE);
                // The holder is kept as the view tag, which refresh reads back from getChildAt(i).
                itemBinder.itemView.setTag(itemBinder);

                GridLayout.LayoutParams lp =
                        (GridLayout.LayoutParams) itemBinder.itemView.getLayoutParams();
                lp.width = itemW;
                toolbarGrid.addView(itemBinder.itemView, lp);
            }
        }

        // Spare cells past the list end become INVISIBLE when there are more than three items, so
        // they still fill their slot in a partial last row, and GONE when a single row holds
        // everything.
        if (toolbarGrid.getChildCount() > toolbars.size()) {
            for (int i = toolbarGrid.getChildCount() - 1; i > toolbars.size() - 1; i--) {
                //hide
                toolbarGrid.getChildAt(i).setVisibility(toolbars.size() > 3 ? View.INVISIBLE : View.GONE);
            }
        }
    }

    public void applyHeaderOffset(final int size) {
        if (PatchProxy.isSupport(new Object[]{new Integer(size)}, this, patchRedirect, false, 12639,
                new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(size)}, this, patchRedirect, false, 12639,
                    new Class[]{int.class}, void.class);
            return;
        }
        // Only the collapsed state needs moving again; when expanded, just the arrow is updated.
        if (!expanded) {
            final int finalMargin = ((LinearLayout.LayoutParams) boothControl.getLayoutParams())
                    .topMargin;
            // Row count is size divided by the column count, rounded up: 7 items in 3 columns give
            // 3 rows.
            final int offsetSize =
                    size % toolbarGrid.getColumnCount() == 0 ? size / toolbarGrid.getColumnCount()
                            : size / toolbarGrid.getColumnCount() + 1;
            if (dropDownImage.getHeight() != 0) {
                // The control moves by every row but the first, and the header by that amount
                // minus the arrow's height: 3 rows of 200 px and a 48 px arrow give offset = 400
                // and moveOffset = 352.
                int offset = (offsetSize - 1) * toolbarGrid.getChildAt(0).getHeight();
                int moveOffset = (offsetSize - 1) * toolbarGrid.getChildAt(0).getHeight()
                        - dropDownImage.getHeight();
                // A top margin already equal to -offset means the control is in place, so the
                // animation is not repeated.
                if (finalMargin != -offset) {
                    animator.collapseControl(boothControl, offset, animator.layoutDuration);
                    animator.collapseHeader(headerLayout, moveOffset, animator.layoutDuration);
                }
            } else {
                // A zero arrow height means the views are not measured yet, so the work waits for
                // the next pre-draw pass, when heights are known.
                dropDownImage.getViewTreeObserver()
                        .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override public boolean onPreDraw() {
                                // The listener removes itself so it fires once; returning false
                                // cancels that frame, so the animation starts before anything is
                                // drawn at the old position.
                                dropDownImage.getViewTreeObserver().removeOnPreDrawListener(this);
                                int offset = (offsetSize - 1) * toolbarGrid.getChildAt(0).getHeight();
                                int moveOffset =
                                        (offsetSize - 1) * toolbarGrid.getChildAt(0).getHeight()
                                                - dropDownImage.getHeight();
                                if (finalMargin != -offset) {
                                    animator.collapseControl(boothControl, offset, animator.layoutDuration);
                                    animator.collapseHeader(headerLayout, moveOffset, animator.layoutDuration);
                                }
                                return false;
                            }
                        });
            }
        }

        setDropDownImage(expanded);
    }

    private void updateHeaderOffset(int size) {
        if (PatchProxy.isSupport(new Object[]{new Integer(size)}, this, patchRedirect, false, 12640,
                new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(size)}, this, patchRedirect, false, 12640,
                    new Class[]{int.class}, void.class);
            return;
        }
        // Guards against an unbound grid or a zero column count, which is used as a divisor below.
        if (toolbarGrid == null || toolbarGrid.getColumnCount() <= 0) {
            return;
        }

        int offsetSize =
                size % toolbarGrid.getColumnCount() == 0 ? size / toolbarGrid.getColumnCount()
                        : size / toolbarGrid.getColumnCount() + 1;
        // Same row arithmetic as applyHeaderOffset, but animated in either direction with
        // toggleDuration; with 3 items or fewer, offset is 0.
        int offset = (offsetSize - 1) * toolbarGrid.getChildAt(0).getHeight();
        int moveOffset =
                (offsetSize - 1) * toolbarGrid.getChildAt(0).getHeight() - dropDownImage.getHeight();

        if (expanded) {
            animator.expandControl(boothControl, offset, animator.toggleDuration);
            animator.expandHeader(headerLayout, moveOffset, animator.toggleDuration);
        } else {
            animator.collapseControl(boothControl, offset, animator.toggleDuration);
            animator.collapseHeader(headerLayout, moveOffset, animator.toggleDuration);
        }

        setDropDownImage(expanded);
    }

    /**
     * true (expanded) turns the arrow 180 degrees about its centre and false restores 0; the pivot
     * is recomputed on each call from the current size.
     */
    private void setDropDownImage(boolean collect) {
        if (PatchProxy.isSupport(new Object[]{new Byte(collect ? (byte) 1 : (byte) 0)}, this, patchRedirect,
                false, 12641, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(collect ? (byte) 1 : (byte) 0)}, this, patchRedirect,
                    false, 12641, new Class[]{boolean.class}, void.class);
            return;
        }
        if (collect) {
            dropDownImage.setPivotX(dropDownImage.getWidth() / 2);
            dropDownImage.setPivotY(dropDownImage.getHeight() / 2);
            dropDownImage.setRotation(180);
        } else {
            dropDownImage.setPivotX(dropDownImage.getWidth() / 2);
            dropDownImage.setPivotY(dropDownImage.getHeight() / 2);
            dropDownImage.setRotation(0);
        }
    }

    /**
     * Holder for one grid cell; ensureGridItems creates one per inflated cell and stores it as the
     * cell's tag.
     */
    class ToolbarItemBinder {
        @BindView(R.id.action_tv) TextView actionTv;
        @BindView(R.id.action_icon) ImageView actionImg;
        @BindView(R.id.red_dot) View redDot;
        @BindView(R.id.red_info) TextView redDotInfo;
        View itemView;

        ToolbarItemBinder(ViewGroup itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, this.itemView);
        }
    }

    @SuppressWarnings("unchecked")
    private List<ToolbarItem> getDefaultToolbars() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12643, new Class[0], List.class)) {
            return (List<ToolbarItem>) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12643,
                    new Class[0], List.class);
        }
        List<ToolbarItem> toolbars = new ArrayList<>();

        ToolbarItem freespace = new ToolbarItem();
        freespace.title = getContext().getString(R.string.general_optimizer);
        freespace.iconRes = R.drawable.mine_delete;
        freespace.actionId = R.id.action_freespace;
        freespace.name = "Optimizer";
        toolbars.add(freespace);

        ToolbarItem cleaner = new ToolbarItem();
        cleaner.title = getContext().getString(R.string.cleaner_action_removeDuplicates);
        cleaner.iconRes = R.drawable.mine_similar;
        cleaner.actionId = R.id.action_duplication;
        cleaner.name = "Cleaner";
        toolbars.add(cleaner);

        ToolbarItem recycler = new ToolbarItem();
        recycler.title = getContext().getString(R.string.general_trash);
        recycler.iconRes = R.drawable.mine_recycle;
        recycler.actionId = R.id.action_recycler;
        recycler.name = "Trash";
        toolbars.add(recycler);

        ToolbarItem ys = new ToolbarItem();
        ys.title = getContext().getString(R.string.media_online_filter_artFilter);
        ys.iconRes = R.drawable.mine_xinhaicheng;
        ys.actionId = R.id.action_shinkai;
        ys.name = "Shinkai";
        toolbars.add(ys);

        return toolbars;
    }
}
