/*
 * Binds the four view fields of WeixinWelcomeSceneView on top of the parent binding and nulls them
 * on unbind. It is generic and non-final, so a binding for a subclass scene can extend it.
 */
package lorriren.ui.feature.auth.view;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.AvatarView;

public class WeixinWelcomeSceneView_ViewBinding<T extends WeixinWelcomeSceneView> extends AbsActionSceneView_ViewBinding<T> {

  public WeixinWelcomeSceneView_ViewBinding(T target, View source) {
    super(target, source);

    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", AvatarView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", TextView.class);
    target.bind = Utils.findRequiredViewAsType(source, R.id.bind, "field 'bind'", TextView.class);
  }

  @Override
  public void unbind() {
    // Held locally before super.unbind() so the fields below can still be cleared through it.
    T target = this.target;

    super.unbind();

    target.avatar = null;
    target.name = null;
    target.next = null;
    target.bind = null;
  }
}
