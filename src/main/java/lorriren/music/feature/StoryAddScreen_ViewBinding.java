/*
 * Binds a StoryAddScreen to its layout. The constructor fills the title and list fields and routes
 * taps on btn_ok and btn_cancel to onBtnOkClick and onBtnCancelClick through debounced listeners.
 * Both button views are kept so that unbind can remove their listeners before clearing the
 * screen's fields. unbind may run only once.
 */
package lorriren.music.feature;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.common.compat.RecyclerViewOnApplySystemCompat;
import lorriren.music.R;

public class StoryAddScreen_ViewBinding implements Unbinder {

    public static ChangeQuickRedirect changeQuickRedirect;
    private StoryAddScreen target;
    private View viewOk;
    private View viewCancel;

    public StoryAddScreen_ViewBinding(final StoryAddScreen target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with its quoted description if the view is missing or, for the typed
        // lookups, is of another class.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list_media, "field 'list'", RecyclerViewOnApplySystemCompat.class);
        view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onBtnOkClick'");
        viewOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                // When PatchProxy reports support for the tap, it handles the tap instead;
                // otherwise the tap reaches the screen.
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5280, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5280, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onBtnOkClick();
                }
            }

        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onBtnCancelClick'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5281, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5281, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onBtnCancelClick();
                }
            }

        });
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5279, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5279, new Class[0], Void.TYPE);
        } else {

            // Copying target into a local and nulling the field before clearing makes a second
            // unbind throw IllegalStateException.
            StoryAddScreen target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            this.target = null;

            target.title = null;
            target.list = null;

            // Listeners are removed before the references are dropped, so a late tap cannot reach
            // a screen whose fields are already null.
            viewOk.setOnClickListener(null);
            viewOk = null;
            viewCancel.setOnClickListener(null);
            viewCancel = null;
        }
    }
}
