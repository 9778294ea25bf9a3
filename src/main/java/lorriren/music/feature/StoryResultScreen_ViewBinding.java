/*
 * Assigns StoryResultScreen's six bound fields from views found by id under a source view, and
 * nulls them again on unbind. Each lookup is required, so a missing view or one of the wrong type
 * fails construction; the share bar and three image views are type-checked, while the two
 * containers are taken as plain View. unbind works once: it drops the target reference before
 * clearing the fields, so a second call throws IllegalStateException.
 */
package lorriren.music.feature;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.music.R;

public class StoryResultScreen_ViewBinding implements Unbinder {
    /**
     * Patch hook checked only by unbind; the constructor has no such guard.
     */
    public static ChangeQuickRedirect patchRedirect;
    private StoryResultScreen target;

    public StoryResultScreen_ViewBinding(StoryResultScreen target, View source) {
        this.target = target;

        target.shareBar = Utils.findRequiredViewAsType(source, R.id.bottom_share_bar, "field 'shareBar'", InlineBottomShareBar.class);
        target.loadAnim = Utils.findRequiredViewAsType(source, R.id.loading_anim, "field 'loadAnim'", ImageView.class);
        target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
        target.shadow = Utils.findRequiredViewAsType(source, R.id.shadow_view, "field 'shadow'", ImageView.class);
        target.coverContainer = Utils.findRequiredView(source, R.id.cover_container, "field 'coverContainer'");
        target.bar = Utils.findRequiredView(source, R.id.share_bar, "field 'bar'");
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5421, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5421, new Class[0], Void.TYPE);
            return;
        }
        StoryResultScreen target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.shareBar = null;
        target.loadAnim = null;
        target.cover = null;
        target.shadow = null;
        target.coverContainer = null;
        target.bar = null;
    }
}
