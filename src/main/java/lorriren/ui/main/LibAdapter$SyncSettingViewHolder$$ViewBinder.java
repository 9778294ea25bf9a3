/*
 * Binds the one syncSettingLayout field of a SyncSettingViewHolder from its layout, failing if the
 * id is absent, and nulls it again in unbind.
 */
package lorriren.ui.main;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import lorriren.ui.main.LibAdapter.SyncSettingViewHolder;

import tc.lorriren.R;

public class LibAdapter$SyncSettingViewHolder$$ViewBinder<T extends SyncSettingViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sync_setting_layout, "field 'syncSettingLayout'");
    // The field is a plain View, so the found view is stored without a cast.
    target.syncSettingLayout = view;
  }

  @Override public void unbind(T target) {
    target.syncSettingLayout = null;
  }
}
