/*
 * Binds ShufflingScreen's mosaic view, start button and title from the activity's content; all
 * three ids are required. ShufflingScreen's constructor uses mosaicView and startBtn right after
 * binding, so these assignments must succeed first. unbind nulls the fields and works only once,
 * because target is cleared.
 */
package lorriren.ui.feature.personalalbum;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.presentation.widget.mosaic.MosaicView;

public class ShufflingScreen_ViewBinding<T extends ShufflingScreen> implements Unbinder {
  protected T target;

  public ShufflingScreen_ViewBinding(T target, View source) {
    this.target = target;

    target.mosaicView = Utils.findRequiredViewAsType(source, R.id.mosaic_view, "field 'mosaicView'", MosaicView.class);
    target.startBtn = Utils.findRequiredViewAsType(source, R.id.start_btn, "field 'startBtn'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mosaicView = null;
    target.startBtn = null;
    target.title = null;

    this.target = null;
  }
}
