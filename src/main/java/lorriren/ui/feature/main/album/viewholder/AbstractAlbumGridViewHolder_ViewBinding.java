/*
 * ButterKnife binding for AbstractAlbumGridViewHolder. The constructor looks up each annotated
 * view by id in the source view and stores it in the holder's package-visible fields, and unbind
 * clears them. A lookup fails at construction if a view is missing or, for typed fields, is of
 * another type, and the quoted field name appears in the message. unbind may run once; a second
 * call throws.
 */
package lorriren.ui.feature.main.album.viewholder;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class AbstractAlbumGridViewHolder_ViewBinding implements Unbinder {

    /**
     * Read by the PatchProxy check in unbind.
     */
    public static ChangeQuickRedirect patchRedirect;

    private AbstractAlbumGridViewHolder target;

    @UiThread
    public AbstractAlbumGridViewHolder_ViewBinding(AbstractAlbumGridViewHolder target, View source) {
        this.target = target;

        target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);

        // fourChildBox and rootView are bound as plain View, so no type check is made for them.
        target.fourChildBox = Utils.findRequiredView(source, R.id.four_child_box, "field 'fourChildBox'");
        target.fourLeftTopImage = Utils.findRequiredViewAsType(source, R.id.four_left_top_image, "field 'fourLeftTopImage'", ImageView.class);
        target.fourLeftBottomImage = Utils.findRequiredViewAsType(source, R.id.four_left_bottom_image, "field 'fourLeftBottomImage'", ImageView.class);
        target.fourRightTopImage = Utils.findRequiredViewAsType(source, R.id.four_right_top_image, "field 'fourRightTopImage'", ImageView.class);
        target.fourRightBottomImage = Utils.findRequiredViewAsType(source, R.id.four_right_bottom_image, "field 'fourRightBottomImage'", ImageView.class);

        target.syncState = Utils.findRequiredViewAsType(source, R.id.sync_state_image, "field 'syncState'", ImageView.class);

        target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12259, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12259, new Class[0], Void.TYPE);
            return;
        }

        AbstractAlbumGridViewHolder target = this.target;
        // Nulling target before the field writes marks the binding as cleared even though the
        // fields are reset afterwards.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cover = null;
        target.title = null;
        target.fourChildBox = null;
        target.fourLeftTopImage = null;
        target.fourLeftBottomImage = null;
        target.fourRightTopImage = null;
        target.fourRightBottomImage = null;
        target.syncState = null;
        target.rootView = null;
    }
}
