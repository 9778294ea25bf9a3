/*
 * Binds the avatar, name, next and bind views of WeixinWelcomeSceneView after the superclass
 * binder has bound the inherited fields. unbind mirrors this by clearing the superclass fields
 * first, then these four. No click handlers are attached here; the view sets its own listeners.
 */
package lorriren.ui.stage.auth.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import lorriren.R;
import lorriren.ui.widget.AvatarView;

public class WeixinWelcomeSceneView$$ViewBinder<T extends WeixinWelcomeSceneView> extends AbsActionSceneView$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // The superclass binder runs first so fields inherited from AbsActionSceneView are set before
    // the subclass ones.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.next, "field 'next'");
    target.next = finder.castView(view, R.id.next, "field 'next'");
    view = finder.findRequiredView(source, R.id.bind, "field 'bind'");
    target.bind = finder.castView(view, R.id.bind, "field 'bind'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);
    target.avatar = null;
    target.name = null;
    target.next = null;
    target.bind = null;
  }
}
