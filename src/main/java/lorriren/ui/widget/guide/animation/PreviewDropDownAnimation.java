/*
 * Guide animation that loops a drop-down gesture: a hand, its touch point and a line slide down by
 * 35 dp while the line stretches and then shrinks back. start wraps a freshly built inner set in
 * the animatorSet field and restarts it from its end listener, with a 200 ms delay before each
 * pass. The loop continues until cancel removes that listener and stops the set. The inner set is
 * built only in start, so every loop replays the same animators.
 */
package lorriren.ui.widget.guide.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import androidx.core.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.common.util.DensityUtils;
import lorriren.ui.widget.AnimationEndListener;

public class PreviewDropDownAnimation extends RelativeLayout {

    // Hot-patch redirect used by Robust
    public static ChangeQuickRedirect patchRedirect;

    private final float refDuration = 440f;
    private final float shortDuration = 330f;
    /**
     * These initializers call getContext(), which works because field initializers run after the
     * superclass constructor has stored the context.
     */
    private final float dpUnit = DensityUtils.dpToPx(getContext(), 1);
    private final float dropOffset = DensityUtils.dpToPx(getContext(), 35);
    /**
     * Since 1.6 × 330 / 440 = 1.2, this is dropOffset × 1.2, so scaleTarget / dpUnit, the line's
     * peak scaleY, is about 42 when the pixel values keep their 35:1 ratio.
     */
    private final float scaleTarget = dropOffset / refDuration * 1.6f * shortDuration;

    @BindView(R.id.hand)
    ImageView handView;
    @BindView(R.id.line)
    ImageView lineView;
    @BindView(R.id.hand_point)
    ImageView handPointView;

    /**
     * Outer set from the latest start; cancel acts on it, and it stays null if start never got
     * past its checks.
     */
    private AnimatorSet animatorSet;

    public PreviewDropDownAnimation(Context context) {
        super(context);
    }

    public PreviewDropDownAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewDropDownAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 16367, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 16367, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.preview_drop_down, this);
        ButterKnife.bind(this);
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 16368, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 16368, new Class[0], Void.TYPE);
            return;
        }
        // Not attached to a window: nothing is built or started.
        if (!ViewCompat.isAttachedToWindow(this)) {
            return;
        }

        animatorSet = new AnimatorSet();
        // The inner set is wrapped so that its start delay applies on each restart of the outer
        // set.
        final AnimatorSet set = buildAnimatorSet();

        animatorSet.play(set);
        animatorSet.addListener(new AnimationEndListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onAnimationEnd(Animator animator) {
                if (PatchProxy.isSupport(new Object[]{animator}, this, patchRedirect, false, 16373, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animator}, this, patchRedirect, false, 16373, new Class[]{Animator.class}, Void.TYPE);
                } else {
                    // Re-arming the delay before restarting gives a 200 ms pause between passes;
                    // each pass lasts 770 ms, the longest branch in createLineAnimator.
                    set.setStartDelay(200);
                    animatorSet.start();
                }
            }
        });

        set.setStartDelay(200);
        animatorSet.start();
    }

    public void cancel() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 16369, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 16369, new Class[0], Void.TYPE);
            return;
        }
        if (animatorSet != null) {
            // Listeners go first because cancel reports the end to them, which would otherwise
            // restart the loop.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
    }

    private AnimatorSet buildAnimatorSet() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 16370, new Class[0], AnimatorSet.class)) {
            return (AnimatorSet) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 16370, new Class[0], AnimatorSet.class);
        }

        AnimatorSet set = new AnimatorSet();
        // The three animators are played with no ordering, so they all begin together; setDuration
        // on the wrapper set passes 440 ms to its child.
        set.play(createTranslation(handView).setDuration((long)refDuration));
        set.play(createTranslation(handPointView).setDuration((long)refDuration));
        set.play(createLineAnimator());

        return set;
    }

    private Animator createTranslation(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 16371, new Class[]{View.class}, Animator.class)) {
            return (Animator) PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 16371, new Class[]{View.class}, Animator.class);
        }

        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(view, "translationY", 0, dropOffset));

        return set;
    }

    private Animator createLineAnimator() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 16372, new Class[0], Animator.class)) {
            return (Animator) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 16372, new Class[0], Animator.class);
        }

        AnimatorSet set = new AnimatorSet();

        Animator translation = ObjectAnimator.ofFloat(lineView, "translationY", 0, dropOffset).setDuration((long) refDuration);
        AnimatorSet expand = new AnimatorSet();
        Animator scaleIn = ObjectAnimator.ofFloat(lineView, "scaleY", 1, scaleTarget / dpUnit).setDuration((long) shortDuration);
        Animator scaleOut = ObjectAnimator.ofFloat(lineView, "scaleY", scaleTarget / dpUnit, 1).setDuration((long) refDuration);

        // Scale-in (330 ms) runs before scale-out (440 ms), 770 ms in all, alongside the 440 ms
        // slide, so the line keeps shrinking for 330 ms after it reaches the bottom.
        expand.play(scaleIn).before(scaleOut);
        set.play(translation).with(expand);
        return set;
    }

}
