/*
 * Binds the seven fields of a backup-list row holder to views looked up by id in the row view, and
 * nulls them all on unbind. findRequiredView throws for any missing id, so the row layout must
 * hold every one of these ids. The three line fields are plain Views and are assigned without a
 * cast. The image, text and switch fields go through castView, which checks the concrete widget
 * type and fails with the given field name if it does not match.
 */
package lorriren.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import lorriren.R;
import lorriren.ui.widget.SwitchItemLayout;

import solid.ui.widget.SquareImageView;

public class BackupDirSettingAdapter$ContentViewHolder$$ViewBinder<T extends BackupDirSettingAdapter.ContentViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_line, "field 'topLine'");
    target.topLine = view;
    view = finder.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
    target.bottomLine = view;
    view = finder.findRequiredView(source, R.id.bottom_separate, "field 'separateLine'");
    target.separateLine = view;
    view = finder.findRequiredView(source, R.id.album_image, "field 'albumImage'");
    target.albumImage = finder.<SquareImageView>castView(view, R.id.album_image, "field 'albumImage'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.<TextView>castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.sub_title, "field 'subTitle'");
    target.subTitle = finder.<TextView>castView(view, R.id.sub_title, "field 'subTitle'");
    view = finder.findRequiredView(source, R.id.sync_switch, "field 'syncSwitcher'");
    target.syncSwitcher = finder.<SwitchItemLayout>castView(view, R.id.sync_switch, "field 'syncSwitcher'");
  }

  /**
   * Clearing all seven references releases the row's views from the holder.
   */
  @Override public void unbind(T target) {
    target.topLine = null;
    target.bottomLine = null;
    target.separateLine = null;
    target.albumImage = null;
    target.title = null;
    target.subTitle = null;
    target.syncSwitcher = null;
  }
}
