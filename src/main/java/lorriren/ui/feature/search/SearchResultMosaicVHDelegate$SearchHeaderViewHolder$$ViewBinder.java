/*
 * Binds the nine header views of SearchHeaderViewHolder by id from the given source, and sets each
 * back to null on unbind. Every lookup is a required one, so the header layout must contain all
 * nine ids.
 */
package lorriren.ui.feature.search;

import android.view.View;

import butterknife.ButterKnife;

import lorriren.R;

public class SearchResultMosaicVHDelegate$SearchHeaderViewHolder$$ViewBinder<T extends SearchResultMosaicVHDelegate.SearchHeaderViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.people_header, "field 'peopleHeader'");
    // peopleHeader, confirmLayout, newFlag and relatedHeader are plain View fields, so they are
    // assigned without a cast; the other five go through castView to their declared widget types.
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
    view = finder.findRequiredView(source, R.id.related_title, "field 'relatedTitle'");
    target.relatedTitle = finder.castView(view, R.id.related_title, "field 'relatedTitle'");
    view = finder.findRequiredView(source, R.id.related_header, "field 'relatedHeader'");
    target.relatedHeader = view;
  }

  /**
   * Clearing all nine fields releases the views held by a holder once it is unbound.
   */
  @Override public void unbind(T target) {
    target.peopleHeader = null;
    target.avatarView = null;
    target.nameView = null;
    target.confirmLayout = null;
    target.extraView = null;
    target.newFlag = null;
    target.relatedLayout = null;
    target.relatedTitle = null;
    target.relatedHeader = null;
  }
}
