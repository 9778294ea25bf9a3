/*
 * Overlays a small checkbox on the top-left corner of one content view, making a selectable item
 * with an edit mode. setEditable shows or hides the checkbox. setChecked forces the state to false
 * outside edit mode, mirrors it onto the CheckableImageView, and keeps the content at 0.9 scale
 * while checked. When animationOn has been called, those changes are animated. setContentView must
 * be called before setChecked or toggle, because both paths scale the content view.
 */
package cn.lorriren.standard.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Checkable;
import android.widget.FrameLayout;

import app.anim.AnimatorBuilder;
import app.anim.BounceInterpolator2;
import app.base.ui.res.DrawableIds;
import app.res.color.util.DisplayUtils;

public class CheckableContentView extends FrameLayout implements Checkable {
    public static final int ICON_CHECK = DrawableIds.media_check;
    public static final int ICON_GRAY_CHECK = ICON_CHECK;
    public static final String TAG = "CheckableContentView";
    public static final float GENERAL_ICON_PADDING = 12f;
    public static final float CHECK_BOX_EDGE = 22f;
    public static final float SCALE_NORMAL = 1f;
    public static final float SCALE_ZOOM_IN = 0.9f;
    public CheckableImageView checkbox;
    /**
     * Last state applied by setChecked, which compares against it to skip repeat animations.
     * volatile makes each write visible to other threads.
     */
    public volatile boolean isChecked;
    public View contentView;
    /**
     * Starts false, so every check request is turned into unchecked until setEditable(true) is
     * called.
     */
    public boolean editable;
    public boolean needAnimation;

    public CheckableContentView(Context context) {
        this(context, null);
    }

    public CheckableContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Builds a square 22dp checkbox with 12dp left and top margins, converted to pixels. It stays
     * invisible until edit mode. Changes to its checked or checkable flag refresh the drawable
     * state of the background set here.
     */
    private void initView() {
        checkbox = new CheckableImageView(getContext());
        checkbox.setBackground(getContext().getResources().getDrawable(DrawableIds.media_check));
        checkbox.setVisibility(INVISIBLE);
        int box = DisplayUtils.dpToPx(getContext(), CHECK_BOX_EDGE);
        MarginLayoutParams checkboxLayoutParams = new MarginLayoutParams(box, box);
        int margin = DisplayUtils.dpToPx(getContext(), GENERAL_ICON_PADDING);
        checkboxLayoutParams.leftMargin = margin;
        checkboxLayoutParams.topMargin = margin;
        addView(checkbox, checkboxLayoutParams);
    }

    public void animationOff() {
        needAnimation = false;
    }

    public void animationOn() {
        needAnimation = true;
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    public void setCheckable(boolean checkable) {
        checkbox.setCheckable(checkable);
    }

    @Override
    public void setChecked(boolean checked) {
        // Outside edit mode every request, toggle included, ends up unchecked.
        if (!editable) {
            checked = false;
        }

        // The checkbox is updated before the early return below, so it matches the request even
        // when no animation runs.
        checkbox.setChecked(checked);
        if (needAnimation) {
            // A repeated value skips the animation, since isChecked already holds it.
            if (isChecked == checked) {
                return;
            }
            // Every real change gives the checkbox a 700 ms bounce scale between 0.8 and 1. The
            // content gets a 150 ms scale toward 0.9 when checked and back toward 1 when
            // unchecked.
            AnimatorBuilder boxAnimator = AnimatorBuilder.scale(checkbox, 0.8f, SCALE_NORMAL);
            boxAnimator.interpolator = new BounceInterpolator2();
            boxAnimator.duration = 700;
            boxAnimator.start();
            if (checked) {
                AnimatorBuilder contentAnimator = AnimatorBuilder.scale(contentView, SCALE_NORMAL, SCALE_ZOOM_IN);
                contentAnimator.interpolator = new AccelerateInterpolator();
                contentAnimator.duration = 150;
                contentAnimator.start();
            } else {
                AnimatorBuilder contentAnimator = AnimatorBuilder.scale(contentView, SCALE_ZOOM_IN, SCALE_NORMAL);
                contentAnimator.interpolator = new AccelerateInterpolator();
                contentAnimator.duration = 150;
                contentAnimator.start();
            }
        } else {
            // Without animation the content jumps straight to its final scale.
            if (checked) {
                contentView.setScaleX(SCALE_ZOOM_IN);
                contentView.setScaleY(SCALE_ZOOM_IN);
            } else {
                contentView.setScaleX(SCALE_NORMAL);
                contentView.setScaleY(SCALE_NORMAL);
            }
        }
        isChecked = checked;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked);
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
        // Index 0 puts the content beneath the checkbox, which FrameLayout draws later and so on
        // top.
        addView(this.contentView, 0);
    }

    public void setEditable(boolean editable) {
        // An unchanged value returns early so the bounce does not replay.
        if (this.editable == editable) {
            return;
        }
        this.editable = editable;
        if (this.editable) {
            checkbox.setVisibility(VISIBLE);
        } else {
            checkbox.setVisibility(INVISIBLE);
        }
        AnimatorBuilder boxAnimator = AnimatorBuilder.scale(checkbox, 0.3f, SCALE_NORMAL);
        boxAnimator.interpolator = new BounceInterpolator2();
        boxAnimator.duration = 700;
        boxAnimator.start();
        // Leaving edit mode while checked brings the content back to full size. isChecked itself
        // stays true until the next setChecked, which then forces false.
        if (needAnimation && !this.editable && isChecked) {
            AnimatorBuilder contentAnimator = AnimatorBuilder.scale(contentView, SCALE_ZOOM_IN, SCALE_NORMAL);
            contentAnimator.interpolator = new AccelerateInterpolator();
            contentAnimator.duration = 150;
            contentAnimator.start();
        }
    }
}
