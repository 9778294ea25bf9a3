/*
 * Binds the three views of one template list row, the icon, the name and the selection marker,
 * into the holder's fields by id. unbind clears the same three references. The holder constructor
 * calls this binding before it attaches its row click listener.
 */
package lorriren.ui.screen;

import android.view.View;

import butterknife.ButterKnife;

import tc.lorriren.R;

public class StoryEditScreen$TemplateAdapter$TemplateViewHolder$$ViewBinder<T extends StoryEditScreen.TemplateAdapter.TemplateViewHolder>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tmpl_icon, "field 'tmplIcon'");
    target.tmplIcon = finder.castView(view, R.id.tmpl_icon, "field 'tmplIcon'");
    view = finder.findRequiredView(source, R.id.tmpl_name, "field 'tmplName'");
    target.tmplName = finder.castView(view, R.id.tmpl_name, "field 'tmplName'");
    view = finder.findRequiredView(source, R.id.tmpl_selected, "field 'tmplSelected'");
    // The selection marker is kept as a plain View because only its visibility is changed.
    target.tmplSelected = view;
  }

  @Override public void unbind(T target) {
    target.tmplIcon = null;
    target.tmplName = null;
    target.tmplSelected = null;
  }
}
