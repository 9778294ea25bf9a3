package lorriren;

/** Flags of the sign-in dialogs that no setting changes: the full sign-in choice and quota text. */
public final class AuthFlags {
    private AuthFlags() {
    }

    /** Whether only Weixin sign-in is offered. */
    public static boolean isWeixinOnly() {
        return false;
    }

    /** Whether the account's quota is the limited one. */
    public static boolean isLimitedQuota() {
        return false;
    }
}
