/*
 * Fills the activity's view fields from a source view by id, failing when a required view is
 * absent or has the wrong type, and sets them all back to null on unbind. The target reference
 * marks whether the bindings are still live.
 */
package lorriren.ui.feature.search;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class SearchSuggestionActivity_ViewBinding implements Unbinder {
    private SearchSuggestionActivity target;

    public SearchSuggestionActivity_ViewBinding(SearchSuggestionActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.clearButton = Utils.findRequiredViewAsType(source, R.id.clear_text, "field 'clearButton'",
            ImageView.class);
        target.searchInput = Utils.findRequiredViewAsType(source, R.id.search_input_et, "field 'searchInput'",
            EditText.class);
        target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchBar'", ViewGroup.class);
        target.suggestKeywordListView = Utils.findRequiredViewAsType(source, R.id.list, "field " +
            "'suggestKeywordListView'", RecyclerView.class);
        // Looked up as a plain View, so no type check is applied to this field.
        target.emptyView = Utils.findRequiredView(source, R.id.empty, "field 'emptyView'");
    }

    @Override
    public void unbind() {
        SearchSuggestionActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.clearButton = null;
        target.searchInput = null;
        target.searchBar = null;
        target.suggestKeywordListView = null;
        target.emptyView = null;
    }
}
