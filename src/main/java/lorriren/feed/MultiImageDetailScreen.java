/*
 * Builds the detail screen for a feed item that has several images. It shows a read-only grid of
 * media cells whose thumbnails can blink between two drawables, a contract button pinned under the
 * grid, and a progress dialog whose cancel closes the activity. The constructor inflates the grid,
 * and then showMediaGrid or createMediaAdapter fills it through setupMosaic. Each cell click goes
 * through buildPreviewParams into MediaParams, which openPreview hands to the feed preview with
 * getPreviewCount. animateThumbnails and setThumbAlpha walk the grid's current child views, so
 * they only reach cells that already exist.
 */
package lorriren.feed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import androidx.core.util.Pair;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ServiceLocator2;
import lorriren.common.util.DialogUtils;
import lorriren.common.util.MediaParams;
import lorriren.feed.widget.BlinkImageView;
import lorriren.feed.widget.BlinkMediaAdapter;
import lorriren.feed.widget.BlinkMediaViewHolder;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.presentation.media.MediaLoader;
import lorriren.presentation.module.proxy.FeedProxy;
import lorriren.presentation.widget.MosaicMode;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.presentation.widget.mosaic.MosaicConfig;
import lorriren.presentation.widget.mosaic.MosaicLayout;
import lorriren.presentation.widget.mosaic.MosaicSection;
import lorriren.presentation.widget.mosaic.MosaicView;
import lorriren.ui.widget.mosaic.MosaicDelegate;
import lorriren.ui.widget.tint.TintProgressDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MultiImageDetailScreen extends FeedDetailScreen {
    /**
     * Static hook shared by the PatchProxy checks below; when PatchProxy.isSupport reports a
     * redirect for a method's numeric id, accessDispatch runs instead and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Placeholder that the constructor swaps for the MosaicView; it has to be bound before the
     * constructor body reads it.
     */
    @BindView(R.id.stub_multi_image)
    ViewStub multiImageStub;

    /**
     * Stays INVISIBLE until a staggered thumbnail animation ends; setContractBtnVisible never
     * changes it once it is GONE.
     */
    @BindView(R.id.btn_contract)
    View contractBtn;

    private MosaicView mosaicView;
    /**
     * Holds the dialog from the most recent showProgress; dismissProgress does not null it, so it
     * may point to an already dismissed dialog.
     */
    private ProgressDialog progressDialog;

    MultiImageDetailScreen(Activity activity) {
        super(activity);
        // multiImageStub must be non-null when super returns, or this line throws; inflate removes
        // the stub from its parent, so it can run only once per stub.
        mosaicView = (MosaicView) multiImageStub.inflate();
        // INVISIBLE keeps the button's space in the toolbar layout while hiding it on this screen.
        toolbarRightBtn.setVisibility(View.INVISIBLE);
    }

    void alignContractBtn() {
        // Redirect check: if a replacement is registered for this method, it runs and the layout
        // change below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1986, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1986, new Class[0], Void.TYPE);
            return;
        }
        RelativeLayout.LayoutParams contractParams = (RelativeLayout.LayoutParams) contractBtn.getLayoutParams();
        // Ties the button's bottom edge to the grid's bottom and its right edge to the parent, so
        // it follows the grid's height; it stays hidden until setContractBtnVisible(true).
        contractParams.addRule(RelativeLayout.ALIGN_BOTTOM, mosaicView.getId());
        contractParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        contractBtn.setVisibility(View.INVISIBLE);
    }

    void showMediaGrid(List<Media> itemList) {
        if (PatchProxy.isSupport(new Object[]{itemList}, this, changeQuickRedirect, false, 1987,
                new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemList}, this, changeQuickRedirect, false, 1987,
                    new Class[]{List.class}, Void.TYPE);
            return;
        }
        // A plain delegate and a null origin map, so previews opened from this grid get an empty
        // origin key list.
        MosaicDelegate listener = new MosaicDelegate();
        setupMosaic(listener, itemList, null);
    }

    MediaLoader createMediaAdapter(List<Media> itemList, Map<MediaKey, Media> originKeyMap) {
        if (PatchProxy.isSupport(new Object[]{itemList, originKeyMap}, this, changeQuickRedirect, false, 1988,
                new Class[]{List.class, Map.class}, MediaLoader.class)) {
            return (MediaLoader) PatchProxy.accessDispatch(new Object[]{itemList, originKeyMap}, this,
                    changeQuickRedirect, false, 1988, new Class[]{List.class, Map.class}, MediaLoader.class);
        }
        // The cells load their own thumbnails; the loader returned here loads the two versions
        // that the cells blink between.
        setupMosaic(new BlinkMediaAdapter(), itemList, originKeyMap);
        return new MediaLoader(activity);
    }

    int getPreviewCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1989, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1989,
                    new Class[0], Integer.TYPE)).intValue();
        }
        // Size of one grid unit times the span from the grid's current config; openPreview
        // forwards this number to the feed preview.
        return mosaicView.getConfig().unitSize * mosaicView.getConfig().span;
    }

    /**
     * Both maps are looked up by each cell holder's media. When good is true, one blink animator
     * is built per cell, they play together with staggered delays, the contract button is shown
     * when the set ends, and the started set is returned. Otherwise each cell's two drawables are
     * set at once and null is returned, so callers must handle a null result.
     */
    Animator animateThumbnails(Map<MediaKey, Drawable> reason, Map<MediaKey, Drawable> thumbMap, boolean good) {
        if (PatchProxy.isSupport(new Object[]{reason, thumbMap, new Byte(good ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 1990, new Class[]{Map.class, Map.class, Boolean.TYPE}, Animator.class)) {
            return (Animator) PatchProxy.accessDispatch(new Object[]{reason, thumbMap,
                    new Byte(good ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1990,
                    new Class[]{Map.class, Map.class, Boolean.TYPE}, Animator.class);
        }
        Animator animator = null;
        if (good) {
            // Turns the span into a column count: setupMosaic uses span 12 for up to four items
            // and 8 for more, which gives 2 or 3 columns.
            final int columnCount = 24 / mosaicView.getConfig().span;
            List<Animator> animatorList = new ArrayList<>();
            for (int i = 0; i < mosaicView.getChildCount(); i++) {
                View childView = mosaicView.getChildAt(i);
                if (childView instanceof BlinkImageView) {
                    BlinkImageView imageView = (BlinkImageView) childView;
                    // Every BlinkImageView child must carry its holder under R.id.view_holder; the
                    // holder's media is the key into both maps.
                    BlinkMediaViewHolder holder = (BlinkMediaViewHolder) childView.getTag(R.id.view_holder);
                    Animator set = FeedActions.createBlinkAnimator(imageView, thumbMap.get(holder.media),
                            reason.get(holder.media));
                    // Delay grows with column plus row, so cells on the same anti-diagonal start
                    // together. For example, with 3 columns and i = 4 the delay is (4 % 3 + 4 / 3)
                    // * 100 = 200 ms. i counts every child, including children that are not blink
                    // cells.
                    set.setStartDelay((i % columnCount + i / columnCount) * 100L);
                    animatorList.add(set);
                }
            }
            // playTogether starts all children at once and their own delays form the wave, so the
            // end listener fires only after the last cell finishes.
            animator = new AnimatorSet();
            ((AnimatorSet) animator).playTogether(animatorList);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setContractBtnVisible(true);
                }
            });
            animator.start();
        } else {
            for (int i = 0; i < mosaicView.getChildCount(); i++) {
                View childView = mosaicView.getChildAt(i);
                if (childView instanceof BlinkImageView) {
                    BlinkImageView imageView = (BlinkImageView) childView;
                    BlinkMediaViewHolder holder = (BlinkMediaViewHolder) childView.getTag(R.id.view_holder);
                    // This is the path without animation: drawables are set directly, no Animator
                    // is created, and the method returns null.
                    imageView.setBlinkDrawables(thumbMap.get(holder.media), reason.get(holder.media), 2);
                }
            }
        }
        return animator;
    }

    void setThumbAlpha(boolean good) {
        if (PatchProxy.isSupport(new Object[]{new Byte(good ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 1991, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(good ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                    false, 1991, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Progress 0 when good is true and 1 otherwise, applied only to blink cells; other
        // children are left unchanged.
        for (int i = 0; i < mosaicView.getChildCount(); i++) {
            View childView = mosaicView.getChildAt(i);
            if (childView instanceof BlinkImageView) {
                ((BlinkImageView) childView).setFlashProgress(good ? 0 : 1);
            }
        }
    }

    /**
     * Gives the grid a new view-only adapter, loads itemList as its single section and routes
     * clicks to the preview. originKeyMap is captured by the click mapping, so it must stay valid
     * for as long as the adapter emits clicks.
     */
    private void setupMosaic(MosaicDelegate listener, List<Media> itemList,
            Map<MediaKey, Media> originKeyMap) {
        if (PatchProxy.isSupport(new Object[]{listener, itemList, originKeyMap}, this, changeQuickRedirect, false,
                1992, new Class[]{MosaicDelegate.class, List.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener, itemList, originKeyMap}, this, changeQuickRedirect,
                    false, 1992, new Class[]{MosaicDelegate.class, List.class, Map.class}, Void.TYPE);
            return;
        }
        // When the grid was never inflated, no adapter is set and clicks are never wired.
        if (mosaicView != null) {
            // Fewer items get wider cells: 3 items use span 12 and 5 items use span 8.
            // animateThumbnails later divides 24 by this span.
            int colNum = itemList.size() <= 4 ? 12 : 8;
            MosaicAdapter adapter =
                new MosaicConfig.MosaicAdapterBuilder(mosaicView).setEditable(false).setMode(MosaicMode.ViewOnly)
                    .setDelegate(listener).setLayout(MosaicLayout.GRID).setSpan(colNum, colNum).build();
            mosaicView.setAdapter(adapter);
            // The whole list goes into one section, so a click's list holds every item shown.
            mosaicView.setSectionList(
                Collections.singletonList(new MosaicSection(256, itemList, null)));
            // Each click gives a pair of the section's media list and the clicked media; it is
            // turned into MediaParams and opened at once.
            adapter.itemClicks().map(pair -> buildPreviewParams(originKeyMap, pair)).subscribe(this::openPreview);
        }
    }

    /**
     * Collects the key of every media in the clicked list and the position of the clicked media.
     * For a list [A, B, C] with B clicked, it returns keys [kA, kB, kC] and index 1. When
     * originKeyMap is given, it also returns the matching origin keys in the same order.
     */
    static final MediaParams buildPreviewParams(Map<MediaKey, Media> originKeyMap, Pair<List<Media>, Media> pair) {
        List<Media> mediaList = pair.first;
        List<MediaKey> keyList = new ArrayList<>();
        List<MediaKey> originKeyList = new ArrayList<>();
        for (Media media : mediaList) {
            keyList.add(media.getKey());
            // Without a map the origin list stays empty, not null; with a map, every key in the
            // list must have an entry.
            if (originKeyMap != null) {
                Media originMedia = originKeyMap.get(media.getKey());
                originKeyList.add(originMedia.getKey());
            }
        }
        // List.indexOf gives -1 if the clicked media is not in the list.
        return MediaParams.of(keyList, mediaList.indexOf(pair.second), originKeyList);
    }

    final void openPreview(MediaParams params) {
        // Unpacks the three parts of MediaParams back into keys, start index and origin keys, and
        // adds the preview count from the grid config.
        ServiceLocator2.get(FeedProxy.class)
            .gotoFeedPreview(activity, (List) params.first, (Integer) params.second, (List) params.third,
                getPreviewCount());
    }

    void setContractBtnVisible(boolean good) {
        if (PatchProxy.isSupport(new Object[]{new Byte(good ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 1993, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(good ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                    false, 1993, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // GONE is left alone, so a button that was removed from the layout is never brought back
        // by the animation end listener.
        if (contractBtn.getVisibility() != View.GONE) {
            contractBtn.setVisibility(good ? View.VISIBLE : View.INVISIBLE);
        }
    }

    void showProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1994, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1994, new Class[0], Void.TYPE);
            return;
        }
        // Closes any earlier dialog first, so that at most one dialog from this screen is showing.
        dismissProgress();
        progressDialog = new TintProgressDialog(activity);
        progressDialog.setCancelable(true);
        // The back key can cancel the dialog, but a touch outside it cannot.
        progressDialog.setCanceledOnTouchOutside(false);
        // Cancelling finishes the whole activity; dismissProgress removes this listener before it
        // closes the dialog.
        progressDialog.setOnCancelListener(this::onProgressCancel);
        DialogUtils.show(activity, progressDialog);
    }

    final void onProgressCancel(DialogInterface thiz) {
        activity.finish();
    }

    void dismissProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1995, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1995, new Class[0], Void.TYPE);
            return;
        }
        if (progressDialog != null) {
            // Removing the listener first means this dialog can no longer finish the activity once
            // it is being closed.
            progressDialog.setOnCancelListener(null);
        }
        DialogUtils.dismiss(progressDialog);
    }
}
