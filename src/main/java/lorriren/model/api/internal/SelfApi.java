/*
 * Declares the Retrofit endpoints for the signed-in user: reading the user and profile, storing a
 * push client id, paging notifications, likes and updates, the unread count, pinned notifications
 * and marking one read, and editing the user. Several edits PATCH the same /users/self path, each
 * sending only its own field, so one call changes one attribute; the avatar goes as a body instead
 * of a form field.
 */
package lorriren.model.api.internal;

import lorriren.model.api.request.AvatarMultipartOutput;
import lorriren.model.api.response.NNotificationListResponse;
import lorriren.model.api.response.NNotificationUnreadResponse;
import lorriren.model.api.response.NProfileResponse;
import lorriren.model.api.response.NResponse;
import lorriren.model.api.response.NUserResponse;
import lorriren.model.api.response.NUserUpdateResponse;
import lorriren.model.api.response.NUsersSelfLikesResponse;

import java.util.Map;

import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.PATCH;
import retrofit.http.PUT;
import retrofit.http.Query;

public interface SelfApi {

    @GET("/users/self")
    NUserResponse getUser();

    @GET("/users/self/profile")
    NProfileResponse getProfile();

    /**
     * A PUT that stores cid as this device's push client id.
     */
    @FormUrlEncoded
    @PUT("/users/self/push/getui")
    NResponse updatePushClientId(@Field("cid") String cid);

    /**
     * The overload without p asks for the first count notifications; the one with p continues from
     * a page sign.
     */
    @GET("/users/self/notifications")
    NNotificationListResponse getNotifications(@Query("count") int count);

    @GET("/users/self/notifications")
    NNotificationListResponse getNotifications(@Query("count") int count, @Query("p") String p);

    @GET("/users/self/notifications/unread")
    NNotificationUnreadResponse getNotificationCount();

    // photos tab: the notifications pinned over the tabs' lists, and marking one read.
    @GET("/users/self/notifications/pinned")
    lorriren.model.api.response.NNotificationResponse getPinnedNotifications();

    /**
     * Only the path id is sent, so this POST carries no form body.
     */
    @retrofit.http.POST("/users/self/notifications/{id}/read")
    NResponse markNotificationRead(@retrofit.http.Path("id") long id);

    /**
     * Same path as the name, gender, secret type and secret digit edits, but the avatar goes as
     * the AvatarMultipartOutput body rather than a form field.
     */
    @PATCH("/users/self")
    NUserResponse updateAvatar(@Body AvatarMultipartOutput multipart);

    @FormUrlEncoded
    @PATCH("/users/self")
    NUserResponse updateUserName(@Field("name") String name);

    @FormUrlEncoded
    @PATCH("/users/self")
    NUserResponse updateSecretType(@Field("secret_type") int privacy);

    /**
     * Each map entry becomes one form field with an integer value, so one PATCH can change several
     * settings.
     */
    @FormUrlEncoded
    @PATCH("/users/self/settings")
    NResponse reportSettingChange(@FieldMap Map<String, Integer> fields);

    @FormUrlEncoded
    @PATCH("/users/self")
    NUserResponse updateUserGender(@Field("gender") int gender);

    /**
     * Answers with the whole profile rather than a bare NResponse.
     */
    @FormUrlEncoded
    @PATCH("/users/self/profile/achievements")
    NProfileResponse rewardAchievement(@Field("achievement_id")long achievementId);

    /**
     * The string is sent as given in secret_digit; nothing here hashes it.
     */
    @FormUrlEncoded
    @PATCH("/users/self")
    NUserResponse updateSecretPassword(@Field("secret_digit")String passwordMd5);

    @GET("/users/self/likes")
    NUsersSelfLikesResponse getSelfLikes(@Query("count") int count);

    @GET("/users/self/likes")
    NUsersSelfLikesResponse getSelfLikes(@Query("count") int count, @Query("p") String p);

    @GET("/users/self/updates")
    NUserUpdateResponse getUserUpdateZSET(@Query("count") int count);

    @GET("/users/self/updates")
    NUserUpdateResponse getUserUpdateZSET(@Query("count") int count, @Query("p") String p);

}
