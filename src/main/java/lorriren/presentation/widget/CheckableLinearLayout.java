/*
 * Adds a checked state to a linear layout. A tap calls setChecked(true), and toggle flips the
 * state. Each real change refreshes the drawable state so selectors can react to state_checked,
 * passes the value to the base class and notifies the single registered callback. Each overridable
 * method first asks PatchProxy whether a patch replaces it; if so, the call is dispatched there
 * and the body is skipped.
 */
package lorriren.presentation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CheckableLinearLayout extends cn.lorriren.standard.ui.widget.CheckableLinearLayout implements Checkable {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Merged into the base drawable state while checked; its single entry fits the one extra slot
     * that onCreateDrawableState requests.
     */
    private static final int[] CHECKED_STATE_SET = new int[]{
            android.R.attr.state_checked
    };

    private OnCheckedChangeListener callback;
    private boolean checked = false;


    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With this listener in place, a tap checks the layout but never unchecks it; unchecking
        // needs setChecked(false) or toggle().
        this.setOnClickListener(this::onViewClicked);
    }

    final void onViewClicked(@SuppressWarnings("UnusedParameters") View v) {
        setChecked(true);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // The boolean is boxed as a Byte holding 1 or 0 for the patch check and dispatch.
        if (PatchProxy.isSupport(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6670, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6670, new Class[]{boolean.class}, void.class);
        } else if (checked != this.checked) {
            this.checked = checked;
            // This triggers onCreateDrawableState, which reads the field assigned just above, so
            // the assignment must come first.
            refreshDrawableState();
            // The pay screens share their layouts with the newer app's, whose listener sits on the base class.
            super.setChecked(checked);

            if (callback != null) {
                callback.onCheckedChanged(checked);
            }
        }
    }

    public void setCallback(OnCheckedChangeListener callback) {
        this.callback = callback;
    }

    @Override
    public void toggle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6671, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6671, new Class[0], void.class);
        } else {
            setChecked(!checked);
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        if (PatchProxy.isSupport(new Object[]{extraSpace}, this, changeQuickRedirect, false, 6672, new Class[]{int.class}, int[].class)) {
            return (int[])PatchProxy.accessDispatch(new Object[]{extraSpace}, this, changeQuickRedirect, false, 6672, new Class[]{int.class}, int[].class);
        } else {
            // Asks for one spare slot so CHECKED_STATE_SET can be merged into the returned array
            // without growing it.
            final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
            if (isChecked()) {
                mergeDrawableStates(drawableState, CHECKED_STATE_SET);
            }

            return drawableState;
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean checked);
    }
}
