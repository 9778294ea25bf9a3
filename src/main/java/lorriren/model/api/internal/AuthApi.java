/*
 * Declares the Retrofit endpoints for accounts: password register and login, logout, SMS codes for
 * registering, resetting and signing in, checking and binding a number, and sign-in through two
 * social accounts. Each method is a blocking call that becomes one HTTP request, with @Field
 * values sent form-encoded in the body and @Query values added to the URL. The flows need calls in
 * order: a code request (getRegisterCode, getResetPasswordCode, getSmsCode,
 * requestSmsCodeByWeixin) comes before the call that spends that code. The password, SMS and skip
 * sign-ins return NProfileTokenResponse, while the two social logins return their own token types.
 */
package lorriren.model.api.internal;

import lorriren.model.api.response.NMobileSmscodeResponse;
import lorriren.model.api.response.NUserResponse;

import lorriren.model.api.response.NMobileCheckResponse;
import lorriren.model.api.response.NProfileTokenResponse;
import lorriren.model.api.response.NResponse;
import lorriren.model.api.response.NQQProfileTokenResponse;
import lorriren.model.api.response.NWeixinProfileTokenResponse;

import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Query;

public interface AuthApi {

    /**
     * code is the one getRegisterCode sent to the same mobile; all four values go as form fields
     * of a POST to /register.
     */
    @FormUrlEncoded
    @POST("/register")
    NProfileTokenResponse register(@Field("mobile") String mobile, @Field("name") String name, @Field("password") String password, @Field("code") String code);

    @FormUrlEncoded
    @POST("/auth")
    NProfileTokenResponse login(@Field("mobile") String mobile, @Field("password") String password);

    /**
     * Takes no arguments, so the session it ends is whatever the request carries apart from this
     * method.
     */
    @DELETE("/auth")
    NResponse logout();

    /**
     * A GET on the same path that register POSTs to; it only asks for the code to be sent.
     */
    @GET("/register")
    NResponse getRegisterCode(@Query("mobile") String mobile);

    /** Whether the number has an account, and which sign-ins it has. */
    @GET("/mobile/check")
    NMobileCheckResponse checkMobile(@Query("mobile") String mobile, @Query("country_code") String countryCode);

    /** Signs in the social account that skipped binding a number, with the skip token it was given. */
    @FormUrlEncoded
    @POST("/mobile/skip")
    NProfileTokenResponse skipBindMobile(@Field("token") String token);

    /**
     * Sends the code that resetPassword later sends back together with the new password.
     */
    @GET("/smscode")
    NResponse getResetPasswordCode(@Query("mobile") String mobile);

    /**
     * Both social logins are GETs, so the code and app id, or openid and access token, travel in
     * the URL query rather than a body.
     */
    @GET("/weixin/register")
    NWeixinProfileTokenResponse loginByWeixin(@Query("code") String code, @Query("appid") String weixinAppId);

    @GET("/qq/register")
    NQQProfileTokenResponse loginByQQ(@Query("openid") String openId, @Query("access_token") String accessToken);

    /**
     * POSTs to the path that loginByWeixin reads with GET; it pairs the social openid and token
     * with a number and the smscode from requestSmsCodeByWeixin.
     */
    @FormUrlEncoded
    @POST("/weixin/register")
    NProfileTokenResponse registerByWeixin(@Field("mobile") String mobile, @Field("openid") String weixinOpenId, @Field("access_token") String weixinAccessToken, @Field("smscode") String code);

    @GET("/weixin/smscode")
    NWeixinProfileTokenResponse requestSmsCodeByWeixin(@Query("mobile") String mobile, @Query("openid") String openId, @Query("access_token") String accessToken);

    @FormUrlEncoded
    @PUT("/auth/password")
    NResponse resetPassword(@Field("mobile") String mobile, @Field("code") String code, @Field("password") String password);

    /** Binds the number to the signed-in account with the code it received. */
    @FormUrlEncoded
    @PUT("/mobile")
    NUserResponse bindMobile(@Field("mobile") String mobile, @Field("code") String code);

    /** Sends a sign-in code to the number; the answer's state goes with the code to sign in. */
    @GET("/mobile/smscode")
    NMobileSmscodeResponse getSmsCode(@Query("session_key") String sessionKey, @Query("country_code") String countryCode, @Query("mobile") String mobile);

    /**
     * authState is the state from getSmsCode's answer, and code is what the number received.
     */
    @FormUrlEncoded
    @POST("/mobile/login")
    NProfileTokenResponse loginBySmsCode(@Field("auth_state") String authState, @Field("code") String code);
}
