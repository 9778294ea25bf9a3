/*
 * Cycles an avatar pair through a list of Region2 entries: a scan line sweeps down the view, then
 * the left avatar slides out while the right one slides into the centre, and the cycle repeats one
 * entry further on, wrapping at the end of the list. startAnimation and stopAnimation, which
 * setVisibility and onDetachedFromWindow call, set the running flag. showRegionPair loads the pair
 * and queues the scan, animateScan builds the AnimatorSet, and its end listener calls
 * advanceRegion, which swaps the two views' roles and calls showRegionPair again. The animating
 * flag keeps a second cycle from starting while one is queued or playing.
 */
package lorriren.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ImageLoader;
import lorriren.common.util.ViewUtils;
import lorriren.model.data.Region2;

import java.util.ArrayList;
import java.util.List;

public class FaceRegionAnimView extends FrameLayout {
    /**
     * Static hook read by the PatchProxy checks that open most methods here; when
     * PatchProxy.isSupport reports a patch for a method, accessDispatch runs the patch and the
     * method body is skipped. Nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @BindView(R.id.region1)
    CircleAvatarView region1View;

    @BindView(R.id.region2)
    CircleAvatarView region2View;

    @BindView(R.id.scan_line)
    View scanLineView;

    /**
     * Which bound view currently holds the centred avatar and which waits to slide in;
     * advanceRegion swaps the two after every finished cycle, so neither field stays tied to
     * region1View or region2View.
     */
    private CircleAvatarView leftRegionView;
    private CircleAvatarView rightRegionView;

    /**
     * Private copy filled by setRegionList, so later changes to the caller's list do not reach the
     * animation.
     */
    private List<Region2> regionList = new ArrayList<>();
    /**
     * Index of the entry shown centred; it is wrapped to 0 whenever it reaches the list size.
     */
    private int regionIndex = 0;

    /**
     * Set by startAnimation and cleared by stopAnimation; setRegionList only restarts the cycle
     * while it is true.
     */
    private boolean running = false;
    /**
     * True from the moment showRegionPair accepts a pair until the cycle's animator ends or is
     * cancelled; showRegionPair refuses new pairs while it is set.
     */
    private boolean animating = false;

    /**
     * The AnimatorSet of the current cycle, kept so cancelAnimation can stop it; null between
     * cycles.
     */
    private Animator runningAnimator;

    public FaceRegionAnimView(Context context) {
        super(context);
    }

    public FaceRegionAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FaceRegionAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15696, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15696, new Class[0], Void.TYPE);
            return;
        }

        super.onFinishInflate();
        // The child layout is inflated into this view before binding, because the required views
        // only exist once that layout is inside this view.
        LayoutInflater.from(getContext()).inflate(R.layout.view_face_region_anim, this);
        ButterKnife.bind(this);

        // region1View starts as the centred avatar and region2View as the incoming one.
        this.leftRegionView = region1View;
        this.rightRegionView = region2View;
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15697, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15697, new Class[0], Void.TYPE);
            return;
        }

        super.onDetachedFromWindow();
        // Cancelling here keeps the animator's end listener from advancing regions after the view
        // has left the window.
        stopAnimation();
    }

    @Override
    public void setVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 15698, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 15698, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        super.setVisibility(visibility);
        // INVISIBLE and GONE both stop the cycle; calling startAnimation again while a cycle plays
        // has no effect beyond setting running, since showRegionPair returns while animating is
        // set.
        if (visibility != VISIBLE) {
            stopAnimation();
        } else {
            startAnimation();
        }
    }

    public void setRegionList(List<Region2> regionList) {
        if (PatchProxy.isSupport(new Object[]{regionList}, this, changeQuickRedirect, false, 15699, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{regionList}, this, changeQuickRedirect, false, 15699, new Class[]{List.class}, Void.TYPE);
            return;
        }

        this.regionList.clear();
        this.regionList.addAll(regionList);

        // A restart while a cycle is still playing changes nothing at once, because showRegionPair
        // returns while animating is set; the new entries are picked up at the next advance. If
        // the new list is empty, startAnimation cancels the current cycle instead.
        if (running) {
            startAnimation();
        }
    }

    public void startAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15700, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15700, new Class[0], Void.TYPE);
            return;
        }

        running = true;

        // An empty list leaves running true but cancels any cycle, so a later setRegionList with
        // entries starts the cycle again.
        if (regionList.size() > 0) {
            playCurrent();
        } else {
            cancelAnimation();
        }
    }

    public void stopAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15701, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15701, new Class[0], Void.TYPE);
            return;
        }

        running = false;
        cancelAnimation();
    }

    private void playCurrent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15702, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15702, new Class[0], Void.TYPE);
            return;
        }

        // The index can be past the end after setRegionList shrinks the list; for example index 4
        // with a new list of three entries restarts at entry 0.
        if (regionIndex >= regionList.size()) {
            regionIndex = 0;
        }
        showRegionPair(regionIndex);
    }

    private void cancelAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15703, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15703, new Class[0], Void.TYPE);
            return;
        }

        // Clearing animating lets the next showRegionPair call begin a new cycle.
        animating = false;
        if (runningAnimator != null) {
            // Android's cancel calls the listener's onAnimationCancel and then onAnimationEnd; the
            // listener's cancelled flag makes that end skip advanceRegion.
            runningAnimator.cancel();
            runningAnimator = null;
        }
    }

    private void advanceRegion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15704, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15704, new Class[0], Void.TYPE);
            return;
        }

        // Wraps past the last entry: with three entries, index 2 becomes 0.
        regionIndex++;
        if (regionIndex >= regionList.size()) {
            regionIndex = 0;
        }

        // The avatar that just slid into the centre becomes the left view and the one that slid
        // off becomes the right view, so the centred picture carries over; loadAvatar then skips
        // reloading it because its URL tag already matches the new start entry.
        CircleAvatarView t = leftRegionView;
        leftRegionView = rightRegionView;
        rightRegionView = t;

        showRegionPair(regionIndex);
    }

    private void showRegionPair(int start) {
        if (PatchProxy.isSupport(new Object[]{new Integer(start)}, this, changeQuickRedirect, false, 15705, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(start)}, this, changeQuickRedirect, false, 15705, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        // Returns without effect while a cycle is in flight or when start is outside the list,
        // which covers an empty list.
        if (animating || start < 0 || start >= regionList.size()) {
            return;
        }
        animating = true;

        // The second avatar is the following entry, wrapping to the first: with three entries,
        // start 2 pairs with entry 0; with one entry both views show entry 0.
        int next;
        if (start + 1 < regionList.size()) {
            next = start + 1;
        } else {
            next = 0;
        }

        loadAvatar(leftRegionView, regionList.get(start).avatarUrl);
        loadAvatar(rightRegionView, regionList.get(next).avatarUrl);

        // The scan is handed to a RegionStartTask through ViewUtils.runAfterLayout; animateScan
        // reads the views' widths and heights, which are only meaningful once layout has run.
        ViewUtils.runAfterLayout(this, new RegionStartTask(this));
    }

    /**
     * Builds one cycle: the scan line moves down to translationY height over 1500 ms, then, after
     * a 250 ms delay, both avatars slide for 500 ms, so a full cycle lasts 2250 ms before the end
     * listener starts the next one.
     */
    final void animateScan(View root, int width, int height) {
        // Centres the left avatar: with width 1080 and an avatar 300 wide, start is (1080 - 300) /
        // 2 = 390; the left avatar then moves to -300 while the right one moves from 1080 to 390.
        int start = (width - leftRegionView.getWidth()) / 2;
        int toLeft = -leftRegionView.getWidth();
        int toRight = start;

        // Starting positions are set every cycle because the swapped views still hold the
        // translations the previous cycle left them at.
        leftRegionView.setTranslationX(start);
        rightRegionView.setTranslationX(width);
        // Places the scan line its own height above its layout position, so it enters from the
        // top.
        scanLineView.setTranslationY(-scanLineView.getHeight());

        AnimatorSet animatorSet = new AnimatorSet();

        Animator scanAnimator = ObjectAnimator.ofFloat(scanLineView, "translationY", height)
            .setDuration(1500L);

        AnimatorSet moveAnimator = new AnimatorSet();
        moveAnimator.setStartDelay(250L);
        moveAnimator.setDuration(500L);
        moveAnimator.playTogether(
            ObjectAnimator.ofFloat(leftRegionView, "translationX", toLeft),
            ObjectAnimator.ofFloat(rightRegionView, "translationX", toRight));
        animatorSet.playSequentially(scanAnimator, moveAnimator);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;
            // Set by onAnimationCancel so the onAnimationEnd that follows a cancel does not
            // advance to the next pair.
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 15708, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 15708, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }

                cancelled = true;
                runningAnimator = null;
                animating = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 15709, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 15709, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }

                // animating must be cleared before advanceRegion, since showRegionPair returns
                // early while it is true.
                runningAnimator = null;
                animating = false;
                if (cancelled) {
                    return;
                }
                advanceRegion();
            }
        });

        animatorSet.start();
        runningAnimator = animatorSet;
    }

    private void loadAvatar(CircleAvatarView v, String url) {
        if (PatchProxy.isSupport(new Object[]{v, url}, this, changeQuickRedirect, false, 15706, new Class[]{CircleAvatarView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v, url}, this, changeQuickRedirect, false, 15706, new Class[]{CircleAvatarView.class, String.class}, Void.TYPE);
            return;
        }

        // The last URL loaded into the view is kept as a tag under R.id.url, and the image is
        // requested again only when the URL differs, which avoids reloading the avatar that stays
        // centred across a swap.
        String old = (String) v.getTag(R.id.url);
        if (old == null || !old.equals(url)) {
            ImageLoader.load(getContext(), url, ImageLoader.defaultOptions(), v);
            v.setTag(R.id.url, url);
        }
    }
}
