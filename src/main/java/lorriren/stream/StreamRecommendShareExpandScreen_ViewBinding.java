/*
 * Looks up the toolbar, mosaic view and bottom button in a source view and assigns them to the
 * screen's fields, and unbind clears them again. The constructor must run before the screen
 * touches those fields, and unbind may run only once.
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

public class StreamRecommendShareExpandScreen_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchState;
    private StreamRecommendShareExpandScreen target;

    public StreamRecommendShareExpandScreen_ViewBinding(StreamRecommendShareExpandScreen target, View source) {
        this.target = target;

        // Each lookup fails at once if the view is missing or of another type, naming the field in
        // the message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mosaicView = Utils.findRequiredViewAsType(source, R.id.mosaic_view, "field 'mosaicView'", MosaicView.class);
        target.bottomBtn = Utils.findRequiredViewAsType(source, R.id.btn_bottom, "field 'bottomBtn'", TextView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchState, false, 9542, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchState, false, 9542, new Class[0], Void.TYPE);
            return;
        }
        StreamRecommendShareExpandScreen target = this.target;
        // A cleared target means unbind already ran, so a second call throws instead of silently
        // doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbar = null;
        target.mosaicView = null;
        target.bottomBtn = null;
    }
}
