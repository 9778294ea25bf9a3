/*
 * Declares one Retrofit GET that fetches the story themes file and reads it as NStoryTemplate.
 */
package lorriren.model.api.internal;

import lorriren.model.api.response.NStoryTemplate;

import retrofit.http.GET;

public interface StaticApi {

    @GET("/slides/themes.json")
    NStoryTemplate getStoryTemplate();

}
