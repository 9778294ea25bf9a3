package lorriren;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the sign-in screen (by phone, WeChat or QQ) and the main screen from the welcome and join
 * screens.
 */
public final class LoginNavigator {
    private LoginNavigator() {
    }

    public static void startActivity(Context context, Intent intent) {
        Navigator.startActivity(context, intent);
    }

    public static void openLogin(Context context) {
        Navigator2.openLogin(context);
    }

    public static void startLogin(Context context) {
        openLogin(context);
    }

    /** An account is made by signing in with a phone number, so registering opens the sign-in screen. */
    public static void startRegister(Context context) {
        openLogin(context);
    }

    public static void openWeixinLogin(Context context) {
        startActivity(context, login(context).putExtra("weixin", true));
    }

    public static void startWeixinLogin(Context context) {
        openWeixinLogin(context);
    }

    public static void openQQLogin(Context context) {
        startActivity(context, login(context).putExtra("qq", true));
    }

    public static void startQqLogin(Context context) {
        openQQLogin(context);
    }

    public static void openMainScreen(Context context) {
        Navigator.openMain(context);
    }

    /** The sign-in screen opened on its scene that binds a phone number to the account. */
    public static Intent bindMobile(Context context) {
        return login(context).putExtra("bind", true);
    }

    private static Intent login(Context context) {
        return new Intent().setClassName(context, Navigator2.LOGIN_ACTIVITY);
    }
}
