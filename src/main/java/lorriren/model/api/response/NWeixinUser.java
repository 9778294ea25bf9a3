/*
 * Holds the Weixin account fields from a response and converts them into a WeixinUser model.
 */
package lorriren.model.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.model.data.WeixinUser;

public final class NWeixinUser {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    public String avatar;
    public String openid;
    public String accessToken;

    public NWeixinUser() {
    }

    public WeixinUser toWeixinUser() {
        // Arguments go in the order openid, name, avatar, accessToken, not in field order, so they
        // must stay aligned with the WeixinUser constructor.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3738, new Class[0], WeixinUser.class) ? (WeixinUser)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3738, new Class[0], WeixinUser.class) : new WeixinUser(this.openid, this.name, this.avatar, this.accessToken);
    }
}
