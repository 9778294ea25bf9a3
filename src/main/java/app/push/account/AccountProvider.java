package app.push.account;

/**
 * The account side of push: the registration info that the settings are loaded with.
 */
public class AccountProvider {
    public volatile String registrationInfo = "";
}
