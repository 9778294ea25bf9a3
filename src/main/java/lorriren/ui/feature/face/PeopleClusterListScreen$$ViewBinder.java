/*
 * Attaches a PeopleClusterListScreen's six view fields to the views with matching ids, and
 * detaches them again. bind looks up each id in source through the finder and casts the view to
 * the field's type. ButterKnife's findRequiredView fails when an id is absent, so every one of
 * these views must exist in the bound layout. unbind nulls the same six fields so the screen no
 * longer holds the views. editToolbar is not bound here; the screen finds it itself.
 */
package lorriren.ui.feature.face;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import lorriren.R;
import lorriren.ui.widget.EmptyView;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.FaceRegionAnimView;
import lorriren.ui.widget.StateIndicator;

public class PeopleClusterListScreen$$ViewBinder<T extends PeopleClusterListScreen> implements ButterKnife.ViewBinder<T> {
  /**
   * The description strings passed with each id only label the field in a lookup or cast failure;
   * the assignment targets are the screen's fields themselves.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = (RecyclerView) finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.empty, "field 'emptyView'");
    target.emptyView = (EmptyView) finder.castView(view, R.id.empty, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.region_anim_view, "field 'regionAnimView'");
    target.regionAnimView = (FaceRegionAnimView) finder.castView(view, R.id.region_anim_view, "field 'regionAnimView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (ExToolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.state_content, "field 'stateIndicator'");
    target.stateIndicator = (StateIndicator) finder.castView(view, R.id.state_content, "field 'stateIndicator'");
    view = finder.findRequiredView(source, R.id.region_layout, "field 'regionLayout'");
    target.regionLayout = (LinearLayout) finder.castView(view, R.id.region_layout, "field 'regionLayout'");
  }

  /**
   * Nulls exactly the fields bind set, so after unbind any use of them before another bind gets
   * null.
   */
  @Override public void unbind(T target) {
    target.list = null;
    target.emptyView = null;
    target.regionAnimView = null;
    target.toolbar = null;
    target.stateIndicator = null;
    target.regionLayout = null;
  }
}
