/*
 * Fills the view fields of a SearchResultActivity from its inflated layout and later clears them.
 * bind looks up each resource id through the ButterKnife Finder and casts the views that need a
 * specific type. unbind sets the same twelve fields back to null so the activity stops holding
 * those views. bind needs the layout to be set first, which the activity does by calling
 * ButterKnife.bind right after setContentView.
 */
package lorriren.activity;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import lorriren.ui.widget.RecyclerViewFastScroller;
import lorriren.ui.widget.mosaic.MosaicView;

import tc.lorriren.R;

/**
 * T is bound to SearchResultActivity so the field assignments can reach its package-private view
 * fields directly.
 */
public class SearchResultActivity$$ViewBinder<T extends SearchResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // emptyView, searchEdit, createPeoplePromptBar and createPeopleBtn are plain View fields, so
    // they skip the castView step that the typed fields go through.
    target.emptyView = (View) finder.findRequiredView(source, R.id.empty, "field 'emptyView'");
    target.searchEdit = (View) finder.findRequiredView(source, R.id.search_edit, "field 'searchEdit'");
    // findRequiredView is used for views that must exist in the layout. castView then checks the
    // found view against the field's type. The id and the field name are passed again for its
    // error text.
    target.mosaicView = (MosaicView) finder.castView((View) finder.findRequiredView(source, R.id.mosaic_view, "field 'mosaicView'"), R.id.mosaic_view, "field 'mosaicView'");
    target.fastScroller = (RecyclerViewFastScroller) finder.castView((View) finder.findRequiredView(source, R.id.fast_scroller, "field 'fastScroller'"), R.id.fast_scroller, "field 'fastScroller'");
    target.searchInput = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.search_input_et, "field 'searchInput'"), R.id.search_input_et, "field 'searchInput'");
    target.clearButton = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.clear_text, "field 'clearButton'"), R.id.clear_text, "field 'clearButton'");
    target.searchButton = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.search_button, "field 'searchButton'"), R.id.search_button, "field 'searchButton'");
    target.toolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.progressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'"), R.id.progressBar, "field 'progressBar'");
    target.createPeoplePromptBar = (View) finder.findRequiredView(source, R.id.create_people_prompt_bar, "field 'createPeoplePromptBar'");
    target.createPeoplePrompt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.create_people_prompt, "field 'createPeoplePrompt'"), R.id.create_people_prompt, "field 'createPeoplePrompt'");
    target.createPeopleBtn = (View) finder.findRequiredView(source, R.id.create_people_btn, "field 'createPeopleBtn'");
  }

  /**
   * Each field assigned in bind is nulled here. A new binding added to bind needs a matching null
   * line here.
   */
  @Override public void unbind(T target) {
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
  }
}
