/*
 * Assigns the toolbar and settings button of a SecretAlbumActivity from the source view. On unbind
 * it nulls them and its own target, so a second unbind throws IllegalStateException.
 */
package lorriren.ui.feature.secret;

import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class SecretAlbumActivity_ViewBinding<T extends SecretAlbumActivity> implements Unbinder {
  protected T target;

  public SecretAlbumActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.menu = Utils.findRequiredView(source, R.id.settings_btn, "field 'menu'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.menu = null;

    this.target = null;
  }
}
