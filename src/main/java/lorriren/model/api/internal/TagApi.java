/*
 * Retrofit endpoint that fetches tags; each id in the list is sent as a repeated id query
 * parameter.
 */
package lorriren.model.api.internal;

import java.util.List;

import lorriren.model.api.response.NTagsResponse;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Tag names by id.
 */
public interface TagApi {

    @GET("/tags")
    NTagsResponse getTags(@Query("id") List<Long> tagIds);
}
