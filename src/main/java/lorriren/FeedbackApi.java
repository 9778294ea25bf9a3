package lorriren;

import lorriren.model.api.response.NFaqData;
import lorriren.model.api.response.NFeedbackData;

import retrofit.http.GET;
import retrofit.http.Query;

/** The feedback calls of the server API: the questions and answers, and the user's feedback conversation. */
public interface FeedbackApi {

    @GET("/feedback/faq")
    NFaqData getFaq(@Query("appkey") String appkey);

    @GET("/feedback/messages")
    NFeedbackData getFeedbacks(@Query("appkey") String appkey, @Query("count") int count);

    /** Only the messages after feedbackId. */
    @GET("/feedback/messages")
    NFeedbackData getNewFeedbacks(@Query("appkey") String appkey, @Query("count") int count, @Query("since_id") int feedbackId);
}
