/*
 * Screen for binding a mobile number after login. On attach it creates a LoginHelper, fills in the
 * country code and the local number, and registers click handlers, a layout listener on the
 * activity's content root, and watchers that clear the label error when a number field changes.
 * Detaching removes all of these. The request-code button checks the number with the helper. An
 * invalid number brings a confirm dialog. A valid one shows progress and requests a code; success
 * moves on to verification and failure returns to the form with a message. Handlers using binder
 * need the view to be attached first.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ActivityHelper;
import lorriren.Analytics2;
import lorriren.BeanKeys;
import lorriren.LoginHelper;
import lorriren.ConfirmResult;
import lorriren.DialogHelper;
import lorriren.ErrorMessages;
import lorriren.R;
import lorriren.ServiceLocator;
import lorriren.ShareBucket;
import lorriren.SimpleSubscriber2;
import lorriren.SimpleSubscriber2;
import lorriren.common.util.ImageUtils;
import lorriren.model.AppModel;
import lorriren.ui.widget.DivisionInputView;

public final class BindMobileAfterLoginSceneView extends AbsActionSceneView {
    public static ChangeQuickRedirect patchRedirect;
    @BindView(R.id.mobile_label)
    TextView mobileLabel;

    @BindView(R.id.content)
    ScrollView scrollView;

    @BindView(R.id.title)
    TextView titleView;

    @BindView(R.id.tv_later)
    TextView laterView;

    @BindView(R.id.mobile_edit_division)
    DivisionInputView mobileEditDivision;

    @BindView(R.id.mobile_layout_no_division)
    LinearLayout mobileLayoutNoDivision;

    @BindView(R.id.mobile_edit_no_division)
    EditText mobileEditNoDivision;

    @BindView(R.id.tv_country)
    TextView tvCountry;

    @BindView(R.id.request_code_btn)
    TextView requestCodeBtn;

    @BindView(R.id.back_btn)
    View backBtn;

    /**
     * Set only in onAttachedToWindow and used by the back, later, country and request-code
     * handlers, so it is null before the first attach.
     */
    private LoginHelper binder;

    private ViewGroup layoutRootView;

    private BindMobileKeyboardLayoutListener keyboardLayoutListener;

    /**
     * Both watchers are kept so detaching can remove them from the fields they were added to.
     */
    private TextWatcher divisionWatcher;

    private TextWatcher noDivisionWatcher;

    public BindMobileAfterLoginSceneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10473, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10473, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        ButterKnife.bind(this);

        if (isInEditMode()) return;
    }

    @Override
    public boolean onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10474, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10474, new Class[0], Boolean.TYPE)).booleanValue();
        }
        Analytics2.logEvent("clickBackButton");
        // super hides the keyboard and, if progress is showing, returns to the form. Only
        // otherwise does the press step back through binder. The unpatched body returns true in
        // both cases, so the press is never passed on.
        if (!super.onBackPressed()) {
            binder.back();
        }
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10475, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10475, new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            // Each attach creates a new helper and replaces any helper from an earlier attach.
            binder = new LoginHelper(getContext());

            // The later option is shown and the back button is hidden, so the user leaves the form
            // through later or a system back press.
            laterView.setVisibility(VISIBLE);
            requestCodeBtn.setText(R.string.settings_alert_addMobile_bind);
            backBtn.setVisibility(GONE);
            updateLaterText();

            backBtn.setOnClickListener(new BindMobileBackClickListener(this));

            laterView.setOnClickListener(new BindMobileLaterClickListener(this));

            final ShareBucket bucket = (ShareBucket) ServiceLocator.getInstance().get(BeanKeys.BEAN_SHARE_BUCKET);
            // Without a stored region code the form falls back to "+86". Either way the chosen
            // code selects the input layout and fills in the device's local number.
            String regionCode = (String) bucket.get("share.region_code");
            if (!TextUtils.isEmpty(regionCode)) {
                tvCountry.setText(regionCode);
                mediaItem.switchInputLayout(regionCode, mobileEditDivision, mobileLayoutNoDivision);
                mediaItem.fillMobile(regionCode, ImageUtils.getLocalMobile(getContext()), mobileEditDivision, mobileEditNoDivision);
            } else {
                tvCountry.setText("+86");
                mediaItem.switchInputLayout("+86", mobileEditDivision, mobileLayoutNoDivision);
                mediaItem.fillMobile("+86", ImageUtils.getLocalMobile(getContext()), mobileEditDivision, mobileEditNoDivision);
            }

            tvCountry.setOnClickListener(new BindMobileCountryClickListener(this));

            // regionCode is the raw bucket value, which may be null or empty, and only feeds the
            // analytics label. The code that is sent is read from tvCountry at tap time. For
            // example, with no stored code tvCountry shows "+86" while regionCode stays empty or
            // null.
            requestCodeBtn.setOnClickListener(new BindMobileRequestCodeClickListener(this, regionCode));


            // The listener is added to the activity's content root, not to this view. That root is
            // kept in layoutRootView because detaching must remove the listener through the same
            // observer.
            final ViewGroup rootView = (ViewGroup) ActivityHelper.getActivity(getContext()).findViewById
                    (android.R.id.content);
            layoutRootView = rootView;
            keyboardLayoutListener = new BindMobileKeyboardLayoutListener(this, rootView);
            rootView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(keyboardLayoutListener);

            mobileEditDivision.divisionEdit.addTextChangedListener(divisionWatcher = new TextWatcher() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (PatchProxy.isSupport(new Object[]{s}, this, patchRedirect, false, 10485, new Class[]{Editable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{s}, this, patchRedirect, false, 10485, new Class[]{Editable.class}, Void.TYPE);
                    } else {
                        // Any edit to the number clears the error mark that a failed check put on
                        // the label.
                        mediaItem.setLabelError(getContext(), mobileLabel, false);
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
            });
            mobileEditNoDivision.addTextChangedListener(noDivisionWatcher = new TextWatcher() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int
                        after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (PatchProxy.isSupport(new Object[]{s}, this, patchRedirect, false, 10486, new Class[]{Editable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{s}, this, patchRedirect, false, 10486, new Class[]{Editable.class}, Void.TYPE);
                    } else {
                        mediaItem.setLabelError(getContext(), mobileLabel, false);
                    }
                }
            });
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (keyboardLayoutListener != null) {
            // Each removal is guarded, so a view that never registered anything, as in edit mode,
            // skips these steps. super has already cancelled any pending request.
            layoutRootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
            keyboardLayoutListener = null;
            layoutRootView = null;
        }
        if (divisionWatcher != null) {
            mobileEditDivision.divisionEdit.removeTextChangedListener(divisionWatcher);
            divisionWatcher = null;
        }
        if (noDivisionWatcher != null) {
            mobileEditNoDivision.removeTextChangedListener(noDivisionWatcher);
            noDivisionWatcher = null;
        }
    }

    final void onBackClick(View view) {
        Analytics2.logEvent("clickBackButton");
        hideKeyBoard();
        binder.back();
    }

    final void onLaterClick(View view) {
        hideKeyBoard();
        // Skipping still moves the flow forward: to binder's next step if there is one, otherwise
        // to finishing the bind.
        if (binder.hasNextStep()) {
            binder.goToNextStep();
        } else binder.finishBind();
    }

    final void onCountryClick(View view) {
        binder.selectCountry();
    }

    final void onRequestCodeClick(String regionCode, View view) {
        final String countryCode = tvCountry.getText().toString();
        String input;
        // "+86", compared case-insensitively, reads the split DivisionInputView, and any other
        // code reads the plain EditText. Both are trimmed, so surrounding spaces never reach
        // checkMobile.
        if (countryCode.equalsIgnoreCase("+86")) {
            input = mobileEditDivision.getText().trim();
        } else input = mobileEditNoDivision.getText().toString().trim();
        final String mobile = input;

        final ConfirmResult result = binder.checkMobile(countryCode, mobile);

        // An invalid number marks the label and shows result.message in a confirm dialog. The
        // dialog's result goes to an action built with this view, countryCode and mobile, and no
        // request is sent.
        if (!result.valid) {
            mediaItem.setLabelError(getContext(), mobileLabel, true);
            DialogHelper.showConfirm(getContext(), result.message).subscribe(new BindMobileRestoreMobileAction(this, countryCode, mobile));
        } else {
            showProgress();

            // The code is put before the number with no separator, e.g. "+86" and "1234567" give
            // "+861234567".
            final String fullMobile = countryCode + mobile;
            Analytics2.logEvent("clickNextButton", regionCode + "-" + mobile, "");

            // The request is added to the scene's subscriptions, so a detach cancels it and
            // neither callback reaches a detached view.
            this.addSubscription(binder.requestCode(fullMobile).subscribe(new SimpleSubscriber2() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onNext(Object value) {
                    // Verification starts on the first emitted value, which is cast to Void.
                    this.onSuccess((Void) value);
                }

                @Override
                public void onError(Throwable error) {
                    if (PatchProxy.isSupport(new Object[]{error}, this, patchRedirect, false, 10483, new Class[]{Throwable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{error}, this, patchRedirect, false, 10483, new Class[]{Throwable.class}, Void.TYPE);
                    } else {
                        // Progress gives way to the form before the error message appears, so the
                        // user can try again.
                        BindMobileAfterLoginSceneView.this.
                                showContent();
                        DialogHelper.showMessage(BindMobileAfterLoginSceneView.this.getContext
                                (), ErrorMessages.getMessage(BindMobileAfterLoginSceneView.this.getContext(), error)).subscribe(new SimpleSubscriber2());
                    }
                }

                public void onSuccess(Void ignored) {
                    if (PatchProxy.isSupport(new Object[]{ignored}, this, patchRedirect, false, 10484, new Class[]{Void.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{ignored}, this, patchRedirect, false, 10484, new Class[]{Void.class}, Void.TYPE);
                    } else {
                        // The user info is read at success time. goToVerify takes the number first
                        // and the country code second.
                        AppModel model = (AppModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_APP_MODEL);
                        BindMobileAfterLoginSceneView.this.binder.goToVerify(mobile, countryCode,
                                model.getUserInfo());
                    }
                }
            }));
        }
    }

    /**
     * Puts the entered number back into the inputs that match countryCode and keeps the label
     * marked as an error.
     */
    final void restoreMobile(String countryCode, String mobile, Void ignored) {
        mediaItem.fillMobile(countryCode, mobile, mobileEditDivision, mobileEditNoDivision);
        mediaItem.setLabelError(getContext(), mobileLabel, true);
    }

    /**
     * Detects the keyboard from the window's visible frame. Example: a screen 2000 px tall with
     * r.bottom at 1200 gives diff 800, which is above 0.15 × 2000 = 300, so the form scrolls. With
     * no keyboard, r.bottom is near 2000, diff is near 0, and nothing moves.
     */
    final void scrollOnKeyboard(ViewGroup rootView) {

        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = contentView.getRootView().getHeight();
        int diff = screenHeight - r.bottom;
        // The keyboard counts as shown once it covers more than 15% of the screen
        if (diff > screenHeight * 0.15) {
            // height is how far the ScrollView's child extends below the ScrollView's parent. For
            // example, a child of 1500 and a parent of 1000 give 500, and with laterView 100 tall,
            // height2 is 400.
            int height = scrollView.getChildAt(0).getMeasuredHeight() - ((ViewGroup) scrollView.getParent()).getMeasuredHeight();
            int height2 = height - laterView.getMeasuredHeight();
            float px = getResources().getDimension(R.dimen.keyboard_bellow);
            if (laterView.getVisibility() == VISIBLE) {
                // With "later" visible, the view scrolls past that bottom by keyboard_bellow
                // in pixels. Otherwise it stops short by laterView's height.
                scrollView.smoothScrollTo(0, height + (int) px);
            } else scrollView.smoothScrollTo(0, height2);
        }
    }

    private void updateLaterText() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10476, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10476, new Class[0], Void.TYPE);
        } else {
            // Needs binder, so this is only called after onAttachedToWindow has created the
            // helper.
            laterView.setText(binder.getLaterText());
        }
    }

}
