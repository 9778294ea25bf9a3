/*
 * Declares the Retrofit endpoints for people found in the user's media: lists of people and
 * clusters, hiding either, creating and editing a person, paging through a cluster's or a person's
 * media, the create prompt, confirming regions and the target list. Create and change take a Map,
 * so the caller picks which form fields to send; each entry becomes one form field.
 */
package lorriren.model.api.internal;

import lorriren.model.api.request.ConfirmMediaOptionsOutput;
import lorriren.model.api.request.ConfirmRegionOptionsOutput;
import lorriren.model.api.response.NChangePeopleResponse;
import lorriren.model.api.response.NCreatePeopleConfirmResponse;
import lorriren.model.api.response.NMediaListResponse;
import lorriren.model.api.response.NPeopleClustersResponse;
import lorriren.model.api.response.NPeopleListResponse;
import lorriren.model.api.response.NPeopleMediaListResponse;
import lorriren.model.api.response.NPeopleResponse;
import lorriren.model.api.response.NPeopleTargetsResponse;
import lorriren.model.api.response.NRegionListResponse;
import lorriren.model.api.response.NResponse;

import java.util.List;
import java.util.Map;

import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

public interface PeopleApi {

    @GET("/people")
    NPeopleListResponse getPeopleList();

    /**
     * Each id in the list becomes its own repeated cluster_id form field, so one PATCH sets the
     * same hidden value on every listed cluster; hidePeople does the same with people ids.
     */
    @FormUrlEncoded
    @PATCH("/people/clusters/hidden")
    NResponse hideCluster(@Field(value = "cluster_id") List<Long> clusterId, @Field(value = "hidden") int hidden);

    @FormUrlEncoded
    @PATCH("/people/hidden")
    NResponse hidePeople(@Field(value = "people_id") List<Long> peopleId, @Field(value = "hidden") int hidden);

    /**
     * The map's keys go out unchanged as form field names, so they must be ones the server reads;
     * getCreatePeoplePrompt takes the same kind of map as query parameters.
     */
    @FormUrlEncoded
    @POST("/people")
    NPeopleResponse createPeople(@FieldMap Map<String, String> fields);

    @FormUrlEncoded
    @PATCH("/people/{people_id}")
    NChangePeopleResponse changePeople(@Path("people_id") long peopleId, @FieldMap Map<String, String> fields);

    /**
     * pageSign continues from an earlier page; a null sign is left out of the query, which asks
     * for the start.
     */
    @GET("/people/clusters/{cluster_id}")
    NMediaListResponse getPeopleClusterMediaList(@Path("cluster_id") long clusterId, @Query("count") int count, @Query("p") String pageSign);

    @GET("/people/{people_id}")
    NPeopleMediaListResponse getPeopleMediaList(@Path("people_id") long clusterId, @Query("count") int count, @Query("p") String pageSign);

    @GET("/people/clusters")
    NPeopleClustersResponse getPeopleClusters();

    @GET("/people/dialogs/create")
    NCreatePeopleConfirmResponse getCreatePeoplePrompt(@QueryMap Map<String, String> fields);

    @GET("/people/{people_id}/regions")
    NRegionListResponse getPeopleRegionList(@Path("people_id") long peopleId);

    /**
     * This and confirmPeopleMedia PATCH the same regions path and differ only in the body type
     * they send.
     */
    @PATCH("/people/{people_id}/regions")
    NResponse confirmPeopleRegions(@Path("people_id") long peopleId, @Body ConfirmRegionOptionsOutput confirm);

    @PATCH("/people/{people_id}/regions")
    NResponse confirmPeopleMedia(@Path("people_id") long peopleId, @Body ConfirmMediaOptionsOutput mediaPeopleConfirmOptionsOutput);

    @GET("/people/targets")
    NPeopleTargetsResponse getPeopleTargets();
}
