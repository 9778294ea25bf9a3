/*
 * Binds a SearchQuerySuggestionItemListViewHolder to its layout. The constructor finds the
 * tag_layout view under source and stores it in the holder's tagLayout field. unbind later clears
 * that field and the stored holder, and it may run only once per binding.
 */
package lorriren.ui.feature.search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.ui.widget.FlowLayout;

public class SearchQuerySuggestionAdapter$SearchQuerySuggestionItemListViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private SearchQuerySuggestionAdapter.SearchQuerySuggestionItemListViewHolder target;

    public SearchQuerySuggestionAdapter$SearchQuerySuggestionItemListViewHolder_ViewBinding(SearchQuerySuggestionAdapter.SearchQuerySuggestionItemListViewHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType fails, with the quoted field name in its message, if source has
        // no tag_layout view or that view is not a FlowLayout.
        target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'tagLayout'", FlowLayout.class);
    }

    @Override
    public void unbind() {
        // When a redirect is installed in patchRedirect, the call is handed to it and nothing
        // below is cleared.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14207, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14207, new Class[0], Void.TYPE);
        } else {
            SearchQuerySuggestionAdapter.SearchQuerySuggestionItemListViewHolder target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                // target is nulled before the field is cleared, so a second unbind sees null and
                // throws instead of clearing again.
                this.target = null;
                target.tagLayout = null;
            }
        }
    }
}
