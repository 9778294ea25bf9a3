/*
 * Declares one blocking call per server endpoint, each returning the parsed response type for that
 * endpoint, on top of the calls it inherits from FeedbackApi. RecommendModel calls postCardAction
 * inside Observable.fromCallable and subscribes on the io scheduler, so the wait happens when the
 * observable is subscribed, not when it is built. SessionStreamModel.loadCards reaches
 * getAssistantCards the same way, through AccountManager.api(). Many lists come as a pair of
 * overloads: one takes only a count, and the other also takes a page cursor string, named page, p
 * or cursor. The page arguments are strings here, apart from getStreamMessages.
 */
package lorriren.model.api;

import lorriren.model.api.response.NRecommendPickData;
import lorriren.FeedbackApi;
import lorriren.DetailRequest;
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
import lorriren.model.api.response.NCardDetailResponse;
import lorriren.model.api.response.NCardListResponse;
import lorriren.model.api.response.NCVResponse;
import lorriren.model.api.response.NSplashMediaListResponse;
import lorriren.model.api.response.NChangePeopleResponse;
import lorriren.model.api.response.NContactResponse;
import lorriren.model.api.response.NCreatePeopleConfirmResponse;
import lorriren.model.api.response.NDuplicateListResponse;
import lorriren.model.api.response.NFeedResponse;
import lorriren.model.api.response.NFeedsResponse;
import lorriren.model.api.response.NHint;
import lorriren.model.api.response.NInviteCodeResponse;
import lorriren.model.api.response.NSharedAlbumFeedResponse;
import lorriren.model.api.response.NLinkedPeopleResponse;
import lorriren.model.api.response.NLinkedPeopleMediasResponse;
import lorriren.model.api.response.N1DataResponse;
import lorriren.model.api.response.NSharedAlbumFeedListResponse;
import lorriren.model.api.response.NSharedAlbumFeedLaudResponse;
import lorriren.model.api.response.NSharedAlbumFeedCommentData;
import lorriren.model.api.response.NSharedAlbumResponse;
import lorriren.model.api.response.NMediaInfoResponse;
import lorriren.model.api.response.NMediaListResponse;
import lorriren.model.api.response.NMediaResponse;
import lorriren.model.api.response.NMediaStatusResponse;
import lorriren.model.api.response.NMobileCheckResponse;
import lorriren.model.api.response.NMobileSmscodeResponse;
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
import lorriren.model.api.response.NStickerResponse;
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
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * The older app's server API: each call blocks until the answer comes and returns it parsed.
 * ApiClient implements it over Retrofit.
 */
public interface Api extends FeedbackApi {

    /**
     * The four arguments go out as given: two longs, one int and one filter string, with no
     * defaults filled in on this side.
     */
    NSettingsResponse getSettings(int keyGiven, long timestamp, long keySince, String keyFilter);

    NStatsResponse getStats();

    /**
     * Takes the same LogsOutput body as activation below, but answers with a list of users rather
     * than a single user.
     */
    NUsersResponse uploadLogs(LogsOutput output);

    NUserResponse activation(LogsOutput output);

    NPathInfoResponse getPathInfo();

    NSplashMediaListResponse getSplashMediaList();

    NResponse uploadEvent(EventOutput output);

    NResponse getRegisterCode(String mobile);

    NMobileCheckResponse checkMobile(String mobile, String countryCode);

    NProfileTokenResponse skipBindMobile(String token);

    NUserResponse bindMobile(String mobile, String code);

    NMobileSmscodeResponse getSmsCode(String sessionKey, String countryCode, String mobile);

    NProfileTokenResponse loginBySmsCode(String authState, String code);

    NProfileTokenResponse register(String mobile, String name, String password, String registerCode);

    NProfileTokenResponse login(String mobile, String password);

    NResponse logout();

    NResponse getResetPasswordCode(String mobile);

    /**
     * Takes the same mobile as getResetPasswordCode above, together with the code and the new
     * password, all as strings.
     */
    NResponse resetPassword(String mobile, String code, String password);

    NWeixinProfileTokenResponse loginByWeixin(String weixinCode, String appId);

    NQQProfileTokenResponse loginByQQ(String openId, String accessToken);

    NWeixinProfileTokenResponse requestSmsCodeByWeixin(String mobile, String weixinOpenId, String weixinToken);

    NProfileTokenResponse registerByWeixin(String mobile, String weixinOpenId, String weixinToken, String smsCode);

    NResponse updatePushClientId(String cid);

    /**
     * The overload without an id. getUser(long) below asks for a given user and returns the same
     * NUserResponse type.
     */
    NUserResponse getUser();

    NProfileResponse getProfile();

    NProfileResponse rewardAchievement(long achievementId);

    NUserResponse getUser(long userId);

    NUserResponse updateUserName(String name);

    NUserResponse updateUserGender(int gender);

    NUserResponse updateAvatar(AvatarMultipartOutput avatarMultipartOutput);

    NUserResponse updateSecretPassword(String secretDigit);

    NUserResponse updateSecretType(int secretType);

    NUserProfileResponse getUserProfile(long userId);

    /**
     * The overload with the page string. The one below takes only the user id and count.
     */
    NStreamsResponse getUserSelfStreams(long userId, int count, String page);

    NStreamsResponse getUserSelfStreams(long userId, int count);

    NResponse inviteContact(String mobile, String mobileName);

    NMediaListResponse getRecyclerList(int count, String page);

    /**
     * Paged by the string p. The overload below leaves p out and keeps only the count.
     */
    NNotificationListResponse getNotifications(int count, String p);

    NNotificationListResponse getNotifications(int count);

    NNotificationUnreadResponse getNotificationCount();

    // photos tab: the notifications that the tabs pin over their lists, and marking one read.
    lorriren.model.api.response.NNotificationResponse getPinnedNotifications();

    /**
     * Marks one notification by its numeric id, so several notifications take one call each.
     */
    NResponse markNotificationRead(long id);

    /**
     * Sends the changed settings as a map from field name to integer value, so several fields can
     * go in a single request.
     */
    NResponse reportSettingChange(Map<String, Integer> fields);

    NUsersSelfLikesResponse getSelfLikes(int count);

    NUsersSelfLikesResponse getSelfLikes(int count, String p);

    NStickerResponse getSticker(DetailRequest request);

    /**
     * Uploads in one multipart body. cvMedia below takes the same MediaMultipartOutput but answers
     * with an NCVResponse instead of the media.
     */
    NMediaResponse newMedia(MediaMultipartOutput output);

    NCVResponse cvMedia(MediaMultipartOutput output);

    NResponse trashMedia(long mediaId);

    /**
     * The list overload of trashMedia(long) above; both answer with a plain NResponse.
     */
    NResponse trashMedia(List<Long> mediaIds);

    NMediaInfoResponse getInfo(long mediaId);

    NMediaResponse getMedia(long mediaId);

    /**
     * Starts the chunked path, keyed by the whole file's MD5 and its original size.
     * uploadMediaChunk then sends data by chunk id and offset, and completeMediaChunk answers with
     * the same NMediaResponse type that newMedia gives.
     */
    NQueryChunkResponse queryMediaChunk(String fullMD5, long originalFileSize);

    NResponse uploadMediaChunk(long chunkId, long chunkOffset, MediaChunkOutput output);

    NMediaResponse completeMediaChunk(MediaMultipartOutput output);

    NUserUpdateResponse getUserUpdateZSET(int count, String p);

    NMediaStatusResponse recoveryMedia(List<Long> mediaIds);

    /**
     * delete_mob is an int flag sent alongside the ids; the answer is the same
     * NMediaStatusResponse type that recoveryMedia gives.
     */
    NMediaStatusResponse deleteMedia(List<Long> mediaIds, int delete_mob);

    /**
     * One boolean applies to every id in the list, so mixed states need separate calls.
     */
    NResponse secretMedia(boolean secret, List<Long> mediaIds);

    NResponse removeTag(long tagId, List<Long> mediaIds);

    NDuplicateListResponse getDuplicateMediaList(int count, String page);

    NFeedResponse getUserFeeds(int count, String p);

    NFeedResponse getUserFeeds(int count);

    /**
     * One call serves both answers to a stream invite, chosen by the accept flag; it returns the
     * stream.
     */
    NStreamResponse acceptStream(long streamId, boolean accept);

    NStreamPendingResponse getStreamPending(long streamId);

    NFeedResponse getPendings();

    NStreamPeoplesResponse getStreamRecommendPeopleResponse(long streamId);

    NUserUpdateResponse getUserUpdateZSET(int count);

    NStreamsResponse getStreams();

    NStreamResponse getStream(long streamId);

    NStreamResponse newStream(String name);

    NStreamResponse newStream(String name, int streamType, int subType, String birthday);

    /**
     * Unlike the string page cursors elsewhere, this cursor is a boxed Long, so null can be passed
     * for it, and the unread flag filters the messages.
     */
    NStreamMessageResponse getStreamMessages(long streamId, boolean unread, int count, Long cursor);

    /** A page of the stream's activities in time order, the newest page first; a null p asks for the first page. */
    NActivityResponse getStreamActivities(long streamId, int count, String p);

    /**
     * Posts through a NewFeedOutput body and answers with the stream. postFeed below posts to a
     * shared album and answers with the feed instead.
     */
    NStreamResponse newFeed(NewFeedOutput newFeedOutput);

    NResponse deleteStream(long streamId);

    NResponse updateStream(long streamId, String name);

    /**
     * favorite, like secret and pin below, goes out as an int rather than a boolean.
     */
    NResponse favoriteStream(long streamId, int favorite);

    /** Hides or shows the album's card of photos that match its linked people. */
    NResponse ignoreLinkedPeopleMedias(long streamId, boolean ignore);

    NResponse secretStream(long streamId, int secret);

    NResponse pinStream(long streamId, int pin);

    NInviteCodeResponse getStreamInviteCode(long streamId);

    /**
     * Returns the stream once joined. getSharedAlbumByInviteCode below only previews it, and
     * joinStreamByToken joins by a token instead of a code.
     */
    NStreamResponse joinStreamByCode(String code);

    /** Posts a text with these media (cloud ids) to the shared album's feed. */
    NSharedAlbumFeedResponse postFeed(long streamId, String caption, List<Long> mediaIds);

    /** A page of the shared album's feeds, newest first; a null cursor asks for the first. */
    NSharedAlbumFeedListResponse getSharedAlbumFeeds(long streamId, int count, String cursor);

    /**
     * Fetches a single feed, needing both the album id and the feed id.
     */
    NSharedAlbumFeedResponse getSharedAlbumFeed(long streamId, long feedId);

    /** Lauds the feed, or takes the laud back. */
    NSharedAlbumFeedLaudResponse laudFeed(long streamId, long feedId, boolean laud);

    /**
     * Returns the new comment as NSharedAlbumFeedCommentData, the same type that replyFeedComment
     * returns; that call takes an extra replyTo user id.
     */
    N1DataResponse<NSharedAlbumFeedCommentData> commentFeed(long streamId, long feedId, String content);

    /**
     * Needs the album id as well as the feed id, as every feed call here does.
     */
    NResponse deleteFeed(long streamId, long feedId);

    /** The people whose photos the shared album adds, each with its way of adding (0 at once, 1 after a tip, 2 not). */
    NLinkedPeopleResponse getLinkedPeople(long streamId);

    /** Sets how the person's photos are added to the shared album. */
    NResponse linkPeople(long streamId, long peopleId, int linkType);

    /** The person's photos that the shared album can add. */
    NLinkedPeopleMediasResponse getLinkedPeopleMedias(long streamId, long peopleId);

    /** The preview of the shared album that an invite code opens, before it is joined. */
    NSharedAlbumResponse getSharedAlbumByInviteCode(String code);

    /** Sets the stream's sub type: 10 a baby album, 0 a plain one. */
    NResponse updateStreamSubType(long streamId, int subType);

    /** Makes the stream a baby album with this baby's name, birthday (ISO date) and gender (1 boy, 2 girl). */
    NResponse updateBabyInfo(long streamId, String name, String birthday, int gender);

    /** Mutes the album's notices for the user (1), or unmutes them (0). */
    NResponse muteStream(long streamId, int mute);

    /** The name the user goes by in the album. */
    NResponse updateStreamNickname(long streamId, String nickname);

    /** Uploads the picture as the album's cover. */
    NResponse updateStreamCover(long streamId, java.io.File cover);

    /**
     * Returns an NStreamResponse, the same type as joinStreamByCode.
     */
    NStreamResponse joinStreamByToken(String token);

    /**
     * The first page of a stream's media. The overload further down adds the page string for the
     * pages after it.
     */
    NStreamMediaListResponse getInitialStreamMedia(long streamId, int count);

    NSocialZSETResponse getMediaActivities(long streamId, long mediaId);

    NStreamMediaLikeResponse getMediaLikes(long streamId, long mediaId);

    /**
     * The paged form of the likes call above; getMediaComments below has the same pair of
     * overloads.
     */
    NStreamMediaLikeResponse getMediaLikes(long streamId, long mediaId, int count, String p);

    NStreamMediaCommentResponse getMediaComments(long streamId, long mediaId);

    NStreamMediaCommentResponse getMediaComments(long streamId, long mediaId, int count, String p);

    NSocialsResponse getInitialActivities(long streamId, int count);

    NSocialsResponse getInitialActivities(long streamId, int count, String p);

    /**
     * Besides the two ids it takes a third string, dummy. dislike below takes only the ids.
     */
    NResponse like(long streamId, long mediaId, String dummy);

    NResponse dislike(long streamId, long mediaId);

    /**
     * A top-level comment. addReply further down also takes the activity and the user that the
     * comment answers.
     */
    NSocialResponse addComment(long streamId, long mediaId, String content);

    NStreamMediaListResponse getInitialStreamMedia(long streamId, int count, String page);

    /**
     * The argument order differs between this pair: here the count comes second, while the
     * overload below takes the page string before the count. This is the reverse of the (count, p)
     * order used elsewhere.
     */
    NStreamUpdatesResponse getStreamZSET(long streamId, int count);

    NStreamAddMediaResponse addMediaToStream(long streamId, List<Long> medias);

    NMediaStatusResponse addStreamMediaToLib(long streamId, List<Long> mediaIds);

    NStreamUpdatesResponse getStreamZSET(long streamId, String p, int count);

    /**
     * Adds media taken from another stream, given as fromStreamId. The two-argument overload above
     * takes only the target stream and the ids.
     */
    NStreamAddMediaResponse addMediaToStream(long streamId, long fromStreamId, List<Long> meidaIds);

    NResponse removeMediaFromStream(long streamId, List<Long> mediaIds);

    /**
     * The stream-scoped form of getInfo(long) above; both return NMediaInfoResponse.
     */
    NMediaInfoResponse getInfo(long streamId, long mediaId);

    NStreamMediaResponse getStreamSingleMedia(long streamId, long mediaId);

    NUsersResponse getStreamMembers(long streamId);

    NResponse addStreamMember(long streamId, AddStreamMemberOutput output);

    /**
     * Removes one member by user id. Adding goes through an AddStreamMemberOutput body instead.
     */
    NResponse removeStreamMember(long streamId, long userId);

    NSocialResponse addReply(long streamId, long mediaId, String content, long replyActivityId, long replyUserId);

    NTagsResponse getTags(List<Long> tagIds);

    NUsersResponse getContactList(String order);

    NUsersResponse uploadContacts(ContactsOutput output);

    NRecommendResponse getRecommendList();

    NResponse request(long userId, String message);

    /**
     * Shares its name and arity with the overload above, so the argument type decides the call:
     * request(id, 3) sends an int reason, and request(id, "hi") sends a message.
     */
    NResponse request(long userId, int reason);

    NResponse delete(long userId);

    /**
     * The mobile goes out as a long here, while checkMobile and the login calls take it as a
     * String.
     */
    NContactResponse searchMobile(long mobile);

    NContactResponse getContact(long userId);

    NResponse setScreenName(long userId, String screenName);

    NPeopleClustersResponse getPeopleClusters();

    NMediaListResponse getPeopleClusterMediaList(long clusterId, int count, String p);

    NPeopleListResponse getPeopleList();

    /**
     * The query map's string pairs go to the server as they are; changePeople and
     * getCreatePeoplePrompt below take the same kind of map.
     */
    NPeopleResponse createPeople(Map<String, String> query);

    NPeopleMediaListResponse getPeopleMediaList(long peopleId, int count, String p);

    NRegionListResponse getPeopleRegionList(long peopleId);

    NChangePeopleResponse changePeople(long peopleId, Map<String, String> query);

    NResponse confirmPeopleRegions(long peopleId, ConfirmRegionOptionsOutput output);

    NResponse confirmPeopleMedia(long peopleId, ConfirmMediaOptionsOutput output);

    NPeopleTargetsResponse getPeopleTargets();

    NCreatePeopleConfirmResponse getCreatePeoplePrompt(Map<String, String> query);

    /**
     * Takes one hidden value for a whole list of people ids; hideCluster below has the same shape
     * for clusters.
     */
    NResponse hidePeople(List<Long> id, int hidden);

    NResponse hideCluster(List<Long> id, int hidden);

    NHint getHint();

    NSuggestionsResponse getSuggestions(int count);

    NSuggestionsResponse getSuggestions(int count, String p);

    NSuggestionResponse getSuggestionDetail(long suggestionId);

    NResponse ignoreSuggestion(long suggestionId, int ignoreCode);

    NStreamResponse acceptSuggestion(long suggestionId, String name, List<Long> extraMedias);

    NSuggestionNameListResponse getSuggestionNames(List<Long> sampleMedias, List<Long> ignoreCVs);

    /**
     * The same as the overload above with an added streamId; both take sample media ids and CV ids
     * to leave out.
     */
    NSuggestionNameListResponse getSuggestionNames(long streamId, List<Long> sampleMedias, List<Long> ignoreCVs);

    NSuggestionResponse getSuggestionPeopleDetail(long suggestionId);

    NStreamMediaListResponse getSuggestionPeopleMedias(long suggestionId);

    NResponse ignoreSuggestionPeople(long suggestionId, int ignoreStatus);

    /**
     * Takes only the suggestion id and one media list, where acceptSuggestion also takes a name.
     */
    NStreamResponse acceptSuggestionPeople(long suggestionId, List<Long> exclutMedias);

    NFeedsResponse getFeeds(int count);

    NFeedsResponse getFeeds(int count, String p);

    /**
     * Sends an int ignore value for one introduction id.
     */
    NResponse patchFeeds(long introductionId, int ignore);

    /**
     * Takes the media ids as a long array, unlike the List<Long> used by most calls here.
     */
    NCardListResponse getMediaCards(long[] mediaIds, String sort);

    /**
     * SessionStreamModel.loadCards calls this with its cursor (null for the first page) and
     * unwraps the answer. It then keeps response.data and turns response.pagination into a
     * Pagination, or leaves it null when the server sent none.
     */
    NCardListResponse getAssistantCards(String page);

    NCardDetailResponse getCardDetail(long cardId);

    /**
     * The action codes are the ones RecommendModel lists, 1 to 6. RecommendModel.markAsync counts
     * the report as taken only when the response is not null and its code is 0.
     */
    NResponse postCardAction(long cardId, int action, String actionUrl);

    NSearchResponse searchKeyword(String q, String searchInType, String searchTime, int count, String mixId);

    /**
     * The same search without mixId, which the longer overload above adds after the count.
     */
    NSearchResponse searchKeyword(String q, String searchInType, String searchTime, int count);

    NSearchSuggestionResponse searchSuggestions(String q);

    /** The text that the server reads in a JPEG image. */
    NOCRResponse recognizeText(java.io.File image);

    NStory newStory(String storyTitle, List<String> storyResourceList, int bgmId, String themeTag);

    /**
     * Takes the same fields as newStory plus the storyId, and both return the story as NStory.
     */
    NStory updateStory(long storyId, String storyTitle, List<String> storyResourceList, int bgmId, String themeTag);

    NStoryList getStoryList();

    /**
     * The paged form of getStoryList(); p is the page string.
     */
    NStoryList getStoryList(String p);

    NStory getStory(long storyId);

    NResponse deleteStory(long storyId);

    NStoryTemplate getStoryTemplate();

    NStoryTitles getStoryTitles(long storyId, List<String> resourceIds);

    NPricesResponse getPrices();

    NResponse upgrade(int vipLevel);

    /**
     * The two order calls answer in different shapes: the WeChat one returns an
     * NWXPayResultResponse, while createAliPayOrder returns a bare string response.
     */
    NWXPayResultResponse createWxPayOrder(String productId);

    NStringResponse createAliPayOrder(String productId);

    /**
     * Looks an order up by id and answers with an NAliPayResultResponse.
     */
    NAliPayResultResponse getPayResult(String orderId);

    /** The media of the library that the server recommends for a post to the shared album. */
    N1DataResponse<NRecommendPickData> getRecommendPick(long streamId, int count);

    /** A comment on the shared album's feed in reply to this user. */
    N1DataResponse<NSharedAlbumFeedCommentData> replyFeedComment(long streamId, long feedId, String content, long replyTo);

    /**
     * Needs the album, feed and comment ids together; the comment calls above return the comment
     * as NSharedAlbumFeedCommentData.
     */
    NResponse deleteFeedComment(long streamId, long feedId, long commentId);

}
