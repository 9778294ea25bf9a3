/*
 * Builds this app's HTTP API requests. Each endpoint method gets a builder from the shared client,
 * sets a path, an HTTP method and either a body or parameters, and returns an ApiCall typed to the
 * expected response class. Each instance is bound to one host. getInstance and getInstanceDefault
 * lazily create and cache instances for the hosts configured in SettingsStore. The backup-host
 * instance falls back to the default instance when no distinct backup host is set. Most endpoints
 * are POSTs with a request object under /v3 or /sf/${sourceFrom}/v4, while chunked asset upload
 * and secret-digit changes use GET, POST or PATCH with individual parameters.
 */
package app.network.api;

import android.text.TextUtils;

import cn.lorriren.domain.core.entity.LatLong;
import cn.lorriren.network.entity.NApplyInviteForSpaceRequest;
import cn.lorriren.network.entity.NApplyInviteForSpaceResponse;
import cn.lorriren.network.entity.NApplyTokenForSpaceRequest;
import cn.lorriren.network.entity.NApplyTokenForSpaceResponse;
import cn.lorriren.network.entity.NAssetUploadRequest;
import cn.lorriren.network.entity.NAssetUploadResponse;
import cn.lorriren.network.entity.NChunkInfoResponse;
import cn.lorriren.network.entity.NClaimRequest;
import cn.lorriren.network.entity.NClaimResponse;
import cn.lorriren.network.entity.NCreateSpaceRequest;
import cn.lorriren.network.entity.NCreateSpaceResponse;
import cn.lorriren.network.entity.NDeleteSpaceRequest;
import cn.lorriren.network.entity.NDeleteSpaceResponse;
import cn.lorriren.network.entity.NGetPelneLiaInfoRequest;
import cn.lorriren.network.entity.NGetPelneLiaInfoResponse;
import cn.lorriren.network.entity.NGetAssetFaceFeatureRequest;
import cn.lorriren.network.entity.NGetAssetFaceFeatureResponse;
import cn.lorriren.network.entity.NGetInviteForSpaceRequest;
import cn.lorriren.network.entity.NGetInviteForSpaceResponse;
import cn.lorriren.network.entity.NGetMissionsRequest;
import cn.lorriren.network.entity.NGetMissionsResponse;
import cn.lorriren.network.entity.NGetSpaceMessageRequest;
import cn.lorriren.network.entity.NGetSpaceMessageResponse;
import cn.lorriren.network.entity.NGetSpacePreviewRequest;
import cn.lorriren.network.entity.NGetSpacePreviewResponse;
import cn.lorriren.network.entity.NGetSpaceTokenPreviewRequest;
import cn.lorriren.network.entity.NGetSpaceTokenPreviewResponse;
import cn.lorriren.network.entity.NGetSpaceTokenRequest;
import cn.lorriren.network.entity.NGetSpaceTokenResponse;
import cn.lorriren.network.entity.NGetUpdatesRequest;
import cn.lorriren.network.entity.NGetUpdatesResponse;
import cn.lorriren.network.entity.NGetUserResponse;
import cn.lorriren.network.entity.NGetUserSelfProfileResponse;
import cn.lorriren.network.entity.NLocationsResponse;
import cn.lorriren.network.entity.NMGetAssetEncRequest;
import cn.lorriren.network.entity.NMGetAssetEncResponse;
import cn.lorriren.network.entity.NPostSpaceActivityRequest;
import cn.lorriren.network.entity.NPostSpaceActivityResponse;
import cn.lorriren.network.entity.NPostSyncCommandRequest;
import cn.lorriren.network.entity.NPostSyncCommandResponse;
import cn.lorriren.network.entity.NQueryMd5CheckResultRequest;
import cn.lorriren.network.entity.NQueryMd5CheckResultResponse;
import cn.lorriren.network.entity.NReportRequest;
import cn.lorriren.network.entity.NReportResponse;
import cn.lorriren.network.entity.NReportSuspectMd5Request;
import cn.lorriren.network.entity.NReportSuspectMd5Response;
import cn.lorriren.network.entity.NResponse;
import cn.lorriren.network.entity.NRewardsSummaryRequest;
import cn.lorriren.network.entity.NRewardsSummaryResponse;
import cn.lorriren.network.entity.NShareAssetsRequest;
import cn.lorriren.network.entity.NShareAssetsResponse;
import cn.lorriren.network.entity.NUpdateSpaceRequest;
import cn.lorriren.network.entity.NUpdateSpaceResponse;
import cn.lorriren.network.entity.NVerifyApplicationForSpaceRequest;
import cn.lorriren.network.entity.NVerifyApplicationForSpaceResponse;

import java.util.Map;

import api.client.FileContent;
import app.util3.JsonUtils;
import app.prefs2.SettingsStore;

public final class OpenApiService implements OpenApiClient {
    /**
     * Cached instance for the main API host. It is volatile so that the double-checked locking in
     * getInstanceDefault gives other threads a fully constructed object.
     */
    public static volatile OpenApiService defaultInstance;
    /**
     * Instance handed out by getInstance. It is either a separate instance bound to the backup
     * host or the very same object as defaultInstance.
     */
    public static volatile OpenApiService instance;
    /**
     * Request factory bound to this instance's host. Every endpoint method asks it for its own
     * builder, so no per-request values are stored on the service.
     */
    public HttpRequest client;

    static {
        new OpenApiService("https://api.photoapp.example");
        new OpenApiService("https://internal.photoapp.example");
    }

    /**
     * The host is fixed here for the life of the instance; switching hosts means using a different
     * instance.
     */
    public OpenApiService(String host) {
        this.client = HttpRequest.create(host);
    }

    // Uses the backup host when one is configured and differs from the main host.
    public static OpenApiService getInstance() {
        // Double-checked locking. The outer test skips the lock once the field is set, and the
        // inner test stops two threads that both saw null from each creating an instance. The
        // decision is made only once, so later changes to the host settings do not replace the
        // cached instance.
        if (instance == null) {
            synchronized (OpenApiService.class) {
                if (instance == null) {
                    String sApiHost = SettingsStore.getInstance().getApiHost();
                    String sBackupApiHost = SettingsStore.getInstance().getBackupApiHost();
                    if (!TextUtils.isEmpty(sBackupApiHost) && !TextUtils.equals(sApiHost, sBackupApiHost)) {
                        instance = new OpenApiService(sBackupApiHost);
                    } else {
                        // Calling getInstanceDefault while already holding the class lock works
                        // because Java monitors are reentrant. Example: an empty backup host, or a
                        // backup equal to the main host, leaves instance and defaultInstance as
                        // the same object.
                        instance = getInstanceDefault();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Uses the same locking pattern as getInstance but always reads the main API host, and it
     * ignores the backup setting.
     */
    public static OpenApiService getInstanceDefault() {
        if (defaultInstance == null) {
            synchronized (OpenApiService.class) {
                if (defaultInstance == null) {
                    String sApiHost = SettingsStore.getInstance().getApiHost();
                    defaultInstance = new OpenApiService(sApiHost);
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public SimpleHttpBean<NLocationsResponse> postLocations(Map<String, LatLong> locations) {
        // SimpleBuilder is an inner class of HttpRequest, so it is created through the client
        // instance and is handed the client's host explicitly.
        HttpRequest.SimpleBuilder builder = client.new SimpleBuilder(client.host);
        builder.method = ApiCall.HttpMethod.POST;
        HttpRequest.SimpleBuilder request = builder.setPath("/v1/locations");
        // The location map is serialized to a JSON string here, whereas the other endpoints pass
        // request objects to Builder.setBody. The string ends up in SimpleHttpBean.body.
        request.body = JsonUtils.toJson(locations);
        return request.build(NLocationsResponse.class);
    }

    @Override
    public ApiCall<NCreateSpaceResponse> createSpace(NCreateSpaceRequest body) {
        // The path keeps the literal text ${sourceFrom}, which Java does not interpolate. This
        // method does not fill it in, and neither does any other /sf/ endpoint in this class.
        HttpRequest.Builder builder = client.newRequest();
        builder.setPath("/sf/${sourceFrom}/v4/CreateSpace");
        builder.setMethod(ApiCall.HttpMethod.POST);
        builder.setBody(body);
        return builder.build(NCreateSpaceResponse.class);
    }

    @Override
    public ApiCall<NShareAssetsResponse> shareAssets(NShareAssetsRequest body) {
        // This is a /v3 path with no ${sourceFrom} segment. The /v3 and /v4 groups differ only in
        // path here; method, body handling and build are the same.
        HttpRequest.Builder builder = client.newRequest();
        builder.setPath("/v3/ShareAssets");
        builder.setMethod(ApiCall.HttpMethod.POST);
        builder.setBody(body);
        return builder.build(NShareAssetsResponse.class);
    }

    @Override
    public ApiCall<NGetUpdatesResponse> getUpdates(NGetUpdatesRequest body) {
        HttpRequest.Builder builder = client.newRequest();
        builder.setPath("/sf/${sourceFrom}/v4/GetUpdates");
        builder.setMethod(ApiCall.HttpMethod.POST);
        builder.setBody(body);
        return builder.build(NGetUpdatesResponse.class);
    }

    /**
     * updateSpace and updateSpace2 through updateSpace10 each build the same POST to
     * /v3/UpdateSpace with the given body and parse NUpdateSpaceResponse. Only their names differ.
     */
    @Override
    public ApiCall<NUpdateSpaceResponse> updateSpace2(NUpdateSpaceRequest body) {
        HttpRequest.Builder builder = client.newRequest();
        builder.setPath("/v3/UpdateSpace");
        builder.setMethod(ApiCall.HttpMethod.POST);
        builder.setBody(body);
        return builder.build(NUpdateSpaceResponse.class);
    }

    @Override
    public ApiCall<NPostSyncCommandResponse> postSyncCommand(NPostSyncCommandRequest body) {
        HttpRequest.Builder builder = client.newRequest();
        // Path, method and body are set on a builder the client returns for this call alone, so
        // nothing carries over from the previous request.
        builder.setPath("/sf/${sourceFrom}/v4/PostSyncCommand");
        builder.setMethod(ApiCall.HttpMethod.POST);
        builder.setBody(body);
        return builder.build(NPostSyncCommandResponse.class);
    }

    @Override
    public ApiCall<NAssetUploadResponse> assetUpload(NAssetUploadRequest body) {
        HttpRequest.Builder builder = client.newRequest();
        // Only the request object is sent as the body; no file content is attached, unlike
        // uploadAsset.
        builder.setPath("/sf/${sourceFrom}/v4/AssetUpload");
        builder.setMethod(ApiCall.HttpMethod.POST);
        builder.setBody(body);
        return builder.build(NAssetUploadResponse.class);
    }

    @Override
    public ApiCall<NUpdateSpaceResponse> updateSpace3(NUpdateSpaceRequest body) {
        HttpRequest.Builder builder = client.newRequest();
        builder.setPath("/v3/UpdateSpace");
        builder.setMethod(ApiCall.HttpMethod.POST);
        builder.setBody(body);
        return builder.build(NUpdateSpaceResponse.class);
    }

    @Override
    public ApiCall<NDeleteSpaceResponse> deleteSpace(NDeleteSpaceRequest body) {
        HttpRequest.Builder builder = client.newRequest();
        // Deletion is a POST with a request object rather than an HTTP DELETE, as with every JSON
        // endpoint in this class.
        builder.setPath("/v3/DeleteSpace");
        builder.setMethod(ApiCall.HttpMethod.POST);
        builder.setBody(body);
        return builder.build(NDeleteSpaceResponse.class);
    }

    @Override
    public ApiCall<NGetSpaceMessageResponse> getSpaceMessages(NGetSpaceMessageRequest body) {
        HttpRequest.Builder builder = client.newRequest();
        // Despite the get prefix this is a POST, because the query is carried in the request body.
        builder.setPath("/v3/GetSpaceMessages");
        builder.setMethod(ApiCall.HttpMethod.POST);
        builder.setBody(body);
        return builder.build(NGetSpaceMessageResponse.class);
    }

    @Override
    public ApiCall<NPostSpaceActivityResponse> postSpaceActivity(NPostSpaceActivityRequest body) {
        HttpRequest.Builder builder = client.newRequest();
        builder.setPath("/v3/PostSpaceActivity");
        builder.setMethod(ApiCall.HttpMethod.POST);
        builder.setBody(body);
        return builder.build(NPostSpaceActivityResponse.class);
    }

    @Override
    public ApiCall<NVerifyApplicationForSpaceResponse> verifyApplicationForSpace(NVerifyApplicationForSpaceRequest body) {
        HttpRequest.Builder builder = client.newRequest();
        // Belongs to the /sf/ v4 group, so the ${sourceFrom} segment stays in the path.
        builder.setPath("/sf/${sourceFrom}/v4/VerifyApplicationForSpace");
        builder.setMethod(ApiCall.HttpMethod.POST);
        builder.setBody(body);
        return builder.build(NVerifyApplicationForSpaceResponse.class);
    }

    @Override
    public ApiCall<NGetSpacePreviewResponse> getSpacePreview(NGetSpacePreviewRequest body) {
        HttpRequest.Builder builder = client.newRequest();
        // Preview lookup on the /v3 path; the response is parsed into NGetSpacePreviewResponse.
        builder.setPath("/v3/GetSpacePreview");
        builder.setMethod(ApiCall.HttpMethod.POST);
        builder.setBody(body);
        return builder.build(NGetSpacePreviewResponse.class);
    }

    @Override
    public ApiCall<NGetSpaceTokenResponse> getSpaceToken(NGetSpaceTokenRequest body) {
        HttpRequest.Builder builder = client.newRequest();
        // getSpaceToken, getSpaceTokenPreview and applyTokenForSpace are three separate v4 POSTs.
        // Each carries only its own request object, so any state linking them travels in those
        // bodies.
        builder.setPath("/sf/${sourceFrom}/v4/GetSpaceToken");
        builder.setMethod(ApiCall.HttpMethod.POST);
        builder.setBody(body);
        return builder.build(NGetSpaceTokenResponse.class);
    }

    @Override
    public ApiCall<NGetSpaceTokenPreviewResponse> getSpaceTokenPreview(NGetSpaceTokenPreviewRequest body) {
        HttpRequest.Builder builder = client.newRequest();
        builder.setPath("/sf/${sourceFrom}/v4/GetSpaceTokenPreview");
        builder.setMethod(ApiCall.HttpMethod.POST);
        builder.setBody(body);
        return builder.build(NGetSpaceTokenPreviewResponse.class);
    }

    @Override
    public ApiCall<NApplyTokenForSpaceResponse> applyTokenForSpace(NApplyTokenForSpaceRequest body) {
        HttpRequest.Builder builder = client.newRequest();
        builder.setPath("/sf/${sourceFrom}/v4/ApplyTokenForSpace");
        builder.setMethod(ApiCall.HttpMethod.POST);
        builder.setBody(body);
        return builder.build(NApplyTokenForSpaceResponse.class);
    }

    @Override
    public ApiCall<NUpdateSpaceResponse> updateSpace4(NUpdateSpaceRequest body) {
        HttpRequest.Builder builder = client.newRequest();
        builder.setPath("/v3/UpdateSpace");
        builder.setMethod(ApiCall.HttpMethod.POST);
        builder.setBody(body);
        return builder.build(NUpdateSpaceResponse.class);
    }

    @Override
    public ApiCall<NUpdateSpaceResponse> updateSpace5(NUpdateSpaceRequest body) {
        HttpRequest.Builder builder = client.newRequest();
        builder.setPath("/v3/UpdateSpace");
        builder.setMethod(ApiCall.HttpMethod.POST);
        builder.setBody(body);
        return builder.build(NUpdateSpaceResponse.class);
    }

    @Override
    public ApiCall<NUpdateSpaceResponse> updateSpace6(NUpdateSpaceRequest body) {
        HttpRequest.Builder builder = client.newRequest();
        builder.setPath("/v3/UpdateSpace");
        builder.setMethod(ApiCall.HttpMethod.POST);
        builder.setBody(body);
        return builder.build(NUpdateSpaceResponse.class);
    }

    @Override
    public ApiCall<NUpdateSpaceResponse> updateSpace7(NUpdateSpaceRequest body) {
        HttpRequest.Builder builder = client.newRequest();
        builder.setPath("/v3/UpdateSpace");
        builder.setMethod(ApiCall.HttpMethod.POST);
        builder.setBody(body);
        return builder.build(NUpdateSpaceResponse.class);
    }

    @Override
    public ApiCall<NUpdateSpaceResponse> updateSpace8(NUpdateSpaceRequest body) {
        HttpRequest.Builder builder = client.newRequest();
        builder.setPath("/v3/UpdateSpace");
        builder.setMethod(ApiCall.HttpMethod.POST);
        builder.setBody(body);
        return builder.build(NUpdateSpaceResponse.class);
    }

    @Override
    public ApiCall<NGetInviteForSpaceResponse> getInviteForSpace(NGetInviteForSpaceRequest body) {
        HttpRequest.Builder builder = client.newRequest();
        // getInviteForSpace and applyInviteForSpace are the /v3 counterparts of the token calls.
        // They are built the same way, with different paths and response types.
        builder.setPath("/v3/GetInviteForSpace");
        builder.setMethod(ApiCall.HttpMethod.POST);
        builder.setBody(body);
        return builder.build(NGetInviteForSpaceResponse.class);
    }

    @Override
    public ApiCall<NApplyInviteForSpaceResponse> applyInviteForSpace(NApplyInviteForSpaceRequest body) {
        HttpRequest.Builder builder = client.newRequest();
        builder.setPath("/v3/ApplyInviteForSpace");
        builder.setMethod(ApiCall.HttpMethod.POST);
        builder.setBody(body);
        return builder.build(NApplyInviteForSpaceResponse.class);
    }

    @Override
    public ApiCall<NUpdateSpaceResponse> updateSpace(NUpdateSpaceRequest body) {
        HttpRequest.Builder builder = client.newRequest();
        builder.setPath("/v3/UpdateSpace");
        builder.setMethod(ApiCall.HttpMethod.POST);
        builder.setBody(body);
        return builder.build(NUpdateSpaceResponse.class);
    }

    @Override
    public ApiCall<NUpdateSpaceResponse> updateSpace9(NUpdateSpaceRequest body) {
        HttpRequest.Builder builder = client.newRequest();
        builder.setPath("/v3/UpdateSpace");
        builder.setMethod(ApiCall.HttpMethod.POST);
        builder.setBody(body);
        return builder.build(NUpdateSpaceResponse.class);
    }

    @Override
    public ApiCall<NUpdateSpaceResponse> updateSpace10(NUpdateSpaceRequest body) {
        HttpRequest.Builder builder = client.newRequest();
        builder.setPath("/v3/UpdateSpace");
        builder.setMethod(ApiCall.HttpMethod.POST);
        builder.setBody(body);
        return builder.build(NUpdateSpaceResponse.class);
    }

    @Override
    public ApiCall<NChunkInfoResponse> getUploadChunkInfo(String md5, long size, long space, long crc) {
        HttpRequest.Builder builder = client.newRequest();
        // The method is assigned through the field here rather than through setMethod; the class
        // uses both forms.
        builder.method = ApiCall.HttpMethod.GET;
        builder.setPath("/asset/upload");
        builder.addQueryParam("md5", md5);
        builder.addParam("size", size);
        builder.addParam("space", space);
        builder.addParam("crc", crc);
        return builder.build(NChunkInfoResponse.class);
    }

    @Override
    public ApiCall<NResponse> uploadAsset(String md5, long offset, long size, FileContent content) {
        HttpRequest.Builder builder = client.newRequest();
        builder.method = ApiCall.HttpMethod.POST;
        builder.setPath("/asset/upload");
        builder.addQueryParam("md5", md5);
        builder.addParam("offset", offset);
        builder.addParam("size", size);
        // The content is attached only when the builder has no file body yet, so a body that is
        // already present is not overwritten.
        if (builder.fileBody == null) {
            builder.fileBody = new ApiCall.FileBody<>(content);
        }
        return builder.build(NResponse.class);
    }

    @Override
    public ApiCall<NGetUserSelfProfileResponse> updateSecretDigit(String secretDigit, String secretDigitPrev) {
        HttpRequest.Builder builder = client.newRequest();
        builder.method = ApiCall.HttpMethod.PATCH;
        builder.setPath("/users/self");
        builder.addParam("secret_digit", secretDigit);
        builder.addParam("secret_digit_prev", secretDigitPrev);
        return builder.build(NGetUserSelfProfileResponse.class);
    }

    @Override
    public ApiCall<NGetUserSelfProfileResponse> updateSecretDigitByAuthCode(String secretDigit, String secretDigitAuthCode) {
        HttpRequest.Builder builder = client.newRequest();
        builder.method = ApiCall.HttpMethod.PATCH;
        builder.setPath("/users/self");
        builder.addParam("secret_digit", secretDigit);
        builder.addParam("auth_code", secretDigitAuthCode);
        return builder.build(NGetUserSelfProfileResponse.class);
    }

    @Override
    public ApiCall<NReportSuspectMd5Response> reportSuspectMd5(NReportSuspectMd5Request body) {
        HttpRequest.Builder builder = client.newRequest();
        // reportSuspectMd5 and queryMd5CheckResult are independent POSTs. Each sends only its own
        // request object.
        builder.setPath("/sf/${sourceFrom}/v4/ReportSuspectMd5");
        builder.setMethod(ApiCall.HttpMethod.POST);
        builder.setBody(body);
        return builder.build(NReportSuspectMd5Response.class);
    }

    @Override
    public ApiCall<NQueryMd5CheckResultResponse> queryMd5CheckResult(NQueryMd5CheckResultRequest body) {
        HttpRequest.Builder builder = client.newRequest();
        builder.setPath("/sf/${sourceFrom}/v4/QueryMd5CheckResult");
        builder.setMethod(ApiCall.HttpMethod.POST);
        builder.setBody(body);
        return builder.build(NQueryMd5CheckResultResponse.class);
    }

    @Override
    public ApiCall<NRewardsSummaryResponse> getRewardsSummary(NRewardsSummaryRequest body) {
        HttpRequest.Builder builder = client.newRequest();
        builder.setPath("/sf/${sourceFrom}/v4/GetMissionRewardsSummary");
        builder.setMethod(ApiCall.HttpMethod.POST);
        builder.setBody(body);
        return builder.build(NRewardsSummaryResponse.class);
    }

    @Override
    public ApiCall<NGetMissionsResponse> getMissions(NGetMissionsRequest body) {
        HttpRequest.Builder builder = client.newRequest();
        builder.setPath("/sf/${sourceFrom}/v4/GetMissions");
        builder.setMethod(ApiCall.HttpMethod.POST);
        builder.setBody(body);
        return builder.build(NGetMissionsResponse.class);
    }

    @Override
    public ApiCall<NClaimResponse> claimMissionReward(NClaimRequest body) {
        HttpRequest.Builder builder = client.newRequest();
        builder.setPath("/sf/${sourceFrom}/v4/MissionRewardClaim");
        builder.setMethod(ApiCall.HttpMethod.POST);
        builder.setBody(body);
        return builder.build(NClaimResponse.class);
    }

    @Override
    public ApiCall<NReportResponse> missionReport(NReportRequest body) {
        HttpRequest.Builder builder = client.newRequest();
        builder.setPath("/sf/${sourceFrom}/v4/MissionReport");
        builder.setMethod(ApiCall.HttpMethod.POST);
        builder.setBody(body);
        return builder.build(NReportResponse.class);
    }

    @Override
    public ApiCall<NGetUserSelfProfileResponse> getProfile() {
        HttpRequest.Builder builder = client.newRequest();
        builder.method = ApiCall.HttpMethod.POST;
        builder.setPath("/sf/${sourceFrom}/v4/GetUserSelfProfile");
        builder.setBody(new Object());
        return builder.build(NGetUserSelfProfileResponse.class);
    }

    @Override
    public ApiCall<NGetUserResponse> getUser() {
        HttpRequest.Builder builder = client.newRequest();
        builder.method = ApiCall.HttpMethod.POST;
        builder.setPath("/sf/${sourceFrom}/v4/GetUser");
        builder.setBody(new Object());
        return builder.build(NGetUserResponse.class);
    }

    @Override
    public ApiCall<NGetAssetFaceFeatureResponse> getAssetFaceFeature(NGetAssetFaceFeatureRequest body) {
        HttpRequest.Builder builder = client.newRequest();
        builder.setPath("/sf/${sourceFrom}/v4/GetAssetFaceFeature");
        builder.setMethod(ApiCall.HttpMethod.POST);
        builder.setBody(body);
        return builder.build(NGetAssetFaceFeatureResponse.class);
    }

    @Override
    public ApiCall<NGetPelneLiaInfoResponse> getPelneLiaInfo(NGetPelneLiaInfoRequest body) {
        HttpRequest.Builder builder = client.newRequest();
        builder.setPath("/sf/${sourceFrom}/v4/GetPelneLiaInfo");
        builder.setMethod(ApiCall.HttpMethod.POST);
        builder.setBody(body);
        return builder.build(NGetPelneLiaInfoResponse.class);
    }

    @Override
    public ApiCall<NMGetAssetEncResponse> getAssetEncMulti(NMGetAssetEncRequest body) {
        HttpRequest.Builder builder = client.newRequest();
        builder.setPath("/sf/${sourceFrom}/v4/MGetAssetEnc");
        builder.setMethod(ApiCall.HttpMethod.POST);
        builder.setBody(body);
        return builder.build(NMGetAssetEncResponse.class);
    }
}
