package lorriren.ui.feature.auth.presenter;

import android.content.Context;

import lorriren.AuthApi;
import lorriren.SceneRouter;
import lorriren.model.api.response.NResponse;
import lorriren.ui.data.ValidateResult;
import lorriren.ui.feature.auth.event.CountryPickerEvent;
import lorriren.ui.feature.auth.scene.ResetPasswordScene;
import lorriren.ui.stage.Validation;
import rx.Observable;

/**
 * The first step of a lost password: the number is checked, the reset code is sent to it and the
 * scene that takes the code and the new password follows.
 */
public final class ForgotPasswordPresenter {
    private final Context context;

    public ForgotPasswordPresenter(Context context) {
        this.context = context;
    }

    /** Returns to the scene before, or leaves the sign-in screen from its first scene. */
    public void goBack() {
        if (!SceneRouter.of(context).back()) {
            SceneRouter.getActivity(context).finish();
        }
    }

    public void chooseCountry() {
        SceneRouter.of(context).push(new CountryPickerEvent(true));
    }

    public ValidateResult validateMobile(String mobile) {
        return Validation.validateMobile(mobile);
    }

    /** Sends the reset code to the number, country code first. */
    public Observable<NResponse> requestCode(String fullNumber) {
        return AuthApi.requestSmsVerification(context, fullNumber);
    }

    public void goToVerify(String countryCode, String fullNumber) {
        String phoneNumber = fullNumber.startsWith(countryCode) ? fullNumber.substring(countryCode.length()) : fullNumber;
        SceneRouter.of(context).push(new ResetPasswordScene(countryCode, phoneNumber));
    }
}
