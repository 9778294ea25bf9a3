/*
 * Binds a SearchQuerySuggestionItemViewHolder to its layout. The constructor looks up the name,
 * description and icon views under source and writes them into the holder's fields. unbind drops
 * the stored holder and nulls all three fields. A second unbind throws, because target is already
 * null by then.
 */
package lorriren.ui.feature.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class SearchQuerySuggestionAdapter$SearchQuerySuggestionItemViewHolder_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private SearchQuerySuggestionAdapter.SearchQuerySuggestionItemViewHolder target;

    public SearchQuerySuggestionAdapter$SearchQuerySuggestionItemViewHolder_ViewBinding(SearchQuerySuggestionAdapter.SearchQuerySuggestionItemViewHolder target, View source) {
        this.target = target;
        // Each lookup fails, with the quoted field name in its message, when the id is absent from
        // source or the view has the wrong class. All three views must therefore exist in the
        // layout.
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    }

    @Override
    public void unbind() {
        // With a redirect installed in patchRedirect, the clearing below is skipped and the call
        // goes to the redirect.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 14208, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 14208, new Class[0], Void.TYPE);
        } else {
            SearchQuerySuggestionAdapter.SearchQuerySuggestionItemViewHolder target = this.target;
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                // The stored holder is forgotten first, which is what makes a repeated unbind
                // reach the exception above.
                this.target = null;
                target.name = null;
                target.description = null;
                target.icon = null;
            }
        }
    }
}
