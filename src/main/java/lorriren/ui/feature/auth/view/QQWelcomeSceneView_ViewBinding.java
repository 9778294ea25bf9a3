/*
 * Binds QQWelcomeSceneView's four public view fields after the parent binding has run, failing
 * with the field's description if a view is missing or of the wrong type. unbind may run once; it
 * nulls the same four fields before calling the parent's unbind.
 */
package lorriren.ui.feature.auth.view;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import lorriren.R;
import lorriren.ui.widget.AvatarView;

public class QQWelcomeSceneView_ViewBinding extends AbsActionSceneView_ViewBinding {
  private QQWelcomeSceneView target;

  public QQWelcomeSceneView_ViewBinding(QQWelcomeSceneView target, View source) {
    super(target, source);

    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", AvatarView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", TextView.class);
    target.bind = Utils.findRequiredViewAsType(source, R.id.bind, "field 'bind'", TextView.class);
  }

  @Override public void unbind() {
    QQWelcomeSceneView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.name = null;
    target.next = null;
    target.bind = null;

    super.unbind();
  }
}
