/*
 * Binds the toolbar, type label, type row, baby list and add button onto a
 * SharedAlbumTypeSettingActivity and releases them on unbind(). Only the add button gets a
 * listener here: a debounced one that calls onAddBabyClicked. The activity sets the type row's
 * click handler itself. unbind() may run once; it nulls the activity's fields and detaches that
 * listener.
 */
package lorriren.sharedalbum.setting;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.sharedalbum.R;

public class SharedAlbumTypeSettingActivity_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private SharedAlbumTypeSettingActivity target;
    /**
     * Kept so unbind() can still detach the listener after it has nulled the activity's btnAddBaby
     * field.
     */
    private View addBabyView;

    /**
     * Any id that is missing from source, or that belongs to a view of another type, makes its
     * lookup throw with the field named in the message.
     */
    public SharedAlbumTypeSettingActivity_ViewBinding(SharedAlbumTypeSettingActivity target, View source) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvTypeSetting = Utils.findRequiredViewAsType(source, R.id.tv_type_setting, "field 'tvTypeSetting'", TextView.class);
        target.rlTypeSetting = Utils.findRequiredViewAsType(source, R.id.rl_type_setting, "field 'rlTypeSetting'", RelativeLayout.class);
        target.rvBabyList = Utils.findRequiredViewAsType(source, R.id.rv_baby_list, "field 'rvBabyList'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.btn_add_baby, "field 'btnAddBaby' and method 'onAddBabyClicked'");
        target.btnAddBaby = Utils.castView(view, R.id.btn_add_baby, "field 'btnAddBaby'", Button.class);
        addBabyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            public void doClick(View v) {
                // A patch registered through PatchProxy can take over the click. Otherwise the
                // click goes to onAddBabyClicked, which opens the baby editor with origin 1.
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 8982, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 8982, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onAddBabyClicked();
                }
            }
        });
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8981, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8981, new Class[0], Void.TYPE);
            return;
        }
        SharedAlbumTypeSettingActivity target = this.target;
        // A repeated unbind() finds target null and throws instead of clearing a second time.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.toolbar = null;
        target.tvTypeSetting = null;
        target.rlTypeSetting = null;
        target.rvBabyList = null;
        target.btnAddBaby = null;
        // The anonymous listener captures the activity, so removing it cuts the link from the
        // button back to the activity.
        this.addBabyView.setOnClickListener(null);
        this.addBabyView = null;
    }
}
