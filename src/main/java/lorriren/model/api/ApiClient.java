/*
 * Gathers the app's server requests behind one object that implements ApiService and BlobApi, so
 * callers need not know which endpoint group serves a request. The constructor sets up one
 * Retrofit configuration (Gson converter, a shared OkHttp-backed client and an error translator)
 * and creates eighteen interface proxies from it against apiHost, plus one proxy against
 * staticHost. Each request method hands its arguments to one of these proxies and returns the
 * parsed response; only the two File parameters are wrapped in TypedFile first. The return types
 * are plain objects, so each call runs its HTTP request synchronously on the calling thread.
 * Failures reach the caller as the EPError built by the error handler.
 */
package lorriren.model.api;

import lorriren.model.api.response.NRecommendPickData;
import lorriren.model.api.request.BlobUploadRequest;
import lorriren.model.api.response.NBlobUploadResponse;
import lorriren.model.api.response.NLinkedPeopleResponse;
import lorriren.model.api.response.NLinkedPeopleMediasResponse;
import lorriren.model.api.response.N1DataResponse;
import lorriren.model.api.response.NSharedAlbumFeedCommentData;
import lorriren.model.api.response.NSharedAlbumFeedLaudResponse;
import lorriren.model.api.response.NSharedAlbumFeedListResponse;
import lorriren.DetailRequest;
import lorriren.FeedbackApi;
import lorriren.model.api.response.NSharedAlbumFeedResponse;
import lorriren.model.api.response.NSharedAlbumResponse;
import lorriren.model.api.response.NFaqData;
import lorriren.model.api.response.NFeedbackData;
import lorriren.model.api.response.NMobileCheckResponse;
import lorriren.model.api.response.NMobileSmscodeResponse;
import lorriren.model.api.response.NStickerResponse;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.okhttp.OkHttpClient;

import lorriren.model.api.internal.AuthApi;
import lorriren.model.api.internal.ContactsApi;
import lorriren.model.api.internal.HintApi;
import lorriren.model.api.internal.LibApi;
import lorriren.model.api.internal.PayApi;
import lorriren.model.api.internal.PeopleApi;
import lorriren.model.api.internal.SearchApi;
import lorriren.model.api.internal.SelfApi;
import lorriren.model.api.internal.StaticApi;
import lorriren.model.api.internal.StoryApi;
import lorriren.model.api.internal.StreamApi;
import lorriren.model.api.internal.StreamMediaApi;
import lorriren.model.api.internal.StreamMemberApi;
import lorriren.model.api.internal.StreamSocialApi;
import lorriren.model.api.internal.SuggestionApi;
import lorriren.model.api.internal.SystemApi;
import lorriren.model.api.internal.TagApi;
import lorriren.model.api.request.AddStreamMemberOutput;
import lorriren.model.api.request.AvatarMultipartOutput;
import lorriren.model.api.request.ConfirmMediaOptionsOutput;
import lorriren.model.api.request.ConfirmRegionOptionsOutput;
import lorriren.model.api.request.ContactsOutput;
import lorriren.model.api.request.EventOutput;
import lorriren.model.api.request.LogsOutput;
import lorriren.model.api.request.MediaChunkOutput;
import lorriren.model.api.request.MediaMultipartOutput;
import lorriren.model.api.request.NewFeedOutput;
import lorriren.model.api.response.NCVResponse;
import lorriren.model.api.response.NCardDetailResponse;
import lorriren.model.api.response.NCardListResponse;
import lorriren.model.api.response.NChangePeopleResponse;
import lorriren.model.api.response.NContactResponse;
import lorriren.model.api.response.NCreatePeopleConfirmResponse;
import lorriren.model.api.response.NDuplicateListResponse;
import lorriren.model.api.response.NFeedResponse;
import lorriren.model.api.response.NFeedsResponse;
import lorriren.model.api.response.NHint;
import lorriren.model.api.response.NInviteCodeResponse;
import lorriren.model.api.response.NMediaInfoResponse;
import lorriren.model.api.response.NMediaListResponse;
import lorriren.model.api.response.NMediaResponse;
import lorriren.model.api.response.NMediaStatusResponse;
import lorriren.model.api.response.NNotificationListResponse;
import lorriren.model.api.response.NNotificationUnreadResponse;
import lorriren.model.api.response.NPathInfoResponse;
import lorriren.model.api.response.NPeopleClustersResponse;
import lorriren.model.api.response.NPeopleListResponse;
import lorriren.model.api.response.NPeopleMediaListResponse;
import lorriren.model.api.response.NPeopleResponse;
import lorriren.model.api.response.NPeopleTargetsResponse;
import lorriren.model.api.response.NProfileResponse;
import lorriren.model.api.response.NProfileTokenResponse;
import lorriren.model.api.response.NQueryChunkResponse;
import lorriren.model.api.response.NRecommendResponse;
import lorriren.model.api.response.NRegionListResponse;
import lorriren.model.api.response.NResponse;
import lorriren.model.api.response.NSearchResponse;
import lorriren.model.api.response.NSearchSuggestionResponse;
import lorriren.model.api.response.NOCRResponse;
import lorriren.model.api.response.NSettingsResponse;
import lorriren.model.api.response.NSocialResponse;
import lorriren.model.api.response.NSocialZSETResponse;
import lorriren.model.api.response.NSocialsResponse;
import lorriren.model.api.response.NStatsResponse;
import lorriren.model.api.response.NStory;
import lorriren.model.api.response.NStoryTitles;
import lorriren.model.api.response.NStoryList;
import lorriren.model.api.response.NStoryTemplate;
import lorriren.model.api.response.NStreamAddMediaResponse;
import lorriren.model.api.response.NStreamMediaCommentResponse;
import lorriren.model.api.response.NStreamMediaLikeResponse;
import lorriren.model.api.response.NStreamMediaListResponse;
import lorriren.model.api.response.NStreamMediaResponse;
import lorriren.model.api.response.NStreamPendingResponse;
import lorriren.model.api.response.NStreamPeoplesResponse;
import lorriren.model.api.response.NActivityResponse;
import lorriren.model.api.response.NStreamMessageResponse;
import lorriren.model.api.response.NStreamResponse;
import lorriren.model.api.response.NStreamUpdatesResponse;
import lorriren.model.api.response.NStreamsResponse;
import lorriren.model.api.response.NSuggestionNameListResponse;
import lorriren.model.api.response.NSuggestionResponse;
import lorriren.model.api.response.NSuggestionsResponse;
import lorriren.model.api.response.NTagsResponse;
import lorriren.model.api.response.NUserProfileResponse;
import lorriren.model.api.response.NUserResponse;
import lorriren.model.api.response.NUserUpdateResponse;
import lorriren.model.api.response.NUsersResponse;
import lorriren.model.api.response.NUsersSelfLikesResponse;
import lorriren.model.api.response.NQQProfileTokenResponse;
import lorriren.model.api.response.NWeixinProfileTokenResponse;
import lorriren.model.api.response.NAliPayResultResponse;
import lorriren.model.api.response.NPricesResponse;
import lorriren.model.api.response.NStringResponse;
import lorriren.model.api.response.NWXPayResultResponse;
import lorriren.model.error.EPError;
import lorriren.model.util.EPErrorHelper;
import lorriren.model.util.Jsons;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import retrofit.ErrorHandler;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

import solid.infrastructure.AbsBean;

public final class ApiClient extends AbsBean implements ApiService, BlobApi {
    /**
     * Base URL given to the main adapters. It is kept only so getApiHost can report it, because
     * each adapter holds its own copy of the endpoint.
     */
    private String apiHost;
    /**
     * Base URL of the separate static adapter. Like apiHost, nothing in the class reads it except
     * its getter.
     */
    private String staticHost;

    /**
     * Both hosts are required, while client and handler may be null. A given OkHttpClient is
     * shared by all nineteen proxies, so its timeouts, interceptors and cache apply to every
     * request. A null handler only skips the notification: errors are still converted and thrown.
     */
    public ApiClient(@NonNull String apiHost, @NonNull String staticHost,
            @Nullable OkHttpClient client, @Nullable final EPErrorHandler handler) {
        ExOkClient okClient;
        // Both branches produce the same wrapper type, so the rest of the constructor does not
        // depend on where the OkHttpClient came from. The no-argument form lets OkClient create
        // its own default OkHttpClient.
        if (client == null) {
            okClient = new ExOkClient();
        } else {
            okClient = new ExOkClient(client);
        }
        // The builder is configured once, and build() is then called for each proxy below. Every
        // resulting adapter shares this converter, endpoint, client and error handler, so a change
        // here affects all eighteen apiHost interfaces at once.
        RestAdapter.Builder builder =
                new RestAdapter.Builder()
                        .setConverter(new GsonConverter(Jsons.provideGson()))
                        .setEndpoint(apiHost)
                        .setClient(okClient)
                        .setErrorHandler(new ErrorHandler() {
                            // Runs for each failed request on any adapter made from this builder,
                            // on the thread that executed the request.
                            @Override
                            public Throwable handleError(RetrofitError cause) {
                                // The RetrofitError, whether from the network, from conversion or
                                // from an HTTP status, is translated first. The handler and the
                                // caller therefore see the same EPError object.
                                EPError epError = EPErrorHelper.fromRetrofitError(cause);
                                // The notification happens before the error is returned, so the
                                // shared handler hears about the failure even when the caller
                                // catches it.
                                if (handler != null) {
                                    handler.handleError(epError);
                                }
                                // Retrofit raises the returned Throwable to whoever called the
                                // proxy method, in place of the original RetrofitError.
                                return epError;
                            }
                        });

        // Each interface gets its own adapter built from the same settings, so the proxies differ
        // only in the paths their interfaces declare.
        authApi = builder.build().create(AuthApi.class);

        libApi = builder.build().create(LibApi.class);

        streamApi = builder.build().create(StreamApi.class);

        streamMediaApi = builder.build().create(StreamMediaApi.class);

        streamMemberApi = builder.build().create(StreamMemberApi.class);

        streamSocialApi = builder.build().create(StreamSocialApi.class);

        systemApi = builder.build().create(SystemApi.class);

        searchApi = builder.build().create(SearchApi.class);

        tagApi = builder.build().create(TagApi.class);

        contactsApi = builder.build().create(ContactsApi.class);

        peopleApi = builder.build().create(PeopleApi.class);

        hintApi = builder.build().create(HintApi.class);

        suggestionApi = builder.build().create(SuggestionApi.class);

        selfApi = builder.build().create(SelfApi.class);

        storyApi = builder.build().create(StoryApi.class);

        feedbackApi = builder.build().create(FeedbackApi.class);

        payApi = builder.build().create(PayApi.class);

        // This class also implements BlobApi, but the proxy created here is what uploadBlob
        // forwards to. ApiClient itself is never given to Retrofit.
        blobApi = builder.build().create(BlobApi.class);

        // A second configuration with the same converter, client and error logic, but pointed at
        // staticHost. Only StaticApi is created from it, and it is reached through
        // getStoryTemplate and getStaticApi. The error logic is written out again here rather than
        // shared, so a change to the handler above must be repeated here.
        staticApi = new RestAdapter.Builder()
                .setConverter(new GsonConverter(Jsons.provideGson()))
                .setEndpoint(staticHost)
                .setClient(okClient)
                .setErrorHandler(new ErrorHandler() {
                    @Override
                    public Throwable handleError(RetrofitError cause) {
                        EPError epError = EPErrorHelper.fromRetrofitError(cause);
                        if (handler != null) {
                            handler.handleError(epError);
                        }
                        return epError;
                    }
                })
                .build()
                .create(StaticApi.class);
        // The host strings are stored only after every proxy exists.
        this.apiHost = apiHost;
        this.staticHost = staticHost;
    }

    /**
     * System group on apiHost. The four values are passed by position into SystemApi.getSettings,
     * and no range or null check happens here.
     */
    @Override
    public NSettingsResponse getSettings(int keyGiven, long timestamp, long keySince, String keyFilter) {
        return systemApi.getSettings(keyGiven, timestamp, keySince, keyFilter);
    }

    /**
     * Takes no arguments and returns the proxy's parsed stats object unchanged.
     */
    @Override
    public NStatsResponse getStats() {
        return systemApi.getStats();
    }

    @Override
    public NUsersResponse uploadLogs(@Body LogsOutput output) {
        return systemApi.uploadLogs(output);
    }

    /**
     * Takes the same LogsOutput type as uploadLogs but calls a different SystemApi method. It
     * returns a single user response instead of a users response.
     */
    @Override
    public NUserResponse activation(@Body LogsOutput output) {
        return systemApi.activation(output);
    }

    @Override
    public NPathInfoResponse getPathInfo() {
        return systemApi.getPathInfo();
    }

    /**
     * The return type is written out in full because it is not among the imports, like the
     * pinned-notification type further down.
     */
    @Override
    public lorriren.model.api.response.NSplashMediaListResponse getSplashMediaList() {
        return systemApi.getSplashMediaList();
    }

    /**
     * Sends an EventOutput body through systemApi and returns only the generic NResponse.
     */
    @Override
    public NResponse uploadEvent(@Body EventOutput output) {
        return systemApi.uploadEvent(output);
    }

    /**
     * Auth group: these methods forward to authApi on apiHost, and the token-bearing responses are
     * parsed by the shared Gson instance.
     */
    @Override
    public NResponse getRegisterCode(@Query("mobile") String mobile) {
        return authApi.getRegisterCode(mobile);
    }

    /**
     * mobile and countryCode are separate strings here, and this class neither joins nor checks
     * them.
     */
    @Override
    public NMobileCheckResponse checkMobile(String mobile, String countryCode) {
        return authApi.checkMobile(mobile, countryCode);
    }

    /**
     * The token is passed in explicitly rather than taken from any stored session, since this
     * class keeps none.
     */
    @Override
    public NProfileTokenResponse skipBindMobile(String token) {
        return authApi.skipBindMobile(token);
    }

    @Override
    public NUserResponse bindMobile(String mobile, String code) {
        return authApi.bindMobile(mobile, code);
    }

    /**
     * getSmsCode and loginBySmsCode are separate calls. This class stores nothing between them, so
     * the caller has to carry any session value (sessionKey, authState) from one response into the
     * next request.
     */
    @Override
    public NMobileSmscodeResponse getSmsCode(String sessionKey, String countryCode, String mobile) {
        return authApi.getSmsCode(sessionKey, countryCode, mobile);
    }

    @Override
    public NProfileTokenResponse loginBySmsCode(String authState, String code) {
        return authApi.loginBySmsCode(authState, code);
    }

    /**
     * registerCode is passed as the fourth argument of AuthApi.register. Nothing here links it to
     * getRegisterCode, so fetching it first is up to the caller.
     */
    @Override
    public NProfileTokenResponse register(@Field("mobile") String mobile,
                                          @Field("name") String name,
                                          @Field("password") String password,
                                          @Field("code") String registerCode) {
        return authApi.register(mobile, name, password, registerCode);
    }

    /**
     * Password login. The plain password string is forwarded as given, and any encoding is left to
     * AuthApi's declaration.
     */
    @Override
    public NProfileTokenResponse login(@Field("mobile") String mobile,
                                       @Field("password") String password) {
        return authApi.login(mobile, password);
    }

    /**
     * Only tells the server. This class holds no session or token, so there is nothing local for
     * it to clear.
     */
    @Override
    public NResponse logout() {
        return authApi.logout();
    }

    /**
     * getResetPasswordCode and resetPassword are independent calls, and the caller must pass the
     * received code into the second one.
     */
    @Override
    public NResponse getResetPasswordCode(@Query("mobile") String mobile) {
        return authApi.getResetPasswordCode(mobile);
    }

    @Override
    public NResponse resetPassword(@Field("mobile") String mobile,
                                   @Field("code") String code,
                                   @Field("password") String password) {
        return authApi.resetPassword(mobile, code, password);
    }

    /**
     * Login with a code and app id obtained from an external sign-in. Both are passed through
     * without change.
     */
    @Override
    public NWeixinProfileTokenResponse loginByWeixin(@Query("code") String weixinCode,
            @Query("appid") String appId) {
        return authApi.loginByWeixin(weixinCode, appId);
    }

    /**
     * Login with an openid and access token pair, forwarded in that order to AuthApi.loginByQQ.
     */
    @Override
    public NQQProfileTokenResponse loginByQQ(@Query("openid") String openId,
            @Query("access_token") String accessToken) {
        return authApi.loginByQQ(openId, accessToken);
    }

    /**
     * Requests an SMS code while an openid and access token pair is supplied. registerByWeixin
     * below takes the same pair plus that smscode, so the caller must keep the pair between the
     * two calls.
     */
    @Override
    public NWeixinProfileTokenResponse requestSmsCodeByWeixin(@Query("mobile") String mobile,
            @Query("openid") String weixinOpenId,
            @Query("access_token") String weixinToken) {
        return authApi.requestSmsCodeByWeixin(mobile, weixinOpenId, weixinToken);
    }

    @Override
    public NProfileTokenResponse registerByWeixin(@Field("mobile") String mobile,
            @Field("openid") String weixinOpenId,
            @Field("access_token") String weixinToken,
            @Field("smscode") String smsCode) {
        return authApi.registerByWeixin(mobile, weixinOpenId, weixinToken, smsCode);
    }

    /**
     * Self group: these calls take no user id, so the account they act on is not chosen by any
     * argument here.
     */
    @Override
    public NResponse updatePushClientId(@Field("cid") String cid) {
        return selfApi.updatePushClientId(cid);
    }

    /**
     * The two getUser overloads reach different groups: this one goes to selfApi, and the one
     * taking userId goes to contactsApi.
     */
    @Override
    public NUserResponse getUser() {
        return selfApi.getUser();
    }

    /**
     * Feedback group on apiHost, through the FeedbackApi proxy. appkey is forwarded exactly as
     * given.
     */
    @Override
    public NFaqData getFaq(String appkey) {
        return feedbackApi.getFaq(appkey);
    }

    @Override
    public NFeedbackData getFeedbacks(String appkey, int count) {
        return feedbackApi.getFeedbacks(appkey, count);
    }

    /**
     * This class keeps no record of feedbackId between calls, so the caller supplies it each time
     * along with count.
     */
    @Override
    public NFeedbackData getNewFeedbacks(String appkey, int count, int feedbackId) {
        return feedbackApi.getNewFeedbacks(appkey, count, feedbackId);
    }

    @Override
    public NProfileResponse getProfile() {
        return selfApi.getProfile();
    }

    /**
     * achievementId is a long forwarded unchanged. The response is the full profile type, the same
     * one getProfile returns.
     */
    @Override
    public NProfileResponse rewardAchievement(@Field("achievement_id") long achievementId) {
        return selfApi.rewardAchievement(achievementId);
    }

    /**
     * A user looked up by id through contactsApi. The no-argument getUser above goes to selfApi
     * instead.
     */
    @Override
    public NUserResponse getUser(@Path("user_id") long userId) {
        return contactsApi.getUser(userId);
    }

    @Override
    public NUserResponse updateUserName(@Field("name") String name) {
        return selfApi.updateUserName(name);
    }

    /**
     * gender is an int with no range check here; the server-side meaning of each value is not
     * defined in this class.
     */
    @Override
    public NUserResponse updateUserGender(@Field("gender") int gender) {
        return selfApi.updateUserGender(gender);
    }

    /**
     * The multipart body object is handed straight to SelfApi.updateAvatar without being
     * inspected.
     */
    @Override
    public NUserResponse updateAvatar(@Body AvatarMultipartOutput avatarMultipartOutput) {
        return selfApi.updateAvatar(avatarMultipartOutput);
    }

    /**
     * secretDigit is a String and is forwarded without any validation of its length or characters.
     */
    @Override
    public NUserResponse updateSecretPassword(@Field("secret_digit") String secretDigit) {
        return selfApi.updateSecretPassword(secretDigit);
    }

    @Override
    public NUserResponse updateSecretType(@Field("secret_type") int secretType) {
        return selfApi.updateSecretType(secretType);
    }

    @Override
    public NUserProfileResponse getUserProfile(@Field("user_id") long userId) {
        return contactsApi.getUserProfile(userId);
    }

    /**
     * Paged variant. The overload below calls a separate ContactsApi method that takes no page
     * argument at all.
     */
    @Override
    public NStreamsResponse getUserSelfStreams(@Path("{user_id}") long userId,
                                               @Query("count") int count,
                                               @Query("p") String page) {
        return contactsApi.getUserSelfStreams(userId, count, page);
    }

    @Override
    public NStreamsResponse getUserSelfStreams(@Path("{user_id}") long userId,
            @Query("count") int count) {
        return contactsApi.getUserSelfStreams(userId, count);
    }

    /**
     * mobile is a String here. The separate mobileName is forwarded alongside it without change.
     */
    @Override
    public NResponse inviteContact(@Path("mobile") String mobile,
                                   @Field("mobile_name") String mobileName) {
        return contactsApi.inviteContact(mobile, mobileName);
    }


    /**
     * Lib group: requests forwarded to libApi on apiHost. count and page are passed in that order.
     */
    @Override
    public NMediaListResponse getRecyclerList(@Field("count") int count, @Field("p") String page) {
        return libApi.getRecyclerList(count, page);
    }

    /**
     * Paged notifications. The next overload calls a different SelfApi method with no p argument.
     */
    @Override
    public NNotificationListResponse getNotifications(@Query("count") int count,
                                                      @Query("p") String p) {
        return selfApi.getNotifications(count, p);
    }

    @Override
    public NNotificationListResponse getNotifications(@Query("count") int count) {
        return selfApi.getNotifications(count);
    }

    /**
     * Returns only the unread-count response. It does not fetch the notifications themselves.
     */
    @Override
    public NNotificationUnreadResponse getNotificationCount() {
        return selfApi.getNotificationCount();
    }

    // photos tab
    @Override
    public lorriren.model.api.response.NNotificationResponse getPinnedNotifications() {
        // The pinned-notification response type is written out in full because it is not imported.
        return selfApi.getPinnedNotifications();
    }

    /**
     * Marks a single notification by id; there is no bulk variant here.
     */
    @Override
    public NResponse markNotificationRead(long id) {
        return selfApi.markNotificationRead(id);
    }

    /**
     * The map is forwarded as it is, including an empty one. How its entries become fields is
     * decided by SelfApi.reportSettingChange.
     */
    @Override
    public NResponse reportSettingChange(@FieldMap Map<String, Integer> fields) {
        return selfApi.reportSettingChange(fields);
    }

    @Override
    public NUsersSelfLikesResponse getSelfLikes(@Query("count") int count) {
        return selfApi.getSelfLikes(count);
    }

    /**
     * The overload with p calls its own SelfApi method. The one above sends only count.
     */
    @Override
    public NUsersSelfLikesResponse getSelfLikes(@Query("count") int count, @Query("p") String p) {
        return selfApi.getSelfLikes(count, p);
    }

    /**
     * The body type DetailRequest is the one request object imported from the top-level lorriren
     * package instead of model.api.request.
     */
    @Override
    public NStickerResponse getSticker(@Body DetailRequest request) {
        return libApi.getSticker(request);
    }

    /**
     * newMedia and cvMedia take the same MediaMultipartOutput, but they call different LibApi
     * methods and are parsed into different response types.
     */
    @Override
    public NMediaResponse newMedia(@Body MediaMultipartOutput output) {
        return libApi.newMedia(output);
    }

    @Override
    public NCVResponse cvMedia(@Body MediaMultipartOutput output) {
        return libApi.cvMedia(output);
    }

    /**
     * Java picks the trashMedia overload from the argument's type: a single long reaches the
     * path-based LibApi method, and a List<Long> reaches the other. An empty list is still sent.
     */
    @Override
    public NResponse trashMedia(@Path("media_id") long mediaId) {
        return libApi.trashMedia(mediaId);
    }

    @Override
    public NResponse trashMedia(@Field("id") List<Long> mediaIds) {
        return libApi.trashMedia(mediaIds);
    }

    /**
     * Media info through libApi. The two-id getInfo overload further down goes to streamMediaApi
     * instead.
     */
    @Override
    public NMediaInfoResponse getInfo(@Path("media_id") long mediaId) {
        return libApi.getInfo(mediaId);
    }

    @Override
    public NMediaResponse getMedia(@Path("media_id") long mediaId) {
        return libApi.getMedia(mediaId);
    }

    /**
     * queryMediaChunk, uploadMediaChunk and completeMediaChunk are independent calls here. Nothing
     * in this class stores the chunk id or offset, so the caller has to carry them from one call
     * to the next.
     */
    @Override
    public NQueryChunkResponse queryMediaChunk(@Query("md5") String fullMD5,
            @Query("size") long originalFileSize) {
        return libApi.queryMediaChunk(fullMD5, originalFileSize);
    }

    /**
     * chunkOffset is a long, so offsets past 2 GiB can be expressed. The chunk bytes travel in the
     * MediaChunkOutput body.
     */
    @Override
    public NResponse uploadMediaChunk(@Path("chunked_id") long chunkId,
            @Query("offset") long chunkOffset, @Body MediaChunkOutput output) {
        return libApi.uploadMediaChunk(chunkId, chunkOffset, output);
    }

    /**
     * Reuses the MediaMultipartOutput type from newMedia but calls the chunk-completion method of
     * LibApi.
     */
    @Override
    public NMediaResponse completeMediaChunk(@Body MediaMultipartOutput output) {
        return libApi.completeMediaChunk(output);
    }

    @Override
    public NUserUpdateResponse getUserUpdateZSET(@Path("count") int count, @Path("p") String p) {
        return selfApi.getUserUpdateZSET(count, p);
    }

    /**
     * Both recoveryMedia and deleteMedia return a status response for the listed ids rather than
     * the plain NResponse.
     */
    @Override
    public NMediaStatusResponse recoveryMedia(@Query("id") List<Long> mediaIds) {
        return libApi.recoveryMedia(mediaIds);
    }

    /**
     * delete_mob is forwarded as is as the second argument of LibApi.deleteMedia, and this class
     * gives it no meaning.
     */
    @Override
    public NMediaStatusResponse deleteMedia(@Query("id") List<Long> mediaIds, @Query("all") int delete_mob) {
        return libApi.deleteMedia(mediaIds, delete_mob);
    }

    /**
     * The boolean comes first and the id list second, matching the order of LibApi.secretMedia.
     */
    @Override
    public NResponse secretMedia(@Field("secret") boolean secret, @Field("id") List<Long> mediaIds) {
        return libApi.secretMedia(secret, mediaIds);
    }

    /**
     * One tag id is removed from every media id in the list within a single request.
     */
    @Override
    public NResponse removeTag(@Field("wrong_tag") long tagId, @Field("media_id") List<Long> mediaIds) {
        return libApi.removeTag(tagId, mediaIds);
    }

    @Override
    public NDuplicateListResponse getDuplicateMediaList(@Query("count") int count, @Query("p") String page) {
        return libApi.getDuplicateMediaList(count, page);
    }

    /**
     * Stream group: forwarded to streamApi on apiHost. This overload sends a p value; the next one
     * does not.
     */
    @Override
    public NFeedResponse getUserFeeds(@Query("count") int count, @Query("p") String p) {
        return streamApi.getUserFeeds(count, p);
    }

    @Override
    public NFeedResponse getUserFeeds(@Query("count") int count) {
        return streamApi.getUserFeeds(count);
    }

    /**
     * The accept boolean is forwarded unchanged, so one method covers both true and false.
     */
    @Override
    public NStreamResponse acceptStream(@Path("stream_id") long streamId,
            @Query("accept") boolean accept) {
        return streamApi.acceptStream(streamId, accept);
    }

    @Override
    public NStreamPendingResponse getStreamPending(@Path("stream_id") long streamId) {
        return streamApi.getStreamPending(streamId);
    }

    @Override
    public NFeedResponse getPendings() {
        return streamApi.getPendings();
    }

    /**
     * Returns people suggestions for a stream through streamApi, not through peopleApi.
     */
    @Override
    public NStreamPeoplesResponse getStreamRecommendPeopleResponse(@Path("stream_id") long streamId) {
        return streamApi.getStreamRecommendPeopleResponse(streamId);
    }

    /**
     * This method sits among the stream methods but forwards to selfApi, like its two-argument
     * overload above.
     */
    @Override
    public NUserUpdateResponse getUserUpdateZSET(@Path("count") int count) {
        return selfApi.getUserUpdateZSET(count);
    }

    @Override
    public NStreamsResponse getStreams() {
        return streamApi.getStreams();
    }

    @Override
    public NStreamResponse getStream(@Path("stream_id") long streamId) {
        return streamApi.getStream(streamId);
    }

    /**
     * The name-only newStream and the four-argument one below call two different StreamApi
     * methods.
     */
    @Override
    public NStreamResponse newStream(@Field("name") String name) {
        return streamApi.newStream(name);
    }

    /**
     * birthday is a String, so its format is whatever StreamApi's method expects; streamType and
     * subType are not checked here.
     */
    @Override
    public NStreamResponse newStream(String name, int streamType, int subType, String birthday) {
        return streamApi.newStream(name, streamType, subType, birthday);
    }

    /**
     * cursor is a boxed Long, so null can be passed and is forwarded as null. The other paged
     * methods here take a String p instead.
     */
    @Override
    public NStreamMessageResponse getStreamMessages(long streamId, boolean unread, int count, Long cursor) {
        return streamApi.getStreamMessages(streamId, unread, count, cursor);
    }

    @Override
    public NActivityResponse getStreamActivities(long streamId, int count, String p) {
        return streamApi.getStreamActivities(streamId, count, p);
    }

    /**
     * Returns a stream response, not a feed response, for the created feed.
     */
    @Override
    public NStreamResponse newFeed(@Body NewFeedOutput newFeedOutput) {
        return streamApi.newFeed(newFeedOutput);
    }

    @Override
    public NResponse deleteStream(@Path("stream_id") long streamId) {
        return streamApi.deleteStream(streamId);
    }

    @Override
    public NResponse updateStream(@Path("stream_id") long streamId,
                                  @Field("name") String name) {
        return streamApi.updateStream(streamId, name);
    }

    /**
     * favorite, secret and pin are int flags forwarded without any range check.
     */
    @Override
    public NResponse favoriteStream(@Path("stream_id") long streamId, @Field("favorite") int favorite) {
        return streamApi.favoriteStream(streamId, favorite);
    }

    /**
     * The ignore boolean is passed through to streamApi unchanged.
     */
    @Override
    public NResponse ignoreLinkedPeopleMedias(long streamId, boolean ignore) {
        return streamApi.ignoreLinkedPeopleMedias(streamId, ignore);
    }

    @Override
    public NResponse secretStream(@Path("stream_id") long streamId,
                                  @Field("secret") int secret) {
        return streamApi.secretStream(streamId, secret);
    }

    @Override
    public NResponse pinStream(@Path("stream_id") long streamId,
            @Field("pin") int pin) {
        return streamApi.pinStream(streamId, pin);
    }

    /**
     * getStreamInviteCode returns a code that joinStreamByCode accepts, and
     * getSharedAlbumByInviteCode looks a code up. This class holds no code between these calls.
     */
    @Override
    public NInviteCodeResponse getStreamInviteCode(@Path("stream_id") long streamId) {
        return streamApi.getStreamInviteCode(streamId);
    }

    @Override
    public NStreamResponse joinStreamByCode(@Field("code") String code) {
        return streamApi.joinStreamByCode(code);
    }

    /**
     * caption and mediaIds are forwarded as given, and an empty list is not rejected here.
     */
    @Override
    public NSharedAlbumFeedResponse postFeed(long streamId, String caption, List<Long> mediaIds) {
        return streamApi.postFeed(streamId, caption, mediaIds);
    }

    /**
     * Feed paging uses count plus a String cursor, passed in that order.
     */
    @Override
    public NSharedAlbumFeedListResponse getSharedAlbumFeeds(long streamId, int count, String cursor) {
        return streamApi.getSharedAlbumFeeds(streamId, count, cursor);
    }

    @Override
    public NSharedAlbumFeedResponse getSharedAlbumFeed(long streamId, long feedId) {
        return streamApi.getSharedAlbumFeed(streamId, feedId);
    }

    /**
     * The boolean is forwarded as given, so one method covers both true and false.
     */
    @Override
    public NSharedAlbumFeedLaudResponse laudFeed(long streamId, long feedId, boolean laud) {
        return streamApi.laudFeed(streamId, feedId, laud);
    }

    /**
     * Returns a generic N1DataResponse wrapping the new comment. replyFeedComment at the end of
     * the class returns the same shape.
     */
    @Override
    public N1DataResponse<NSharedAlbumFeedCommentData> commentFeed(long streamId, long feedId, String content) {
        return streamApi.commentFeed(streamId, feedId, content);
    }

    @Override
    public NResponse deleteFeed(long streamId, long feedId) {
        return streamApi.deleteFeed(streamId, feedId);
    }

    /**
     * getLinkedPeople, linkPeople and getLinkedPeopleMedias all take the stream id first. linkType
     * is an int passed without a check.
     */
    @Override
    public NLinkedPeopleResponse getLinkedPeople(long streamId) {
        return streamApi.getLinkedPeople(streamId);
    }

    @Override
    public NResponse linkPeople(long streamId, long peopleId, int linkType) {
        return streamApi.linkPeople(streamId, peopleId, linkType);
    }

    @Override
    public NLinkedPeopleMediasResponse getLinkedPeopleMedias(long streamId, long peopleId) {
        return streamApi.getLinkedPeopleMedias(streamId, peopleId);
    }

    @Override
    public NSharedAlbumResponse getSharedAlbumByInviteCode(String code) {
        return streamApi.getSharedAlbumByInviteCode(code);
    }

    /**
     * subType is the same kind of int as the one passed to the four-argument newStream.
     */
    @Override
    public NResponse updateStreamSubType(long streamId, int subType) {
        return streamApi.updateStreamSubType(streamId, subType);
    }

    /**
     * name, birthday and gender go in that order after the stream id. birthday is again a plain
     * String.
     */
    @Override
    public NResponse updateBabyInfo(long streamId, String name, String birthday, int gender) {
        return streamApi.updateBabyInfo(streamId, name, birthday, gender);
    }

    @Override
    public NResponse muteStream(long streamId, int mute) {
        return streamApi.muteStream(streamId, mute);
    }

    @Override
    public NResponse updateStreamNickname(long streamId, String nickname) {
        return streamApi.updateStreamNickname(streamId, nickname);
    }

    /**
     * The File is wrapped in a TypedFile with a fixed image/jpeg type, whatever its real format.
     * The file is read when Retrofit writes the request, so it must still exist and be readable
     * during this call.
     */
    @Override
    public NResponse updateStreamCover(long streamId, java.io.File cover) {
        return streamApi.updateStreamCover(streamId, new retrofit.mime.TypedFile("image/jpeg", cover));
    }

    /**
     * Joining by token goes through a separate StreamApi method from joining by code.
     */
    @Override
    public NStreamResponse joinStreamByToken(@Field("token") String token) {
        return streamApi.joinStreamByToken(token);
    }

    /**
     * Stream media group: forwarded to streamMediaApi. The paged overload taking a page string
     * appears further down.
     */
    @Override
    public NStreamMediaListResponse getInitialStreamMedia(@Path("stream_id") long streamId, @Query("count") int count) {
        return streamMediaApi.getInitialStreamMedia(streamId, count);
    }

    /**
     * Stream social group: forwarded to streamSocialApi. Every method here takes the stream id and
     * the media id together.
     */
    @Override
    public NSocialZSETResponse getMediaActivities(@Path("stream_id") long streamId,
            @Path("media_id") long mediaId) {
        return streamSocialApi.getMediaActivities(streamId, mediaId);
    }

    @Override
    public NStreamMediaLikeResponse getMediaLikes(@Path("stream_id") long streamId, @Path("media_id") long mediaId) {
        return streamSocialApi.getMediaLikes(streamId, mediaId);
    }

    /**
     * The paged form of getMediaLikes. The overload above sends neither count nor p.
     */
    @Override
    public NStreamMediaLikeResponse getMediaLikes(@Path("stream_id") long streamId, @Path("media_id") long mediaId, @Query("count") int count, @Query("p") String p) {
        return streamSocialApi.getMediaLikes(streamId, mediaId, count, p);
    }

    @Override
    public NStreamMediaCommentResponse getMediaComments(@Path("stream_id") long streamId, @Path("media_id") long mediaId) {
        return streamSocialApi.getMediaComments(streamId, mediaId);
    }

    /**
     * The paged form of getMediaComments, calling a separate StreamSocialApi method.
     */
    @Override
    public NStreamMediaCommentResponse getMediaComments(@Path("stream_id") long streamId, @Path("media_id") long mediaId, @Query("count") int count, @Query("p") String p) {
        return streamSocialApi.getMediaComments(streamId, mediaId, count, p);
    }

    /**
     * Activities for a whole stream rather than one media item. The next overload adds a p value.
     */
    @Override
    public NSocialsResponse getInitialActivities(@Path("stream_id") long streamId,
            @Query("count") int count) {
        return streamSocialApi.getInitialActivities(streamId, count);
    }

    @Override
    public NSocialsResponse getInitialActivities(@Path("stream_id") long streamId, @Query("count") int count, @Query("p") String p) {
        return streamSocialApi.getInitialActivities(streamId, count, p);
    }

    /**
     * dummy is forwarded unchanged, and this class neither fills nor checks it.
     */
    @Override
    public NResponse like(@Path("stream_id") long streamId,
                          @Path("media_id") long mediaId,
                          @Field("dummy_field") String dummy) {
        return streamSocialApi.like(streamId, mediaId, dummy);
    }

    /**
     * Takes no body, unlike like, so the two methods do not mirror each other in arguments.
     */
    @Override
    public NResponse dislike(@Path("stream_id") long streamId,
                             @Path("media_id") long mediaId) {
        return streamSocialApi.dislike(streamId, mediaId);
    }

    /**
     * Returns a social response for the new comment. addReply below additionally names the
     * activity and user being replied to.
     */
    @Override
    public NSocialResponse addComment(@Path("stream_id") long streamId, @Path("media_id") long mediaId, @Field("content") String content) {
        return streamSocialApi.addComment(streamId, mediaId, content);
    }

    /**
     * The paged form of getInitialStreamMedia, calling its own StreamMediaApi method.
     */
    @Override
    public NStreamMediaListResponse getInitialStreamMedia(@Path("stream_id") long streamId, @Query("count") int count, @Query("p") String page) {
        return streamMediaApi.getInitialStreamMedia(streamId, count, page);
    }

    /**
     * For the getStreamZSET overloads, this one sends no p. The one below takes p before count,
     * unlike most paged methods here, where count comes first.
     */
    @Override
    public NStreamUpdatesResponse getStreamZSET(@Path("streams") long streamId, @Query("count") int count) {
        return streamApi.getStreamZSET(streamId, count);
    }

    /**
     * The three-argument overload below also passes a fromStreamId and calls a separate
     * StreamMediaApi method.
     */
    @Override
    public NStreamAddMediaResponse addMediaToStream(@Path("stream_id") long streamId,
            @Field("id") List<Long> medias) {
        return streamMediaApi.addMediaToStream(streamId, medias);
    }

    /**
     * Copies stream media into the library and returns a status response, like recoveryMedia and
     * deleteMedia.
     */
    @Override
    public NMediaStatusResponse addStreamMediaToLib(@Path("stream_id") long streamId, @Field("id") List<Long> mediaIds) {
        return streamMediaApi.addStreamMediaToLib(streamId, mediaIds);
    }

    @Override
    public NStreamUpdatesResponse getStreamZSET(@Path("stream_id") long streamId, @Query("p") String p, @Query("count") int count) {
        return streamApi.getStreamZSET(streamId, p, count);
    }

    @Override
    public NStreamAddMediaResponse addMediaToStream(@Path("stream_id") long streamId,
            @Field("from_stream") long fromStreamId,
            @Field("id") List<Long> meidaIds) {
        return streamMediaApi.addMediaToStream(streamId, fromStreamId, meidaIds);
    }

    /**
     * An empty id list is still forwarded, and nothing is checked locally.
     */
    @Override
    public NResponse removeMediaFromStream(@Path("stream_id") long streamId,
                                           @Field("id") List<Long> mediaIds) {
        return streamMediaApi.removeMediaFromStream(streamId, mediaIds);
    }

    /**
     * The stream-scoped media info goes through streamMediaApi. The one-id getInfo above goes
     * through libApi.
     */
    @Override
    public NMediaInfoResponse getInfo(@Path("stream_id") long streamId,
                                      @Path("media_id") long mediaId) {
        return streamMediaApi.getInfo(streamId, mediaId);
    }

    @Override
    public NStreamMediaResponse getStreamSingleMedia(@Path("stream_id") long streamId, @Path("media_id") long mediaId) {
        return streamMediaApi.getStreamSingleMedia(streamId, mediaId);
    }

    /**
     * Stream member group: forwarded to streamMemberApi on apiHost.
     */
    @Override
    public NUsersResponse getStreamMembers(@Path("stream_id") long streamId) {
        return streamMemberApi.getStreamMembers(streamId);
    }

    /**
     * The members to add travel in the AddStreamMemberOutput body, which is passed on uninspected.
     */
    @Override
    public NResponse addStreamMember(@Path("stream_id") long streamId,
            @Body AddStreamMemberOutput output) {
        return streamMemberApi.addStreamMember(streamId, output);
    }

    @Override
    public NResponse removeStreamMember(@Path("stream_id") long streamId,
            @Path("user_id") long userId) {
        return streamMemberApi.removeStreamMember(streamId, userId);
    }

    /**
     * replyActivityId and replyUserId are both longs, so swapping them compiles without error. The
     * order must match StreamSocialApi.addReply.
     */
    @Override
    public NSocialResponse addReply(@Path("stream_id") long streamId,
            @Path("media_id") long mediaId,
            @Field("content") String content,
            @Field("reply_activity_id") long replyActivityId,
            @Field("reply_user_id") long replyUserId) {
        return streamSocialApi.addReply(streamId, mediaId, content, replyActivityId, replyUserId);
    }

    /**
     * Tag ids go out as a list in one request, and an empty list is forwarded as is.
     */
    @Override
    public NTagsResponse getTags(@Query("id") List<Long> tagIds) {
        return tagApi.getTags(tagIds);
    }

    /**
     * Contacts group: forwarded to contactsApi. order is a free String with no check here.
     */
    @Override
    public NUsersResponse getContactList(@Query("order") String order) {
        return contactsApi.getContactList(order);
    }

    @Override
    public NUsersResponse uploadContacts(@Body ContactsOutput output) {
        return contactsApi.uploadContacts(output);
    }

    @Override
    public NRecommendResponse getRecommendList() {
        return contactsApi.getRecommendList();
    }

    /**
     * The two request overloads differ only in the second parameter's type. Java picks by the
     * static type, so an int argument calls the reason variant.
     */
    @Override
    public NResponse request(@Path("user_id") long userId, @Field("1") String message) {
        return contactsApi.request(userId, message);
    }

    @Override
    public NResponse request(@Path("user_id") long userId, @Field("reason") int reason) {
        return contactsApi.request(userId, reason);
    }

    @Override
    public NResponse delete(@Path("user_id") long userId) {
        return contactsApi.delete(userId);
    }

    /**
     * mobile is taken as a long here, unlike the String mobile parameters of the auth and invite
     * methods.
     */
    @Override
    public NContactResponse searchMobile(@Path("mobile") long mobile) {
        return contactsApi.searchMobile(mobile);
    }

    @Override
    public NContactResponse getContact(@Path("user_id") long userId) {
        return contactsApi.getContact(userId);
    }

    /**
     * Sets a screen name for the given user id through contactsApi.
     */
    @Override
    public NResponse setScreenName(@Path("user_id") long userId, @Field("screen_name") String screenName) {
        return contactsApi.setScreenName(userId, screenName);
    }

    /**
     * People group: forwarded to peopleApi on apiHost.
     */
    @Override
    public NPeopleClustersResponse getPeopleClusters() {
        return peopleApi.getPeopleClusters();
    }

    @Override
    public NMediaListResponse getPeopleClusterMediaList(@Path("cluster_id") long clusterId, @Query("count") int count, @Query("p") String p) {
        return peopleApi.getPeopleClusterMediaList(clusterId, count, p);
    }

    @Override
    public NPeopleListResponse getPeopleList() {
        return peopleApi.getPeopleList();
    }

    /**
     * createPeople and changePeople take a String map forwarded as is. The prompt method below
     * takes a map of the same type.
     */
    @Override
    public NPeopleResponse createPeople(@FieldMap Map<String, String> query) {
        return peopleApi.createPeople(query);
    }

    @Override
    public NPeopleMediaListResponse getPeopleMediaList(@Path("people_id") long peopleId, @Query("count") int count, @Query("p") String p) {
        return peopleApi.getPeopleMediaList(peopleId, count, p);
    }

    @Override
    public NRegionListResponse getPeopleRegionList(@Path("people_id") long peopleId) {
        return peopleApi.getPeopleRegionList(peopleId);
    }

    @Override
    public NChangePeopleResponse changePeople(@Path("people_id") long peopleId,
                                              @FieldMap Map<String, String> query) {
        return peopleApi.changePeople(peopleId, query);
    }

    /**
     * Region and media confirmations each send their own options object as the body.
     */
    @Override
    public NResponse confirmPeopleRegions(@Path("people_id") long peopleId,
                                          @Body ConfirmRegionOptionsOutput output) {
        return peopleApi.confirmPeopleRegions(peopleId, output);
    }

    @Override
    public NResponse confirmPeopleMedia(@Path("people_id") long peopleId,
                                        @Body ConfirmMediaOptionsOutput output) {
        return peopleApi.confirmPeopleMedia(peopleId, output);
    }

    @Override
    public NPeopleTargetsResponse getPeopleTargets() {
        return peopleApi.getPeopleTargets();
    }

    @Override
    public NCreatePeopleConfirmResponse getCreatePeoplePrompt(@QueryMap Map<String, String> query) {
        return peopleApi.getCreatePeoplePrompt(query);
    }

    /**
     * hidePeople and hideCluster both pair an id list with one int flag applied to all of them.
     */
    @Override
    public NResponse hidePeople(@Field("people_id") List<Long> id, @Field("hidden") int hidden) {
        return peopleApi.hidePeople(id, hidden);
    }

    @Override
    public NResponse hideCluster(@Field("cluster_id") List<Long> id, @Field("hidden") int hidden) {
        return peopleApi.hideCluster(id, hidden);
    }

    /**
     * Takes no arguments and returns the parsed hint from hintApi.
     */
    @Override
    public NHint getHint() {
        return hintApi.getHint();
    }

    /**
     * Suggestion group: forwarded to suggestionApi. The overload with p calls a separate method.
     */
    @Override
    public NSuggestionsResponse getSuggestions(@Query("count") int count) {
        return suggestionApi.getSuggestions(count);
    }

    @Override
    public NSuggestionsResponse getSuggestions(@Query("count") int count, @Query("p") String p) {
        return suggestionApi.getSuggestions(count, p);
    }

    @Override
    public NSuggestionResponse getSuggestionDetail(@Path("suggestion_id") long suggestionId) {
        return suggestionApi.getSuggestionDetail(suggestionId);
    }

    @Override
    public NResponse ignoreSuggestion(@Path("suggestion_id") long suggestionId, @Field("ignore") int ignoreCode) {
        return suggestionApi.ignoreSuggestion(suggestionId, ignoreCode);
    }

    /**
     * Despite its name, extraMedias fills the excluded-media argument of
     * SuggestionApi.acceptSuggestion, since arguments are passed by position.
     */
    @Override
    public NStreamResponse acceptSuggestion(@Path("suggestion_id") long suggestionId,
            @Field("name") String name,
            @Field("excluded_media") List<Long> extraMedias) {
        return suggestionApi.acceptSuggestion(suggestionId, name, extraMedias);
    }

    @Override
    public NSuggestionNameListResponse getSuggestionNames(@Field("media_id") List<Long> sampleMedias, @Field("cv_id") List<Long> ignoreCVs) {
        return suggestionApi.getSuggestionNames(sampleMedias, ignoreCVs);
    }

    /**
     * This overload also passes the source stream id first, calling a separate SuggestionApi
     * method.
     */
    @Override
    public NSuggestionNameListResponse getSuggestionNames(@Field("from_stream") long streamId, @Field("media_id") List<Long> sampleMedias, @Field("cv_id") List<Long> ignoreCVs) {
        return suggestionApi.getSuggestionNames(streamId, sampleMedias, ignoreCVs);
    }

    @Override
    public NSuggestionResponse getSuggestionPeopleDetail(@Path("suggestion_id") long suggestionId) {
        return suggestionApi.getSuggestionPeopleDetail(suggestionId);
    }

    @Override
    public NStreamMediaListResponse getSuggestionPeopleMedias(@Path("suggestion_id") long suggestionId) {
        return suggestionApi.getSuggestionPeopleMedias(suggestionId);
    }

    @Override
    public NResponse ignoreSuggestionPeople(@Path("suggestion_id") long suggestionId, @Field("ignore") int ignoreStatus) {
        return suggestionApi.ignoreSuggestionPeople(suggestionId, ignoreStatus);
    }

    @Override
    public NStreamResponse acceptSuggestionPeople(@Path("suggestion_id") long suggestionId, @Field("exclude_media") List<Long> exclutMedias) {
        return suggestionApi.acceptSuggestionPeople(suggestionId, exclutMedias);
    }

    /**
     * Feeds here come from suggestionApi, while getUserFeeds comes from streamApi. The two use
     * different response types.
     */
    @Override
    public NFeedsResponse getFeeds(@Query("count") int count) {
        return suggestionApi.getFeeds(count);
    }

    @Override
    public NFeedsResponse getFeeds(@Query("count") int count, @Query("p") String p) {
        return suggestionApi.getFeeds(count, p);
    }

    @Override
    public NResponse patchFeeds(@Path("introduction_id") long introductionId, @Path("ignore") int ignore) {
        return suggestionApi.patchFeeds(introductionId, ignore);
    }

    /**
     * mediaIds is a primitive long array here, while the other id parameters in this class are
     * List<Long>.
     */
    @Override
    public NCardListResponse getMediaCards(@Query("media_ids") long[] mediaIds, @Query("sort") String sort) {
        return suggestionApi.getMediaCards(mediaIds, sort);
    }

    @Override
    public NCardListResponse getAssistantCards(@Query("p") String page) {
        return suggestionApi.getAssistantCards(page);
    }

    /**
     * Card detail takes a bare card id. postCardAction below adds an int action and an action URL.
     */
    @Override
    public NCardDetailResponse getCardDetail(long cardId) {
        return suggestionApi.getCardDetail(cardId);
    }

    @Override
    public NResponse postCardAction(@Path("card_id") long cardId, @Field("action") int action, @Field("action_url") String actionUrl) {
        return suggestionApi.postCardAction(cardId, action, actionUrl);
    }

    /**
     * Search group: forwarded to searchApi. Arguments go by position, so searchTime fills the
     * third parameter and mixId the last one. The four-argument overload below calls a separate
     * method without it.
     */
    @Override
    public NSearchResponse searchKeyword(@Query("q") String q,
            @Query("search_in") String searchInType, @Query("search_type") String searchTime,
            @Query("count") int count, @Query("p") String mixId) {
        return searchApi.searchKeyword(q, searchInType, searchTime, count, mixId);
    }

    @Override
    public NSearchResponse searchKeyword(
            @Query("q") String q,
            @Query("search_in") String searchInType,
            @Query("search_type") String searchTime,
            @Query("count") int count) {
        return searchApi.searchKeyword(q, searchInType, searchTime, count);
    }

    @Override
    public NSearchSuggestionResponse searchSuggestions(@Query("q") String q) {
        return searchApi.searchSuggestions(q);
    }

    /**
     * Wrapped the same way as updateStreamCover: a TypedFile labelled image/jpeg. The file must
     * stay readable until the call returns.
     */
    @Override
    public NOCRResponse recognizeText(java.io.File image) {
        return searchApi.recognizeText(new retrofit.mime.TypedFile("image/jpeg", image));
    }

    /**
     * Story group: forwarded to storyApi. Resource ids are Strings, unlike the long media ids
     * elsewhere.
     */
    @Override
    public NStory newStory(@Field("title") String storyTitle, @Field("resource_id") List<String> storyResourceList,
            @Field("bgm_id") int bgmId,
            @Field("theme_id") String themeTag) {
        return storyApi.newStory(storyTitle, storyResourceList, bgmId, themeTag);
    }

    /**
     * It uses the same fields as newStory plus the story id, so the caller sends the whole story
     * state again.
     */
    @Override
    public NStory updateStory(@Path("story_id") long storyId, @Field("title") String storyTitle,
            @Field("resource_id") List<String> storyResourceList,
            @Field("bgm_id") int bgmId,
            @Field("theme_id") String themeTag) {
        return storyApi.updateStory(storyId, storyTitle, storyResourceList, bgmId, themeTag);
    }

    @Override
    public NStoryList getStoryList() {
        return storyApi.getStoryList();
    }

    @Override
    public NStoryList getStoryList(@Query("p") String p) {
        return storyApi.getStoryList(p);
    }

    @Override
    public NStory getStory(@Path("story_id") long storyId) {
        return storyApi.getStory(storyId);
    }

    @Override
    public NResponse deleteStory(@Path("story_id") long storyId) {
        return storyApi.deleteStory(storyId);
    }

    /**
     * resourceIds is forwarded with the story id, and an empty list is not rejected here.
     */
    @Override
    public NStoryTitles getStoryTitles(long storyId, List<String> resourceIds) {
        return storyApi.getStoryTitles(storyId, resourceIds);
    }

    /**
     * This is the only request method that goes to staticHost. It reaches the separate static
     * adapter and its copy of the error handling.
     */
    @Override
    public NStoryTemplate getStoryTemplate() {
        return staticApi.getStoryTemplate();
    }



    /**
     * Pay group: forwarded to payApi on apiHost.
     */
    @Override
    public NPricesResponse getPrices() {
        return payApi.getPrices();
    }

    @Override
    public NResponse upgrade(int vipLevel) {
        return payApi.upgrade(vipLevel);
    }

    /**
     * The two order-creation methods return different types. One returns a structured result, the
     * other a plain string response.
     */
    @Override
    public NWXPayResultResponse createWxPayOrder(String productId) {
        return payApi.createWxPayOrder(productId);
    }

    @Override
    public NStringResponse createAliPayOrder(String productId) {
        return payApi.createAliPayOrder(productId);
    }

    /**
     * Looks a payment result up by order id. This class does not poll; each call is a single
     * request.
     */
    @Override
    public NAliPayResultResponse getPayResult(String orderId) {
        return payApi.getPayResult(orderId);
    }

    private AuthApi authApi;
    private LibApi libApi;
    private StreamApi streamApi;
    private StreamMediaApi streamMediaApi;
    private StreamMemberApi streamMemberApi;
    private StreamSocialApi streamSocialApi;
    private SystemApi systemApi;
    private SearchApi searchApi;
    private TagApi tagApi;
    private ContactsApi contactsApi;
    private PeopleApi peopleApi;
    private HintApi hintApi;
    private SuggestionApi suggestionApi;
    private SelfApi selfApi;
    private StoryApi storyApi;
    private FeedbackApi feedbackApi;
    private PayApi payApi;
    private StaticApi staticApi;


    /** The story requests, for the story model that the application builds over this client. */
    public StoryApi getStoryApi() {
        return storyApi;
    }

    /**
     * Hands out the static-host proxy itself, so calls made on it bypass this wrapper but still
     * use the same client and error handling.
     */
    public StaticApi getStaticApi() {
        return staticApi;
    }

    /**
     * Returns the host exactly as given to the constructor.
     */
    public String getApiHost() {
        return apiHost;
    }

    /**
     * Returns the static host exactly as given to the constructor.
     */
    public String getStaticHost() {
        return staticHost;
    }

    /**
     * Called from inside the Retrofit error handler for every failed request, before the error is
     * thrown to the caller. It runs on the thread that executed the request.
     */
    public interface EPErrorHandler {
        void handleError(EPError error);
    }

    /**
     * A non-static inner class, so each instance keeps a reference to the enclosing ApiClient. One
     * instance is shared by every adapter.
     */
    class ExOkClient extends OkClient {
        public ExOkClient() {
            super();
        }

        /**
         * Wraps the caller's OkHttpClient, so its settings apply to every request of this client.
         */
        public ExOkClient(OkHttpClient client) {
            super(client);
        }

        /**
         * Hands the request to OkClient unchanged and returns its response.
         */
        @Override
        public Response execute(Request request) throws IOException {
            return super.execute(request);
        }
    }

    // the blob uploads (a shared movie's thumbnail)
    private BlobApi blobApi;

    /**
     * Forwards to the blobApi proxy on apiHost, which was created from the same BlobApi interface
     * this class implements.
     */
    @Override
    public NBlobUploadResponse uploadBlob(BlobUploadRequest request) {
        return blobApi.uploadBlob(request);
    }

    /**
     * Uses the stream id and count only, with no paging value, and returns the generic single-data
     * wrapper.
     */
    @Override
    public N1DataResponse<NRecommendPickData> getRecommendPick(long streamId, int count) {
        return streamApi.getRecommendPick(streamId, count);
    }

    /**
     * replyTo is the last argument, after the content. The reply is returned in the same wrapper
     * type as commentFeed.
     */
    @Override
    public N1DataResponse<NSharedAlbumFeedCommentData> replyFeedComment(long streamId, long feedId, String content, long replyTo) {
        return streamApi.replyFeedComment(streamId, feedId, content, replyTo);
    }

    /**
     * Deleting a comment needs the stream, feed and comment ids together, in that order.
     */
    @Override
    public NResponse deleteFeedComment(long streamId, long feedId, long commentId) {
        return streamApi.deleteFeedComment(streamId, feedId, commentId);
    }
}
