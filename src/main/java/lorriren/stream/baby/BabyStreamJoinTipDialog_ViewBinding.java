/*
 * Connects BabyStreamJoinTipDialog's name, tip, back and relation view fields to the views in its
 * inflated layout, and clears them all again on unbind. The constructor fills the ten fields by
 * id; findRequiredViewAsType additionally checks the view's class. unbind may run only once.
 */
package lorriren.stream.baby;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.stream.R;

public class BabyStreamJoinTipDialog_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the dialog whose fields are bound; unbind nulls it, and that is how a second unbind is
     * detected.
     */
    private BabyStreamJoinTipDialog target;

    public BabyStreamJoinTipDialog_ViewBinding(BabyStreamJoinTipDialog target, View source) {
        this.target = target;

        // Each lookup throws an IllegalStateException naming the field if its id is missing, so a
        // layout without all ten ids fails at bind time and not later.
        target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
        target.backView = Utils.findRequiredView(source, R.id.back_item, "field 'backView'");
        target.tipView = Utils.findRequiredViewAsType(source, R.id.tip, "field 'tipView'", TextView.class);
        // The relation views are found without a type check even though the dialog later casts
        // them to TextView, so a wrong view type shows up only when one is clicked.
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
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9693, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9693, new Class[0], Void.TYPE);
            return;
        }

        // The target is copied to a local and the field is nulled first, so the reference is
        // already dropped while the views are cleared.
        BabyStreamJoinTipDialog target = this.target;
        // A second unbind finds target null and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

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
    }
}
