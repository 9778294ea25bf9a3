/*
 * Plays an endless zoom-out and cross-fade cycle on two stacked PhotoViews from a background
 * thread. playCover owns the loop, and each round runs in a fixed order: decreaseSize shrinks the
 * front view, switchCover fades it out while the other fades in, then the two roles are swapped.
 * Every view change is posted to the activity's UI thread, while the worker thread only sleeps
 * between steps. A view tag under R.id.play_id holds the shared playing or idle state, so a second
 * call for the same views does not start another loop.
 */
package lorriren.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import lorriren.App;

import solid.ui.widget.photoview.PhotoView;
import solid.util.L;
import solid.util.ViewUtils;

import tc.lorriren.R;

/**
 * 两张封面图交替播放的缩放与淡入淡出动画
 */
public class AnimationUtils {
    /**
     * Extra zoom added on top of scale 1.0 at the start of each round, so a round begins at scale
     * 1.3.
     */
    private static final float SCALE_MAX = 0.3f;
    /**
     * Values stored in the R.id.play_id tag; any tag other than STATE_PLAYING, including null,
     * lets a new loop start.
     */
    private static final String STATE_PLAYING = "playing";
    private static final String STATE_IDLE = "idle";

    public static void playCover(final Activity activity, final PhotoView front, final PhotoView behind) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PhotoView frontTemp = front;
                PhotoView behindTemp = behind;
                boolean start;
                synchronized (AnimationUtils.class) {
                    // The check and set run under the class lock so that two threads calling at
                    // once cannot both see a non-playing tag and start two loops; only the front
                    // view's tag is checked.
                    start = !TextUtils.equals(STATE_PLAYING, (String) front.getTag(R.id.play_id));
                    if (start) {
                        front.setTag(R.id.play_id, STATE_PLAYING);
                        behind.setTag(R.id.play_id, STATE_PLAYING);
                    }
                }
                if (start) {
                    // The loop ends as soon as either view stops being shown, for example when its
                    // window is detached.
                    while (frontTemp.isShown() && behindTemp.isShown()) {
                        frontTemp.setTag(R.id.play_id, STATE_PLAYING);
                        behindTemp.setTag(R.id.play_id, STATE_PLAYING);

                        // Effectively-final copies are needed because frontTemp and behindTemp are
                        // reassigned at the end of every round and cannot be captured by the
                        // Runnable.
                        final PhotoView frontTempRef = frontTemp;
                        final PhotoView behindTempRef = behindTemp;

                        // 首先将图像放大到最大
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                frontTempRef.setScale(1.0f + SCALE_MAX);
                                behindTempRef.setScale(1.0f + SCALE_MAX);
                            }
                        });

                        // 再缩小，然后切换图片
                        decreaseSize(activity, frontTemp, SCALE_MAX, 150, 50);
                        // 40 steps of 50 ms give a 2 s cross-fade.
                        switchCover(activity, frontTemp, behindTemp, 40, 50);

                        // Swapping the references makes the view that just faded in the one that
                        // zooms out in the next round.
                        PhotoView tmp = frontTemp;
                        frontTemp = behindTemp;
                        behindTemp = tmp;
                    }

                    // Restoring the idle state lets a later playCover call start the loop again.
                    frontTemp.setTag(R.id.play_id, STATE_IDLE);
                    behindTemp.setTag(R.id.play_id, STATE_IDLE);
                    L.d(null, "view is not shown. playCover stop");
                }
            }
        }).start();

    }

    /**
     * Steps the view's scale from about 1 + maxScale down to about 1.001 in splitCount equal
     * steps, sleeping before each step. With maxScale 0.3 and splitCount 150, delta is 0.002, so
     * step 1 sets 1.299 and step 150 sets 1.001.
     */
    static void decreaseSize(final Activity activity, final PhotoView view, float maxScale, int splitCount, int sleep) {
        float delta = maxScale / splitCount;
        for (int i = 1; i <= splitCount; ++i) {
            sleep(sleep);
            final float scale = 1.001f + maxScale - i * delta;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (view != null) {
                        // An invalid attacher is reset before scaling so that setScale acts on a
                        // working attacher.
                        if (!view.isAttacherValid()) {
                            view.resetAttacher();
                        }
                        view.setScale(scale);
                    }
                }
            });

            int screenWidth = App.getInstance().getScreenWidth();
            int screenHeight = App.getInstance().getScreenHeight();
            int[] wh = ViewUtils.getImageActualSize(view);
            // Stops once either the width or the height no longer exceeds the screen, so the image
            // is never shrunk past filling one screen dimension.
            if (wh[0] <= screenWidth || wh[1] <= screenHeight) {
                break;
            }
        }
    }

    /**
     * Cross-fades in splitCount steps: at step i the front alpha is 1 - i/splitCount and the
     * behind alpha is i/splitCount. With 40 steps, step 10 gives 0.75 and 0.25, and step 40 gives
     * 0 and 1.
     */
    static void switchCover(final Activity activity, final ImageView front, final ImageView behind, int splitCount, int sleep) {
        float delta = 1.0f / splitCount;
        for (int i = 1; i <= splitCount; ++i) {
            sleep(sleep);

            final float alpha1 = 1.0f - i * delta;
            final float alpha2 = i * delta;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    front.setAlpha(alpha1);
                    behind.setAlpha(alpha2);
                }
            });

        }
    }

    /**
     * An interrupt is only printed, so the calling loop goes on with its next step.
     */
    private static void sleep(int i) {
        try {
            Thread.sleep(i);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
