/*
 * Each method logs one sign-in event through Analytics2.logAuthEvent under a fixed event name. The
 * three login-click methods fix the way in themselves ("phone", "qq", "weixin"). Every other
 * method passes on the string its caller gives.
 */
package lorriren;

/** The usage events of the sign-in screens, each with the way in it is about ("qq", "welcome_qq", ...). */
public final class AuthTracker {
    private AuthTracker() {
    }

    public static void trackLoginClick() {
        Analytics2.logAuthEvent("login_click", "phone");
    }

    public static void trackQqLoginClick() {
        Analytics2.logAuthEvent("login_click", "qq");
    }

    public static void trackWeixinLoginClick() {
        Analytics2.logAuthEvent("login_click", "weixin");
    }

    /**
     * The dialog's title goes where the other methods put the way in.
     */
    public static void trackJoinDialogShow(String title) {
        Analytics2.logAuthEvent("join_dialog_show", title);
    }

    public static void trackWelcomeShow(String source) {
        Analytics2.logAuthEvent("welcome_show", source);
    }

    public static void trackBindClick(String source) {
        Analytics2.logAuthEvent("bind_click", source);
    }

    public static void trackBindMobileShow(String source) {
        Analytics2.logAuthEvent("bind_mobile_show", source);
    }

    public static void trackBindMobileDone(String source) {
        Analytics2.logAuthEvent("bind_mobile_done", source);
    }

    public static void trackLoginDone(String source) {
        Analytics2.logAuthEvent("login_done", source);
    }
}
