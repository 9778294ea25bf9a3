/*
 * Image view that exposes its checked and checkable flags as drawable states, so its drawables can
 * react to them. setChecked and setCheckable refresh the drawable state only when the value
 * actually changes. toggle flips the checked flag through setChecked. Checkable starts true and
 * checked starts false.
 */
package cn.lorriren.standard.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

public class CheckableImageView extends AppCompatImageView implements Checkable {
    public static final int[] CHECKABLE_STATE_SET = {android.R.attr.state_checkable};
    public static final int[] CHECK_STATE_SET = {android.R.attr.state_checked};
    public boolean isChecked = false;
    public boolean isCheckable = true;

    public CheckableImageView(Context context) {
        super(context);
    }

    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCheckable(boolean checkable) {
        if (isCheckable != checkable) {
            isCheckable = checkable;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (isChecked() != checked) {
            isChecked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Two extra slots are reserved, one for each state that may be merged, and
        // mergeDrawableStates writes into those free slots of the same array. With both flags set,
        // the result holds the view's base states plus state_checkable and state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
        int[] states = drawableState;
        if (isCheckable) {
            states = mergeDrawableStates(states, CHECKABLE_STATE_SET);
        }
        if (isChecked()) {
            states = mergeDrawableStates(states, CHECK_STATE_SET);
        }
        return states;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface OnCheckListener {
        void onCheck(boolean checked);
    }
}
