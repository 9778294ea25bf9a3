/*
 * Retrofit endpoint declarations for suggestions, people suggestions, feeds and recommendation
 * cards. Each method returns its parsed response type directly rather than through a callback. The
 * paged listings come as two overloads: one without the page token for the first page, and one
 * that passes a "p" token back for later pages. A suggestion is fetched in detail and then either
 * accepted, which posts to a stream endpoint and returns the stream, or ignored through a PATCH
 * that carries an "ignore" flag.
 */
package lorriren.model.api.internal;

import lorriren.model.api.response.NCardDetailResponse;
import lorriren.model.api.response.NCardListResponse;
import lorriren.model.api.response.NFeedsResponse;
import lorriren.model.api.response.NResponse;
import lorriren.model.api.response.NStreamMediaListResponse;
import lorriren.model.api.response.NStreamResponse;
import lorriren.model.api.response.NSuggestionNameListResponse;
import lorriren.model.api.response.NSuggestionResponse;
import lorriren.model.api.response.NSuggestionsResponse;

import java.util.List;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface SuggestionApi {

    /**
     * Feeds page the same way further down: leave out the page token to get the first page.
     */
    @GET(value = "/suggestions")
    NSuggestionsResponse getSuggestions(
            @Query("count") int count);

    @GET(value = "/suggestions")
    NSuggestionsResponse getSuggestions(
            @Query("count") int count,
            @Query("p") String page);

    @GET(value = "/suggestions/{suggestion_id}")
    NSuggestionResponse getSuggestionDetail(
            @Path(value = "suggestion_id") long id);

    /**
     * Each id in the list is sent as its own repeated "excluded_media" form field, next to the
     * stream name.
     */
    @FormUrlEncoded
    @POST(value = "/suggestions/{suggestion_id}/stream")
    NStreamResponse acceptSuggestion(
            @Path(value = "suggestion_id") long id,
            @Field(value = "name") String name,
            @Field(value = "excluded_media") List<Long> excluded);

    /**
     * Ignoring is a PATCH of the same suggestion resource with an integer flag, not a delete.
     */
    @FormUrlEncoded
    @PATCH(value = "/suggestions/{suggestion_id}")
    NResponse ignoreSuggestion(
            @Path(value = "suggestion_id") long id,
            @Field(value = "ignore") int ignore);


    /**
     * The people variant takes no name, and its list goes out under "exclude_media", which is
     * spelled differently from the field in acceptSuggestion.
     */
    @FormUrlEncoded
    @POST(value = "/suggestions/people/{suggestion_id}/stream")
    NStreamResponse acceptSuggestionPeople(
            @Path(value = "suggestion_id") long id,
            @Field(value = "exclude_media") List<Long> excludeMedia);

    @FormUrlEncoded
    @PATCH(value = "/suggestions/people/{suggestion_id}")
    NResponse ignoreSuggestionPeople(
            @Path(value = "suggestion_id") long id,
            @Field(value = "ignore") int ignore);

    /**
     * Both overloads post to the same path. This one adds "from_stream" and the one below leaves
     * it out entirely. Media and cv ids repeat as one field per list element.
     */
    @FormUrlEncoded
    @POST(value = "/suggestions/names")
    NSuggestionNameListResponse getSuggestionNames(
            @Field("from_stream") long streamId,
            @Field("media_id") List<Long> mediaIds,
            @Field("cv_id") List<Long> cvIds);

    @FormUrlEncoded
    @POST(value = "/suggestions/names")
    NSuggestionNameListResponse getSuggestionNames(
            @Field("media_id") List<Long> mediaIds,
            @Field("cv_id") List<Long> cvIds);

    @GET(value = "/suggestions/people/{suggestion_id}")
    NSuggestionResponse getSuggestionPeopleDetail(
            @Path(value = "suggestion_id") long id);

    @GET(value = "/suggestions/people/{suggestion_id}/media")
    NStreamMediaListResponse getSuggestionPeopleMedias(
            @Path(value = "suggestion_id") long id);

    @GET(value = "/feeds")
    NFeedsResponse getFeeds(
            @Query("count") int count);

    @GET(value = "/feeds")
    NFeedsResponse getFeeds(
            @Query("count") int count,
            @Query("p") String page);

    /**
     * Feed items are addressed by the "introduction_id" form field, not by a path segment.
     */
    @FormUrlEncoded
    @PATCH(value = "/feeds")
    NResponse patchFeeds(
            @Field("introduction_id") long id,
            @Field("ignore") int ignore);

    /**
     * The recommendation cards of these media, one "media_ids" query parameter per id.
     */
    @GET(value = "/cards")
    NCardListResponse getMediaCards(
            @Query("media_ids") long[] mediaIds,
            @Query("sort") String sort);

    /**
     * The assistant's suggestion cards, a page at a time; a null page token asks for the first.
     */
    @GET(value = "/cards")
    NCardListResponse getAssistantCards(
            @Query("p") String page);

    /**
     * One recommendation card's media and related people.
     */
    @GET(value = "/cards/{card_id}")
    NCardDetailResponse getCardDetail(
            @Path(value = "card_id") long cardId);

    /**
     * What the user did with a recommendation card; a null action URL sends no "action_url" field.
     */
    @FormUrlEncoded
    @POST(value = "/cards/{card_id}/actions")
    NResponse postCardAction(
            @Path(value = "card_id") long cardId,
            @Field("action") int action,
            @Field("action_url") String actionUrl);
}
