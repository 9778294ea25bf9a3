/*
 * Connects SlideBGMListScreen to its layout by putting the RecyclerView into the list field and
 * wiring the OK and cancel buttons to onBtnOkClick and onBtnCancleClick. Both buttons use
 * debouncing click listeners. The button views are kept in fields so that unbind can detach their
 * listeners. Unbind then drops every reference and throws if it is called a second time.
 */
package lorriren.ui.feature.slideshow;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class SlideBGMListScreen_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private SlideBGMListScreen target;
    private View okButton;
    private View cancelButton;

    public SlideBGMListScreen_ViewBinding(final SlideBGMListScreen target, View source) {
        this.target = target;

        // ButterKnife throws if the view is missing or has the wrong type, and the description
        // string names the field in that error.
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
        View btn_ok = Utils.findRequiredView(source, R.id.btn_ok, "method 'onBtnOkClick'");
        okButton = btn_ok;
        // DebouncingOnClickListener ignores clicks that follow too quickly after an accepted one,
        // so a burst of taps emits okClicks once.
        btn_ok.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void doClick(View v) {
                // If patchRedirect holds a patch, PatchProxy runs it and target.onBtnOkClick is
                // not called from here.
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 15007, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 15007, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onBtnOkClick(v);
                }
            }
        });
        View btn_cancel = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onBtnCancleClick'");
        cancelButton = btn_cancel;
        btn_cancel.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 15008, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 15008, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onBtnCancleClick(v);
                }
            }
        });
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15006, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15006, new Class[0], Void.TYPE);
            return;
        }
        SlideBGMListScreen target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.list = null;

        // The listeners are removed before the fields are cleared, so the buttons no longer hold
        // the anonymous listeners that capture target.
        okButton.setOnClickListener(null);
        okButton = null;
        cancelButton.setOnClickListener(null);
        cancelButton = null;
    }
}
