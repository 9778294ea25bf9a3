/*
 * Declares the Retrofit endpoints of the user's own media library, and Retrofit builds the
 * implementation. Each method blocks and returns the parsed response envelope. Uploading works in
 * one of two ways: a whole multipart body posted to /media, or three chunk endpoints that share
 * the /media/chunked path. Removing media also comes in stages: trash endpoints, a recovery
 * endpoint, and a DELETE on the recycler.
 */
package lorriren.model.api.internal;

import java.util.List;

import lorriren.DetailRequest;
import lorriren.model.api.request.MediaChunkOutput;
import lorriren.model.api.request.MediaMultipartOutput;
import lorriren.model.api.response.NCVResponse;
import lorriren.model.api.response.NDuplicateListResponse;
import lorriren.model.api.response.NMediaInfoResponse;
import lorriren.model.api.response.NMediaListResponse;
import lorriren.model.api.response.NMediaResponse;
import lorriren.model.api.response.NMediaStatusResponse;
import lorriren.model.api.response.NQueryChunkResponse;
import lorriren.model.api.response.NResponse;
import lorriren.model.api.response.NStickerResponse;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * The user's own library: upload, trash, recycle bin, duplicates and secret media.
 */
public interface LibApi {

    /**
     * Sends count and p as form fields. getDuplicateMediaList sends the same pair as query
     * parameters, with p passed as a String.
     */
    @FormUrlEncoded
    @POST("/media/recycler")
    NMediaListResponse getRecyclerList(@Field("count") int count, @Field("p") String page);

    @POST("/media/sticker")
    NStickerResponse getSticker(@Body DetailRequest request);

    @POST("/media")
    NMediaResponse newMedia(@Body MediaMultipartOutput output);

    @POST("/cv")
    NCVResponse cvMedia(@Body MediaMultipartOutput output);

    /**
     * There are two trashMedia overloads. This one sends a DELETE for a single media, with its id
     * in the path. The list overload posts repeated id fields to /media/trash.
     */
    @DELETE("/media/{media_id}")
    NResponse trashMedia(@Path("media_id") long mediaId);

    @FormUrlEncoded
    @POST("/media/trash")
    NResponse trashMedia(@Field("id") List<Long> mediaIds);

    @GET("/media/{media_id}/info")
    NMediaInfoResponse getInfo(@Path("media_id") long mediaId);

    @GET("/media/{media_id}")
    NMediaResponse getMedia(@Path("media_id") long mediaId);

    /**
     * Looks up a chunked upload by the whole file's MD5 and its original size, both sent as query
     * parameters.
     */
    @GET("/media/chunked")
    NQueryChunkResponse queryMediaChunk(@Query("md5") String fullMD5, @Query("size") long originalFileSize);

    /**
     * The chunk id goes in the path, the offset goes in the query, and the MediaChunkOutput is the
     * request body.
     */
    @POST("/media/chunked/{chunked_id}")
    NResponse uploadMediaChunk(@Path("chunked_id") long chunkId, @Query("offset") long chunkOffset,
                               @Body MediaChunkOutput output);

    @POST("/media/chunked")
    NMediaResponse completeMediaChunk(@Body MediaMultipartOutput output);

    @POST("/media/recovery")
    NMediaStatusResponse recoveryMedia(@Query("id") List<Long> mediaIds);

    /**
     * Each id in mediaIds becomes its own id query parameter, and deleteMob is sent as the int
     * parameter named all.
     */
    @DELETE("/media/recycler")
    NMediaStatusResponse deleteMedia(@Query("id") List<Long> mediaIds, @Query("all") int deleteMob);

    /**
     * Sends the given secret value as a form field, along with one id field for every listed
     * media.
     */
    @FormUrlEncoded
    @POST("/media/secret")
    NResponse secretMedia(@Field("secret") boolean secret, @Field("id") List<Long> mediaIds);

    @FormUrlEncoded
    @POST("/media/tags/remove")
    NResponse removeTag(@Field("wrong_tag") long tagId, @Field("media_id") List<Long> mediaIds);

    @GET("/media/duplicate")
    NDuplicateListResponse getDuplicateMediaList(@Query("count") int count, @Query("p") String page);
}
