/*
 * Drives the screen where a user who signed in with QQ attaches a mobile number or skips that
 * step. onAttachedToWindow builds the LoginHelper presenter, prefills the country code and local
 * number, and wires every click handler, so all handlers depend on attach having run. Tapping
 * request code checks the number locally, then asks the server whether it is already taken. The
 * result leads to an alert, a confirmation dialog, or straight to bindMobile, which requests a
 * code and hands the token to presenter.startVerify. Skipping calls the skip endpoint and saves
 * the returned profile token, while a global layout listener scrolls the form when the soft
 * keyboard is up.
 */
package lorriren.ui.feature.auth.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import lorriren.AccountApi;
import lorriren.ActivityHelper;
import lorriren.Analytics2;
import lorriren.ApiRequest;
import lorriren.AuthTracker;
import lorriren.LoginHelper;
import solid.rx.EmptySubscriber;
import lorriren.ErrorMessages;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.MobileCheckResult;
import lorriren.AuthApi;
import lorriren.R;
import lorriren.ActivitySubscriber;
import lorriren.ToastHelper;
import lorriren.common.util.PhoneDivisionUtils;
import lorriren.model.data.AccountInfo;
import lorriren.model.api.response.NMobileCheckResponse;
import lorriren.model.api.response.NProfileTokenResponse;
import lorriren.ui.widget.DivisionInputView;

public final class QQBindMobileSceneView extends AbsActionSceneView {

    @BindView(R.id.back_btn) View backBtn;
    @BindView(R.id.avatar) ImageView avatarView;
    @BindView(R.id.name) TextView nameView;
    @BindView(R.id.title) TextView titleView;
    @BindView(R.id.mobile_label) TextView mobileLabel;
    @BindView(R.id.request_code_btn) TextView requestCodeBtn;
    @BindView(R.id.content) ScrollView scrollView;
    @BindView(R.id.mobile_edit_division) DivisionInputView mobileEditDivision;
    @BindView(R.id.tv_country) TextView tvCountry;
    @BindView(R.id.mobile_layout_no_division) LinearLayout mobileLayoutNoDivision;
    @BindView(R.id.mobile_edit_no_division) EditText mobileEditNoDivision;
    @BindView(R.id.tv_later) TextView tvLater;

    /**
     * Created anew on every onAttachedToWindow and null before the first attach, so onBackPressed
     * and the click handlers rely on attach having happened.
     */
    private LoginHelper presenter;
    /**
     * The activity content view the keyboard listener was added to, kept so onDetachedFromWindow
     * removes the listener from that same observer.
     */
    private ViewGroup keyboardRoot;
    /**
     * Non-null only between attach and detach; onDetachedFromWindow uses it as the sign that a
     * listener is registered.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    public QQBindMobileSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        if (isInEditMode()) return;
    }

    /**
     * Always returns true, so the back key is consumed here; when the parent class does not handle
     * it, the presenter navigates back instead.
     */
    @Override public boolean onBackPressed() {
        Analytics2.logEvent("clickBackButton");
        if (!super.onBackPressed()) {
            presenter.goBack();
        }
        return true;
    }

    @Override public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) return;

        AuthTracker.trackBindMobileShow("welcome_qq");

        presenter = new LoginHelper(getContext());
        // This AccountInfo instance is captured by the request-code lambda and travels unchanged
        // through onRequestCodeClick, onMobileBindChecked and bindMobile into startVerify.
        AccountInfo accountInfo = presenter.getAccountInfo();

        avatarView.setVisibility(GONE);
        nameView.setVisibility(GONE);

        backBtn.setOnClickListener(this::onBackClick);

        titleView.setText(presenter.getTitle());

        // An empty country code from the presenter falls back to "+86". Either way the label, the
        // split or plain input layout and the prefilled local number all come from one code, which
        // onRequestCodeClick later reads back from tvCountry.
        String targetCC = presenter.getCountryCode();
        if(!TextUtils.isEmpty(targetCC)) {
            tvCountry.setText(targetCC);
            mobileInputHelper.updateMobileLayout(targetCC, mobileEditDivision, mobileLayoutNoDivision);
            mobileInputHelper.setMobile(targetCC, PhoneDivisionUtils.getLocalMobile(getContext()),mobileEditDivision, mobileEditNoDivision);
        } else {
            tvCountry.setText("+86");
            mobileInputHelper.updateMobileLayout("+86", mobileEditDivision, mobileLayoutNoDivision);
            mobileInputHelper.setMobile("+86", PhoneDivisionUtils.getLocalMobile(getContext()), mobileEditDivision, mobileEditNoDivision);
        }

        // Tapping the country code runs onLaterClick, which opens the presenter's country picker.
        tvCountry.setOnClickListener(this::onLaterClick);

        requestCodeBtn.setOnClickListener(v -> onRequestCodeClick(accountInfo, v));

        // The listener goes on the activity's content root so resizes of the whole window are
        // seen. The root outlives this view, so onDetachedFromWindow must remove it or the lambda
        // keeps calling into a detached view.
        ViewGroup root = (ViewGroup) ActivityHelper.getActivity(getContext()).findViewById(android.R.id.content);
        keyboardRoot = root;
        keyboardListener = () -> onKeyboardLayoutChanged(root);
        root.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);

        // Any edit to either mobile field clears the error state on mobileLabel, so an error stays
        // visible only until the user types again.
        mobileEditDivision.divisionEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override public void afterTextChanged(Editable s) {
                mobileInputHelper.setMobileError(getContext(), mobileLabel, false);
            }
        });
        mobileEditNoDivision.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override public void afterTextChanged(Editable s) {
                mobileInputHelper.setMobileError(getContext(), mobileLabel, false);
            }
        });

        tvLater.setVisibility(VISIBLE);
        tvLater.setOnClickListener(this::onSkipClick);
    }

    /**
     * Removes the keyboard listener before the parent detaches and drops both references; when no
     * listener is registered this does nothing.
     */
    @Override public void onDetachedFromWindow() {
        if (keyboardListener != null) {
            keyboardRoot.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
            keyboardListener = null;
            keyboardRoot = null;
        }
        super.onDetachedFromWindow();
    }

    final void onBackClick(View v) {
        Analytics2.logEvent("clickBackButton");
        hideKeyboard();
        presenter.goBack();
    }

    final void onLaterClick(View v) {
        presenter.pickCountry();
    }

    /**
     * The field read depends on the country label. When the trimmed text equals "+86", ignoring
     * case, the split DivisionInputView is used; for any other code it is the plain EditText,
     * matching the layout updateMobileLayout chose.
     */
    final void onRequestCodeClick(AccountInfo accountInfo, View v) {
        String cc = tvCountry.getText().toString().trim();
        String mobile;
        if(cc.equalsIgnoreCase("+86")) {
            mobile = mobileEditDivision.getText().trim();
        } else {
            mobile = mobileEditNoDivision.getText().toString().trim();
        }

        Analytics2.logEvent("clickNextButton", cc + "-" + mobile, "");
        // A number the presenter rejects never reaches the server: the label is marked as an error
        // and the check's message is shown as a toast.
        MobileCheckResult checkResult = presenter.checkMobile(cc, mobile);
        if (checkResult.valid) {
            showProgress();
            // The server answer goes to onMobileBindChecked with the same accountInfo, mobile and
            // cc; any error only hides progress through onBindError.
            addSubscription(ApiRequest.wrap(getContext(), 1, AccountApi.getInstance().checkMobile(mobile, cc))
                    .subscribe(response -> onMobileBindChecked(accountInfo, mobile, cc, response), this::onBindError));
        } else {
            mobileInputHelper.setMobileError(getContext(), mobileLabel, true);
            ToastHelper.showError(getContext(), checkResult.errorMessage)
                    .subscribe(ignored -> onToastShown(cc, mobile, ignored));
        }
    }

    /**
     * Order matters here: if setMobile rewrites the field text, the TextWatchers clear the error,
     * so the error state is set again afterwards.
     */
    final void onToastShown(String cc, String mobile, Void v) {
        mobileInputHelper.setMobile(cc, mobile, mobileEditDivision, mobileEditNoDivision);
        mobileInputHelper.setMobileError(getContext(), mobileLabel, true);
    }

    /**
     * There are three outcomes. canLogin with qq set shows an alert and stops; canLogin without qq
     * asks first and binds with isQQLogin false only through onBindConfirmed. Without canLogin it
     * binds at once with isQQLogin true.
     */
    final void onMobileBindChecked(AccountInfo accountInfo, String mobile, String cc, NMobileCheckResponse mobileCheckResponse) {
        hideProgress();
        if (mobileCheckResponse.data.canLogin) {
            if (mobileCheckResponse.data.qq) {
                ToastHelper.showAlert(getContext(), "该手机号已经绑定其他QQ账号").subscribe();
            } else {
                // Of the two callbacks given to the builder, one calls onBindConfirmed and the
                // other, dismissDialog, only closes the dialog.
                new MaterialDialog.Builder(getContext())
                        .b("该手机号已注册，是否绑定到该账号")
                        .f(R.string.general_confirm).a((dialog, which) -> onBindConfirmed(accountInfo, mobile, cc, dialog, which))
                        .h(R.string.general_cancel).b(QQBindMobileSceneView::dismissDialog)
                        .d();
            }
        } else {
            bindMobile(accountInfo, mobile, cc, true);
        }
    }

    final void onBindConfirmed(AccountInfo accountInfo, String mobile, String cc, MaterialDialog dialog, DialogAction which) {
        bindMobile(accountInfo, mobile, cc, false);
    }

    static final void dismissDialog(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
    }

    /**
     * Only clears the progress indicator; the entered number and the label's error state are left
     * as they were.
     */
    final void onBindError(Throwable throwable) {
        hideProgress();
    }

    final void onKeyboardLayoutChanged(ViewGroup root) {
        Rect r = new Rect();
        root.getWindowVisibleDisplayFrame(r);

        // The keyboard counts as shown when the height below the visible frame exceeds 15% of the
        // root height. For example, with root height 2000 and visible bottom 1200, heightDiff is
        // 800, above 300. The view then scrolls to content height minus parent height, say 1500 −
        // 1100 = 400.
        int screenHeight = contentView.getRootView().getHeight();
        int heightDiff = screenHeight - r.bottom;

        // Soft keyboard is shown: scroll to the bottom so the input stays visible
        if (heightDiff > screenHeight * 0.15) {
            int spaceHeight = scrollView.getChildAt(0).getMeasuredHeight()
                    - ((ViewGroup) scrollView.getParent()).getMeasuredHeight();
            scrollView.smoothScrollTo(0, spaceHeight);
        }
    }

    /**
     * Requests a verification code for the number. On success the returned token, mobile, cc and
     * accountInfo go to presenter.startVerify with isQQLogin passed through; on failure the
     * formatted error is shown as an alert.
     */
    private void bindMobile(AccountInfo accountInfo, String mobile, String cc, boolean isQQLogin) {
        showProgress();
        addSubscription(presenter.requestCode(tvCountry.getText().toString(), mobile)
                .subscribe(new ActivitySubscriber<String>() {
                    @Override public void onError(Throwable e) {
                        hideProgress();
                        ToastHelper.showAlert(getContext(), ErrorMessages.format(getContext(), e))
                                .subscribe(new EmptySubscriber());
                    }

                    @Override public void onNext(String mobileToken) {
                        hideProgress();
                        AuthTracker.trackBindMobileDone("welcome_qq");
                        presenter.startVerify(mobileToken, mobile, cc, accountInfo, null, isQQLogin);
                    }
                }));
    }

    /**
     * The skip call uses the presenter's skip token, runs on the IO scheduler and delivers its
     * result on the main thread, where progress and navigation can touch views.
     */
    final void onSkipClick(View v) {
        Analytics2.logEvent("clickSkipButton");
        hideKeyboard();
        showProgress();
        addSubscription(ApiRequest.wrap(getContext(), 1, AccountApi.getInstance().skipBindMobile(presenter.getSkipToken()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSkipSuccess, this::onSkipError));
    }

    /**
     * The profile token is stored before finishBind is called, so it is already saved when the
     * bind flow ends.
     */
    final void onSkipSuccess(NProfileTokenResponse nProfileTokenResponse) {
        hideProgress();
        AuthApi.saveProfileToken(nProfileTokenResponse.data.toProfileToken());
        presenter.finishBind();
    }

    /**
     * Only clears progress; the screen stays on the bind form.
     */
    final void onSkipError(Throwable throwable) {
        hideProgress();
    }
}
