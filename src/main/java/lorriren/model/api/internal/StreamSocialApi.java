/*
 * Declares the Retrofit endpoints for likes, comments and activities on stream media: liking and
 * unliking, commenting and replying, paging likes and comments, and reading a stream's or one
 * item's activities. Each like, comment and read is addressed by the stream id and media id in the
 * path.
 */
package lorriren.model.api.internal;

import lorriren.model.api.response.NResponse;
import lorriren.model.api.response.NSocialResponse;
import lorriren.model.api.response.NSocialZSETResponse;
import lorriren.model.api.response.NSocialsResponse;
import lorriren.model.api.response.NStreamMediaCommentResponse;
import lorriren.model.api.response.NStreamMediaLikeResponse;

import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface StreamSocialApi {

    @FormUrlEncoded
    @POST("/streams/{stream_id}/media/{media_id}/likes")
    NResponse like(@Path("stream_id") long streamId, @Path("media_id") long mediaId, @Field(value = "dummy_field") String dummy);

    /**
     * A DELETE on the same likes path removes the like that like posted.
     */
    @DELETE("/streams/{stream_id}/media/{media_id}/likes")
    NResponse dislike(@Path("stream_id") long streamId, @Path("media_id") long mediaId);

    @FormUrlEncoded
    @POST("/streams/{stream_id}/media/{media_id}/comments")
    NSocialResponse addComment(@Path("stream_id") long streamId, @Path("media_id") long mediaId, @Field(value = "content") String comment);

    /**
     * Same path as addComment, plus the activity and the user being replied to.
     */
    @FormUrlEncoded
    @POST("/streams/{stream_id}/media/{media_id}/comments")
    NSocialResponse addReply(@Path("stream_id") long streamId, @Path("media_id") long mediaId, @Field(value = "content") String comment, @Field(value = "reply_activity_id") long activityId, @Field(value = "reply_user_id") long replyUserId);

    @GET("/streams/{stream_id}/media/{media_id}/likes")
    NStreamMediaLikeResponse getMediaLikes(@Path("stream_id") long streamId, @Path("media_id") long mediaId);

    /**
     * The shorter overload sends no count or p; this one pages with count and a page sign.
     */
    @GET("/streams/{stream_id}/media/{media_id}/likes")
    NStreamMediaLikeResponse getMediaLikes(@Path("stream_id") long streamId, @Path("media_id") long mediaId, @Query("count") int count, @Query("p") String p);

    @GET("/streams/{stream_id}/media/{media_id}/comments")
    NStreamMediaCommentResponse getMediaComments(@Path("stream_id") long streamId, @Path("media_id") long mediaId);

    @GET("/streams/{stream_id}/media/{media_id}/comments")
    NStreamMediaCommentResponse getMediaComments(@Path("stream_id") long streamId, @Path("media_id") long mediaId, @Query("count") int count, @Query("p") String p);

    /**
     * Same path as StreamApi.getStreamActivities but read as NSocialsResponse; in the overload
     * below the p parameter is named updateId.
     */
    @GET("/streams/{stream_id}/activities")
    NSocialsResponse getInitialActivities(@Path("stream_id") long streamId, @Query("count") int count);

    @GET("/streams/{stream_id}/activities")
    NSocialsResponse getInitialActivities(@Path("stream_id") long streamId, @Query("count") int count, @Query("p") String updateId);

    /**
     * Reads the activities of one item rather than of the whole stream.
     */
    @GET("/streams/{stream_id}/media/{media_id}/activities")
    NSocialZSETResponse getMediaActivities(@Path("stream_id") long streamId, @Path("media_id") long mediaId);
}
