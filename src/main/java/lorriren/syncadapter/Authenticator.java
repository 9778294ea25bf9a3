/*
 * Account authenticator for the app's own account type, called by the Android account framework.
 * Adding an account returns an intent to AuthActivity that carries the framework's response
 * object, so that screen can finish the request. Asking for a token answers at once with the
 * access token kept in AppModel, with no network call. The other operations throw, return null, or
 * report no features.
 */
package lorriren.syncadapter;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import lorriren.App;
import lorriren.activity.AuthActivity;
import lorriren.model.AppModel;

import tc.lorriren.R;

public class Authenticator extends AbstractAccountAuthenticator {

    private Context context;
    private AppModel appModel;

    public Authenticator(Context context) {
        super(context);
        this.context = context;
        // AppModel is looked up from the App bean registry once, at construction.
        appModel = (AppModel) App.getInstance().getBean("app_model");
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType,
                             String authTokenType, String[] requiredFeatures, Bundle options) {
        final Bundle bundle = new Bundle(1);
        final Intent intent = new Intent(context, AuthActivity.class);
        // Passing the response lets AuthActivity send its result back to the account manager.
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) {
        // The token is AppModel's CurrentAccessToken whatever authTokenType asks for. The account
        // type comes from the string resource rather than from account.type.
        final Bundle result = new Bundle(3);
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, context.getString(R.string.account_type));
        result.putString(AccountManager.KEY_AUTHTOKEN, appModel.getStringProperty(AppModel.Property.CurrentAccessToken));
        return result;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        final Bundle result = new Bundle(1);
        // Every feature query answers false, whatever features are asked for.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }

}
