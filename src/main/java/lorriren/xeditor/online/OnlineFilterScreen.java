/*
 * Holds the filter screen's views, bound by ButterKnife, and turns cancel, confirm and filter
 * picks into PublishSubject events that the activity subscribes to. showFilters fills the
 * horizontal filter bar and forwards its selections after scrolling. showDetailBar and
 * hideDetailBar move the detail bar, contrast button and preview together over 150 ms.
 * hideDetailBar reuses the heights computed by showDetailBar, and when its animation ends it
 * finishes the activity.
 */
package lorriren.xeditor.online;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lorriren.common.util.ActivityUtil;
import rx.subjects.PublishSubject;
import lorriren.ViewUtils;
import lorriren.common.ui.widget.EPLinearLayoutManager;
import lorriren.common.ui.widget.LayoutUtils;
import lorriren.model.FilterConfig;
import lorriren.model.data.Media;
import lorriren.presentation.media.MediaLoader;
import lorriren.presentation.ui.BaseScreen;
import lorriren.xeditor.R;

public class OnlineFilterScreen extends BaseScreen {
    private OnlineFilterActivity activity;
    private MediaLoader previewLoader;
    private FilterAdapter filterAdapter;
    /**
     * Vertical distance the preview moves up while the detail bar is shown; computed in
     * showDetailBar and reversed in hideDetailBar.
     */
    private int slideOffset;
    /**
     * The first non-null drawable wins; later calls to showFilters or setBaseDrawable do not
     * replace it.
     */
    private Drawable baseDrawable;
    private int detailBarHeight;
    /**
     * Each signal carries only the event itself; the activity's callbacks read selectedIndex and
     * other state on their own.
     */
    public PublishSubject<Void> cancelSignal = PublishSubject.create();
    public PublishSubject<Integer> filterSelectSignal = PublishSubject.create();
    public PublishSubject<Void> confirmSignal = PublishSubject.create();
    private int bottomHeight;
    private int displayMarginTop;
    private boolean animating;

    //@formatter:off

    @BindView(R.id.contrast_btn) public TextView contrastBtn;
    @BindView(R.id.editor_preview) public ImageView preview;
    @BindView(R.id.filter_bar) public RecyclerView filterBar;
    @BindView(R.id.modify_detail_bar) public LinearLayout detailBar;

    @OnClick(R.id.btn_cancel) public void onBtnCancelClick() {
        cancelSignal.onNext(null);
    }

    @OnClick(R.id.confirm_btn) public void onBtnConfirmClick() {
        confirmSignal.onNext(null);
    }

    @OnClick(R.id.contrast_btn) public void onBtnContrastClick() {
    }

    //@formatter:on

    public OnlineFilterScreen(Context context, View view, Media media) {
        // This constructor loads the media into the preview at the media's own width and height;
        // it does not assign the activity field, so readIntentExtras receives null and both
        // offsets stay 0.
        ButterKnife.bind(this, view);
        previewLoader = new MediaLoader(context);
        previewLoader.load(media, preview, media.getWidth(), media.getHeight(), false, null);
        readIntentExtras(activity);
    }

    public OnlineFilterScreen(OnlineFilterActivity activity, View view, Drawable drawable) {
        ButterKnife.bind(this, view);
        this.activity = activity;
        previewLoader = new MediaLoader(activity);
        preview.setImageDrawable(drawable);
        readIntentExtras(activity);
    }

    /**
     * Both offsets default to 0 when the extras are absent.
     */
    private void readIntentExtras(OnlineFilterActivity activity) {
        if (activity != null) {
            bottomHeight = activity.getIntent().getIntExtra("bottom_height", 0);
            displayMarginTop = activity.getIntent().getIntExtra("display_image_margin_top", 0);
        }
    }

    /**
     * Each call builds a fresh adapter. In the adapter's selection pair, first is used as the list
     * position to scroll to and second as the filter index sent to the activity.
     */
    public void showFilters(FilterConfig config, Drawable[] drawables, Drawable thumb) {
        if (baseDrawable == null) {
            baseDrawable = thumb;
        }
        filterAdapter = new FilterAdapter(config, drawables, baseDrawable);
        filterBar.setLayoutManager(new EPLinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL,
            false));
        filterBar.setAdapter(filterAdapter);
        connect(filterAdapter.selectSignal, pair -> {
            scrollToFilter(pair.first, true);
            filterSelectSignal.onNext(pair.second);
        });
    }

    /**
     * Scrolling happens even before an adapter exists; the adapter's selection is updated only
     * when one is present.
     */
    public void selectFilter(int index) {
        if (filterAdapter != null) {
            filterAdapter.select(index);
        }
        scrollToFilter(index, false);
    }

    /**
     * Only fills an empty base, and also pushes it into an adapter that was already built.
     */
    public void setBaseDrawable(Drawable drawable) {
        if (baseDrawable == null) {
            baseDrawable = drawable;
            if (filterAdapter != null) {
                filterAdapter.setBase(baseDrawable);
            }
        }
    }

    // scrolls past the target by half the visible range so the selected filter ends up near the middle
    private void scrollToFilter(int index, boolean smooth) {
        int itemCount = LayoutUtils.getItemCount(filterBar);
        Pair<Integer, Integer> range = LayoutUtils.getVisibleRange(filterBar);
        // With visible positions 3 to 9, center is 6 and dx is 3. Index 8 becomes 11 and index 4
        // becomes 1. The result is then clamped to the item range, so 11 with 10 items scrolls to
        // 9.
        int center = (range.first + range.second) / 2;
        int dx = (range.second - range.first) / 2;
        if (index > center) {
            index += dx;
        } else {
            index -= dx;
        }

        if (index < 0) {
            index = 0;
        } else if (index >= itemCount) {
            index = itemCount - 1;
        }
        if (smooth) {
            filterBar.smoothScrollToPosition(index);
        } else {
            filterBar.scrollToPosition(index);
        }
    }

    /**
     * slideOffset is the smaller of (bar height − bottomHeight) and displayMarginTop; a 300 bar,
     * 100 bottom and 150 margin give min(200, 150) = 150. The bar rises from its own height to 0,
     * and the contrast button moves up by 200.
     */
    public void showDetailBar() {
        detailBarHeight = ViewUtils.getHeight(detailBar);
        slideOffset = detailBarHeight - bottomHeight;
        slideOffset = displayMarginTop < slideOffset ? displayMarginTop : slideOffset;
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(detailBar, "translationY", detailBarHeight, 0))
            .with(ObjectAnimator.ofFloat(contrastBtn, "translationY", 0,
                bottomHeight - detailBarHeight))
            .with(ObjectAnimator.ofFloat(preview, "translationY", 0, -1 * slideOffset));
        set.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
            }
        });
        set.setDuration(150);
        set.start();
        animating = true;
    }

    /**
     * Plays showDetailBar's motion in reverse; when it ends, a still-alive activity is given
     * RESULT_OK and finished, so every call closes the screen.
     */
    public void hideDetailBar() {
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(detailBar, "translationY", 0, detailBarHeight))
            .with(ObjectAnimator.ofFloat(contrastBtn, "translationY",
                bottomHeight - detailBarHeight, 0))
            .with(ObjectAnimator.ofFloat(preview, "translationY", -1 * slideOffset, 0));
        set.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
                if (activity != null && ActivityUtil.isAlive(activity)) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            }
        });
        set.setDuration(150);
        set.start();
        animating = true;
    }

    public void setPreviewDrawable(Drawable drawable) {
        preview.setImageDrawable(drawable);
    }
}
