/*
 * Retrofit declarations for application-level calls. They fetch stats, path info and splash media,
 * request settings based on the device's CPU count, memory and screen resolution, and upload
 * activation data, logs and events. The activation and log uploads both take a LogsOutput body and
 * declare gzip content encoding, which matches the compressed bytes that class produces.
 */
package lorriren.model.api.internal;

import lorriren.model.api.request.EventOutput;
import lorriren.model.api.request.LogsOutput;
import lorriren.model.api.response.NPathInfoResponse;
import lorriren.model.api.response.NResponse;
import lorriren.model.api.response.NSettingsResponse;
import lorriren.model.api.response.NSplashMediaListResponse;
import lorriren.model.api.response.NStatsResponse;
import lorriren.model.api.response.NUserResponse;
import lorriren.model.api.response.NUsersResponse;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Query;

public interface SystemApi {

    @GET(value = "/application/stats")
    NStatsResponse getStats();

    @GET(value = "/application/settings")
    NSettingsResponse getSettings(
            @Query("cpu") int cpu,
            @Query("total_mem") long totalMem,
            @Query("avail_mem") long availMem,
            @Query("resolution") String resolution);

    @GET(value = "/application/path_info")
    NPathInfoResponse getPathInfo();

    /** The media that the splash screen shows. */
    @GET(value = "/application/splash_media")
    NSplashMediaListResponse getSplashMediaList();

    @Headers("Content-Encoding: gzip")
    @POST(value = "/application/activation")
    NUserResponse activation(@Body LogsOutput deviceInfo);

    @Headers("Content-Encoding: gzip")
    @POST(value = "/application/logs")
    NUsersResponse uploadLogs(@Body LogsOutput logsOutput);

    /**
     * Events are sent without the gzip header that the two uploads above use.
     */
    @POST(value = "/application/events")
    NResponse uploadEvent(@Body EventOutput eventOutput);
}
