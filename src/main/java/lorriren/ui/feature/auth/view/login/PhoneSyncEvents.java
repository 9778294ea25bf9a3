package lorriren.ui.feature.auth.view.login;

import io.reactivex.subjects.PublishSubject;

/** The stream through which the phone-login pages keep one number and country code. */
public final class PhoneSyncEvents {
    public static final PublishSubject<PhoneNumberInfo> INSTANCE = PublishSubject.create();

    private PhoneSyncEvents() {
    }
}
