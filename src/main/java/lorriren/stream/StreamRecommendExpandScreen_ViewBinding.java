/*
 * Fills the toolbar, mosaicView and bottomBtn fields of a StreamRecommendExpandScreen by looking
 * up each id in the source view with Utils.findRequiredViewAsType, which also checks the view's
 * type. unbind clears those fields and drops the target.
 */
package lorriren.stream;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.presentation.widget.mosaic.MosaicView;

public class StreamRecommendExpandScreen_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Set in the constructor and nulled by unbind; a null value marks bindings that are already
     * cleared.
     */
    private StreamRecommendExpandScreen target;

    public StreamRecommendExpandScreen_ViewBinding(StreamRecommendExpandScreen target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mosaicView = Utils.findRequiredViewAsType(source, R.id.mosaic_view, "field 'mosaicView'", MosaicView.class);
        target.bottomBtn = Utils.findRequiredViewAsType(source, R.id.btn_bottom, "field 'bottomBtn'", TextView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 9497, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 9497, new Class[0], Void.TYPE);
            return;
        }
        StreamRecommendExpandScreen target = this.target;
        // A second unbind throws, because the first call nulled target; unbind may run only once
        // per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.mosaicView = null;
        target.bottomBtn = null;
    }
}
