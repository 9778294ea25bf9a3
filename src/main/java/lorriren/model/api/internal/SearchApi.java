/*
 * Declares the Retrofit search endpoints: keyword search over media with paging, search
 * suggestions, and a multipart upload that reads text from an image. The two constants are values
 * for the searchType and searchIn parameters of searchKeyword.
 */
package lorriren.model.api.internal;

import lorriren.model.api.response.NOCRResponse;
import lorriren.model.api.response.NSearchResponse;
import lorriren.model.api.response.NSearchSuggestionResponse;

import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;

public interface SearchApi {

    /**
     * Value for searchType that searches by the text read from images.
     */
    String SEARCH_TYPE_OCR = "ocr";
    String SEARCH_IN_MEDIA = "media";

    /**
     * The overload with p continues from a page sign; the one without it asks for the first count
     * results.
     */
    @GET("/search/media")
    NSearchResponse searchKeyword(@Query("q")String q, @Query("search_in")String searchIn, @Query("search_type")String searchType, @Query("count")int count, @Query("p") String p);

    @GET("/search/media")
    NSearchResponse searchKeyword(@Query("q")String q, @Query("search_in")String searchIn, @Query("search_type")String searchType, @Query("count")int count);

    @GET("/search/media/suggests")
    NSearchSuggestionResponse searchSuggestions(@Query("q")String q);

    /** Reads the text in the image (the OCR search type's source). */
    @Multipart
    @POST("/search/ocr")
    NOCRResponse recognizeText(@Part("image") retrofit.mime.TypedFile image);
}
