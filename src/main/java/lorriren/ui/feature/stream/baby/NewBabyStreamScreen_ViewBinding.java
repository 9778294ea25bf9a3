/*
 * Binds the four form views of NewBabyStreamScreen from a source view and clears them on unbind.
 * nameView must be an EditText and timeView a TextView, and a missing id or wrong type makes the
 * constructor fail through Utils. A second unbind throws because target is already null.
 */
package lorriren.ui.feature.stream.baby;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class NewBabyStreamScreen_ViewBinding<T extends NewBabyStreamScreen> implements Unbinder {
  protected T target;

  public NewBabyStreamScreen_ViewBinding(T target, View source) {
    this.target = target;

    target.backView = Utils.findRequiredView(source, R.id.back_item, "field 'backView'");
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", EditText.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeView'", TextView.class);
    target.createButton = Utils.findRequiredView(source, R.id.create, "field 'createButton'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.backView = null;
    target.nameView = null;
    target.timeView = null;
    target.createButton = null;

    this.target = null;
  }
}
