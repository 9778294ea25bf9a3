/*
 * Connects the get-SMS button of BindMobileViaSmsView: the constructor looks up the required view
 * and routes debounced clicks to onClickGetSms, and unbind removes that listener and drops both
 * references before the parent binding unbinds.
 */
package lorriren.ui.feature.auth.view.login;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class BindMobileViaSmsView_ViewBinding extends SmsLoginItemView_ViewBinding {
    public static ChangeQuickRedirect changeQuickRedirect;
    private BindMobileViaSmsView target;
    private View getSmsButton;

    public BindMobileViaSmsView_ViewBinding(final BindMobileViaSmsView target, View view) {
        super(target, view);
        this.target = target;
        // findRequiredView fails if the layout has no tv_get_sms; the text names the target method
        // for that error.
        View view1 = Utils.findRequiredView(view, R.id.tv_get_sms, "method 'onClickGetSms'");
        this.getSmsButton = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void doClick(View clickedView) {
                if(PatchProxy.isSupport(new Object[]{clickedView},this,patchRedirect,false,10970,new Class[]{View.class},Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{clickedView},this,patchRedirect,false,10970,new Class[]{View.class},Void.TYPE);
                    return;
                }
                target.onClickGetSms(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,10969,new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,10969,new Class[0],Void.TYPE);
            return;
        }
        BindMobileViaSmsView target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        this.getSmsButton.setOnClickListener((View.OnClickListener) null);
        this.getSmsButton = null;
        super.unbind();
    }
}
