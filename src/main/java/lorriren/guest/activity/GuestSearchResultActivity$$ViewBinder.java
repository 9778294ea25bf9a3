/*
 * Connects the search-result activity's fields to the views in its inflated layout, and later
 * clears them again. bind looks up each view by resource id in the given source and stores it in
 * the matching field of the target. unbind sets the same thirteen fields back to null, so the
 * views are not held after teardown.
 */
package lorriren.guest.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

public class GuestSearchResultActivity$$ViewBinder<T extends lorriren.guest.activity.GuestSearchResultActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with an error naming the quoted field when the id is missing from
        // the layout. Plain View fields therefore need no cast.
        target.emptyView = (View) finder.findRequiredView(source, lorriren.R.id.empty, "field 'emptyView'");
        target.searchEdit = (View) finder.findRequiredView(source, lorriren.R.id.search_edit, "field 'searchEdit'");
        // Typed fields go through castView, which casts the found view to the field's type. When
        // the layout declares a different widget class, the error names the field instead of
        // surfacing as a bare ClassCastException.
        target.mosaicView = (lorriren.ui.widget.mosaic.MosaicView) finder.castView((View) finder.findRequiredView(source, lorriren.R.id.mosaic_view, "field 'mosaicView'"), lorriren.R.id.mosaic_view, "field 'mosaicView'");
        target.fastScroller = (lorriren.ui.widget.RecyclerViewFastScroller) finder.castView((View) finder.findRequiredView(source, lorriren.R.id.fast_scroller, "field 'fastScroller'"), lorriren.R.id.fast_scroller, "field 'fastScroller'");
        target.searchInput = (EditText) finder.castView((View) finder.findRequiredView(source, lorriren.R.id.search_input_et, "field 'searchInput'"), lorriren.R.id.search_input_et, "field 'searchInput'");
        target.clearButton = (ImageView) finder.castView((View) finder.findRequiredView(source, lorriren.R.id.clear_text, "field 'clearButton'"), lorriren.R.id.clear_text, "field 'clearButton'");
        target.searchButton = (ImageView) finder.castView((View) finder.findRequiredView(source, lorriren.R.id.search_button, "field 'searchButton'"), lorriren.R.id.search_button, "field 'searchButton'");
        target.toolbar = (androidx.appcompat.widget.Toolbar) finder.castView((View) finder.findRequiredView(source, lorriren.R.id.toolbar, "field 'toolbar'"), lorriren.R.id.toolbar, "field 'toolbar'");
        target.progressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, lorriren.R.id.progressBar, "field 'progressBar'"), lorriren.R.id.progressBar, "field 'progressBar'");
        target.createPeoplePromptBar = (View) finder.findRequiredView(source, lorriren.R.id.create_people_prompt_bar, "field 'createPeoplePromptBar'");
        target.createPeoplePrompt = (TextView) finder.castView((View) finder.findRequiredView(source, lorriren.R.id.create_people_prompt, "field 'createPeoplePrompt'"), lorriren.R.id.create_people_prompt, "field 'createPeoplePrompt'");
        target.createPeopleBtn = (View) finder.findRequiredView(source, lorriren.R.id.create_people_btn, "field 'createPeopleBtn'");
        target.fabAdd = (com.google.android.material.floatingactionbutton.FloatingActionButton) finder.castView((View) finder.findRequiredView(source, lorriren.R.id.fab_add, "field 'fabAdd'"), lorriren.R.id.fab_add, "field 'fabAdd'");
    }

    @Override
    public void unbind(T target) {
        // Every field that bind assigns is nulled here. A view added to bind must also be added
        // here, or the target keeps referencing it after unbind.
        target.emptyView = null;
        target.searchEdit = null;
        target.mosaicView = null;
        target.fastScroller = null;
        target.searchInput = null;
        target.clearButton = null;
        target.searchButton = null;
        target.toolbar = null;
        target.progressBar = null;
        target.createPeoplePromptBar = null;
        target.createPeoplePrompt = null;
        target.createPeopleBtn = null;
        target.fabAdd = null;
    }
}
