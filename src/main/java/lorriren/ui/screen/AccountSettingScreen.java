/*
 * Wraps the account-security settings layout of an activity. It binds views from the window's
 * decor view, titles the toolbar and routes its back arrow to the activity's own back handling.
 * Taps on the reset-password row go out on clickResetPasswordEvent for a caller to act on, and
 * setProfile fills in the masked mobile number.
 */
package lorriren.ui.screen;

import android.app.Activity;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.model.data.Profile;
import lorriren.ui.Screen;

import rx.subjects.PublishSubject;

import tc.lorriren.R;

public class AccountSettingScreen extends Screen {
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.mobile_item)
    View mobileItem;
    @Bind(R.id.tv_mobile)
    TextView tvMobile;
    @Bind(R.id.reset_password_item)
    View resetPasswordItem;

    /**
     * Emits the tapped row view; a PublishSubject does not replay, so only subscribers present at
     * the tap receive it.
     */
    public PublishSubject<View> clickResetPasswordEvent = PublishSubject.create();

    public AccountSettingScreen(final Activity context) {
        // Binding must come first, because every field used below is null until it runs.
        ButterKnife.bind(this, context.getWindow().getDecorView());

        toolbar.setTitle(R.string.setting_account_security);
        toolbar.setNavigationIcon(R.drawable.back_titlebar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.onBackPressed();
            }
        });

        resetPasswordItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickResetPasswordEvent.onNext(v);
            }
        });
    }

    /**
     * A null profile leaves whatever text the mobile field already shows.
     */
    public void setProfile(Profile profile) {
        if (profile != null) {
            tvMobile.setText(profile.getMaskedMobile());
        }
    }
}
