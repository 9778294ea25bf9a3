/*
 * Connects the views of a ConsistencyExpandScreen layout to its fields and wires the ignore and
 * save buttons to the screen's click methods. bind looks up each required id in source, casts it
 * to the field's type and stores it on the target. unbind clears the same nine fields, so the
 * target holds no views afterwards.
 */
package lorriren.ui.screen;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lorriren.R;

public class ConsistencyExpandScreen$$ViewBinder<T extends ConsistencyExpandScreen> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from source, so
    // every one of these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.cancel_button, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.cancel_button, "field 'cancel'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.select_all_btn, "field 'selectAll'");
    target.selectAll = finder.castView(view, R.id.select_all_btn, "field 'selectAll'");
    view = finder.findRequiredView(source, R.id.title_text, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.title_text, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.time_text, "field 'timeText'");
    target.timeText = finder.castView(view, R.id.time_text, "field 'timeText'");
    view = finder.findRequiredView(source, R.id.mosaic_view, "field 'mosaicView'");
    target.mosaicView = finder.castView(view, R.id.mosaic_view, "field 'mosaicView'");
    view = finder.findRequiredView(source, R.id.ignore_btn, "field 'ignoreBtn' and method 'onIgnoreBtnClick'");
    target.ignoreBtn = finder.castView(view, R.id.ignore_btn, "field 'ignoreBtn'");
    // DebouncingOnClickListener ignores taps that arrive before the previous one has been handled,
    // so a burst of taps reaches onIgnoreBtnClick once; target is final so the listener can call
    // it later.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onIgnoreBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onSaveBtnClick'");
    target.saveBtn = finder.castView(view, R.id.save_btn, "field 'saveBtn'");
    // The save button gets the same debounced wiring, and its handler reads the adapter's
    // selection as it stands at tap time.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onSaveBtnClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.cancel = null;
    target.title = null;
    target.selectAll = null;
    target.titleText = null;
    target.timeText = null;
    target.mosaicView = null;
    target.ignoreBtn = null;
    target.saveBtn = null;
  }
}
