/*
 * Builds a circular optimizer indicator by inflating a layout into itself during construction and
 * binding its children, so every method can be called as soon as the constructor returns. The
 * center shows one of three exclusive text modes chosen by setDoneText, setOnlyText or
 * setSlimNumber, each of which sets the visibility of all four parts it manages. Two stacked
 * circle images can hold transition drawables that playTransition cross-fades and
 * resetCircleTransition rewinds, while showOffCircles swaps in other images. A separate clean
 * image runs an animation between showClean and hideClean.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class OptimizerProgressBar extends RelativeLayout {
    /**
     * Static PatchProxy hook; when it claims a method, that method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shown only between showClean and hideClean.
     */
    @BindView(R.id.clean_image) ImageView cleanImage;
    /**
     * Base and active circles; the kind of drawable they hold decides whether the transition
     * methods act on them.
     */
    @BindView(R.id.base_image) ImageView baseImage;
    @BindView(R.id.active_image) ImageView activeImage;
    @BindView(R.id.number_text) TextView numberTextView;
    @BindView(R.id.slim_done_image) ImageView slimDoneImage;
    @BindView(R.id.center_text) TextView centerTextTv;
    @BindView(R.id.slim_number) TextView slimNumberView;
    @BindView(R.id.slim_number_unit) TextView slimNumberUnitView;
    @BindView(R.id.slim_number_ly) View slimNumberLayout;

    public OptimizerProgressBar(Context context) {
        super(context);
        init(context);
    }

    public OptimizerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OptimizerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void showClean() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15994, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15994, new Class[0], Void.TYPE);
            return;
        }
        // A fresh animation is created on each call, so the animation restarts from its beginning.
        cleanImage.setVisibility(VISIBLE);
        cleanImage.setImageResource(R.drawable.ic_optimizer_circle_clean);
        cleanImage.startAnimation(createProgressAnimation());
    }

    public void hideClean() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15995, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15995, new Class[0], Void.TYPE);
            return;
        }
        // The animation is cleared before the image is removed, so nothing keeps running on the
        // hidden view.
        cleanImage.clearAnimation();
        cleanImage.setImageDrawable(null);
        cleanImage.setVisibility(GONE);
    }

    public void setDoneText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 15996, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 15996, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Done mode: the number text and the done image show; the center text and the slim number
        // are hidden.
        centerTextTv.setVisibility(GONE);
        slimNumberLayout.setVisibility(GONE);
        numberTextView.setVisibility(VISIBLE);
        slimDoneImage.setVisibility(VISIBLE);
        numberTextView.setText(text);
    }

    public void setOnlyText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 15997, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 15997, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Plain mode: only the center text shows.
        centerTextTv.setVisibility(VISIBLE);
        slimNumberLayout.setVisibility(GONE);
        numberTextView.setVisibility(GONE);
        slimDoneImage.setVisibility(GONE);
        centerTextTv.setText(text);
    }

    public void setSlimNumber(String buttonText, String centerNum, String unitNum) {
        if (PatchProxy.isSupport(new Object[]{buttonText, centerNum, unitNum}, this, changeQuickRedirect, false, 15998, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{buttonText, centerNum, unitNum}, this, changeQuickRedirect, false, 15998, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Number mode: the big number with its unit, plus the number text, which here holds
        // buttonText.
        centerTextTv.setVisibility(GONE);
        slimDoneImage.setVisibility(GONE);
        slimNumberLayout.setVisibility(VISIBLE);
        numberTextView.setVisibility(VISIBLE);
        numberTextView.setText(buttonText);
        slimNumberView.setText(centerNum);
        slimNumberUnitView.setText(unitNum);
    }

    public void showOffCircles() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15999, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15999, new Class[0], Void.TYPE);
        } else {
            // If these off images are not TransitionDrawables, playTransition and
            // resetCircleTransition leave the circles alone until startCircleTransition runs
            // again.
            baseImage.setImageResource(R.drawable.ic_optimizer_circle_off_base);
            activeImage.setImageResource(R.drawable.ic_optimizer_circle_off_active);
        }
    }

    public void startCircleTransition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16000, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16000, new Class[0], Void.TYPE);
        } else {
            baseImage.setImageResource(R.drawable.freespace_transition_base_circle);
            activeImage.setImageResource(R.drawable.freespace_transition_active_circle);
            // Reset right after the drawables are set, so both circles start from their first
            // layer.
            resetCircleTransition();
        }
    }

    public void playTransition(int duration) {
        if (PatchProxy.isSupport(new Object[]{new Integer(duration)}, this, changeQuickRedirect, false, 16001, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(duration)}, this, changeQuickRedirect, false, 16001, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The instanceof checks make this a no-op for a circle holding any other drawable;
        // cross-fade makes the first layer fade out while the second fades in, over duration
        // milliseconds on both circles.
        if (baseImage.getDrawable() instanceof TransitionDrawable) {
            ((TransitionDrawable) baseImage.getDrawable()).setCrossFadeEnabled(true);
            ((TransitionDrawable) baseImage.getDrawable()).startTransition(duration);
        }
        if (activeImage.getDrawable() instanceof TransitionDrawable) {
            ((TransitionDrawable) activeImage.getDrawable()).setCrossFadeEnabled(true);
            ((TransitionDrawable) activeImage.getDrawable()).startTransition(duration);
        }
    }

    public void resetCircleTransition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16002, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16002, new Class[0], Void.TYPE);
            return;
        }
        // Shows each circle's first layer again, without animating.
        if (baseImage.getDrawable() instanceof TransitionDrawable) {
            ((TransitionDrawable) baseImage.getDrawable()).resetTransition();
        }
        if (activeImage.getDrawable() instanceof TransitionDrawable) {
            ((TransitionDrawable) activeImage.getDrawable()).resetTransition();
        }
    }

    public void setLargeTextSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16003, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16003, new Class[0], Void.TYPE);
            return;
        }
        // TextView.setTextSize takes sp, so these sizes follow the user's font scale.
        slimNumberView.setTextSize(60);
        slimNumberUnitView.setTextSize(22);
        numberTextView.setTextSize(17);
    }

    public void setSmallTextSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16004, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16004, new Class[0], Void.TYPE);
            return;
        }
        // Smaller sizes, also in sp, for the same three views.
        slimNumberView.setTextSize(46);
        slimNumberUnitView.setTextSize(17);
        numberTextView.setTextSize(12);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 16005, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 16005, new Class[]{Canvas.class}, Void.TYPE);
        } else {
            // Nothing is drawn beyond the layout's default drawing.
            super.onDraw(canvas);
        }
    }

    private Animation createProgressAnimation() {
        Animation anim;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16006, new Class[0], Animation.class)) {
            anim = (Animation) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16006, new Class[0], Animation.class);
        } else {
            // Loaded anew on each call, so every caller gets its own Animation instance.
            anim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_optimizer_progress);
            // This replaces any interpolator from the XML, keeping the speed constant.
            anim.setInterpolator(new LinearInterpolator());
        }
        return anim;
    }

    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 16007, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 16007, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Inflated without a parent, so the layout root's own layout_ attributes are dropped and
        // addView gives it default params.
        View view = LayoutInflater.from(context).inflate(R.layout.optimizer_progressbar_layout, null);
        addView(view);
        // Binding has to follow addView, because ButterKnife searches this view's children for the
        // ids.
        ButterKnife.bind(this);
        // Needs the bound image views, so it comes last; it leaves both circles on the first layer
        // of their transition drawables.
        startCircleTransition();
    }
}
