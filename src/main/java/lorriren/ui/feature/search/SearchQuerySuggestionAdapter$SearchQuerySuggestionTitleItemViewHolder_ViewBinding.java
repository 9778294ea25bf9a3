/*
 * Binds a SearchQuerySuggestionTitleItemViewHolder to its layout. The constructor finds the title
 * TextView under source and assigns it to the holder. unbind releases both the holder and that
 * view, and a second unbind throws IllegalStateException.
 */
package lorriren.ui.feature.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class SearchQuerySuggestionAdapter$SearchQuerySuggestionTitleItemViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private SearchQuerySuggestionAdapter.SearchQuerySuggestionTitleItemViewHolder target;

    public SearchQuerySuggestionAdapter$SearchQuerySuggestionTitleItemViewHolder_ViewBinding(SearchQuerySuggestionAdapter.SearchQuerySuggestionTitleItemViewHolder target, View source) {
        this.target = target;
        // The lookup fails, naming field 'title', when source holds no R.id.title view or that
        // view is not a TextView.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
        // If patchRedirect supports this call, the redirect handles it and the holder keeps its
        // view.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14209, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14209, new Class[0], Void.TYPE);
        } else {
            SearchQuerySuggestionAdapter.SearchQuerySuggestionTitleItemViewHolder target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.target = null;
                target.title = null;
            }
        }
    }
}
