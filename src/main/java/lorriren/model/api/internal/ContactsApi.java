/*
 * Declares the Retrofit endpoints for contacts and other users: looking up a number, uploading the
 * address book, listing, fetching, requesting, renaming and deleting contacts, recommendations,
 * invitations, and reading another user's record, profile and stream pages. Paths with a {…}
 * segment take that id from the matching @Path argument, and list calls that accept p continue
 * from an earlier page.
 */
package lorriren.model.api.internal;

import lorriren.model.api.request.ContactsOutput;
import lorriren.model.api.response.NContactResponse;
import lorriren.model.api.response.NRecommendResponse;
import lorriren.model.api.response.NResponse;
import lorriren.model.api.response.NStreamsResponse;
import lorriren.model.api.response.NUserProfileResponse;
import lorriren.model.api.response.NUserResponse;
import lorriren.model.api.response.NUsersResponse;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface ContactsApi {

    /**
     * 10 days: 10 × 24 × 60 × 60 × 1000 = 864,000,000 ms; the leading 10L keeps the product in
     * long arithmetic.
     */
    long INTERVAL_UPLOAD = 10L * 24L * 60 * 60 * 1000; // contacts 上传间隔，单位ms

    /**
     * The number is a long path segment, so it goes in as plain decimal digits; a leading zero or
     * plus sign cannot be expressed here, unlike the String that inviteContact takes.
     */
    @GET("/contacts/mobile/{mobile}")
    NContactResponse searchMobile(@Path("mobile") long mobile);

    /**
     * The header tells the server the body is gzip-encoded, so the bytes that ContactsOutput
     * writes must match it.
     */
    @Headers("Content-Encoding: gzip")
    @POST("/contacts/pandora")
    NUsersResponse uploadContacts(@Body ContactsOutput contacts);

    @GET("/contacts")
    NUsersResponse getContactList(@Query("order") String order);

    @GET("/contacts/{user_id}")
    NContactResponse getContact(@Path("user_id") long userId);

    @FormUrlEncoded
    @POST("/contacts/{user_id}")
    NResponse request(@Path("user_id") long userId,@Field("1")String dummy);

    @FormUrlEncoded
    @PATCH("/contacts/{user_id}")
    NResponse setScreenName(@Path("user_id") long userId,@Field("screen_name")String screenName);

    @DELETE("/contacts/{user_id}")
    NResponse delete(@Path("user_id") long userId);

    @GET("/contacts/recommend")
    NRecommendResponse getRecommendList();

    @FormUrlEncoded
    @POST("/contacts/mobile/{mobile}")
    NResponse inviteContact(@Path("mobile") String mobile, @Field("mobile_name") String facename);

    @GET("/users/{user_id}")
    NUserResponse getUser(@Path("user_id") long userId);

    @GET("/users/{user_id}/profile")
    NUserProfileResponse getUserProfile(@Path("user_id") long user_id);

    /**
     * Without p this asks for the first count streams; the overload below adds p to continue from
     * a page sign.
     */
    @GET("/users/{user_id}/streams")
    NStreamsResponse getUserSelfStreams(@Path("user_id") long userId, @Query("count") int count);

    @GET("/users/{user_id}/streams")
    NStreamsResponse getUserSelfStreams(@Path("user_id") long userId, @Query("count") int count, @Query("p") String p);

    @FormUrlEncoded
    @POST("/contacts/{user_id}")
    NResponse request(@Path("user_id") long userId, @Field("reason") int reason);
}
