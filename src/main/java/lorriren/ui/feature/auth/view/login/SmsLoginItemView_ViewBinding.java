/*
 * Binds SmsLoginItemView's views after the parent binding: the get-SMS button and code field are
 * looked up in the given view and stored in the target's fields, and taps reach onClickGetSms
 * through a debouncing listener. unbind clears those fields and the listener before the parent
 * unbinds.
 */
package lorriren.ui.feature.auth.view.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import lorriren.R;

public class SmsLoginItemView_ViewBinding extends AbsLoginPageView_ViewBinding {
    private SmsLoginItemView target;
    private View getSmsView;

    public SmsLoginItemView_ViewBinding(SmsLoginItemView target, View view) {
        super(target, view);
        this.target = target;

        View getSmsButton = Utils.findRequiredView(view, R.id.tv_get_sms, "field 'tvGetSms' and method 'onClickGetSms'");
        target.tvGetSms = Utils.castView(getSmsButton, R.id.tv_get_sms, "field 'tvGetSms'", TextView.class);
        // Kept so unbind can detach the click listener after the target's field is cleared.
        getSmsView = getSmsButton;
        getSmsButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickGetSms(v);
            }
        });
        target.editSms = Utils.findRequiredViewAsType(view, R.id.edit_sms, "field 'editSms'", EditText.class);
    }

    @Override
    public void unbind() {
        SmsLoginItemView target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvGetSms = null;
        target.editSms = null;

        getSmsView.setOnClickListener(null);
        getSmsView = null;
        super.unbind();
    }
}
