/*
 * Static helpers that tie the app's login to an Android system account. Adding the account turns
 * on automatic sync and a periodic sync for the app's content authority. Removing it runs
 * asynchronously. Two checks read the global and the per-account auto-sync switches. Account type
 * and authority come from string resources through the App singleton.
 */
package lorriren.syncadapter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.ContentResolver;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.util.Log;

import lorriren.App;
import lorriren.model.AppModel;
import lorriren.model.data.Profile;

import tc.lorriren.R;

public class SyncAdapterUtils {

    private static final String TAG = "SyncAdapterUtils";

    /**
     * Read once when the class loads, so the App instance must exist by then.
     */
    private static final String SYNC_AUTHORITY = App.getInstance().getString(R.string.content_authority);
    /**
     * Periodic-sync interval in seconds: 600 gives ten minutes.
     */
    private static final int SYNC_INTERVAL = 600;

    private static boolean isAccountExists(AccountManager accountManager) {
        String accountType = App.getInstance().getString(R.string.account_type);
        Account[] accounts = accountManager.getAccountsByType(accountType);
        // Any account of this type counts, whatever its name.
        return accounts.length > 0;
    }

    // does nothing if an account of this app's type already exists
    public static void addSystemAccount(@NonNull Profile profile, String authToken) {
        AccountManager accountManager = AccountManager.get(App.getInstance());

        if (!isAccountExists(accountManager)) {
            String accountType = App.getInstance().getString(R.string.account_type);
            Account account = new Account(profile.name, accountType);

            // The auth token goes in the password slot, with no user data.
            accountManager.addAccountExplicitly(account, authToken, null);
            ContentResolver.setSyncAutomatically(account, SYNC_AUTHORITY, true);
            ContentResolver.addPeriodicSync(account, SYNC_AUTHORITY, Bundle.EMPTY, SYNC_INTERVAL);
        }
    }

    /**
     * Builds the account from name and type alone. Account equality compares just those two
     * fields, so this matches the account that was added. The callback logs on the App's handler
     * whatever the outcome.
     */
    public static void removeSystemAccount(@NonNull Profile profile) {
        Account account = new Account(profile.name, App.getInstance().getString(R.string.account_type));

        // async
        AccountManager.get(App.getInstance()).removeAccount(account, new AccountManagerCallback<Boolean>() {
            @Override
            public void run(AccountManagerFuture<Boolean> future) {
                Log.i(TAG, "account removed");
            }
        }, App.getInstance().getHandler());
    }

    public static boolean isMasterSyncEnabled() {
        return ContentResolver.getMasterSyncAutomatically();
    }

    public static boolean isAccountSyncEnabled() {
        Profile profile = ((AppModel) App.getInstance().getBean("app_model")).getProfile();
        // With no profile there is no account to look up, so this reports false.
        if (profile == null) {
            return false;
        }

        Account account = new Account(profile.name, App.getInstance().getString(R.string.account_type));
        return ContentResolver.getSyncAutomatically(account, SYNC_AUTHORITY);
    }

}
