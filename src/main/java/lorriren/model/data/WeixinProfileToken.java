/*
 * Holds a Weixin login result: a status of STATUS_EXIST or STATUS_NOT_EXIST, with a profile, a
 * Weixin user and a token, all fixed at construction.
 */
package lorriren.model.data;

public final class WeixinProfileToken {
	public static final int STATUS_NOT_EXIST = 0;
	public static final int STATUS_EXIST = 1;

    public final int status;
	public final Profile profile;

    public final WeixinUser weixinUser;
	public final String token;

    public WeixinProfileToken(int status, Profile profile, WeixinUser weixinUser, String token) {
        this.status = status;
        this.profile = profile;
        this.weixinUser = weixinUser;
        this.token = token;
    }
}
