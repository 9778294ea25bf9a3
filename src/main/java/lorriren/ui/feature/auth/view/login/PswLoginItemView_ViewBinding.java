/*
 * Extends the base page binding with the password page's views. The superclass constructor binds
 * the inherited fields first. This constructor then binds the forgot-password label, with a
 * debouncing click listener that forwards to onClickForgetPsw, and then the password field. unbind
 * clears this class's fields and listener before handing over to the base unbind.
 */
package lorriren.ui.feature.auth.view.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class PswLoginItemView_ViewBinding extends AbsLoginPageView_ViewBinding {
    public static ChangeQuickRedirect redirectInfo;
    private PswLoginItemView target;
    private View forgetPswView;

    public PswLoginItemView_ViewBinding(final PswLoginItemView target, View source) {
        // Java requires this call first, and it binds the inherited fields before the ones below.
        super(target, source);
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.tv_forget_psw, "field 'tvForgetPsw' and method 'onClickForgetPsw'");
        target.tvForgetPsw = Utils.castView(view, R.id.tv_forget_psw, "field 'tvForgetPsw'", TextView.class);
        // Kept so unbind can detach the click listener.
        forgetPswView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void doClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 11022, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 11022, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                target.onClickForgetPsw(v);
            }
        });
        target.editPsw = Utils.findRequiredViewAsType(source, R.id.edit_psw, "field 'editPsw'", EditText.class);
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, redirectInfo, false, 11021, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectInfo, false, 11021, new Class[0], Void.TYPE);
            return;
        }
        PswLoginItemView target = this.target;
        if (target == null) {
            // Calling unbind twice fails here, before the base binding is touched.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvForgetPsw = null;
        target.editPsw = null;
        forgetPswView.setOnClickListener(null);
        forgetPswView = null;
        // The base binding is released last, after this class's own fields.
        super.unbind();
    }
}
