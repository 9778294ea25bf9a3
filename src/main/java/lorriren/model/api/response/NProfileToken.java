/*
 * Holds the token, schema and server profile from sign-in. Each converter first turns userProfile
 * into a UserInfo, then wraps it as a LoginResult or a ProfileToken.
 */
package lorriren.model.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.model.data.LoginResult;
import lorriren.model.data.ProfileToken;
import lorriren.model.data.UserInfo;

public final class NProfileToken {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String token;
    public String schema;
    public NProfile userProfile;

    /**
     * userProfile must be non-null; token and schema pass through unchanged.
     */
    public LoginResult toProfileToken() {
        if (PatchProxy.isSupport(new Object[0], this, NProfileToken.changeQuickRedirect, false, 3688, new Class[0], LoginResult.class)) {
            return (LoginResult) PatchProxy.accessDispatch(new Object[0], this, NProfileToken.changeQuickRedirect, false, 3688, new Class[0], LoginResult.class);
        }
        UserInfo profile = this.userProfile.toProfile();
        return new LoginResult(profile, token, schema);
    }

    /**
     * The older sign-in screens' form: the converted profile, holding the mobile number it signed
     * in with, and the token.
     */
    public ProfileToken toProfileToken(String mobile) {
        UserInfo profile = this.userProfile.toProfile();
        // Overwrites whatever mobile toProfile copied with the caller's value.
        profile.mobile = mobile;
        return new ProfileToken(profile, token);
    }
}
