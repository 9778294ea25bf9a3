/*
 * Writes the toolbar, mosaic view and bottom button found under source into
 * StreamRecommendExpandScreen. Each lookup is required, so a missing id or a view of another type
 * fails the binding. unbind clears those fields and the target, and calling it again throws
 * IllegalStateException.
 */
package lorriren.ui.feature.feed;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.presentation.widget.mosaic.MosaicView;

public class StreamRecommendExpandScreen_ViewBinding<T extends StreamRecommendExpandScreen>
    implements Unbinder {
  protected T target;

  public StreamRecommendExpandScreen_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar =
        Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mosaicView =
        Utils.findRequiredViewAsType(source, R.id.mosaic_view, "field 'mosaicView'",
            MosaicView.class);
    target.bottomBtn =
        Utils.findRequiredViewAsType(source, R.id.btn_bottom, "field 'bottomBtn'",
            TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.mosaicView = null;
    target.bottomBtn = null;

    this.target = null;
  }
}
