/*
 * Connects the views of the clean screen layout to fields of a CleanActivity and later releases
 * them. bind looks up each view by its resource id in the source and casts it to the type of the
 * field it fills, and unbind sets the same seven fields back to null. bind has to run before the
 * activity reads any of these fields.
 */
package lorriren.activity;

import androidx.appcompat.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import lorriren.ui.widget.ExToolbar;

import tc.lorriren.R;

public class CleanActivity$$ViewBinder<T extends lorriren.activity.CleanActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.clean_size, "field 'cleanSizeTextView'");
    target.cleanSizeTextView = finder.castView(view, R.id.clean_size, "field 'cleanSizeTextView'");
    view = finder.findRequiredView(source, R.id.release_size, "field 'releaseSizeTextView'");
    target.releaseSizeTextView = finder.castView(view, R.id.release_size, "field 'releaseSizeTextView'");
    view = finder.findRequiredView(source, R.id.clean_button, "field 'cleanButton'");
    target.cleanButton = finder.castView(view, R.id.clean_button, "field 'cleanButton'");
    // Both panel fields are declared as plain View, so the found view is assigned directly without
    // a cast.
    view = finder.findRequiredView(source, R.id.clean_pre, "field 'cleanPre'");
    target.cleanPre = view;
    view = finder.findRequiredView(source, R.id.clean_post, "field 'cleanPost'");
    target.cleanPost = view;
    view = finder.findRequiredView(source, R.id.keep_check, "field 'keepCheck'");
    target.keepCheck = finder.castView(view, R.id.keep_check, "field 'keepCheck'");
  }

  /**
   * Nulls every field that bind assigned, so the target stops holding references to the views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.cleanSizeTextView = null;
    target.releaseSizeTextView = null;
    target.cleanButton = null;
    target.cleanPre = null;
    target.cleanPost = null;
    target.keepCheck = null;
  }
}
