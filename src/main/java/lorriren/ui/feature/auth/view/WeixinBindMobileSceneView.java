/*
 * Runs the screen that attaches a mobile number to the account behind the presenter's bind token,
 * or lets the user skip that step. On attach it creates the LoginHelper presenter, prefills the
 * country code and the device's phone number, wires the click handlers and registers a
 * global-layout listener that scrolls the form when the keyboard opens; detach removes that
 * listener. The next button validates the number locally, asks the server whether it already has
 * an account, and then binds directly, asks for confirmation or refuses. Skip fetches a profile
 * token and finishes login instead.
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

import lorriren.AccountManager;
import lorriren.ActivityHelper;
import lorriren.AvatarLoader;
import lorriren.BeanKeys;
import lorriren.LoginHelper;
import lorriren.ConfirmResult;
import lorriren.DialogHelper;
import lorriren.ErrorMessages;
import lorriren.ApiRequest;
import lorriren.Analytics2;
import lorriren.AuthApi;
import rx.schedulers.Schedulers;
import lorriren.R;
import lorriren.Schedulers2;
import lorriren.ServiceLocator;
import lorriren.ShareBucket;
import lorriren.SimpleSubscriber2;
import lorriren.SimpleSubscriber2;
import lorriren.common.util.ImageUtils;
import lorriren.model.api.response.NMobileCheckResponse;
import lorriren.model.api.response.NProfileTokenResponse;
import lorriren.ui.widget.DivisionInputView;

public final class WeixinBindMobileSceneView extends AbsActionSceneView {

    @BindView(R.id.request_code_btn)
    TextView requestCodeBtn;
    @BindView(R.id.back_btn)
    View backBtn;
    @BindView(R.id.tv_country)
    TextView tvCountry;
    @BindView(R.id.mobile_layout_no_division)
    LinearLayout mobileLayoutNoDivision;
    @BindView(R.id.mobile_edit_no_division)
    EditText mobileEditNoDivision;
    @BindView(R.id.content)
    ScrollView scrollView;
    @BindView(R.id.mobile_edit_division)
    DivisionInputView mobileEditDivision;
    @BindView(R.id.tv_later)
    TextView laterView;
    @BindView(R.id.avatar)
    ImageView avatarView;
    @BindView(R.id.name)
    TextView nameView;
    @BindView(R.id.mobile_label)
    TextView mobileLabel;
    @BindView(R.id.title)
    TextView titleView;
    /**
     * Created only in onAttachedToWindow, so it is null before the first attach; handleBackClick
     * and every click handler depend on it.
     */
    private LoginHelper presenter;
    private AvatarLoader loader;
    /**
     * Kept together so that detach removes the same listener instance from the same tree observer;
     * both are null whenever no listener is registered.
     */
    private ViewGroup layoutContent;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public WeixinBindMobileSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override public void onFinishInflate() {
        super.onFinishInflate();
        // Must run before any @BindView field is read, because onAttachedToWindow uses those
        // fields.
        ButterKnife.bind(this);
        if (!isInEditMode()) {
            loader = new AvatarLoader(getContext());
        }
    }

    /**
     * Lets the superclass handle the back press first and falls back to the presenter; it returns
     * true on both paths, so the press is always reported as consumed.
     */
    @Override public boolean handleBackClick() {
        Analytics2.logAuthEvent("clickBackButton");
        boolean handled = super.handleBackClick();
        if (!handled) {
            presenter.onBackPressed();
        }
        return true;
    }

    @Override public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The setup below runs only on a real device, not in the layout editor preview.
        if (!isInEditMode()) {
            presenter = new LoginHelper(getContext());
            avatarView.setVisibility(View.GONE);
            nameView.setVisibility(View.GONE);
            refreshLaterText();
            backBtn.setOnClickListener(v -> {
                onBackButtonClick(v);
            });
            laterView.setVisibility(View.VISIBLE);
            laterView.setOnClickListener(v -> {
                onSkipClick(v);
            });

            // A null or empty region falls back to "+86". switchMobileInput picks the input style
            // for the code, and setMobileText prefills that input with the number from
            // ImageUtils.getPhoneNumber.
            ShareBucket shareBucket = (ShareBucket) ServiceLocator.getInstance().get(BeanKeys.BEAN_SHARE_BUCKET);
            String region = (String) shareBucket.get("share.region_code");

            if (!TextUtils.isEmpty(region)) {
                tvCountry.setText(region);
                activity.switchMobileInput(region, mobileEditDivision, mobileLayoutNoDivision);
                activity.setMobileText(region, ImageUtils.getPhoneNumber(getContext()), mobileEditDivision,
                        mobileEditNoDivision);
            } else {
                tvCountry.setText("+86");
                activity.switchMobileInput("+86", mobileEditDivision, mobileLayoutNoDivision);
                activity.setMobileText("+86", ImageUtils.getPhoneNumber(getContext()), mobileEditDivision,
                        mobileEditNoDivision);
            }

            tvCountry.setOnClickListener(v -> {
                onHelpClick(v);
            });

            requestCodeBtn.setOnClickListener(v -> {
                onNextClick(v);
            });

            ViewGroup content = (ViewGroup) ActivityHelper.getActivity(getContext()).findViewById(
                    android.R.id.content);
            layoutContent = content;
            // Fires on every global layout of the activity content view, so the scroll is
            // re-evaluated each time the keyboard opens or the layout changes.
            layoutListener = () -> {
                adjustScrollOnKeyboard(content);
            };
            content.getViewTreeObserver()
                    .addOnGlobalLayoutListener(layoutListener);

            // Both watchers clear the error highlight on mobileLabel after any edit, undoing the
            // highlight set when validation fails.
            mobileEditDivision.divisionEdit.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count,
                        int after) {
                }

                @Override public void onTextChanged(CharSequence s, int start, int before,
                        int count) {
                }

                @Override public void afterTextChanged(Editable s) {
                    activity.highlightMobileLabel(getContext(), mobileLabel, false);
                }
            });

            mobileEditNoDivision.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override public void afterTextChanged(Editable s) {
                    activity.highlightMobileLabel(getContext(), mobileLabel, false);
                }
            });
        }
    }

    @Override public void onDetachedFromWindow() {
        // The guard covers edit mode, where no listener was registered. Nulling the fields means a
        // repeated detach does nothing and a later attach registers a new listener.
        if (layoutListener != null) {
            layoutContent.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
            layoutContent = null;
        }
        super.onDetachedFromWindow();
    }

    final void onBackButtonClick(View view) {
        Analytics2.logAuthEvent("clickBackButton");
        dismissPending();
        presenter.onBackPressed();
    }

    /**
     * On success the token is saved and onLoginFinished runs; on failure only the loading
     * indicator is hidden.
     */
    final void onSkipClick(View view) {
        Analytics2.logAuthEvent("clickSkipButton");
        dismissPending();
        showLoading();
        ApiRequest.create(getContext(), 2, AccountManager.getApi().getProfileToken(presenter.getBindToken()))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers2.mainThread())
                .subscribe(this::onProfileTokenLoaded, this::onTokenError);
    }

    final void onProfileTokenLoaded(NProfileTokenResponse response) {
        hideLoading();
        AuthApi.saveProfileToken(response.data.toProfileToken());
        presenter.onLoginFinished();
    }

    final void onTokenError(Throwable e) {
        hideLoading();
    }

    final void onHelpClick(View v) {
        presenter.onHelpRequested();
    }

    /**
     * "+86" (compared ignoring case) reads from the division input, any other code from the plain
     * EditText, and both are trimmed; for example "+1" with " 555 " gives mobile "555" and the
     * event label "+1-555".
     */
    final void onNextClick(View v) {

        String mobileCountryCode = tvCountry.getText().toString();
        String mobile;
        if (mobileCountryCode.equalsIgnoreCase("+86")) {
            mobile = mobileEditDivision.getText().trim();
        } else {
            mobile = mobileEditNoDivision.getText().toString().trim();
        }

        Analytics2.logAuthEvent("clickNextButton", mobileCountryCode + "-" + mobile, "");

        // On an invalid number the label is highlighted and the message is shown. When the dialog
        // emits, onBindSuccess writes the entered number back into the input and highlights the
        // label again.
        ConfirmResult result = presenter.checkMobile(mobileCountryCode, mobile);
        if (!result.valid) {
            activity.highlightMobileLabel(getContext(), mobileLabel, true);
            DialogHelper.alertError(getContext(), result.message)
                    .subscribe(voidEvent -> {
                        onBindSuccess(mobileCountryCode, mobile, voidEvent);
                    });
            return;
        }
        showLoading();
        // Registered through addSubscription, and the response is observed on the main thread
        // before any view is touched.
        addSubscription(ApiRequest.create(getContext(), 2,
                AccountManager.getApi().checkMobile(mobile, mobileCountryCode))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers2.mainThread())
                .subscribe(response -> onMobileChecked(mobile, mobileCountryCode, response),
                        this::onMobileCheckError));
    }

    final void onBindSuccess(String areaCode, String mobile, Void response) {
        activity.setMobileText(areaCode, mobile, mobileEditDivision, mobileEditNoDivision);
        activity.highlightMobileLabel(getContext(), mobileLabel, true);
    }

    /**
     * canLogin with weixin only shows an alert and binds nothing. canLogin without weixin asks for
     * confirmation, and confirming binds with override false. When canLogin is false, the number
     * is bound at once with override true. Loading is hidden first, and bindAccount shows it
     * again.
     */
    final void onMobileChecked(String mobile, String areaCode, NMobileCheckResponse response) {
        hideLoading();

        if (response.data.canLogin) {
            if (response.data.weixin) {
                DialogHelper.alert(getContext(), "该手机号已经绑定其他微信账号").subscribe();
            } else {
                // The confirm lambda routes to onBindConfirm and the cancel lambda to
                // dismissDialog.
                new MaterialDialog.Builder(getContext())
                        .b("该手机号已注册，是否绑定到该账号")
                        .f(R.string.general_confirm)
                        .a(
                                (dialog, which) -> {
                                    onBindConfirm(mobile, areaCode, dialog, which);
                                })
                        .h(R.string.general_cancel)
                        .b(
                                (dialog, which) -> {
                                    dismissDialog(dialog, which);
                                })

                        .d();
            }
            return;
        }

        bindAccount(mobile, areaCode, true);
    }

    final void onBindConfirm(String mobile, String areaCode, MaterialDialog dialog,
            DialogAction which) {
        bindAccount(mobile, areaCode, false);
    }

    /**
     * Static because it touches only the dialog it is given.
     */
    static final void dismissDialog(MaterialDialog dialog,
            DialogAction which) {
        dialog.dismiss();
    }

    final void onMobileCheckError(Throwable error) {
        hideLoading();
    }

    /**
     * The keyboard counts as open when it hides more than this fraction of the root view's height.
     */
    private static final double HEIGHT_PERCENT_FOR_KEYBOARD = 0.15;

    // Scrolls the form up while the soft keyboard covers the lower part of the screen.
    final void adjustScrollOnKeyboard(ViewGroup parent) {
        // Example: root height 2000 and visible bottom 1200 give a difference of 800, which is
        // above 2000 × 0.15 = 300, so the form scrolls.
        Rect r = new Rect();
        parent.getWindowVisibleDisplayFrame(r);
        int heightDiff = contentView.getRootView().getHeight() - r.bottom;
        if (heightDiff > contentView.getRootView().getHeight() * HEIGHT_PERCENT_FOR_KEYBOARD) {
            // offset2 is the content height minus the visible parent height, the distance needed
            // to bring the bottom into view; for example 1400 − 1000 = 400.
            int offset = ((ViewGroup) scrollView.getParent()).getMeasuredHeight();
            int childHeight = scrollView.getChildAt(0).getMeasuredHeight();
            int offset2 = childHeight - offset;
            int offset3 = offset2 - laterView.getMeasuredHeight();
            float f = getResources().getDimension(R.dimen.keyboard_bellow);
            int offset5 = DivisionInputView.dpToPx(getContext(), 10.0F);
            offset3 -= offset5;
            // With laterView visible the target is offset2 plus the keyboard_bellow dimension,
            // truncated to int. Otherwise it is offset2 minus laterView's height minus 10dp.
            if (laterView.getVisibility() == View.VISIBLE) {
                int offset4 = (int) f;
                scrollView.smoothScrollTo(0,
                        offset2 + offset4);
            } else {
                scrollView.smoothScrollTo(0, offset3);
            }
        }
    }

    /**
     * presenter.bindWeixin emits the token, which is passed to onBindSucceeded together with
     * override. On error, loading is hidden and the message from ErrorMessages is shown in an
     * alert.
     */
    private void bindAccount(String mobile, String areaCode, boolean override) {
        showLoading();

        addSubscription(presenter.bindWeixin(mobile, areaCode)
                .subscribe(new SimpleSubscriber2() {
                    @Override public void onNext(Object token) {
                        onTokenReceived((String) token);
                    }

                    @Override public void onError(Throwable e) {
                        hideLoading();
                        DialogHelper.alert(getContext(), ErrorMessages.getMessage(getContext(), e))
                                .subscribe(new SimpleSubscriber2());
                    }

                    public void onTokenReceived(String token) {
                        presenter.onBindSucceeded(token, mobile, areaCode, override);
                    }
                }));
    }

    /**
     * Needs presenter, so it is called only after the presenter is created in onAttachedToWindow.
     */
    private void refreshLaterText() {
        laterView.setText(presenter.getLaterText());
    }
}
