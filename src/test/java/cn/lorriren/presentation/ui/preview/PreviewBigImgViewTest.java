/*
 * Builds one preview page the way the pager does: it inflates PreviewBigImgView, gives it an asset
 * entry and an image scene bound to that entry, and lays it out at 1080 by 1920. It then feeds the
 * page synthetic touches. A tap must reach the click listener. A long downward drag follows the
 * finger, fades the background through the alpha callback and exits toward the rect the scalable
 * callback returns. A short drag snaps back, and an upward drag hands the entry to the slide-up
 * callback without exiting.
 */
package cn.lorriren.presentation.ui.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.anim.AnimatorEndListener;
import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.glide.GlideImageLoader;
import app.asset.query.MosaicContext;
import app.listener.empty.ImagePreviewScene;
import app.res2.LayoutIds;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.AssetEntry;

/** A preview page holding an image scene, built as the preview pager builds it. */
@RunWith(RobolectricTestRunner.class)
public class PreviewBigImgViewTest {
    private PreviewBigImgView page() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The preview screen sets up the big-image loader before its pages are built.
        BigImageViewer.initialize(GlideImageLoader.with(activity.getApplicationContext()));
        FrameLayout pager = new FrameLayout(activity);
        activity.setContentView(pager);
        PreviewBigImgView view = (PreviewBigImgView) LayoutInflater.from(activity)
                .inflate(LayoutIds.layout_preview_big_image, pager, false);
        Asset asset = new Asset("md5-a", 0, 1, 1024L, 0L, 0, 0, (byte) 0, 4000, 3000, 0);
        asset.cloudId = 7L;
        view.setAssetEntry(new AssetEntry(asset));
        // The scene takes the page and is bound to the page's own entry, so both refer to one
        // asset.
        view.scene = new ImagePreviewScene(view, MosaicContext.lib);
        view.scene.bindAssetEntry(view.assetEntry);
        pager.addView(view);
        // 0x40000000 is MeasureSpec.EXACTLY, so the page, already inside the pager, is exactly
        // 1080 by 1920.
        view.measure(1080 | 0x40000000, 1920 | 0x40000000);
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    private static void touch(PreviewBigImgView view, int action, float y) {
        // Down time and event time are equal, and x is 540, the middle of the 1080-wide page, so
        // only y varies between events.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 540, y, 0);
        // Going through dispatchTouchEvent lets the view's own touch handling decide, as in the
        // app; the event is then recycled back to the pool.
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void aTapHandsTheClickOn() {
        PreviewBigImgView view = page();
        AtomicInteger clicks = new AtomicInteger();
        view.setOnClickListener(v -> clicks.incrementAndGet());

        touch(view, MotionEvent.ACTION_DOWN, 900);
        touch(view, MotionEvent.ACTION_UP, 900);
        // Half a second of looper time runs whatever the view posted after the release before the
        // click count is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(1, clicks.get());
    }

    @Test
    public void aDragDownPastAQuarterFadesTheBackgroundAndExitsToTheCell() {
        PreviewBigImgView view = page();
        // The returned rect is where the exit animation heads, and it is the same for any entry.
        view.setPreviewScalableCallback(entry -> new Rect(100, 100, 300, 300));
        List<Float> alphas = new ArrayList<>();
        view.setOnUpdateAlphaCallback(alphas::add);
        AtomicInteger exits = new AtomicInteger();
        view.setOnExitAnimationEnd(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                exits.incrementAndGet();
            }
        });

        touch(view, MotionEvent.ACTION_DOWN, 400);
        touch(view, MotionEvent.ACTION_MOVE, 500);
        touch(view, MotionEvent.ACTION_MOVE, 1000);
        // The translation equals the total travel since the down event: 1000 − 400 = 600, past a
        // quarter of 1920 (480).
        assertEquals(600f, view.getTranslationY(), 0.5f);
        assertTrue("the background fades while dragging", alphas.get(alphas.size() - 1) < 1f);
        touch(view, MotionEvent.ACTION_UP, 1000);
        // Half a second of looper time lets the exit animation reach its end listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(1, exits.get());
        // The last reported alpha is 0 once the exit ends, so the background is fully faded.
        assertEquals(0f, alphas.get(alphas.size() - 1), 0.01f);
    }

    @Test
    public void aShortDragSpringsBackAndADragUpAsksForTheInfo() {
        PreviewBigImgView view = page();
        List<AssetEntry> slidUp = new ArrayList<>();
        view.setOnSlideUpCallback(slidUp::add);
        AtomicInteger exits = new AtomicInteger();
        view.setOnExitAnimationEnd(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                exits.incrementAndGet();
            }
        });

        touch(view, MotionEvent.ACTION_DOWN, 400);
        touch(view, MotionEvent.ACTION_MOVE, 500);
        touch(view, MotionEvent.ACTION_MOVE, 600);
        touch(view, MotionEvent.ACTION_UP, 600);
        // A 200 px drag is under 480, and the translation is checked before the looper runs, so
        // the page is expected back at 0 right at release.
        assertEquals(0f, view.getTranslationY(), 0f);

        // The next gesture is an upward drag of 300 px, from 1000 to 700, on the same page.
        touch(view, MotionEvent.ACTION_DOWN, 1000);
        touch(view, MotionEvent.ACTION_MOVE, 900);
        touch(view, MotionEvent.ACTION_MOVE, 700);
        touch(view, MotionEvent.ACTION_UP, 700);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(1, slidUp.size());
        assertEquals(view.assetEntry, slidUp.get(0));
        // The upward drag must not start the exit animation.
        assertEquals(0, exits.get());
    }
}
