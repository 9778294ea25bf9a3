/*
 * Builds the new-account scene: a login form, a grid of icons for third-party logins and a text
 * line with two tappable links. ButterKnife fills the @BindView fields in onFinishInflate, and
 * onAttachedToWindow then wires the form callbacks, rebuilds the icon grid from the LoginMethod
 * constants whose availability check passes, and sets up the link text. Tapping an icon goes
 * through handleLoginMethodClick to that constant's login, which records an analytics event and
 * dispatches a login event through ActivityHelper. Every method first offers its call to
 * PatchProxy and runs its own body only when no replacement is reported.
 */
package lorriren.ui.feature.auth.view;

import android.content.Context;
import androidx.gridlayout.widget.GridLayout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ActivityHelper;
import lorriren.Analytics2;
import lorriren.BackPressHandler;
import lorriren.Navigator2;
import lorriren.R;
import lorriren.common.ui.widget.IconView;
import lorriren.common.util.DensityUtils;
import lorriren.ui.feature.auth.AppInstallChecker;
import lorriren.ui.feature.auth.event.QQLoginEvent;
import lorriren.ui.feature.auth.event.WeChatLoginEvent;

public class NewAccountSceneView extends AbsActionSceneView implements BackPressHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Container of the icon grid; it is only ever made visible here, and only once an icon has
     * been added.
     */
    @BindView(R.id.other_login_area)
    ViewGroup otherLoginMethodArea;
    /**
     * Grid that receives one IconView per available login method.
     */
    @BindView(R.id.other_login_layout)
    ViewGroup otherLoginMethodLayout;
    @BindView(R.id.tv_user_privacy_policy)
    TextView tvUserPrivacyPolicy;
    /**
     * Embedded SMS-or-password form whose progress and content callbacks are forwarded to this
     * scene.
     */
    @BindView(R.id.login_area)
    LoginBySmsOrPswView loginBySmsOrPswView;
    /**
     * Kept so icons, span colours and login calls all use the context the view was built with.
     */
    private final Context context;

    public NewAccountSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10622, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10622, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        // Fills the @BindView fields through NewAccountSceneView_ViewBinding; onAttachedToWindow
        // relies on them, so this must run first.
        ButterKnife.bind(this);
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10623, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10623, new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        hideKeyboard();

        // The form does not manage the scene's progress or content state itself; it reports
        // through these lambdas to the inherited showProgress and show.
        loginBySmsOrPswView.setOnShowProgress(show -> showProgress(show));
        loginBySmsOrPswView.setOnShowContent(show -> show(show));

        // onAttachedToWindow can run again when the view is reattached, so the grid is emptied
        // first; without this, each attach would add a second set of icons.
        otherLoginMethodLayout.removeAllViews();
        // values() follows declaration order, so icons appear WECHAT then QQ, skipping any whose
        // isAvailable check returns false.
        for (NewAccountSceneView.LoginMethod method : NewAccountSceneView.LoginMethod.values()) {
            if (!method.isAvailable(this.getContext())) {
                continue;
            }

            IconView icon = new IconView(this.context);

            icon.showIconState(method.iconRes, true);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            // UNDEFINED lets GridLayout choose the column, CENTER centres the icon in it, and
            // weight 1.0 makes the columns share spare width equally.
            lp.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, GridLayout.CENTER, 1.0F);
            // The 27 dp side margins are converted to pixels by DensityUtils for the current
            // screen.
            lp.leftMargin = DensityUtils.dpToPx(this.getContext(), 27.0F);
            lp.rightMargin = DensityUtils.dpToPx(this.getContext(), 27.0F);
            otherLoginMethodLayout.addView(icon, lp);
            otherLoginMethodArea.setVisibility(View.VISIBLE);

            // Each lambda captures that iteration's method, so every icon starts its own login.
            icon.setOnClickListener((clicked) -> this.handleLoginMethodClick(method, clicked));
        }
        // Prefix text, then the two clickable segments joined by "和", assembled into one line
        // below.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("登录即表示你同意");
        SpannableString spannableString = new SpannableString("用户协议");
        // The span covers the whole segment (0 to its length); EXCLUSIVE_EXCLUSIVE keeps text
        // appended next to it, such as "和", out of the link.
        spannableString.setSpan(new ClickableSpan() {
            public static ChangeQuickRedirect patchRedirect;

            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 10633, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 10633, new Class[]{View.class}, Void.TYPE);
                } else {
                    Navigator2.openUserAgreement(NewAccountSceneView.this.getContext());
                }
            }

            public void updateDrawState(TextPaint ds) {
                if (PatchProxy.isSupport(new Object[]{ds}, this, patchRedirect, false, 10634, new Class[]{TextPaint.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{ds}, this, patchRedirect, false, 10634, new Class[]{TextPaint.class}, Void.TYPE);
                } else {
                    // Overrides the ClickableSpan default link look: the colour comes from
                    // R.color.color_btn, and the underline is turned off.
                    ds.setColor(NewAccountSceneView.this.context.getResources().getColor(R.color.color_btn));
                    ds.setUnderlineText(false);
                }
            }
        }, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Second link segment, built the same way as the first but opening the privacy policy.
        SpannableString privacy = new SpannableString("隐私政策");
        privacy.setSpan(new ClickableSpan() {
            public static ChangeQuickRedirect patchRedirect;

            public void onClick(View widget) {
                if (PatchProxy.isSupport(new Object[]{widget}, this, patchRedirect, false, 10635, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{widget}, this, patchRedirect, false, 10635, new Class[]{View.class}, Void.TYPE);
                } else {
                    Navigator2.openPrivacyPolicy(NewAccountSceneView.this.getContext());
                }
            }

            public void updateDrawState(TextPaint ds) {
                if (PatchProxy.isSupport(new Object[]{ds}, this, patchRedirect, false, 10636, new Class[]{TextPaint.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{ds}, this, patchRedirect, false, 10636, new Class[]{TextPaint.class}, Void.TYPE);
                } else {
                    ds.setColor(NewAccountSceneView.this.context.getResources().getColor(R.color.color_btn));
                    ds.setUnderlineText(false);
                }
            }
        }, 0, privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.append(spannableString);
        spannableStringBuilder.append("和");
        spannableStringBuilder.append(privacy);
        tvUserPrivacyPolicy.setText(spannableStringBuilder);
        tvUserPrivacyPolicy.setClickable(true);
        // ClickableSpan taps reach onClick only through a LinkMovementMethod; without it the links
        // render but do nothing.
        tvUserPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The clicked view is ignored; the enum constant alone decides which login runs.
     */
    final void handleLoginMethodClick(NewAccountSceneView.LoginMethod method, View _v) {
        method.login(context);
    }

    @Override public boolean onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10626, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10626, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // In the unpatched path the press is only logged, and false is returned.
        Analytics2.onEvent("clickBackButton");
        return false;
    }

    @Override
    public void hideKeyboard() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10627, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10627, new Class[0], Void.TYPE);
            return;
        }
        // Uses this view's window token, which exists once attached, so the call from
        // onAttachedToWindow targets the current window.
        InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
    }

    /**
     * Each constant pairs an icon drawable with its own availability check and login action, so
     * adding a method means adding a constant with both bodies.
     */
    enum LoginMethod {
        WECHAT(R.drawable.btn_login_weixin) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean isAvailable(Context context) {
                if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10639, new Class[]{Context.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10639, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
                }
                // WeChat is listed only when AppInstallChecker.isWeChatInstalled returns true for
                // the context.
                return AppInstallChecker.isWeChatInstalled(context);
            }

            @Override
            void login(Context context) {
                if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10640, new Class[]{Context.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10640, new Class[]{Context.class}, Void.TYPE);
                } else {
                    // The analytics event is recorded before the login event is dispatched through
                    // ActivityHelper for this context.
                    Analytics2.onEvent("clickWeChatLoginButton");
                    ActivityHelper.get(context).dispatch(new WeChatLoginEvent());
                }
            }
        },
        QQ(R.drawable.btn_login_qq) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            boolean isAvailable(Context context) {
                if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10641, new Class[]{Context.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10641, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
                }
                // QQ is listed only when AppInstallChecker.isQQInstalled returns true for the
                // context.
                return AppInstallChecker.isQQInstalled(context);
            }

            @Override
            void login(Context context) {
                if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 10642, new Class[]{Context.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 10642, new Class[]{Context.class}, Void.TYPE);
                } else {
                    Analytics2.onEvent("clickQQLoginButton");
                    ActivityHelper.get(context).dispatch(new QQLoginEvent());
                }
            }
        },;
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Drawable passed to IconView.showIconState when the grid is built.
         */
        private int iconRes;

        abstract boolean isAvailable(Context context);

        abstract void login(Context context);

        private LoginMethod(int iconRes) {
            this.iconRes = iconRes;
        }
    }
}
