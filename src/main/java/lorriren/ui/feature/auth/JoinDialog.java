/*
 * Builds and runs a login-prompt dialog that offers QQ, Weixin and plain login. The constructor
 * inflates the layout and lets ButterKnife wire the annotated button and handlers through
 * JoinDialog_ViewBinding. It then fills in the icon, the description and the margins. show()
 * records an analytics event and displays the dialog. Each login handler records its click, hands
 * off to LoginNavigator with the clicked view's context, and closes the dialog. Every public
 * method first lets PatchProxy redirect the call through changeQuickRedirect, and runs its own
 * body only when no redirect is reported.
 */
package lorriren.ui.feature.auth;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.AuthFlags;
import lorriren.LoginNavigator;
import lorriren.AuthTracker;
import lorriren.common.util.DensityUtils;
import solid.util.DialogUtils;

public class JoinDialog {
    /**
     * PatchProxy checks this in each public method; when it supplies that method, the local body
     * is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Dialog dialog;
    private String title;

    @BindView(R.id.oem_btn)
    FrameLayout oemLoginBtn;

    /**
     * A message resource id of 0 stands for no message and becomes an empty string, which leaves
     * the description view's text as the layout set it.
     */
    public JoinDialog(Context context, String title, int message, int titleIcon) {
        this(context, title, message == 0 ? "" : context.getString(message), titleIcon);
    }

    public JoinDialog(final Context context, String title, String message, int titleIcon) {
        this.title = title;
        dialog = new Dialog(context, R.style.DialogTheme_Hint);
        dialog.setContentView(R.layout.dialog_join);
        // Binding must follow setContentView, because the binding looks up its views in the
        // dialog's inflated content.
        ButterKnife.bind(this, dialog);

        View oemArea = dialog.findViewById(R.id.non_weixin_login_area);
        // Hides the non-Weixin login options when only Weixin sign-in is enabled; the null check
        // lets a layout without that area pass.
        if (AuthFlags.isWeixinOnly() && oemArea != null) {
            oemArea.setVisibility(View.GONE);
        }
        int width = DensityUtils.getScreenWidth(context);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) dialog.findViewById(R.id.root).getLayoutParams();
        // Each side margin is 0.4% of screen width, truncated: a 1080 px wide screen gives (int)
        // 4.32 = 4 px.
        params.leftMargin = params.rightMargin = (int) (width * 0.004f);
        TextView textView = (TextView) dialog.findViewById(R.id.description);
        ImageView ivIcon = (ImageView) dialog.findViewById(R.id.iv_icon);
        // A zero icon id falls back to the default drawable.
        if (titleIcon == 0) {
            ivIcon.setImageResource(R.drawable.windows_logo);
        } else {
            ivIcon.setImageResource(titleIcon);
        }
        if (!TextUtils.isEmpty(message)) {
            // With the limited-quota flag on, the literal substring is replaced by " 15"; the
            // pattern has no regex metacharacters, so replaceAll acts as a plain text replace.
            if (AuthFlags.isLimitedQuota() && message.contains("至多 3000")) {
                textView.setText(message.replaceAll("至多 3000", " 15"));
            } else {
                textView.setText(message);
            }
        }

        // Cancel is wired here rather than through the binding, so it gets no debouncing and no
        // tracking; it only closes the dialog.
        dialog.findViewById(R.id.cancel).setOnClickListener(v -> onCancelClick(v));
    }

    final void onCancelClick(View v) {
        dismiss();
    }

    /**
     * The three login handlers share one order: track the click, start the chosen login flow with
     * the clicked view's context, then dismiss, so the flow starts before the dialog goes away.
     */
    @OnClick(R.id.qq_login_btn)
    public void onQQBtnClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 10408, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 10408, new Class[]{View.class}, Void.TYPE);
        } else {
            AuthTracker.trackQqLoginClick();
            LoginNavigator.startQqLogin(v.getContext());
            dismiss();
        }
    }

    @OnClick(R.id.weixin_btn)
    public void onWeixinBtnClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 10409, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 10409, new Class[]{View.class}, Void.TYPE);
        } else {
            AuthTracker.trackWeixinLoginClick();
            LoginNavigator.startWeixinLogin(v.getContext());
            dismiss();
        }
    }

    @OnClick(R.id.login_btn)
    public void onLoginBtnClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 10410, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 10410, new Class[]{View.class}, Void.TYPE);
        } else {
            AuthTracker.trackLoginClick();
            LoginNavigator.startLogin(v.getContext());
            dismiss();
        }
    }

    public Dialog show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10411, new Class[0], Dialog.class)) {
            return (Dialog) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10411, new Class[0], Dialog.class);
        }
        // The title passed to the constructor labels the show event.
        AuthTracker.trackJoinDialogShow(title);
        dialog.show();
        // Root padding is cleared only after the dialog is shown; the constructor sets the margins
        // but not the padding.
        dialog.findViewById(R.id.root).setPadding(0, 0, 0, 0);
        // Returns the shown Dialog so callers can attach listeners or dismiss it directly.
        return dialog;
    }

    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10412, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10412, new Class[0], Void.TYPE);
        } else {
            DialogUtils.dismiss(dialog);
        }
    }
}
