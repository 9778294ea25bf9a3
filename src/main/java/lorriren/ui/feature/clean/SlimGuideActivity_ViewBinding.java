/*
 * Fills the activity's bound view fields by id from the given root view and clears them on unbind;
 * the enter button is not bound here, because it lives inside a pager page and initPages looks it
 * up.
 */
package lorriren.ui.feature.clean;

import androidx.viewpager.widget.ViewPager;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.CircleIndicator;

public class SlimGuideActivity_ViewBinding<T extends SlimGuideActivity> implements Unbinder {
  protected T target;

  public SlimGuideActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing, and the typed
    // variants also check the view's class.
    target.guideViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_slim_guide, "field 'guideViewPager'", ViewPager.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.rightArrowButton = Utils.findRequiredViewAsType(source, R.id.right_arrow_slim_guide, "field 'rightArrowButton'", ImageView.class);
    target.skipButton = Utils.findRequiredViewAsType(source, R.id.end_button_slim_guide, "field 'skipButton'", TextView.class);
    target.slimGuideLayout = Utils.findRequiredViewAsType(source, R.id.activity_slim_guide, "field 'slimGuideLayout'", RelativeLayout.class);
    target.videoTextureView = Utils.findRequiredViewAsType(source, R.id.video_texture_view, "field 'videoTextureView'", TextureView.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circle_indicator_guide, "field 'circleIndicator'", CircleIndicator.class);
    target.coverImageView = Utils.findRequiredViewAsType(source, R.id.cover_image_view_guide, "field 'coverImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.guideViewPager = null;
    target.line = null;
    target.rightArrowButton = null;
    target.skipButton = null;
    target.slimGuideLayout = null;
    target.videoTextureView = null;
    target.circleIndicator = null;
    target.coverImageView = null;

    // Clearing target marks these bindings as used up.
    this.target = null;
  }
}
