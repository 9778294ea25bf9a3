/*
 * Finds the InlineCard child views by id inside the source view, stores them in the card's fields,
 * and nulls them again in unbind. Construction throws when a required id is missing or, for the
 * typed lookups, has another view type. unbind may succeed only once.
 */
package lorriren.ui.widget.notify;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.presentation.R;

public class InlineCard_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set during construction and nulled by unbind, which is how a repeated unbind is detected.
     */
    private InlineCard target;

    public InlineCard_ViewBinding(InlineCard target, View source) {
        this.target = target;

        // cancel is looked up as a plain View with no type check, so any view type with that id is
        // accepted.
        target.cancel = Utils.findRequiredView(source, R.id.cancel, "field 'cancel'");
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
        target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 16500, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 16500, new Class[0], Void.TYPE);
            return;
        }
        InlineCard target = this.target;
        // A second call to unbind throws instead of clearing the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The card reference is dropped before the fields are nulled. After this the card has no
        // bound views until it is bound again.
        this.target = null;

        target.cancel = null;
        target.image = null;
        target.title = null;
        target.description = null;
        target.btnOk = null;
    }
}
