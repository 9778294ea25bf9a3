/*
 * Checks registration and login input, returning a ValidateResult that carries either ok or a
 * numeric error code with a localized message resolved through the application context, so App's
 * instance must already exist. The first failing check wins, and the empty check always runs
 * first.
 */
package lorriren.ui.stage;

import android.content.Context;
import android.text.TextUtils;

import lorriren.App;
import lorriren.ui.data.ValidateResult;

import solid.util.OsUtils;
import solid.util.StringUtils;

import tc.lorriren.R;

public class Validation {
    /**
     * Empty or null names return code 11003; names whose getWordLength exceeds 16 also return
     * 11003, with a different message, so 16 passes and 17 fails.
     */
    public static ValidateResult validateName(String name) {
        Context context = App.getInstance().getApplicationContext();
        if (TextUtils.isEmpty(name)) {
            return ValidateResult.error(11003, context.getString(R.string.error_name_empty));
        }
        if (StringUtils.getWordLength(name) > 16) {
            return ValidateResult.error(11003, context.getString(R.string.error_name_too_long));
        }
        return ValidateResult.ok();
    }

    /**
     * Only rejects null or empty input with code 11001; the number's format is not checked.
     */
    public static ValidateResult validateMobile(String mobile) {
        Context context = App.getInstance().getApplicationContext();
        if (TextUtils.isEmpty(mobile)) {
            return ValidateResult.error(11001, context.getString(R.string.error_mobile_empty));
        }
        return ValidateResult.ok();
    }

    /**
     * Null or empty returns 11002 before length() is reached, so a null password never throws;
     * otherwise 7 characters returns 11102 and 8 passes.
     */
    public static ValidateResult validatePassword(String password) {
        Context context = App.getInstance().getApplicationContext();
        if (TextUtils.isEmpty(password)) {
            return ValidateResult.error(11002, context.getString(R.string.error_password_empty));
        }
        if (password.length() < 8) {
            return ValidateResult.error(11102, context.getString(R.string.error_password_length));
        }
        return ValidateResult.ok();
    }

    /**
     * Login passwords are only checked for emptiness, returning 11002, with no minimum length,
     * unlike validatePassword.
     */
    public static ValidateResult validateLoginPassword(String password) {
        Context context = App.getInstance().getApplicationContext();
        if (TextUtils.isEmpty(password)) {
            return ValidateResult.error(11002, context.getString(R.string.error_password_empty));
        }
        return ValidateResult.ok();
    }

    /**
     * Returns whether the package named com.tencent.mm is installed, as reported by OsUtils for
     * the given context.
     */
    public static boolean isWeixinInstalled(Context context) {
        return OsUtils.isAppInstalled(context, "com.tencent.mm");
    }
}
