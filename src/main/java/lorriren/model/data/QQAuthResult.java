package lorriren.model.data;

/**
 * QQ's answer to a sign-in request, read from its JSON: the account's open id and the access token
 * that goes with it.
 */
public class QQAuthResult {
    public String openid;
    public String access_token;
}
