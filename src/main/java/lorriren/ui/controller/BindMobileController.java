/*
 * Shows the screen for binding a mobile number, with an input field and a bind button, and closes
 * the whole activity when the later button is tapped.
 */
package lorriren.ui.controller;

import android.net.Uri;
import android.os.Bundle;
import com.google.android.material.textfield.TextInputEditText;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lorriren.R;
import lorriren.presentation.BaseController;

public class BindMobileController extends BaseController {

    @Bind(R.id.tv_mobile)
    public TextInputEditText etMobile;

    @Bind(R.id.tv_bind)
    public TextView tvBind;

    @Override
    public int getLayoutId(Uri uri, Bundle extra, Bundle arg) {
        return R.layout.controller_bind_mobile;
    }

    @Override
    public void onViewCreated(View view) {
        ButterKnife.bind(this, view);
    }

    @OnClick(R.id.tv_later)
    public void onTvLaterClicked(){
        // Finishing the activity, rather than going back one step, leaves the binding screen and
        // everything under it in that activity.
        getControllerContext().getActivity().finish();
    }

    protected BindMobileController() {
        super(null);
    }
}
