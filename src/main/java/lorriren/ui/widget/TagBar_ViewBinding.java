/*
 * Fills and clears the six header fields of a TagBar: a filter view and a label TextView each for
 * category, location and entity. The constructor finds them all by id in the source view, and
 * unbind nulls them and drops the target. Any lookup that fails throws during construction, naming
 * the field.
 */
package lorriren.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public final class TagBar_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeRedirect;
    private TagBar target;

    /**
     * Only the header views are bound. Unlike TagBarExpandLayout, TagBar has no chip area or
     * expand icons among these fields.
     */
    public TagBar_ViewBinding(TagBar target, View source) {
        this.target = target;
        target.categoryFilterView = Utils.findRequiredView(source, R.id.category_filter, "field 'categoryFilterView'");
        // The three label lookups also require a TextView; the filter lookups accept any View.
        target.categoryTagView = Utils.findRequiredViewAsType(source, R.id.category_tag, "field 'categoryTagView'", TextView.class);
        target.locationFilterView = Utils.findRequiredView(source, R.id.location_filter, "field 'locationFilterView'");
        target.locationTagView = Utils.findRequiredViewAsType(source, R.id.location_tag, "field 'locationTagView'", TextView.class);
        target.entityFilterView = Utils.findRequiredView(source, R.id.entity_filter, "field 'entityFilterView'");
        target.entityTagView = Utils.findRequiredViewAsType(source, R.id.entity_tag, "field 'entityTagView'", TextView.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0],this,changeRedirect,false,16223,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeRedirect,false,16223,new Class[0],Void.TYPE);
            return;
        }
        TagBar target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes a second unbind throw above instead of running again.
        this.target = null;
        target.categoryFilterView = null;
        target.categoryTagView = null;
        target.locationFilterView = null;
        target.locationTagView = null;
        target.entityFilterView = null;
        target.entityTagView = null;
    }
}
