/*
 * Result of a QQ sign-in: status, token and auth state, plus an optional profile and QQ user,
 * merged into one LoginResponse.
 */
package lorriren.model.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.model.data.LoginResponse;
import lorriren.model.data.QQUser;
import lorriren.model.data.UserInfo;

public final class NQQProfileToken {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int status;
    public String token;
    public String authState;
    public NProfile userProfile;
    public NQQUser qqUserInfo;

    /**
     * Either nested part may be absent: a null userProfile or qqUserInfo becomes null in the
     * LoginResponse, while status, token and authState pass through as they are.
     */
    public LoginResponse toQQProfileToken() {
        if (PatchProxy.isSupport(new Object[0], this, NQQProfileToken.changeQuickRedirect, false, 3694, new Class[0], LoginResponse.class)) {
            return (LoginResponse) PatchProxy.accessDispatch(new Object[0], this, NQQProfileToken.changeQuickRedirect, false, 3694, new Class[0], LoginResponse.class);
        }
        UserInfo profile = null;
        if (this.userProfile != null) {
            profile = this.userProfile.toProfile();
        }
        QQUser qqUser = null;
        if (this.qqUserInfo != null) {
            qqUser = this.qqUserInfo.toQQUser();
        }
        return new LoginResponse(this.status, profile, qqUser, this.token, this.authState);
    }


}
