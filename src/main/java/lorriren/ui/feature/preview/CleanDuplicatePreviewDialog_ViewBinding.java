/*
 * Binds the preview dialog's eight view fields to views in its layout by resource id, and clears
 * them again on unbind. The constructor looks up each required view and assigns it to the dialog's
 * package-private field; in Butter Knife a missing or wrongly typed view makes the lookup fail at
 * once. unbind can run only once: a second call finds target null and throws. Before doing its own
 * work, unbind asks PatchProxy whether patchRedirect supports this call, and if so accessDispatch
 * handles it and the local body is skipped.
 */
package lorriren.ui.feature.preview;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.PhotoToolOverlay;

public class CleanDuplicatePreviewDialog_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private CleanDuplicatePreviewDialog target;

    public CleanDuplicatePreviewDialog_ViewBinding(CleanDuplicatePreviewDialog target, View view) {
        this.target = target;

        target.photoToolOverlay = Utils.findRequiredViewAsType(view, R.id.toolbar_hider_layout, "field 'photoToolOverlay'", PhotoToolOverlay.class);
        target.viewPager = Utils.findRequiredViewAsType(view, R.id.viewpager, "field 'viewPager'", PhotoViewPager.class);
        target.editToolbar = Utils.findRequiredViewAsType(view, R.id.edit_toolbar, "field 'editToolbar'", Toolbar.class);
        target.titleView = Utils.findRequiredViewAsType(view, R.id.extra_title, "field 'titleView'", TextView.class);
        target.subTitleView = Utils.findRequiredViewAsType(view, R.id.extra_subtitle, "field 'subTitleView'", TextView.class);
        target.rootView = Utils.findRequiredViewAsType(view, R.id.rootview, "field 'rootView'", FrameLayout.class);
        target.mediaSizeTv = Utils.findRequiredViewAsType(view, R.id.media_size_text, "field 'mediaSizeTv'", TextView.class);
        target.selectorBtn = Utils.findRequiredViewAsType(view, R.id.selector_btn, "field 'selectorBtn'", ImageView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13326, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13326, new Class[0], Void.TYPE);
        } else {
            CleanDuplicatePreviewDialog target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            // target is cleared before the fields are, so any later unbind call hits the exception
            // above.
            this.target = null;

            target.photoToolOverlay = null;
            target.viewPager = null;
            target.editToolbar = null;
            target.titleView = null;
            target.subTitleView = null;
            target.rootView = null;
            target.mediaSizeTv = null;
            target.selectorBtn = null;
        }
    }
}
