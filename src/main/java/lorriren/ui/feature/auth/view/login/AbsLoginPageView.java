/*
 * Base login page that keeps a phone-number field and a country-code label in step with other
 * pages sharing one PublishSubject, and reports whether login may be enabled. On attach,
 * initPhoneInput restores the stored region code (default +86) and creates the text watcher, then
 * createSubscriptions attaches it; detach removes the watcher and layout listener again. Each edit
 * publishes a PhoneNumberInfo to the shared subject and an enable flag to loginBtnEnableSubject,
 * while incoming values are written back without firing the watcher so edits do not echo.
 * setPhoneNumberSyncEvent must run before attach, because setting the country code publishes to
 * the shared subject.
 */
package lorriren.ui.feature.auth.view.login;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action0;
import lorriren.ActivityHelper;
import lorriren.Navigator2;
import lorriren.SceneRouter;
import lorriren.Analytics2;
import lorriren.AuthApi;
import lorriren.BeanKeys;
import lorriren.R;
import lorriren.ServiceLocator;
import lorriren.ShareBucket;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import lorriren.common.util.DensityUtils;
import lorriren.model.data.LoginResult;
import lorriren.ui.feature.auth.event.CountryPickerEvent;

import java.util.regex.Pattern;

public abstract class AbsLoginPageView extends LinearLayout {
    /**
     * When a patch is installed here, each guarded method below hands its call to PatchProxy and
     * skips its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    @BindView(R.id.edit_input_phone)
    protected EditText inputPhone;
    @BindView(R.id.tv_country_code)
    protected TextView tvCountryCode;
    protected final String defaultCountryCode = "+86";
    /**
     * Cleared rather than disposed on detach, so the same container can take new subscriptions on
     * the next attach.
     */
    protected CompositeDisposable subscriptions = new CompositeDisposable();
    protected PublishSubject<View> viewEvents = PublishSubject.create();
    /**
     * Carries the login-button enable state to whoever subscribes through getLoginBtnEnableEvent.
     */
    protected PublishSubject<Boolean> loginBtnEnableSubject = PublishSubject.create();
    /**
     * The preferences store persists the chosen country code under "share.region_code" between
     * sessions.
     */
    protected ShareBucket preferences = (ShareBucket) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SHARE_BUCKET);
    /**
     * Shared with other pages; it is set only once, by the first non-null subject passed to
     * setPhoneNumberSyncEvent.
     */
    private PublishSubject<PhoneNumberInfo> phoneNumberSync;
    private TextWatcher phoneWatcher;
    private Disposable syncSubscription;
    /**
     * Kept as a field so that onDetachedFromWindow removes the same listener instance that
     * initPhoneInput added.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::updateInputPadding;

    // Publishes the edited number and refreshes the login button state.
    class PhoneTextWatcher implements TextWatcher {
        public static ChangeQuickRedirect patchRedirect;

        PhoneTextWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (PatchProxy.isSupport(new Object[]{s}, this, patchRedirect, false, 10935, new Class[]{Editable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{s}, this, patchRedirect, false, 10935, new Class[]{Editable.class}, Void.TYPE);
                return;
            }
            // This value also reaches this page's own syncPhoneFields, which finds both values
            // equal and leaves the fields untouched.
            AbsLoginPageView.this.phoneNumberSync.onNext(new PhoneNumberInfo(AbsLoginPageView.this.getCountryCode(), AbsLoginPageView.this.getPhoneNumber()));
            // The enable flag is recomputed after every edit, for example turning true once an
            // 11-digit +86 number is complete.
            AbsLoginPageView.this.loginBtnEnableSubject.onNext(Boolean.valueOf(AbsLoginPageView.this.isLoginEnabled()));
        }
    }

    /**
     * Subclasses receive two actions to run when the scene changes; this class never calls it
     * itself.
     */
    public abstract void onSceneChanged(Action0 action, Action0 action2);

    public AbsLoginPageView(Context context) {
        this(context, null);
    }

    public AbsLoginPageView(Context context, AttributeSet attrs) {
        // Passes -1 as the default style attribute to the three-argument constructor.
        this(context, attrs, -1);
    }

    public AbsLoginPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10911, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10911, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        // Binding right after inflation makes inputPhone and tvCountryCode available before
        // onAttachedToWindow uses them.
        ButterKnife.bind(this);
    }

    public String getPhoneNumber() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10912, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10912, new Class[0], String.class);
        }
        // Surrounding spaces are trimmed, so " 13812345678 " is returned as "13812345678".
        return this.inputPhone.getText().toString().trim();
    }

    public String getCountryCode() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10913, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10913, new Class[0], String.class);
        }
        return this.tvCountryCode.getText().toString().trim();
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10914, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10914, new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        // initPhoneInput must run first because it creates the watcher that createSubscriptions
        // attaches.
        initPhoneInput();
        this.subscriptions.addAll(createSubscriptions());
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10915, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10915, new Class[0], Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();
        // Removing the listener and the watcher stops callbacks reaching a detached view; both are
        // added again on the next attach.
        getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
        this.inputPhone.removeTextChangedListener(this.phoneWatcher);
        // clear() disposes the current subscriptions but keeps the container usable.
        if (this.subscriptions != null && !this.subscriptions.isDisposed()) {
            this.subscriptions.clear();
        }
    }

    public void initPhoneInput() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10916, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10916, new Class[0], Void.TYPE);
            return;
        }
        // Falls back to +86 when nothing is stored or the stored value is empty, so setCountryCode
        // always receives a non-empty code.
        String countryCode = (String) this.preferences.get("share.region_code");
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = "+86";
        }
        setCountryCode(countryCode);
        // The watcher is only created here; it starts listening when createSubscriptions adds it
        // to inputPhone.
        this.phoneWatcher = new PhoneTextWatcher();
        // Posted so the initial enable state is emitted after the current message, once
        // subscribers attached during this pass are in place.
        post(this::emitLoginBtnEnable);
        getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
    }

    final void emitLoginBtnEnable() {
        this.loginBtnEnableSubject.onNext(Boolean.valueOf(isLoginEnabled()));
    }

    public void focusPhoneInput() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10917, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10917, new Class[0], Void.TYPE);
            return;
        }
        // Gives the phone field a fixed bottom padding; the other three sides keep their current
        // values.
        applyBottomPadding(this.inputPhone);
    }

    public void applyBottomPadding(View target) {
        if (PatchProxy.isSupport(new Object[]{target}, this, patchRedirect, false, 10918, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{target}, this, patchRedirect, false, 10918, new Class[]{View.class}, Void.TYPE);
        } else {
            // Only the bottom edge changes: 21 dp converted to pixels by DensityUtils for the
            // current context.
            target.setPaddingRelative(target.getPaddingStart(), target.getPaddingTop(), target.getPaddingEnd(), DensityUtils.dpToPx(getContext(), 21.0f));
        }
    }

    public CompositeDisposable createSubscriptions() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10919, new Class[0], CompositeDisposable.class)) {
            return (CompositeDisposable) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10919, new Class[0], CompositeDisposable.class);
        }
        CompositeDisposable subscriptions;
        subscriptions = new CompositeDisposable();
        // Attaches the watcher created in initPhoneInput; the returned container itself starts
        // empty.
        this.inputPhone.addTextChangedListener(this.phoneWatcher);
        return subscriptions;
    }

    public Observable<Boolean> getLoginBtnEnableEvent() {
        // Callers see the subject typed as an Observable and only subscribe to it.
        return this.loginBtnEnableSubject;
    }

    private void setTextSilently(TextView view, TextWatcher watcher, String text) {
        if (PatchProxy.isSupport(new Object[]{view, watcher, text}, this, patchRedirect, false, 10920, new Class[]{TextView.class, TextWatcher.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, watcher, text}, this, patchRedirect, false, 10920, new Class[]{TextView.class, TextWatcher.class, String.class}, Void.TYPE);
            return;
        }
        // Detaching the watcher around setText stops a synced value from being published again and
        // bouncing between pages.
        view.removeTextChangedListener(watcher);
        view.setText(text);
        view.addTextChangedListener(watcher);
    }

    public void setPhoneNumberSyncEvent(PublishSubject<PhoneNumberInfo> event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, 10921, new Class[]{PublishSubject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, 10921, new Class[]{PublishSubject.class}, Void.TYPE);
        } else if (this.syncSubscription == null && event != null) {
            this.phoneNumberSync = event;
            // hide() exposes the subject only as an Observable; values are handled on the main
            // thread because they update views, and errors are dropped by ignoreError.
            this.syncSubscription = event.hide().observeOn(AndroidSchedulers.mainThread()).subscribe(this::syncPhoneFields, AbsLoginPageView::ignoreError);
        }
    }

    final void syncPhoneFields(PhoneNumberInfo value) throws Exception {
        // Only differing values are written: if the field holds "138" and "1381" arrives, the text
        // becomes "1381" with the cursor placed at index 4.
        if (!getPhoneNumber().equals(value.phoneNumber)) {
            setTextSilently(this.inputPhone, this.phoneWatcher, value.phoneNumber);
            this.inputPhone.setSelection(value.phoneNumber.length());
        }
        if (!getCountryCode().equals(value.countryCode)) {
            // The label has no watcher, so setting it directly publishes nothing.
            this.tvCountryCode.setText(value.countryCode);
        }
    }

    static final void ignoreError(Throwable error) throws Exception {
    }

    public boolean isPhoneValid() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10922, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10922, new Class[0], Boolean.TYPE)).booleanValue();
        }
        String phone = getPhoneNumber();
        String countryCode = getCountryCode();
        // Empty and one-character numbers are rejected for every country code.
        if (TextUtils.isEmpty(phone) || phone.length() < 2) {
            return false;
        }
        // Only +86 numbers are checked against the mobile number format
        if ("+86".equals(countryCode)) {
            // Requires exactly 11 digits starting 13 to 19: "13812345678" passes, while
            // "12812345678" and "1381234567" fail.
            return Pattern.compile("(13|14|15|16|17|18|19)[0-9]{9}").matcher(phone).matches();
        }
        // For other country codes, any trimmed number of two or more characters counts as valid.
        return true;
    }

    private void setCountryCode(String countryCode) {
        if (PatchProxy.isSupport(new Object[]{countryCode}, this, patchRedirect, false, 10923, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{countryCode}, this, patchRedirect, false, 10923, new Class[]{String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(countryCode)) {
            this.tvCountryCode.setText(countryCode);
            // Published after setText, so getCountryCode already returns the new code.
            this.phoneNumberSync.onNext(new PhoneNumberInfo(getCountryCode(), getPhoneNumber()));
            this.preferences.put("share.region_code", countryCode);
            // Posted so the padding is computed after the label has been laid out with its new
            // text.
            post(this::updateInputPadding);
        }
    }

    final void updateInputPadding() {
        // The width is 0 before layout, when nothing is changed; for a 120 px wide label the left
        // padding becomes 140.
        if (this.tvCountryCode.getWidth() > 0) {
            this.inputPhone.setPadding(this.tvCountryCode.getWidth() + 20, this.inputPhone.getPaddingTop(), this.inputPhone.getPaddingRight(), this.inputPhone.getPaddingBottom());
        }
    }

    @OnClick({2131757121})
    public void onClickCountry(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, 10924, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, 10924, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Saves the currently shown code before the country picker scene opens.
        this.preferences.put("share.region_code", getCountryCode());
        Analytics2.trackLoginAction("clickChangeAreaCode");
        // Opens the country picker through the scene router of this view's context.
        SceneRouter.of(getContext()).push(new CountryPickerEvent(true));
    }

    public boolean isLoginEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10925, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10925, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Login is enabled exactly when the phone number passes isPhoneValid.
        if (isPhoneValid()) {
            return true;
        }
        return false;
    }

    public void onLoginResult(LoginResult loginResult) {
        if (PatchProxy.isSupport(new Object[]{loginResult}, this, patchRedirect, false, 10926, new Class[]{LoginResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{loginResult}, this, patchRedirect, false, 10926, new Class[]{LoginResult.class}, Void.TYPE);
        } else if (loginResult != null) {
            AuthApi.handleLoginResult(loginResult);
            // Navigation happens only when the context resolves to an Activity: the main screen
            // opens and the login activity finishes.
            Activity activity = ActivityHelper.getActivity(getContext());
            if (activity != null) {
                Navigator2.openMain(activity);
                activity.finish();
            }
        }
    }

    public void finishPhoneLogin() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 10927, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 10927, new Class[0], Void.TYPE);
            return;
        }
        // Same navigation as onLoginResult, without handling a login result first.
        Activity activity = ActivityHelper.getActivity(getContext());
        if (activity != null) {
            Navigator2.openMain(activity);
            activity.finish();
        }
    }

    public void showKeyboard(final View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 10929, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, 10929, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // "input_method" is the input method service name; any failure is printed and the keyboard
        // stays hidden.
        try {
            ((InputMethodManager) getContext().getSystemService("input_method")).showSoftInput(v, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
