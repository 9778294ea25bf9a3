/*
 * Fills and clears the thirteen view fields of a TagBarExpandLayout by id from a source view. The
 * constructor does every lookup at once and fails on the first missing id or wrong type. unbind
 * nulls the same fields and drops its target, so a second unbind throws. The fields are written
 * directly, which is why the layout declares them without private.
 */
package lorriren.ui.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class TagBarExpandLayout_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeRedirect;
    private TagBarExpandLayout target;

    /**
     * source is the view tree searched for the ids. When the layout calls ButterKnife.bind(this),
     * the layout itself is both target and source.
     */
    public TagBarExpandLayout_ViewBinding(TagBarExpandLayout target, View source) {
        this.target = target;
        target.rootView = Utils.findRequiredView(source, R.id.root, "field 'rootView'");
        // This lookup also checks the type: the view with id remains must be a FlowLayout, or
        // binding fails with the field name in the message.
        target.remainsLayout = Utils.findRequiredViewAsType(source, R.id.remains, "field 'remainsLayout'", FlowLayout.class);
        target.scrollLayout = Utils.findRequiredView(source, R.id.scroll_layout, "field 'scrollLayout'");
        target.scrollContent = Utils.findRequiredView(source, R.id.scroll_content, "field 'scrollContent'");
        target.categoryFilterView = Utils.findRequiredView(source, R.id.category_filter, "field 'categoryFilterView'");
        target.categoryTagView = Utils.findRequiredViewAsType(source, R.id.category_tag, "field 'categoryTagView'", TextView.class);
        target.categoryExpandIcon = Utils.findRequiredView(source, R.id.category_expand_icon, "field 'categoryExpandIcon'");
        target.locationFilterView = Utils.findRequiredView(source, R.id.location_filter, "field 'locationFilterView'");
        target.locationTagView = Utils.findRequiredViewAsType(source, R.id.location_tag, "field 'locationTagView'", TextView.class);
        target.locationExpandIcon = Utils.findRequiredView(source, R.id.location_expand_icon, "field 'locationExpandIcon'");
        target.entityFilterView = Utils.findRequiredView(source, R.id.entity_filter, "field 'entityFilterView'");
        target.entityTagView = Utils.findRequiredViewAsType(source, R.id.entity_tag, "field 'entityTagView'", TextView.class);
        target.entityExpandIcon = Utils.findRequiredView(source, R.id.entity_expand_icon, "field 'entityExpandIcon'");
    }

    @Override
    public void unbind() {
        // When PatchProxy reports a redirect for index 16222, that runs instead and the fields
        // below are left as they are.
        if (PatchProxy.isSupport(new Object[0],this,changeRedirect,false,16222,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeRedirect,false,16222,new Class[0],Void.TYPE);
            return;
        }
        TagBarExpandLayout target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so any later call finds null above and throws.
        this.target = null;
        // After this, layout methods that touch these fields would hit null, so the layout must
        // not animate or show tags once unbound.
        target.rootView = null;
        target.remainsLayout = null;
        target.scrollLayout = null;
        target.scrollContent = null;
        target.categoryFilterView = null;
        target.categoryTagView = null;
        target.categoryExpandIcon = null;
        target.locationFilterView = null;
        target.locationTagView = null;
        target.locationExpandIcon = null;
        target.entityFilterView = null;
        target.entityTagView = null;
        target.entityExpandIcon = null;
    }
}
