/*
 * Declares the Retrofit endpoints for stories: creating, listing with paging, fetching, updating,
 * deleting, and suggesting titles. Create and update send the same four form fields, with the
 * resource ids as repeated resource_id fields in list order.
 */
package lorriren.model.api.internal;

import lorriren.model.api.response.NResponse;
import lorriren.model.api.response.NStory;
import lorriren.model.api.response.NStoryTitles;
import lorriren.model.api.response.NStoryList;

import java.util.List;

import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface StoryApi {

    /**
     * Each string in media becomes one resource_id field in list order; bgmId is a primitive, so
     * it is sent every time.
     */
    @FormUrlEncoded
    @POST("/stories")
    NStory newStory(@Field("title") String title, @Field("resource_id") List<String> media, @Field("bgm_id") int bgmId, @Field("theme_id") String themeId);

    @GET("/stories")
    NStoryList getStoryList();

    @GET("/stories")
    NStoryList getStoryList(@Query("p") String p);

    @GET("/stories/{story_id}")
    NStory getStory(@Path("story_id") long storyId);

    /**
     * Sends the same four fields as newStory; bgmId is always sent, while a null title, list or
     * theme is left out of the form.
     */
    @FormUrlEncoded
    @PATCH("/stories/{story_id}")
    NStory updateStory(@Path("story_id") long storyId, @Field("title") String title, @Field("resource_id") List<String> media, @Field("bgm_id") int bgmId, @Field("theme_id") String themeId);

    @DELETE("/stories/{story_id}")
    NResponse deleteStory(@Path("story_id") long storyId);

    /** Titles suggested for the story, or for the resources of one not saved yet. */
    @GET("/stories/titles")
    NStoryTitles getStoryTitles(@Query("story_id") long storyId, @Query("resource_id") List<String> resourceIds);

}
