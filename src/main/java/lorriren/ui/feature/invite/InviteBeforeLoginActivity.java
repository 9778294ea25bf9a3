/*
 * Lets the user enter an invite code before logging in, and then choose a login method. The code
 * field is filled from the launching intent's "inviteCode" extra, and again on every resume from
 * the clipboard whenever InviteCodeParser finds a code there. Confirm works only while the field
 * holds text. Confirming saves the code in AppModel and opens a bottom sheet with one icon per
 * LoginOption. Tapping an icon sets RESULT_OK with a boolean extra naming that method, then
 * finishes the activity.
 */
package lorriren.ui.feature.invite;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.ServiceLocator;
import lorriren.BeanKeys;
import lorriren.InviteCodeParser;
import lorriren.Analytics2;
import lorriren.common.ui.widget.IconView;
import lorriren.model.AppModel;
import lorriren.presentation.ui.BaseActivity;

public class InviteBeforeLoginActivity extends BaseActivity {

    /**
     * These three views are assigned by ButterKnife.bind in onCreate and stay null until then.
     */
    @BindView(R.id.input_invite_code)
    TextInputEditText input;
    @BindView(R.id.btn_confirm)
    ViewGroup btnConfirm;
    @BindView(R.id.invite_hint)
    TextView inviteHint;
    /**
     * This is null if the service locator has no app model; onConfirmClick checks for that before
     * saving.
     */
    private AppModel appModel;

    private LayoutInflater inflater;
    /**
     * Built on the first confirm and reused, so later confirms show the same dialog again.
     */
    private BottomSheetDialog loginDialog;
    /**
     * Inflated once by buildGuideView and kept as the dialog's content for the life of the
     * activity.
     */
    View sheetView;

    private ClipboardManager clipboard;

    /**
     * Declaration order sets the left-to-right order of the icons in the sheet. Each constant's
     * applyResult returns RESULT_OK with exactly one true extra ("weixin", "qq" or "mobile") and
     * logs that choice.
     */
    enum LoginOption {
        WeChat(R.drawable.circle_icon_wechat, R.string.auth_action_logInViaWechat) {
            @Override
            void applyResult(Activity activity) {
                Intent intent = new Intent();
                intent.putExtra("weixin", true);
                activity.setResult(Activity.RESULT_OK, intent);
                Analytics2.logEvent("showLoginGuide", "wx");
            }
        },
        QQ(R.drawable.circle_icon_qq, R.string.auth_action_qqLogIn) {
            @Override
            void applyResult(Activity activity) {
                Intent intent = new Intent();
                intent.putExtra("qq", true);
                activity.setResult(Activity.RESULT_OK, intent);
                Analytics2.logEvent("showLoginGuide", "qq");
            }
        },
        Mobile(R.drawable.circle_icon_mobile_phone, R.string.auth_action_logInViaPhone) {
            @Override
            void applyResult(Activity activity) {
                Intent intent = new Intent();
                intent.putExtra("mobile", true);
                activity.setResult(Activity.RESULT_OK, intent);
                Analytics2.logEvent("showLoginGuide", "mobile");
            }
        };

        private int iconRes;
        private int descRes;

        LoginOption(int iconRes, int descRes) {
            this.iconRes = iconRes;
            this.descRes = descRes;
        }

        /**
         * This base body is a no-op; all three constants override it.
         */
        void applyResult(Activity activity) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_before_login);
        // Binding must come before setupViews, which uses input and btnConfirm straight away.
        ButterKnife.bind(this);

        setToolbar(true, null);
        appModel = (AppModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_APP_MODEL);
        inflater = LayoutInflater.from(this);

        setupViews();
        // The clipboard is fetched here; onResume runs after onCreate, so pasteInviteCode can use
        // it.
        clipboard =
            (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

    }


    @Override
    public void onResume() {
        super.onResume();
        // This runs on every return to the screen, so a parsed clipboard code replaces whatever
        // the user typed.
        pasteInviteCode();
    }

    private void setupViews() {
        // If the extra is absent this is null, the field starts empty, and confirm starts
        // disabled.
        String invitecode = getIntent().getStringExtra("inviteCode");
        input.setText(invitecode);

        // The watcher is added after setText and does not see the prefilled text, so the initial
        // state is set by hand.
        setConfirmEnabled(!TextUtils.isEmpty(input.getText()));
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, deleting the last character disables confirm, and typing one
                // character enables it again.
                setConfirmEnabled(!TextUtils.isEmpty(s));
            }
        });

        btnConfirm.setOnClickListener(v -> onConfirmClick(v));
    }

    final void onConfirmClick(View v) {
        Analytics2.logEvent("clickConfirm");

        // A null Editable is stored as the empty string.
        String val = input.getText() == null ? "" : input.getText().toString();
        if (appModel != null) {
            // The code is written on each confirm, before the guide appears, so it is saved even
            // if the sheet is then dismissed without a choice.
            appModel.putString(
                AppModel.ConfigKeys.InviteCodeWhenLoginString, val
            );
        }

        showLoginGuide();

    }

    private void setConfirmEnabled(boolean enable) {
        // Dimming alone does not block taps, so clickable and enabled are switched as well.
        btnConfirm.setAlpha(enable ? 1f : 0.5f);
        btnConfirm.setClickable(enable);
        btnConfirm.setEnabled(enable);
    }


    private void showLoginGuide() {
        if (loginDialog == null) {
            loginDialog = new BottomSheetDialog(this);
            loginDialog.setCancelable(true);
            loginDialog.setCanceledOnTouchOutside(true);
            buildGuideView();
            loginDialog.setContentView(sheetView);
            // BottomSheetBehavior.from needs the parent that setContentView wrapped sheetView in,
            // so this call must come after it.
            BottomSheetBehavior
                .from((View) sheetView.getParent())
                .setPeekHeight((int) this.getResources().getDimension(R.dimen.bottom_sheet_height_of_login_when_invite));
            // The listener does nothing, so dismissing the sheet leaves this screen open with no
            // result set.
            loginDialog.setOnDismissListener(dialog -> onGuideDismissed(dialog));
        }
        loginDialog.show();
        Analytics2.logEvent("showLoginGuide", "show");
    }

    static final void onGuideDismissed(DialogInterface dialog) {

    }

    private void buildGuideView() {
        if (sheetView == null) {
            // The view is inflated with no parent; it gains one when it is passed to
            // setContentView.
            sheetView = inflater.inflate(R.layout.bottom_sheet_login_invite, null);

            LinearLayout iconAndDescController = (LinearLayout) sheetView.findViewById(R.id.icon_and_description_container);
            LoginOption[] options = LoginOption.values();

            for (int i = 0; i < options.length; i++) {
                LoginOption option = options[i];
                // Passing false keeps the container's layout params but does not attach the view;
                // addView below attaches it.
                View viewOfOption = inflater.inflate(R.layout.item_login_pair_icon_and_description, iconAndDescController, false);
                IconView iconView = (IconView) viewOfOption.findViewById(R.id.icon_view);
                TextView descView = (TextView) viewOfOption.findViewById(R.id.tv_description);

                iconView.showIconState(option.iconRes, true);
                // Each listener captures its own option from this iteration.
                iconView.setOnClickListener(v -> onLoginOptionClick(option, v));
                descView.setText(option.descRes);

                iconAndDescController.addView(viewOfOption);

                // 在每对 [图标 + 文字] 之间放置空白占位
                if (i < options.length - 1) {
                    // With the three current options the container ends up as icon, space, icon,
                    // space, icon, so it holds two spacers.
                    View space = inflater.inflate(R.layout.item_blank_place_holder, iconAndDescController, false);
                    iconAndDescController.addView(space);
                }
            }
        }
    }

    final void onLoginOptionClick(LoginOption authType, View v) {
        // The result must be set before finish so the caller receives it.
        authType.applyResult(this);
        finish();
    }


    private void pasteInviteCode() {
        if (clipboard != null && clipboard.hasPrimaryClip()) {
            ClipData clipData = clipboard.getPrimaryClip();
            // Only the first clip item is examined.
            ClipData.Item item = clipData.getItemAt(0);
            // Clips with no text, such as a bare URI, are skipped.
            if (item.getText() != null) {
                String content = item.getText().toString();
                String code = InviteCodeParser.parseInviteCode(content);
                if (!TextUtils.isEmpty(code)) {
                    input.setText(code);
                    if (clipboard != null) {
                        // After a code is taken, the clip is replaced with an empty one so the
                        // same code is not pasted again on the next resume.
                        clipboard.setPrimaryClip(ClipData.newPlainText(null, ""));
                    }
                }
            }
        }
    }

}
