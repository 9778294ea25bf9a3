/*
 * Declares one Retrofit GET on /hints that returns the current hint as NHint.
 */
package lorriren.model.api.internal;

import lorriren.model.api.response.NHint;

import retrofit.http.GET;

public interface HintApi {

    @GET("/hints")
    NHint getHint();

}
