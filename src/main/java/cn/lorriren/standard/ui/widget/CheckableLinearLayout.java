/*
 * LinearLayout that becomes checked when clicked and exposes state_checked to its drawables. A
 * click only ever checks it; unchecking needs setChecked(false) or toggle. Each real change
 * refreshes the drawable state and reports the new value to the callback, if one is set.
 */
package cn.lorriren.standard.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayout implements Checkable {
    public boolean checked = false;
    public static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    public Callback callback;

    /**
     * Only the XML constructor exists, and it installs the click listener.
     */
    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnClickListener(v -> setChecked(true));
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (checked != this.checked) {
            this.checked = checked;
            refreshDrawableState();
            if (callback != null) {
                callback.onCheckChange(checked);
            }
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot holds state_checked, which is merged in place when checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onCheckChange(boolean checked);
    }
}
