/*
 * Binds a SectionViewHolder's title and subtitle text views from its item view and clears them on
 * unbind. Both ids are required, so a layout missing either fails when the holder is built. A
 * second unbind throws, because target is null after the first.
 */
package lorriren.ui.feature.personalalbum;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class ShufflingScreen$SectionViewHolder_ViewBinding<T extends ShufflingScreen.SectionViewHolder> implements Unbinder {
  protected T target;

  public ShufflingScreen$SectionViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.section, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.section_detail, "field 'subtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.subtitle = null;

    this.target = null;
  }
}
