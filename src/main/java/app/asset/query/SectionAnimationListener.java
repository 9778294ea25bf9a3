/*
 * Runs when a section header's slide into edit mode ends, then shows the check box and pops it in
 * with a bouncing scale.
 */
package app.asset.query;

import android.animation.Animator;
import android.view.View;

import app.anim.AnimatorBuilder;
import app.anim.AnimatorEndListener;
import app.anim.BounceInterpolator2;

public class SectionAnimationListener extends AnimatorEndListener {
    public final SectionViewHolder holder;

    public SectionAnimationListener(SectionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.holder.checkBox.setVisibility(View.VISIBLE);
        // Scale is zeroed first so the box never appears at full size before the animator takes
        // over; the animation then grows it from 0.3 to 1 over 700 ms.
        this.holder.checkBox.setScaleX(0.0F);
        this.holder.checkBox.setScaleY(0.0F);
        AnimatorBuilder builder = AnimatorBuilder.scale(this.holder.checkBox, 0.3F, 1.0F);
        builder.interpolator = new BounceInterpolator2();
        builder.duration = 700;
        builder.start();
    }
}
