/*
 * Login result payload from the Weixin flow, which toWeixinUserToken converts into a
 * WechatLoginResult.
 */
package lorriren.model.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.model.data.UserInfo;
import lorriren.model.data.WechatLoginResult;
import lorriren.model.data.WeixinUser;

public final class NWeixinProfileToken {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int status;
    public NProfile userProfile;
    public NWeixinUser weixinUser;
    public String token;
    public String authState;

    public NWeixinProfileToken() {
    }

    public WechatLoginResult toWeixinUserToken() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3737, new Class[0], WechatLoginResult.class)) {
            return (WechatLoginResult)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3737, new Class[0], WechatLoginResult.class);
        } else {
            // Each nested part is converted only when present, so a missing userProfile or
            // weixinUser becomes a null argument; status, token and authState are passed through
            // as received.
            UserInfo userInfo = this.userProfile != null ? this.userProfile.toProfile() : null;
            WeixinUser weixinUser = this.weixinUser != null ? this.weixinUser.toWeixinUser() : null;
            return new WechatLoginResult(this.status, userInfo, weixinUser, this.token, this.authState);
        }
    }
}
