/*
 * Copies the dialog's six views out of its inflated layout into its package-private fields, and
 * clears them again. bind looks each view up by resource id and casts it to the field's declared
 * type. findRequiredView fails with the quoted field name when an id is absent, so a layout
 * missing any of these ids stops the dialog from being built.
 */
package lorriren.ui.dialog.preview;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import lorriren.R;
import lorriren.preview.cview.PhotoView;
import lorriren.ui.widget.PhotoToolOverlay;

public class CleanDuplicatePreviewDialog$$ViewBinder<T extends CleanDuplicatePreviewDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    target.photoToolOverlay = finder.castView(finder.findRequiredView(source, R.id.toolbar_hider_layout, "field 'photoToolOverlay'"), R.id.toolbar_hider_layout, "field 'photoToolOverlay'");
    target.photoView = finder.castView(finder.findRequiredView(source, R.id.preview, "field 'photoView'"), R.id.preview, "field 'photoView'");
    target.editToolbar = finder.castView(finder.findRequiredView(source, R.id.edit_toolbar, "field 'editToolbar'"), R.id.edit_toolbar, "field 'editToolbar'");
    target.titleView = finder.castView(finder.findRequiredView(source, R.id.extra_title, "field 'titleView'"), R.id.extra_title, "field 'titleView'");
    target.subTitleView = finder.castView(finder.findRequiredView(source, R.id.extra_subtitle, "field 'subTitleView'"), R.id.extra_subtitle, "field 'subTitleView'");
    target.rootView = finder.castView(finder.findRequiredView(source, R.id.rootview, "field 'rootView'"), R.id.rootview, "field 'rootView'");
  }

  /**
   * Nulling every bound field lets the views be collected once the dialog is gone, and any later
   * use of them sees null.
   */
  @Override public void unbind(T target) {
    target.photoToolOverlay = null;
    target.photoView = null;
    target.editToolbar = null;
    target.titleView = null;
    target.subTitleView = null;
    target.rootView = null;
  }
}
