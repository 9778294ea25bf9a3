package app.login.carrier;

import app.onekey.result.ResultCallback;

/**
 * Carrier One-Click Login Provider
 **/
public interface OneClickProvider {

    /**
     * Request PhoneNumber
     *
     * @param scene    当前请求场景
     * @param apiName  request api name
     * @param subId    subId
     * @param callback result callback
     */
    void requestPhoneNumber(String scene, String apiName, int subId, ResultCallback callback);

    /**
     * Request LoginToken
     *
     * @param subId    subId
     * @param callback result callback
     */
    void requestLoginToken(int subId, ResultCallback callback);

    /**
     * Get token cache
     *
     * @return token cache
     */
    TokenCache getTokenCache();


}
