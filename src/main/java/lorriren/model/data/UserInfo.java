package lorriren.model.data;

import lorriren.AccountManager;

/**
 * The signed-in user's profile as the server sends it.
 */
public class UserInfo extends Profile {
    public String avatar;
    /** Whether the account signed in through WeChat, or through QQ. */
    public boolean isWechat;
    public boolean isQQ;

    public UserInfo(long id) {
        super(id);
    }

    /** The profile stored for the signed-in user, or null when none is stored. */
    public static UserInfo load() {
        Profile profile = AccountManager.getAppModel().getProfile();
        if (profile == null) {
            return null;
        }
        UserInfo info = new UserInfo(profile.id);
        info.update(profile);
        return info;
    }
}
