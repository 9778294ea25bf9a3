/*
 * Binds OptimizerScreen's toolbar, switch item and button to the views with ids toolbar,
 * optimizer_switcher_item and btn_optimize, and each lookup fails if its view is missing. unbind
 * sets all three fields to null so the screen no longer references the view tree.
 */
package lorriren.ui.feature.clean;

import butterknife.ButterKnife;

import lorriren.R;

public class OptimizerScreen$$ViewBinder<T extends OptimizerScreen> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.optimizerSwitcherItem = finder.castView(finder.findRequiredView(source, R.id.optimizer_switcher_item, "field 'optimizerSwitcherItem'"), R.id.optimizer_switcher_item, "field 'optimizerSwitcherItem'");
    target.btnOptimizer = finder.castView(finder.findRequiredView(source, R.id.btn_optimize, "field 'btnOptimizer'"), R.id.btn_optimize, "field 'btnOptimizer'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.optimizerSwitcherItem = null;
    target.btnOptimizer = null;
  }
}
