/*
 * Declares the Retrofit endpoints for media in a stream: paging through it, reading one item and
 * its info, adding media, either by id or taken from another stream, removing media, and adding
 * stream media to the library. Media ids go as repeated id form fields, one per list element.
 */
package lorriren.model.api.internal;

import lorriren.model.api.response.NMediaInfoResponse;
import lorriren.model.api.response.NMediaStatusResponse;
import lorriren.model.api.response.NResponse;
import lorriren.model.api.response.NStreamAddMediaResponse;
import lorriren.model.api.response.NStreamMediaListResponse;
import lorriren.model.api.response.NStreamMediaResponse;

import java.util.List;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface StreamMediaApi {

    /**
     * Without p this asks for the first count items; the overload below continues from a page
     * sign.
     */
    @GET("/streams/{stream_id}/media")
    NStreamMediaListResponse getInitialStreamMedia(@Path("stream_id") long streamId, @Query("count") int count);

    @GET("/streams/{stream_id}/media")
    NStreamMediaListResponse getInitialStreamMedia(@Path("stream_id") long streamId, @Query("count") int count, @Query("p") String p);

    @GET("/streams/{stream_id}/media/{media_id}")
    NStreamMediaResponse getStreamSingleMedia(@Path("stream_id") long streamId, @Path("media_id") long mediaId);

    @GET("/streams/{stream_id}/media/{media_id}/info")
    NMediaInfoResponse getInfo(@Path("stream_id") long streamId, @Path("media_id") long mediaId);

    @FormUrlEncoded
    @POST("/streams/{stream_id}/media")
    NStreamAddMediaResponse addMediaToStream(@Path("stream_id") long streamId, @Field(value = "id") List<Long> mediaIds);

    /**
     * Both addMediaToStream forms POST the same path; this one adds from_stream, the stream the
     * ids are taken from, while the path id is the target.
     */
    @FormUrlEncoded
    @POST("/streams/{stream_id}/media")
    NStreamAddMediaResponse addMediaToStream(@Path("stream_id") long streamId, @Field(value = "from_stream") long stream_id, @Field(value = "id") List<Long> mediaIds);

    @POST("/streams/{stream_id}/media/delete")
    @FormUrlEncoded
    NResponse removeMediaFromStream(@Path("stream_id") long streamId, @Field(value = "id") List<Long> mediaIds);

    /**
     * The path is under /media with the source stream in it, and the answer is a media status
     * response.
     */
    @POST("/media/streams/{stream_id}")
    @FormUrlEncoded
    NMediaStatusResponse addStreamMediaToLib(@Path("stream_id") long streamId, @Field(value = "id") List<Long> mediaIds);
}
