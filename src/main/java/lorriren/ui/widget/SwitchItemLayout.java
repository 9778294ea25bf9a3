/*
 * A row layout that finds its first direct SwitchCompat child after inflation and passes enable,
 * checked, visibility and listener calls on to it. Every passing method does nothing when no such
 * child was found. Setting a checked-change listener also makes the whole row clickable, so a tap
 * anywhere toggles the visible switch; clearing the listener removes both. Each public method
 * other than the constructors first asks PatchProxy whether a replacement is registered under its
 * index, and if so runs that instead of its own body.
 */
package lorriren.ui.widget;

import android.content.Context;
import androidx.appcompat.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SwitchItemLayout extends LinearLayout {
    public static ChangeQuickRedirect changeRedirect;
    private SwitchCompat switcher;

    public SwitchItemLayout(Context context) {
        super(context);
    }

    public SwitchItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        // When PatchProxy reports a redirect for index 16188, the call is dispatched there and the
        // lookup below is skipped, leaving switcher null.
        if (PatchProxy.isSupport(new Object[0],this,changeRedirect,false,16188,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeRedirect,false,16188,new Class[0],Void.TYPE);
            return;
        }
        super.onFinishInflate();

        // Only direct children are scanned, and the loop stops at the first match. A nested or
        // second switch is never picked up, and with none at all switcher stays null.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwitchCompat) {
                switcher = (SwitchCompat) child;
                return;
            }
        }
    }

    public void setSwitcherEnabled(boolean enabled) {
        // The boolean travels to the dispatcher boxed as a Byte of 1 or 0, while the declared
        // parameter type stays Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)},this,changeRedirect,false,16189,new Class[]{Boolean.TYPE},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)},this,changeRedirect,false,16189,new Class[]{Boolean.TYPE},Void.TYPE);
        } else if (this.switcher != null) {
            this.switcher.setEnabled(enabled);
        }
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener},this,changeRedirect,false,16190,new Class[]{CompoundButton.OnCheckedChangeListener.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{listener},this,changeRedirect,false,16190,new Class[]{CompoundButton.OnCheckedChangeListener.class},Void.TYPE);
        } else if (this.switcher != null) {
            if (listener == null) {
                this.switcher.setOnCheckedChangeListener(null);
                // Passing null removes the row-toggle handler. setOnClickListener still leaves the
                // row clickable, so it keeps taking taps but no longer toggles.
                setOnClickListener(null);
            } else {
                this.switcher.setOnCheckedChangeListener(listener);
                // Row clicks reach toggleSwitch through this handler. It is installed only in this
                // branch, where switcher is known to be non-null.
                setOnClickListener(new SwitchClickListener(this));
            }
        }
    }

    // Clicking the whole row toggles the switch while it is shown.
    final void toggleSwitch(View v) {
        // switcher is not null-checked here. setOnCheckedChangeListener installs the row click
        // handler only when switcher is set.
        // A hidden or gone switch ignores row clicks.
        if (this.switcher.getVisibility() == View.VISIBLE) {
            // toggle flips the checked state, so the listener set on the switch fires just as if
            // the switch itself had been tapped.
            this.switcher.toggle();
        }
    }

    public void setChecked(boolean checked) {
        if (PatchProxy.isSupport(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)},this,changeRedirect,false,16191,new Class[]{Boolean.TYPE},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)},this,changeRedirect,false,16191,new Class[]{Boolean.TYPE},Void.TYPE);
            return;
        }
        if (this.switcher != null) {
            // The call goes through SwitchCompat, so a real change of state also notifies the
            // checked-change listener installed above.
            this.switcher.setChecked(checked);
        }
    }

    public void setSwitchVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{new Integer(visibility)},this,changeRedirect,false,16192,new Class[]{Integer.TYPE},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)},this,changeRedirect,false,16192,new Class[]{Integer.TYPE},Void.TYPE);
        } else if (this.switcher != null) {
            // visibility is passed through unchanged; anything but View.VISIBLE also stops row
            // clicks from toggling the switch.
            this.switcher.setVisibility(visibility);
        }
    }
}
