/*
 * Wires AbsLoginPageView's phone input and country-code label to their layout views and routes
 * clicks on the label to onClickCountry. The constructor binds both fields and installs the click
 * listener. unbind() nulls the fields and removes the listener, and a second unbind() fails.
 */
package lorriren.ui.feature.auth.view.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class AbsLoginPageView_ViewBinding implements Unbinder {
    public static ChangeQuickRedirect patchRedirect;
    private AbsLoginPageView target;
    /**
     * Kept so that unbind can remove the click listener it installed.
     */
    private View countryCodeView;

    public AbsLoginPageView_ViewBinding(final AbsLoginPageView target, View source) {
        this.target = target;
        target.inputPhone = Utils.findRequiredViewAsType(source, R.id.edit_input_phone, "field 'inputPhone'", EditText.class);
        // One lookup serves both the field and the click handler; the description names both in
        // case the view is missing.
        View view = Utils.findRequiredView(source, R.id.tv_country_code, "field 'tvCountryCode' and method 'onClickCountry'");
        target.tvCountryCode = Utils.castView(view, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
        this.countryCodeView = view;
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so the picker opens once per tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void doClick(View clickedView) {
                if (PatchProxy.isSupport(new Object[]{clickedView}, this, patchRedirect, false, 10937, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{clickedView}, this, patchRedirect, false, 10937, new Class[]{View.class}, Void.TYPE);
                } else {
                    target.onClickCountry(clickedView);
                }
            }
        });
    }

    @Override
    public void unbind() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10936, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10936, new Class[0], Void.TYPE);
            return;
        }
        AbsLoginPageView target = this.target;
        // A second unbind() call fails here instead of running on cleared fields.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.inputPhone = null;
        target.tvCountryCode = null;
        // Removing the listener stops the label from keeping a reference to the unbound page.
        this.countryCodeView.setOnClickListener(null);
        this.countryCodeView = null;
    }
}
