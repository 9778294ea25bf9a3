package app.push.account;

import app.net.settings.SettingsHelper;

/**
 * Loads the settings with the account's registration info, off the start's thread.
 */
public class AccountCallback implements Runnable {
    private final AccountProvider accountProvider;

    public AccountCallback(AccountProvider accountProvider) {
        this.accountProvider = accountProvider;
    }

    @Override
    public void run() {
        SettingsHelper.getInstance().setRegistrationInfo(accountProvider.registrationInfo);
        SettingsHelper.settingsLoaded = true;
    }
}
