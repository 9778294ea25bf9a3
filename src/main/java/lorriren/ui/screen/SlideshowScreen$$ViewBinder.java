/*
 * Binds a SlideshowScreen's views by looking up each id in the source view and casting it to the
 * field's type. It also attaches debounced click handlers to the switcher, play button and close
 * views, and each handler calls back into the screen. bind must run before the screen uses any
 * field. unbind clears the fields but leaves the click listeners on the views.
 */
package lorriren.ui.screen;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import lorriren.R;
import lorriren.ui.widget.ScreenNailDraweeView;

public class SlideshowScreen$$ViewBinder<T extends SlideshowScreen> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the id is absent, so every id used here must
    // exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.tip, "field 'tip'");
    target.tip = finder.castView(view, R.id.tip, "field 'tip'");
    view = finder.findRequiredView(source, R.id.switcher, "field 'switcher' and method 'onSwitcherClicked'");
    target.switcher = finder.castView(view, R.id.switcher, "field 'switcher'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap fires the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onSwitcherClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.first, "field 'first'");
    target.first = finder.castView(view, R.id.first, "field 'first'");
    view = finder.findRequiredView(source, R.id.second, "field 'second'");
    target.second = finder.castView(view, R.id.second, "field 'second'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'");
    target.bottomBar = finder.castView(view, R.id.bottom_bar, "field 'bottomBar'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.play_btn, "field 'playBtn' and method 'onPlayClick'");
    target.playBtn = finder.castView(view, R.id.play_btn, "field 'playBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        // castParam hands the clicked view to onPlayClick as an ImageView; here that view is the
        // play button itself.
        target.onPlayClick(finder.<ImageView>castParam(v, "doClick", 0, "onPlayClick", 0));
      }
    });
    // The close view has no field; it only gets a click handler, which is why unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.close, "method 'onCloseClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onCloseClicked();
      }
    });
  }

  /**
   * Only the nine bound fields are nulled; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.tip = null;
    target.switcher = null;
    target.title = null;
    target.first = null;
    target.second = null;
    target.toolbar = null;
    target.bottomBar = null;
    target.progress = null;
    target.playBtn = null;
  }
}
