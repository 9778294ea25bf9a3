package lorriren.ui.feature.secret;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import lorriren.App;
import lorriren.BeanKeys;
import lorriren.model.SessionModel;
import lorriren.presentation.ServiceLocator;
import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Unlocking the secret album with a fingerprint: whether the phone can, and the user's choice,
 * which the session keeps. A setup asked for on the settings page is finished when the page
 * resumes.
 */
public final class SecretManager {
    private static final SecretManager INSTANCE = new SecretManager();

    private final PublishSubject<Boolean> fingerprintStates = PublishSubject.create();
    private boolean fingerprintPending;

    private SecretManager() {
    }

    public static SecretManager getInstance() {
        return INSTANCE;
    }

    /** Emits the fingerprint choice whenever it, or the password it stands for, changes. */
    public Observable<Boolean> fingerprintStateChanges() {
        return fingerprintStates;
    }

    public SecretManager forActivity(Activity activity) {
        return this;
    }

    /** A secret password was set: where the phone reads fingerprints, they may now stand for it. */
    public void onPasswordSet() {
        if (isFingerprintSupported()) {
            fingerprintStates.onNext(session().isFingerprintEnabled());
        }
    }

    public boolean isFingerprintSupported() {
        return fingerprints().isHardwareDetected();
    }

    public boolean isFingerprintPending() {
        return fingerprintPending;
    }

    public void clearFingerprintPending() {
        fingerprintPending = false;
    }

    /** Opens the system's security settings, where fingerprints are enrolled; the result is read on return. */
    public void requestFingerprintSetup(Activity activity) {
        fingerprintPending = true;
        activity.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
    }

    /** False when turning it on while the phone holds no enrolled fingerprint. */
    public boolean setFingerprintEnabled(boolean enabled) {
        if (enabled && !fingerprints().hasEnrolledFingerprints()) {
            return false;
        }
        session().setFingerprintEnabled(enabled);
        fingerprintStates.onNext(enabled);
        return true;
    }

    private static FingerprintManagerCompat fingerprints() {
        Context context = App.getInstance();
        return FingerprintManagerCompat.from(context);
    }

    private static SessionModel session() {
        return (SessionModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_MODEL);
    }
}
