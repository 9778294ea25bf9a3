package account.passport.impl;

import java.util.List;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import app.account.usecase.LoginUseCase;
import app.account.usecase.PasswordResetUseCase;
import io.reactivex.subjects.BehaviorSubject;

/** Signs a number in as the sign-in pages do: a code sent to it, read where the sign-in service's stand-in writes it, then the sign-in with that code. */
public final class PassportSignIn {
    private PassportSignIn() {
    }

    public static void signIn(String number) {
        AccountServiceImpl.INSTANCE.loginByPassword("+86", number, null, 1,
                new PasswordResetUseCase.PasswordResetCallback(BehaviorSubject.create()));
        ShadowLooper.idleMainLooper();
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("PassportClient");
        String message = sent.get(sent.size() - 1).msg;
        BehaviorSubject<Boolean> signedIn = BehaviorSubject.create();
        AccountServiceImpl.INSTANCE.loginBySmsCode("+86" + number, message.substring(message.lastIndexOf(' ') + 1), null,
                new LoginUseCase.LoginCallback(signedIn));
        ShadowLooper.idleMainLooper();
        signedIn.blockingFirst();
    }
}
