/*
 * Binds the ten views of BabyStreamJoinTipDialog from a source view and releases them on unbind.
 * nameView and tipView are fetched as TextView and the rest as plain View. The dialog's relation
 * handler still casts the six relation views to TextView when they are clicked. Any missing id
 * makes the constructor fail through Utils.
 */
package lorriren.ui.feature.stream.baby;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import lorriren.R;

public class BabyStreamJoinTipDialog_ViewBinding<T extends BabyStreamJoinTipDialog> implements Unbinder {
  protected T target;

  public BabyStreamJoinTipDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
    target.backView = Utils.findRequiredView(source, R.id.back_item, "field 'backView'");
    target.tipView = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tipView'", TextView.class);
    target.dadView = Utils.findRequiredView(source, R.id.dad, "field 'dadView'");
    target.momView = Utils.findRequiredView(source, R.id.mom, "field 'momView'");
    target.grandfatherView = Utils.findRequiredView(source, R.id.grandfather, "field 'grandfatherView'");
    target.grandmotherView = Utils.findRequiredView(source, R.id.grandmother, "field 'grandmotherView'");
    target.paternalGrandfatherView = Utils.findRequiredView(source, R.id.paternal_grandfather, "field 'paternalGrandfatherView'");
    target.paternalGrandmotherView = Utils.findRequiredView(source, R.id.paternal_grandmother, "field 'paternalGrandmotherView'");
    target.otherView = Utils.findRequiredView(source, R.id.other, "field 'otherView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind can run only once. Afterward target is null, and a repeat call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameView = null;
    target.backView = null;
    target.tipView = null;
    target.dadView = null;
    target.momView = null;
    target.grandfatherView = null;
    target.grandmotherView = null;
    target.paternalGrandfatherView = null;
    target.paternalGrandmotherView = null;
    target.otherView = null;

    // Dropping the target reference marks the bindings as cleared and stops this object from
    // holding the dialog.
    this.target = null;
  }
}
