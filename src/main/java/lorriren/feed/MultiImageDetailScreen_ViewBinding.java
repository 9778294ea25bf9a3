/*
 * Binds MultiImageDetailScreen's contract button and image stub from the layout after the
 * superclass binding runs, and clears them on unbind. unbind works only once: a second call finds
 * target2 null and throws before it reaches the superclass unbind.
 */
package lorriren.feed;

import android.view.View;
import android.view.ViewStub;

import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MultiImageDetailScreen_ViewBinding extends FeedDetailScreen_ViewBinding {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Separate from the superclass's own reference, so both bindings can track their cleared
     * state.
     */
    private MultiImageDetailScreen target2;

    public MultiImageDetailScreen_ViewBinding(MultiImageDetailScreen target, View source) {
        super(target, source);

        this.target2 = target;

        // Butter Knife's findRequiredView throws when the id is missing, so a layout without
        // either view fails when it is bound.
        target.contractBtn = Utils.findRequiredView(source, R.id.btn_contract, "field 'contractBtn'");
        target.multiImageStub = Utils.findRequiredViewAsType(source, R.id.stub_multi_image,
            "field 'multiImageStub'", ViewStub.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2000, new Class[0],
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2000,
                    new Class[0], Void.TYPE);
            return;
        }
        MultiImageDetailScreen target = this.target2;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so a repeated unbind call fails fast.
        this.target2 = null;

        target.contractBtn = null;
        target.multiImageStub = null;

        // Runs last, after this class's fields are cleared.
        super.unbind();
    }
}
