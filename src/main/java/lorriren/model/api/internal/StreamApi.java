package lorriren.model.api.internal;

import lorriren.model.api.response.NRecommendPickData;
import java.util.List;

import lorriren.model.api.request.NewFeedOutput;
import lorriren.model.api.response.NSharedAlbumFeedResponse;
import lorriren.model.api.response.NLinkedPeopleResponse;
import lorriren.model.api.response.NLinkedPeopleMediasResponse;
import lorriren.model.api.response.NSharedAlbumFeedListResponse;
import lorriren.model.api.response.NSharedAlbumFeedLaudResponse;
import lorriren.model.api.response.NSharedAlbumFeedCommentData;
import lorriren.model.api.response.N1DataResponse;
import lorriren.model.api.response.NSharedAlbumResponse;
import lorriren.model.api.response.NFeedResponse;
import lorriren.model.api.response.NInviteCodeResponse;
import lorriren.model.api.response.NResponse;
import lorriren.model.api.response.NStreamPendingResponse;
import lorriren.model.api.response.NActivityResponse;
import lorriren.model.api.response.NStreamMessageResponse;
import lorriren.model.api.response.NStreamPeoplesResponse;
import lorriren.model.api.response.NStreamResponse;
import lorriren.model.api.response.NStreamUpdatesResponse;
import lorriren.model.api.response.NStreamsResponse;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Declares the Retrofit endpoints for streams, the shared albums: creating and joining them,
 * reading and editing their settings, posting and paging feeds with lauds and comments, linked
 * people and their media, pending invitations, updates, activities and recommendations. Most
 * setting changes are separate methods that PATCH the same /streams/{stream_id} path with their
 * own form fields, so each call changes only those attributes. Joining goes through an invite code
 * or a token, both POSTed to /streams/invitecode, and a code can first be looked up with
 * getSharedAlbumByInviteCode.
 */
public interface StreamApi {

    /**
     * Sends only name; the overload below adds type, sub type and birthday.
     */
    @FormUrlEncoded
    @POST("/streams")
    NStreamResponse newStream(@Field("name") String name);

    /** A stream of the given type and sub type; a null birthday (that of a baby stream) is left out. */
    @FormUrlEncoded
    @POST("/streams")
    NStreamResponse newStream(@Field("name") String name, @Field("stream_type") int streamType,
            @Field("sub_type") int subType, @Field("birthday") String birthday);

    @GET("/streams/{stream_id}")
    NStreamResponse getStream(@Path("stream_id") long streamId);

    /**
     * updateStream, pinStream, favoriteStream, secretStream, updateStreamSubType, updateBabyInfo,
     * muteStream and updateStreamNickname all PATCH this one path, each with only its own form
     * fields.
     */
    @FormUrlEncoded
    @PATCH("/streams/{stream_id}")
    NResponse updateStream(@Path("stream_id") long streamId, @Field("name") String name);

    @FormUrlEncoded
    @PATCH("/streams/{stream_id}")
    NResponse pinStream(@Path("stream_id") long streamId, @Field("pin") int pin);

    @FormUrlEncoded
    @PATCH("/streams/{stream_id}")
    NResponse favoriteStream(@Path("stream_id") long streamId, @Field("favorite") int favorite);

    /**
     * Unlike the int flags pin, favorite, secret and mute, ignore is a boolean, which goes into
     * the form as the text true or false.
     */
    @FormUrlEncoded
    @PATCH("/streams/{stream_id}/linked_people_medias")
    NResponse ignoreLinkedPeopleMedias(@Path("stream_id") long streamId, @Field("ignore") boolean ignore);

    @FormUrlEncoded
    @PATCH("/streams/{stream_id}")
    NResponse secretStream(@Path("stream_id") long streamId, @Field("secret") int secret);

    /**
     * The whole NewFeedOutput is the request body rather than form fields, and the answer is an
     * NStreamResponse.
     */
    @POST("/streams/media")
    NStreamResponse newFeed(@Body NewFeedOutput media);

    @DELETE("/streams/{stream_id}")
    NResponse deleteStream(@Path("stream_id") long streamId);

    @GET("/users/self/streams")
    NStreamsResponse getStreams();

    /**
     * joinStreamByToken posts to this same path with a token field in place of code.
     */
    @FormUrlEncoded
    @POST("/streams/invitecode")
    NStreamResponse joinStreamByCode(@Field("code") String code);

    @GET("/streams/{stream_id}/invitecode")
    NInviteCodeResponse getStreamInviteCode(@Path("stream_id") long streamId);

    /**
     * Each id in mediaIds becomes a repeated id form field, posted with the caption as one feed.
     */
    @FormUrlEncoded
    @POST("/streams/{stream_id}/feeds")
    NSharedAlbumFeedResponse postFeed(@Path("stream_id") long streamId, @Field("caption") String caption,
            @Field("id") List<Long> mediaIds);

    /**
     * cursor continues from an earlier page; a null cursor is left out of the query.
     */
    @GET("/streams/{stream_id}/feeds")
    NSharedAlbumFeedListResponse getSharedAlbumFeeds(@Path("stream_id") long streamId, @Query("count") int count,
            @Query("cursor") String cursor);

    @GET("/streams/{stream_id}/feeds/{feed_id}")
    NSharedAlbumFeedResponse getSharedAlbumFeed(@Path("stream_id") long streamId, @Path("feed_id") long feedId);

    /**
     * laud is sent as the text true or false, so one POST method serves both values.
     */
    @FormUrlEncoded
    @POST("/streams/{stream_id}/feeds/{feed_id}/lauds")
    NSharedAlbumFeedLaudResponse laudFeed(@Path("stream_id") long streamId, @Path("feed_id") long feedId,
            @Field("laud") boolean laud);

    /**
     * commentFeed and replyFeedComment post to the same path; the reply adds the reply_to field.
     */
    @FormUrlEncoded
    @POST("/streams/{stream_id}/feeds/{feed_id}/comments")
    N1DataResponse<NSharedAlbumFeedCommentData> commentFeed(@Path("stream_id") long streamId, @Path("feed_id") long feedId,
            @Field("content") String content);

    @DELETE("/streams/{stream_id}/feeds/{feed_id}")
    NResponse deleteFeed(@Path("stream_id") long streamId, @Path("feed_id") long feedId);

    @GET("/streams/{stream_id}/linked_people")
    NLinkedPeopleResponse getLinkedPeople(@Path("stream_id") long streamId);

    /**
     * getLinkedPeople lists what this links, and getLinkedPeopleMedias reads one linked person's
     * media in the stream.
     */
    @FormUrlEncoded
    @POST("/streams/{stream_id}/linked_people")
    NResponse linkPeople(@Path("stream_id") long streamId, @Field("people_id") long peopleId,
            @Field("link_type") int linkType);

    @GET("/streams/{stream_id}/linked_people_medias")
    NLinkedPeopleMediasResponse getLinkedPeopleMedias(@Path("stream_id") long streamId, @Query("people_id") long peopleId);

    @GET("/streams/invitecode/{code}")
    NSharedAlbumResponse getSharedAlbumByInviteCode(@Path("code") String code);

    @FormUrlEncoded
    @PATCH("/streams/{stream_id}")
    NResponse updateStreamSubType(@Path("stream_id") long streamId, @Field("sub_type") int subType);

    /**
     * Sends baby_name, birthday and gender together; a null name or birthday is left out, while
     * gender, a primitive, is always sent.
     */
    @FormUrlEncoded
    @PATCH("/streams/{stream_id}")
    NResponse updateBabyInfo(@Path("stream_id") long streamId, @Field("baby_name") String name,
            @Field("birthday") String birthday, @Field("gender") int gender);

    @FormUrlEncoded
    @PATCH("/streams/{stream_id}")
    NResponse muteStream(@Path("stream_id") long streamId, @Field("mute") int mute);

    @FormUrlEncoded
    @PATCH("/streams/{stream_id}")
    NResponse updateStreamNickname(@Path("stream_id") long streamId, @Field("nickname") String nickname);

    /**
     * Multipart rather than form-encoded, so the cover file goes as a part named cover in the
     * PATCH body.
     */
    @retrofit.http.Multipart
    @PATCH("/streams/{stream_id}")
    NResponse updateStreamCover(@Path("stream_id") long streamId, @retrofit.http.Part("cover") retrofit.mime.TypedFile cover);

    @FormUrlEncoded
    @POST("/streams/invitecode")
    NStreamResponse joinStreamByToken(@Field("token") String token);

    @GET("/streams/{stream_id}/pendings")
    NStreamPendingResponse getStreamPending(@Path("stream_id") long streamId);

    @GET("/users/self/pendings")
    NFeedResponse getPendings();

    /**
     * accept is sent in the query as true or false; both answers go through this one DELETE on the
     * pending entry.
     */
    @DELETE("/streams/{stream_id}/pendings")
    NStreamResponse acceptStream(@Path("stream_id") long streamId, @Query("accept") boolean accept);

    @GET("/streams/{stream_id}/peoples")
    NStreamPeoplesResponse getStreamRecommendPeopleResponse(@Path("stream_id") long streamId);

    @GET("/streams/{stream_id}/updates")
    NStreamUpdatesResponse getStreamZSET(@Path("stream_id") long streamId, @Query("count") int count);

    /** A page of the stream's messages, the unread ones only when unread; a null cursor asks for the first page. */
    @GET("/streams/{stream_id}/messages")
    NStreamMessageResponse getStreamMessages(@Path("stream_id") long streamId, @Query("unread") boolean unread,
            @Query("count") int count, @Query("cursor") Long cursor);

    /**
     * StreamSocialApi.getInitialActivities reads this same path with a different response type.
     */
    @GET("/streams/{stream_id}/activities")
    NActivityResponse getStreamActivities(@Path("stream_id") long streamId, @Query("count") int count, @Query("p") String p);

    /**
     * This overload puts p before count, unlike the other paged overloads here.
     */
    @GET("/streams/{stream_id}/updates")
    NStreamUpdatesResponse getStreamZSET(@Path("stream_id") long streamId, @Query("p") String p, @Query("count") int count);

    /**
     * The overload without p asks for the first count feeds; the one with p continues from a page
     * sign.
     */
    @GET("/users/self/feeds")
    NFeedResponse getUserFeeds(@Query("count") int count);

    @GET("/users/self/feeds")
    NFeedResponse getUserFeeds(@Query("count") int count, @Query("p") String p);

    /**
     * The answer is the generic N1DataResponse typed with NRecommendPickData, with count sent as a
     * query.
     */
    @GET("/streams/{stream_id}/recommend_pick")
    N1DataResponse<NRecommendPickData> getRecommendPick(@Path("stream_id") long streamId, @Query("count") int count);

    @FormUrlEncoded
    @POST("/streams/{stream_id}/feeds/{feed_id}/comments")
    N1DataResponse<NSharedAlbumFeedCommentData> replyFeedComment(@Path("stream_id") long streamId, @Path("feed_id") long feedId,
            @Field("content") String content, @Field("reply_to") long replyTo);

    /**
     * Removes one comment by its id, nested under its feed and stream.
     */
    @DELETE("/streams/{stream_id}/feeds/{feed_id}/comments/{comment_id}")
    NResponse deleteFeedComment(@Path("stream_id") long streamId, @Path("feed_id") long feedId, @Path("comment_id") long commentId);
}
