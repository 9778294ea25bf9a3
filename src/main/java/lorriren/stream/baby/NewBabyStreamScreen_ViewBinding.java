/*
 * ButterKnife binding for NewBabyStreamScreen. The constructor looks up the back item, name field,
 * time text and create button in the given view and stores them in the screen's fields, and unbind
 * nulls them. A lookup throws when a required id is missing, and a typed lookup also throws when
 * the view has another class.
 */
package lorriren.stream.baby;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.stream.R;

public class NewBabyStreamScreen_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect changeRedirect;
    private NewBabyStreamScreen target;

    public NewBabyStreamScreen_ViewBinding(NewBabyStreamScreen newBabyStreamScreen, View view) {
        this.target = newBabyStreamScreen;
        // backView and createButton are looked up as plain Views, so any view class with these ids
        // is accepted.
        newBabyStreamScreen.backView = Utils.findRequiredView(view, R.id.back_item, "field 'backView'");
        newBabyStreamScreen.nameView = Utils.findRequiredViewAsType(view, R.id.name, "field 'nameView'", EditText.class);
        newBabyStreamScreen.timeView = Utils.findRequiredViewAsType(view, R.id.time, "field 'timeView'", TextView.class);
        newBabyStreamScreen.createButton = Utils.findRequiredView(view, R.id.create, "field 'createButton'");
    }

    @Override
    public void unbind() {
        // When a runtime patch is registered for unbind, it runs instead and the fields stay
        // bound.
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 8713, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 8713, new Class[0], Void.TYPE);
            return;
        }
        NewBabyStreamScreen newBabyStreamScreen = this.target;
        // A second unbind throws here, since the first one cleared target.
        if (newBabyStreamScreen == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target and every view reference stops the binding and the screen from
        // holding the view tree.
        this.target = null;
        newBabyStreamScreen.backView = null;
        newBabyStreamScreen.nameView = null;
        newBabyStreamScreen.timeView = null;
        newBabyStreamScreen.createButton = null;
    }
}
