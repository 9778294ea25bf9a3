package lorriren;

import android.content.Context;

import lorriren.ui.data.ValidateResult;
import lorriren.ui.feature.auth.event.CountryPickerEvent;
import lorriren.ui.stage.Validation;
import rx.Observable;

/**
 * The phone-number scene's moves: the number and region code left by the last sign-in scene, the
 * check of a typed number, the code that lets an existing number in, and the scenes it leads to.
 */
public class LoginHelper extends AuthHelper {
    private final Context context;

    public LoginHelper(Context context) {
        super(context);
        this.context = context;
    }

    public boolean canGoBack() {
        return SceneRouter.of(context).canGoBack();
    }

    /** Returns to the scene before, or leaves the sign-in screen from its first scene. */
    public void goBack() {
        if (!SceneRouter.of(context).back()) {
            SceneRouter.getActivity(context).finish();
        }
    }

    public String getSavedMobile() {
        return getPhoneNumber();
    }

    public String getSavedRegionCode() {
        return getRegionCode();
    }

    public void pickCountry() {
        SceneRouter.of(context).push(new CountryPickerEvent(true));
    }

    /** Offers the other ways in: the social sign-ins, or registering another number. */
    public void switchAccount() {
        SceneRouter.of(context).push(() -> R.layout.screen_social_login);
    }

    public ValidateResult validateMobile(String countryCode, String mobile) {
        return Validation.validateMobile(mobile);
    }

    /** Sends the code that lets the number (country code first) in; emits once it is sent. */
    public Observable<Void> requestVerifyCode(String mobile) {
        return AuthApi.requestSmsVerification(context, mobile).map(response -> null);
    }
}
