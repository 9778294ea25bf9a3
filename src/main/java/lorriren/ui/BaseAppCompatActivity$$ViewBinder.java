/*
 * Binds the toolbar and content container of a BaseAppCompatActivity by id from the source,
 * throwing if either is absent, and clears both references on unbind.
 */
package lorriren.ui;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import lorriren.R;

public class BaseAppCompatActivity$$ViewBinder<T extends BaseAppCompatActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.<Toolbar>castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.decor_content_view, "field 'contentView'");
    // castView fails if decor_content_view is not a ViewGroup, which it must be because presenter
    // layouts are inflated into it.
    target.contentView = finder.<ViewGroup>castView(view, R.id.decor_content_view, "field 'contentView'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.contentView = null;
  }
}
