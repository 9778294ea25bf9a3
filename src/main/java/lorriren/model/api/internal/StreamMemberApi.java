/*
 * Declares the Retrofit endpoints that list a stream's members, add members with an
 * AddStreamMemberOutput body, and remove one member by user id.
 */
package lorriren.model.api.internal;

import lorriren.model.api.request.AddStreamMemberOutput;
import lorriren.model.api.response.NResponse;
import lorriren.model.api.response.NUsersResponse;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

public interface StreamMemberApi {

    @GET("/streams/{stream_id}/members")
    NUsersResponse getStreamMembers(@Path("stream_id") long streamId);

    /**
     * The users go as the request body, so several can be added in one POST.
     */
    @POST("/streams/{stream_id}/members")
    NResponse addStreamMember(@Path("stream_id") long streamId, @Body AddStreamMemberOutput users);

    @DELETE("/streams/{stream_id}/members/{user_id}")
    NResponse removeStreamMember(@Path("stream_id") long streamId, @Path("user_id") long userId);
}
