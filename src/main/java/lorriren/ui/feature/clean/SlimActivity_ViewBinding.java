/*
 * Binds the fifteen view fields of SlimActivity to views found by id in a source view, and clears
 * them again on unbind. Each lookup goes through ButterKnife's Utils, which throws when a required
 * view is missing or has the wrong type, so the layout must contain every id. A binding can be
 * unbound only once.
 */
package lorriren.ui.feature.clean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.OptimizerProgressBar;

import lorriren.common.ui.widget.HorizontalPercentBar;

public class SlimActivity_ViewBinding<T extends SlimActivity> implements Unbinder {
  /**
   * The activity whose fields are set; it becomes null after unbind, and that is how a second
   * unbind is detected.
   */
  protected T target;

  public SlimActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The description strings name the field in the exception message if its view is missing from
    // the layout.
    target.slimRoot = Utils.findRequiredView(source, R.id.slim_root, "field 'slimRoot'");
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ExToolbar.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    target.optimizerProgressBar = Utils.findRequiredViewAsType(source, R.id.optimizer_progressbar, "field 'optimizerProgressBar'", OptimizerProgressBar.class);
    target.autoOptimizeButton = Utils.findRequiredViewAsType(source, R.id.auto_optimize_button, "field 'autoOptimizeButton'", TextView.class);
    target.infoTextView = Utils.findRequiredViewAsType(source, R.id.info_text, "field 'infoTextView'", TextView.class);
    target.bottomText = Utils.findRequiredViewAsType(source, R.id.bottom_text, "field 'bottomText'", TextView.class);
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'bottomBar'", HorizontalPercentBar.class);
    target.bottomBorad = Utils.findRequiredView(source, R.id.bottom_borad, "field 'bottomBorad'");
    target.videoRoot = Utils.findRequiredView(source, R.id.video_root, "field 'videoRoot'");
    target.rightArrow = Utils.findRequiredViewAsType(source, R.id.right_arrow, "field 'rightArrow'", ImageView.class);
    target.placeHolderView = Utils.findRequiredView(source, R.id.placeholder_view, "field 'placeHolderView'");
    target.guestAutoOptimizeBtn = Utils.findRequiredView(source, R.id.guest_auto_optimize_button, "field 'guestAutoOptimizeBtn'");
    target.bottomVideoBar = Utils.findRequiredView(source, R.id.bottom_video_bar, "field 'bottomVideoBar'");
    target.bottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.slimRoot = null;
    target.toolbar = null;
    target.videoView = null;
    target.optimizerProgressBar = null;
    target.autoOptimizeButton = null;
    target.infoTextView = null;
    target.bottomText = null;
    target.bottomBar = null;
    target.bottomBorad = null;
    target.videoRoot = null;
    target.rightArrow = null;
    target.placeHolderView = null;
    target.guestAutoOptimizeBtn = null;
    target.bottomVideoBar = null;
    target.bottomLine = null;

    // Dropping the reference last means the activity is no longer held by this binding once its
    // fields are cleared.
    this.target = null;
  }
}
