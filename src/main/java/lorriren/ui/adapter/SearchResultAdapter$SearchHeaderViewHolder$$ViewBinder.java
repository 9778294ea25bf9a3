/*
 * Connects each view field of the search header holder to its view in the header layout, and
 * releases them again. bind looks up every id with findRequiredView and passes a field description
 * for the error raised when an id is missing; fields typed narrower than View also go through
 * castView. unbind nulls the same eight fields.
 */
package lorriren.ui.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

public class SearchResultAdapter$SearchHeaderViewHolder$$ViewBinder<T extends SearchResultAdapter.SearchHeaderViewHolder> implements ViewBinder<T> {
  /**
   * The source is the holder's item view, which the holder's constructor hands to
   * ButterKnife.bind.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.people_header, "field 'peopleHeader'");
    target.peopleHeader = view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatarView'");
    target.avatarView = finder.castView(view, R.id.avatar, "field 'avatarView'");
    view = finder.findRequiredView(source, R.id.name, "field 'nameView'");
    target.nameView = finder.castView(view, R.id.name, "field 'nameView'");
    view = finder.findRequiredView(source, R.id.confirm_layout, "field 'confirmLayout'");
    target.confirmLayout = view;
    view = finder.findRequiredView(source, R.id.extra, "field 'extraView'");
    target.extraView = finder.castView(view, R.id.extra, "field 'extraView'");
    view = finder.findRequiredView(source, R.id.new_flag, "field 'newFlag'");
    target.newFlag = view;
    view = finder.findRequiredView(source, R.id.related_layout, "field 'relatedLayout'");
    target.relatedLayout = finder.castView(view, R.id.related_layout, "field 'relatedLayout'");
    view = finder.findRequiredView(source, R.id.related_header, "field 'relatedHeader'");
    target.relatedHeader = view;
  }

  /**
   * This must clear every field that bind sets, or the holder keeps a reference to that view after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.peopleHeader = null;
    target.avatarView = null;
    target.nameView = null;
    target.confirmLayout = null;
    target.extraView = null;
    target.newFlag = null;
    target.relatedLayout = null;
    target.relatedHeader = null;
  }
}
