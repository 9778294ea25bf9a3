/*
 * Puts a template row's icon, name and selection-marker views onto a TemplateViewHolder's fields
 * from its item view, and clears those fields again on unbind.
 */
package lorriren.ui.feature.movie;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class MovieEditScreen$TemplateAdapter$TemplateViewHolder_ViewBinding<T extends MovieEditScreen.TemplateAdapter.TemplateViewHolder> implements
        Unbinder {
    protected T target;

    public MovieEditScreen$TemplateAdapter$TemplateViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required, so an item layout without tmpl_icon, tmpl_name or tmpl_selected
        // fails here instead of leaving a null field.
        target.tmplIcon = Utils.findRequiredViewAsType(source, R.id.tmpl_icon, "field 'tmplIcon'", ImageView.class);
        target.tmplName = Utils.findRequiredViewAsType(source, R.id.tmpl_name, "field 'tmplName'", TextView.class);
        target.tmplSelected = Utils.findRequiredView(source, R.id.tmpl_selected, "field 'tmplSelected'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Unbind works once; a second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tmplIcon = null;
        target.tmplName = null;
        target.tmplSelected = null;

        this.target = null;
    }
}
