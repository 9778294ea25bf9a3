/*
 * Binds the three views of one template row to the fields of a StoryEditScreen template holder and
 * clears them again. The constructor looks up each view by resource id inside the row's source
 * view, and a missing id makes the lookup throw an exception naming the field. ButterKnife.bind in
 * the holder constructor finds this class by its name. unbind must run at most once per binding.
 */
package lorriren.music.feature;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.music.R;

public class StoryEditScreen$TemplateAdapter$TemplateViewHolder_ViewBinding implements Unbinder {
  private StoryEditScreen.TemplateAdapter.TemplateViewHolder target;

  public StoryEditScreen$TemplateAdapter$TemplateViewHolder_ViewBinding(StoryEditScreen.TemplateAdapter.TemplateViewHolder target,
                                                                        View source) {
    this.target = target;
    // The icon and name are cast to their declared widget types; the selection marker stays a
    // plain View, since only its visibility is changed.
    target.tmplIcon = Utils.findRequiredViewAsType(source, R.id.tmpl_icon, "field 'tmplIcon'", ImageView.class);
    target.tmplName = Utils.findRequiredViewAsType(source, R.id.tmpl_name, "field 'tmplName'", TextView.class);
    target.tmplSelected = Utils.findRequiredView(source, R.id.tmpl_selected, "field 'tmplSelected'");
  }

  @Override
  public void unbind() {
    // Reading and nulling target first makes a second unbind throw instead of silently clearing
    // fields twice.
    StoryEditScreen.TemplateAdapter.TemplateViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tmplIcon = null;
    target.tmplName = null;
    target.tmplSelected = null;
  }
}
