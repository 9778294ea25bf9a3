/*
 * Attaches an InitScreen to its layout. bind resolves six required views by id, casting
 * progressInfo and mediaSize to TextView and syncCheck to SwitchCompat and keeping the rest as
 * plain View. unbind nulls all six fields. bind fails on a missing id or a wrong view type, naming
 * the field in the error.
 */
package lorriren.ui.screen;

import androidx.appcompat.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

public class InitScreen$$ViewBinder<T extends InitScreen> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = view;
    view = finder.findRequiredView(source, R.id.progress_info, "field 'progressInfo'");
    target.progressInfo = (TextView) finder.castView(view, R.id.progress_info, "field 'progressInfo'");
    view = finder.findRequiredView(source, R.id.media_size, "field 'mediaSize'");
    target.mediaSize = (TextView) finder.castView(view, R.id.media_size, "field 'mediaSize'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'contentView'");
    target.contentView = view;
    view = finder.findRequiredView(source, R.id.btn, "field 'configBtn'");
    target.configBtn = view;
    view = finder.findRequiredView(source, R.id.sync_check, "field 'syncCheck'");
    target.syncCheck = (SwitchCompat) finder.castView(view, R.id.sync_check, "field 'syncCheck'");
  }

  /**
   * After this the screen holds no view references, so it must not be used until it is bound
   * again.
   */
  @Override public void unbind(T target) {
    target.progress = null;
    target.progressInfo = null;
    target.mediaSize = null;
    target.contentView = null;
    target.configBtn = null;
    target.syncCheck = null;
  }
}
