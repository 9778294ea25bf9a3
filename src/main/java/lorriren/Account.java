package lorriren;

import lorriren.model.data.UserInfo;

/** The signed-in account as the main screen sees it: the user's profile and the welcome guide they have seen. */
public class Account {

    /** The stored profile of the user; null when none is stored. */
    public UserInfo getUserInfo() {
        return UserInfo.load();
    }

    public int getWelcomeVersion() {
        return AccountManager.getSessionModel().getWelcomeVersion();
    }

    public void setWelcomeVersion(int version) {
        AccountManager.getSessionModel().setWelcomeVersion(version);
    }
}
