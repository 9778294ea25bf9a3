/*
 * Response whose data carries a bind status, a short user summary and QQ user details, converted
 * together into one LoginResponse.
 */
package lorriren.model.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.model.data.LoginResponse;
import lorriren.model.data.QQUser;
import lorriren.model.data.UserInfo;

public class NQQBindSmsCodeResponse extends NResponse {
    public NQQBindSmsCode data;

    public static class NQQBindSmsCode {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int status;
        public NSmsCodeProfile user;
        public NQQUser qqUserInfo;

        public static class NSmsCodeProfile {
            public String name;
            public String avatar;
        }

        public LoginResponse toQQProfileToken() {
            if (PatchProxy.isSupport(new Object[0], this, NQQBindSmsCode.changeQuickRedirect, false, 3693, new Class[0], LoginResponse.class)) {
                return (LoginResponse) PatchProxy.accessDispatch(new Object[0], this, NQQBindSmsCode.changeQuickRedirect, false, 3693, new Class[0], LoginResponse.class);
            }
            // Without user the profile stays null; with it, a UserInfo with id 0 holds only name
            // and avatar.
            UserInfo profile = null;
            if (this.user != null) {
                profile = new UserInfo(0L);
                profile.name = this.user.name;
                profile.avatar = this.user.avatar;
            }
            QQUser qqUser = null;
            if (this.qqUserInfo != null) {
                qqUser = this.qqUserInfo.toQQUser();
            }
            // status always passes through, while the token and auth-state slots get empty
            // strings, where NQQProfileToken passes real values.
            return new LoginResponse(this.status, profile, qqUser, "", "");
        }

    }
}
