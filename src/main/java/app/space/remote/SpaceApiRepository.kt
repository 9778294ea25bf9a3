/*
 * Implements the invite remote repository over the default OpenApiClient, with one API call per
 * method. Each method builds a request entity and passes the call's result through
 * CommonUtils.checkResponse. It then maps the response data into a local model, defaulting null
 * strings to empty and unboxing numbers through CommonUtils. Missing data always throws. The two
 * Space2 methods throw an ApiException built from the response, and the other methods throw
 * ClientException.emptyResponse with a fixed message. Space2 results come from PackSpaceConverter,
 * the same conversion the pull processor applies to the user's space list.
 */
package app.space.remote

import app.error.ApiException.fromResponse
import app.error.ClientException.emptyResponse as CLIENT_EMPTY_RESPONSE
import app.network.api.OpenApiService.getInstanceDefault
import app.network.api.OpenApiClient
import app.space.convert.PackSpaceConverter
import app.space.repository.InviteRemoteRepository
import app.util2.CommonUtils
import cn.lorriren.network.entity.NApplyInviteForSpaceRequest
import cn.lorriren.network.entity.NApplyInviteForSpaceResponse
import cn.lorriren.network.entity.NApplyTokenForSpaceRequest
import cn.lorriren.network.entity.NApplyTokenForSpaceResponse
import cn.lorriren.network.entity.NGetInviteForSpaceRequest
import cn.lorriren.network.entity.NGetInviteForSpaceResponseData
import cn.lorriren.network.entity.NGetSpacePreviewRequest
import cn.lorriren.network.entity.NGetSpaceTokenMessageResponseData
import cn.lorriren.network.entity.NGetSpaceTokenPreviewRequest
import cn.lorriren.network.entity.NGetSpaceTokenPreviewResponseData
import cn.lorriren.network.entity.NGetSpaceTokenRequest
import cn.lorriren.network.entity.NPackSpace
import cn.lorriren.network.entity.NPackSpacePreview
import module.provider.InviteCodeResult
import module.provider.Space2
import module.provider.SpacePreview
import module.provider.SpaceToken

internal class SpaceApiRepository : InviteRemoteRepository {
    
    /** instance fields */
    private final val apiClient: OpenApiClient = getInstanceDefault()
    
    public open override fun getSpaceByToken(inviteCode: String): Space2 {
        // Only the invite code is set; the request's first argument is passed as null.
        val request = NApplyInviteForSpaceRequest(null, inviteCode)
        val applyInviteForSpace: NApplyInviteForSpaceResponse = CommonUtils.checkResponse(apiClient.applyInviteForSpace(request))
        // Null data throws an ApiException from fromResponse, so the failure reflects the response
        // itself rather than a fixed message.
        return PackSpaceConverter().convert(applyInviteForSpace.data as NPackSpace? ?: throw fromResponse(applyInviteForSpace))
    }
    
    public open override fun inviteSpace(spaceId: Long): InviteCodeResult {
        val request = NGetInviteForSpaceRequest(spaceId)
        val data: NGetInviteForSpaceResponseData? = CommonUtils.checkResponse(apiClient.getInviteForSpace(request)).data
        val inviteForSpace: InviteCodeResult?
        if (data == null) {
            inviteForSpace = null
        } else {
            // Only inviteCode is defaulted to empty; token and the URL fields keep their nullable
            // values, and spaceId and codeTtl are unboxed.
            inviteForSpace = 
                InviteCodeResult(inviteCode = data.inviteCode ?: "",
                spaceId = CommonUtils.unboxLong(data.spaceId), token = data.token, longUrl = data.longUrl, tinyUrl = data.tinyUrl, thumbUrl = data.thumbUrl, h5ShareUrl = data.h5ShareUrl,
                codeTtl = CommonUtils.unboxLong(data.codeTtl))
        }
        return inviteForSpace ?: throw CLIENT_EMPTY_RESPONSE("inviteForSpace | data is empty")
    }
    
    public open override fun requestSpacePreview(inviteCode: String): SpacePreview {
        val body = NGetSpacePreviewRequest(inviteCode)
        // Null data throws before any mapping, so callers never get a preview built from missing
        // fields.
        val spacePreview: NPackSpacePreview = CommonUtils.checkResponse(apiClient.getSpacePreview(body)).data
            ?: throw CLIENT_EMPTY_RESPONSE("space get space preview empty data")
        return SpacePreview(id = CommonUtils.unboxLong(spacePreview.id), coverUrl = spacePreview.coverUrl, name = spacePreview.name ?: "", owner = spacePreview.owner ?: "",
        createdAt = spacePreview.createdAt ?: "", membersCount = CommonUtils.unboxInt(spacePreview.membersCount), mediasCount = CommonUtils.unboxInt(spacePreview.mediasCount),
        joined = CommonUtils.unboxBoolean(spacePreview.joined))
    }
    
    public open override fun requestSpaceToken(spaceId: Long): SpaceToken {
        val body2 = NGetSpaceTokenRequest(spaceId)
        val data: NGetSpaceTokenMessageResponseData? = CommonUtils.checkResponse(apiClient.getSpaceToken(body2)).data
        // The server's endTime and endTimeInfo become tokenTime and tokenTimeInfo, with token and
        // the info text defaulting to empty.
        val spaceToken: SpaceToken? = if (data == null) null else SpaceToken(token = data.token ?: "", tokenTime = CommonUtils.unboxLong(data.endTime), tokenTimeInfo = data.endTimeInfo ?: "")
        return spaceToken ?: throw CLIENT_EMPTY_RESPONSE("SpaceQRCode | data is " +
        "empty")
    }
    
    public open override fun applySpaceToken(token: String, time: Long): Space2 {
        // The token and time are sent as given; a null response data throws from fromResponse, as
        // in getSpaceByToken.
        val body3 = NApplyTokenForSpaceRequest(token, time)
        val applyTokenForSpace: NApplyTokenForSpaceResponse = CommonUtils.checkResponse(apiClient.applyTokenForSpace(body3))
        return PackSpaceConverter().convert(applyTokenForSpace.data as NPackSpace? ?: throw fromResponse(applyTokenForSpace))
    }
    
    public open override fun requestSpaceTokenPreview(token: String): SpacePreview {
        val body4 = NGetSpaceTokenPreviewRequest(token)
        // This call reuses the message of requestSpacePreview, and the response's createAt field
        // maps to createdAt.
        val spacePreview2: NGetSpaceTokenPreviewResponseData = CommonUtils.checkResponse(apiClient.getSpaceTokenPreview(body4)).data
            ?: throw CLIENT_EMPTY_RESPONSE("space get space preview empty data")
        return SpacePreview(id = CommonUtils.unboxLong(spacePreview2.id), coverUrl = spacePreview2.coverUrl, name = spacePreview2.name ?: "", owner = spacePreview2.owner ?: "",
        createdAt = spacePreview2.createAt ?: "", membersCount = CommonUtils.unboxInt(spacePreview2.membersCount), mediasCount = CommonUtils.unboxInt(spacePreview2.mediasCount),
        joined = CommonUtils.unboxBoolean(spacePreview2.joined))
    }
    
}
