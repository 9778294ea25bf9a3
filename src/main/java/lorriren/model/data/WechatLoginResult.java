package lorriren.model.data;

/**
 * The answer to a WeChat login: its status, the profile when one is bound, and the WeChat user.
 */
public class WechatLoginResult {
    public final int status;
    public final UserInfo user;
    public final WeixinUser weixinUser;
    public final String token;
    public final String authState;

    public WechatLoginResult(int status, UserInfo user, WeixinUser weixinUser, String token, String authState) {
        this.status = status;
        this.user = user;
        this.weixinUser = weixinUser;
        this.token = token;
        this.authState = authState;
    }
}
