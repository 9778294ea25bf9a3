/*
 * Shows a post's images as a grid of blinking tiles inside the feed detail screen. The constructor
 * inflates the grid from a stub. setMedia or loadMedia then rebuilds the grid adapter with one
 * section and routes tile clicks to the full-screen viewer. createTransition animates each tile
 * between two drawables when entering and snaps them to their end state when leaving. The contract
 * button is hidden by alignContractBtn, shown once the enter animation ends, and toggled through
 * setContractVisible. showProgress and hideProgress keep at most one cancelable progress dialog,
 * and cancelling it finishes the activity.
 */
package lorriren.ui.feature.feed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import androidx.core.util.Pair;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import butterknife.BindView;

import lorriren.R;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Media;
import lorriren.presentation.model.media.MediaList;
import lorriren.presentation.widget.SelectMode;
import lorriren.presentation.widget.mosaic.DefaultMosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicLayout;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.feature.feed.widget.BlinkImageView;
import lorriren.ui.feature.feed.widget.BlinkMediaViewHolder;
import lorriren.ui.feature.feed.widget.FeedCallback;
import lorriren.ui.widget.mosaic.MosaicCallback;
import lorriren.util.ImageViewer;
import solid.util.DialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class MultiImageDetailScreen extends FeedDetailScreen {
    @BindView(R.id.stub_multi_image) ViewStub multiImageStub;
    @BindView(R.id.btn_contract) View contractBtn;

    private MosaicView mosaicView;
    private ProgressDialog progressDialog;

    MultiImageDetailScreen(Activity activity) {
        super(activity);
        // The grid view exists only after the stub is inflated, so every later method depends on
        // this constructor having run.
        mosaicView = (MosaicView) multiImageStub.inflate();
        toolbarRightBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * Pins the contract button to the grid's bottom edge and the parent's right edge, and keeps it
     * hidden until the enter transition finishes.
     */
    void alignContractBtn() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contractBtn.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_BOTTOM, mosaicView.getId());
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        contractBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * Both setMedia and loadMedia rebuild the grid the same way; they differ only in the adapter
     * callback passed in.
     */
    void setMedia(List<Media> mediaList) {
        setupMosaic(new MosaicCallback(), mediaList);
    }

    MediaList loadMedia(List<Media> mediaList) {
        setupMosaic(new FeedCallback(), mediaList);
        // Returns the media list held by the freshly built adapter, not the list passed in.
        return mosaicView.getAdapter().getMediaList();
    }

    /**
     * Tiles per page are rows times columns, so a 3×3 config gives 9.
     */
    int pageSize() {
        return mosaicView.getConfig().rowCount * mosaicView.getConfig().columnCount;
    }

    /**
     * On enter this builds, starts and returns an AnimatorSet; on exit it sets each tile's
     * drawables directly and returns null, so callers must handle a null result.
     */
    Animator createTransition(Map<MediaKey, Drawable> targets, Map<MediaKey, Drawable> sources, boolean enter) {
        Animator animator;
        if (enter) {
            // Worked example: with 3 columns the stride is 8, so child 9 waits (9/8 + 9%8)×100 =
            // 200 ms, while child 0 starts at once.
            int stride = 24 / mosaicView.getConfig().columnCount;

            List<Animator> animators = new ArrayList<>();
            for (int i = 0; i < mosaicView.getChildCount(); i++) {
                View view = mosaicView.getChildAt(i);
                if (view instanceof BlinkImageView) {
                    BlinkImageView imageView = (BlinkImageView) view;
                    // Each tile's holder is read from the view tag, and its media keys both the
                    // sources map and the targets map.
                    BlinkMediaViewHolder holder = (BlinkMediaViewHolder) view.getTag(R.id.view_holder);

                    Animator transitionAnimation = FeedHelper.createBlinkAnimator(imageView, sources.get(holder.media), targets.get(holder.media));
                    // stagger the start diagonally across the grid
                    transitionAnimation.setStartDelay((i/stride + i %stride)*100L);
                    animators.add(transitionAnimation);
                }
            }
            AnimatorSet set = new AnimatorSet();
            set.playTogether(animators);

            // The contract button appears only after every tile animation has finished.
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setContractVisible(true);
                }
            });

            set.start();
            animator = set;
        } else {
            for(int i = 0; i< mosaicView.getChildCount(); i++) {
                View view = mosaicView.getChildAt(i);
                if (view instanceof BlinkImageView) {
                    BlinkImageView imageView = (BlinkImageView) view;
                    BlinkMediaViewHolder holder = (BlinkMediaViewHolder) view.getTag(R.id.view_holder);
                    // Leaving skips animation and sets the source and target drawables on each
                    // tile at once.
                    imageView.setDrawables(sources.get(holder.media), targets.get(holder.media), 2);
                }
            }
            animator = null;
        }

        return animator;
    }

    /**
     * A fade request sets every tile's fade progress to 0, and any other request sets it to 1;
     * views that are not blink tiles are left alone.
     */
    void setImagesFade(boolean fade) {
        for(int i = 0; i< mosaicView.getChildCount(); i++) {
            View view = mosaicView.getChildAt(i);
            if (view instanceof BlinkImageView) {
                ((BlinkImageView) view).setFadeProgress(fade ? 0f : 1f);
            }
        }
    }

    private void setupMosaic(MosaicAdapter.Callback callback, List<Media> mediaList) {
        if (mosaicView != null) {
            // Four or fewer items get an item span of 12 and five or more get 8, so small sets are
            // drawn with larger tiles.
            int spanCount = mediaList.size() <= 4 ? 12 : 8;
            MosaicAdapter adapter = new DefaultMosaicAdapter.Builder(mosaicView)
                .headerEnabled(false)
                .selectMode(SelectMode.ViewOnly)
                .callback(callback)
                .layout(MosaicLayout.GRID)
                .itemSpan(spanCount, spanCount)
                .build();
            mosaicView.setAdapter(adapter);
            // All media go into one section, and each call replaces the previous adapter and its
            // sections.
            mosaicView.setSectionList(Collections.singletonList(new MosaicSection(0x100, mediaList, null)));

            adapter.itemClicks().e(MultiImageDetailScreen::toKeyIndexPair)
                .d(this::openViewer);
        }
    }

    // turns (all media, clicked media) into (all media keys, index of the clicked one)
    static Pair<List<MediaKey>, Integer> toKeyIndexPair(Pair<List<Media>, Media> pair) {
        List<MediaKey> keys = new ArrayList<>();
        for (Media media : pair.first) {
            keys.add(media.getKey());
        }
        // indexOf gives the first match, so duplicate media open at their first position, and a
        // clicked item missing from the list yields -1.
        return Pair.create(keys, pair.first.indexOf(pair.second));
    }

    void openViewer(Pair<List<MediaKey>, Integer> data) {
        ImageViewer.open((Context) activity, data.first, data.second);
    }

    void setContractVisible(boolean visible) {
        // A button set to GONE stays gone; otherwise this only switches it between visible and
        // invisible.
        if (contractBtn.getVisibility() != View.GONE) {
            contractBtn.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    void showProgress() {
        // Any earlier dialog is dismissed first, so only one progress dialog exists at a time.
        hideProgress();

        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(true);
        // Back can cancel the dialog, but touching outside it cannot, and cancelling closes the
        // whole activity.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(this::onProgressCancel);
        DialogUtils.show(activity, progressDialog);
    }

    void onProgressCancel(DialogInterface dialog) {
        activity.finish();
    }

    void hideProgress() {
        if (progressDialog != null) {
            // The cancel listener is cleared before dismissal so the old dialog can no longer
            // finish the activity.
            progressDialog.setOnCancelListener(null);
        }
        DialogUtils.dismiss(progressDialog);
    }



}
