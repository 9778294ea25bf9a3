/*
 * Binds the four view fields of the search header view holder. The constructor finds each required
 * view by id under source and assigns it to the holder, and unbind clears the fields and the
 * target reference.
 */
package lorriren.ui.feature.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.FlowLayout;

public class SearchMosaicVHDelegate$SearchHeaderViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
  private SearchMosaicVHDelegate.SearchHeaderViewHolder target;

  public SearchMosaicVHDelegate$SearchHeaderViewHolder_ViewBinding(SearchMosaicVHDelegate.SearchHeaderViewHolder target, View source) {
    this.target = target;

    // findRequiredView throws if the id is missing, and the field description string names the
    // field in that error.
    target.peopleHeader = Utils.findRequiredView(source, R.id.people_header, "field 'peopleHeader'");
    // The AsType variant also checks that the view found is of the given class.
    target.relatedLayout = Utils.findRequiredViewAsType(source, R.id.related_layout, "field 'relatedLayout'", FlowLayout.class);
    target.relatedTitle = Utils.findRequiredViewAsType(source, R.id.related_title, "field 'relatedTitle'", TextView.class);
    target.relatedHeader = Utils.findRequiredView(source, R.id.related_header, "field 'relatedHeader'");
  }

    @Override public void unbind() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14195, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14195, new Class[0], Void.TYPE);
          return;
      }
    SearchMosaicVHDelegate.SearchHeaderViewHolder target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.peopleHeader = null;
    target.relatedLayout = null;
    target.relatedTitle = null;
    target.relatedHeader = null;
  }
}
