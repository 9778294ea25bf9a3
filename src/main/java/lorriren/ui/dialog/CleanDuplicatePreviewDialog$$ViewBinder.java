/*
 * Binds five views of the duplicate-preview dialog by resource id into that dialog's
 * package-visible fields, and clears them again. Each view is fetched with findRequiredView, which
 * fails with the quoted field name if the id is absent from the layout, then cast to the field's
 * type by castView; unbind nulls the same five fields.
 */
package lorriren.ui.dialog;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

public class CleanDuplicatePreviewDialog$$ViewBinder<T extends lorriren.ui.dialog.CleanDuplicatePreviewDialog> implements ViewBinder<T> {
  /**
   * The source is the object whose view tree is searched; the dialog binds itself, so target and
   * source are the same dialog.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_hider_layout, "field 'photoToolOverlay'");
    target.photoToolOverlay = finder.castView(view, R.id.toolbar_hider_layout, "field 'photoToolOverlay'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pagerView'");
    target.pagerView = finder.castView(view, R.id.pager, "field 'pagerView'");
    view = finder.findRequiredView(source, R.id.edit_toolbar, "field 'editToolbar'");
    target.editToolbar = finder.castView(view, R.id.edit_toolbar, "field 'editToolbar'");
    view = finder.findRequiredView(source, R.id.extra_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.extra_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.extra_subtitle, "field 'subTitleView'");
    target.subTitleView = finder.castView(view, R.id.extra_subtitle, "field 'subTitleView'");
  }

  /**
   * After this the dialog's view fields are null, so any method that touches them would fail.
   */
  @Override public void unbind(T target) {
    target.photoToolOverlay = null;
    target.pagerView = null;
    target.editToolbar = null;
    target.titleView = null;
    target.subTitleView = null;
  }
}
