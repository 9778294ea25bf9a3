/*
 * Assigns each of the screen's bound view fields by looking up its id in the source view, and
 * clears the fields again in unbind. The findRequired lookups throw when an id is missing or has
 * the wrong type, so the layout must contain all six views.
 */
package lorriren.ui.feature.privacy;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.feature.preview.PhotoViewPager;
import lorriren.ui.widget.ExToolbar;
import lorriren.ui.widget.PhotoToolOverlay;

public class PrivacyPreviewScreen_ViewBinding implements Unbinder {
  private PrivacyPreviewScreen screen;

  public PrivacyPreviewScreen_ViewBinding(PrivacyPreviewScreen screen, View source) {
    this.screen = screen;

    screen.photoToolOverlay = Utils.findRequiredViewAsType(source, R.id.toolbar_hider_layout, "field 'photoToolOverlay'", PhotoToolOverlay.class);
    screen.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ExToolbar.class);
    screen.bottomLy = Utils.findRequiredViewAsType(source, R.id.bottom_ly, "field 'bottomLy'", LinearLayout.class);
    screen.decryptBtn = Utils.findRequiredView(source, R.id.decrypt_btn, "field 'decryptBtn'");
    screen.deleteBtn = Utils.findRequiredView(source, R.id.delete_btn, "field 'deleteBtn'");
    screen.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", PhotoViewPager.class);
  }

  @Override
  public void unbind() {
    PrivacyPreviewScreen screen = this.screen;
    // A second unbind throws, because the first one already cleared the screen reference.
    if (screen == null) throw new IllegalStateException("Bindings already cleared.");
    this.screen = null;

    screen.photoToolOverlay = null;
    screen.toolbar = null;
    screen.bottomLy = null;
    screen.decryptBtn = null;
    screen.deleteBtn = null;
    screen.viewPager = null;
  }
}
