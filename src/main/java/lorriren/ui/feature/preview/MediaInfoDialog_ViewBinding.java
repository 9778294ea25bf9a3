/*
 * Binds the media info dialog's view fields to views in an inflated layout, then releases them.
 * The constructor stores the dialog as target and finds six views by id. unbind nulls the target
 * and every field, so it works only once per binding.
 */
package lorriren.ui.feature.preview;

import androidx.gridlayout.widget.GridLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class MediaInfoDialog_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeRedirect;
    private MediaInfoDialog target;

    /**
     * Each lookup throws if the id is missing from the view, and the quoted text names the field
     * in that error. scrollView, progressView and frameLayout are kept as plain views without a
     * type cast.
     */
    public MediaInfoDialog_ViewBinding(MediaInfoDialog mediaInfoDialog, View view) {
        this.target = mediaInfoDialog;
        mediaInfoDialog.gridLayout = Utils.findRequiredViewAsType(view, R.id.grid, "field 'gridLayout'", GridLayout.class);
        mediaInfoDialog.mapView = Utils.findRequiredViewAsType(view, R.id.vw_map, "field 'mapView'", MapView.class);
        mediaInfoDialog.scrollView = Utils.findRequiredView(view, R.id.scroll, "field 'scrollView'");
        mediaInfoDialog.progressView = Utils.findRequiredView(view, R.id.progress, "field 'progressView'");
        mediaInfoDialog.frameLayout = Utils.findRequiredView(view, R.id.layout, "field 'frameLayout'");
        mediaInfoDialog.progressInfoView = Utils.findRequiredViewAsType(view, R.id.progress_info, "field 'progressInfoView'", TextView.class);
    }

    @Override
    public void unbind() {
        // If changeRedirect holds a patch for this method, PatchProxy runs it and the clearing
        // below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 13490, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 13490, new Class[0], Void.TYPE);
            return;
        }
        MediaInfoDialog mediaInfoDialog = this.target;
        // target becomes null on the first unbind, so a second call fails here.
        if (mediaInfoDialog == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        mediaInfoDialog.gridLayout = null;
        mediaInfoDialog.mapView = null;
        mediaInfoDialog.scrollView = null;
        mediaInfoDialog.progressView = null;
        mediaInfoDialog.frameLayout = null;
        mediaInfoDialog.progressInfoView = null;
    }
}
