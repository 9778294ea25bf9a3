/*
 * Binds the splash screen's root FrameLayout and two ViewStubs onto SplashActivity, and unbind
 * nulls all three. Unbind may run only once: after it clears target, a repeat call throws
 * IllegalStateException.
 */
package lorriren.ui.feature.splash;

import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public final class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'rootView'", FrameLayout.class);
    // The cast to ViewStub means the layout must declare splash_media and splash_promotion as
    // ViewStub elements, or binding fails here.
    target.mediaStub = Utils.findRequiredViewAsType(source, R.id.splash_media, "field 'mediaStub'", ViewStub.class);
    target.promotionStub = Utils.findRequiredViewAsType(source, R.id.splash_promotion, "field 'promotionStub'", ViewStub.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.mediaStub = null;
    target.promotionStub = null;
  }
}
