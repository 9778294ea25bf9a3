/*
 * Implements SpaceRemoteRepository on top of an OpenApiClient, and turns each repository call into
 * exactly one network request whose reply becomes app models. Most space edits build an
 * NUpdateSpaceRequest through an extension builder and send it to one of the numbered updateSpace
 * endpoints. The reply then passes through checkResponse, and its data is converted by a fresh
 * PackSpaceConverter; ClientException.emptyResponse is thrown when the data is missing. Activity,
 * comment and asset changes instead post a single NCommand inside an NPostSyncCommandRequest, and
 * count as successful only when the first result carries code 0. addActivity also reads the
 * AssetStore to copy local md5 values onto the returned activity assets.
 */
package app.space.remote

import app.asset.entry.AssetStore
import app.error.ClientException
import app.error.EpException
import app.network.api.OpenApiService
import app.network.api.OpenApiClient
import app.error.ApiException
import module.provider.ActivityAsset
import module.provider.Space2 as Space
import module.provider.SpaceActivity
import module.provider.SpaceMemberDetail as SpaceMemberDetailModel
import app.space.convert.PackSpaceConverter
import app.space.repository.SpaceRemoteRepository
import cn.lorriren.network.data.NCommand
import cn.lorriren.network.data.deleteMembers
import cn.lorriren.network.data.mute
import cn.lorriren.network.data.name
import cn.lorriren.network.data.nickName
import cn.lorriren.network.data.permissionAddFeed
import cn.lorriren.network.data.pin
import cn.lorriren.network.data.transferOwner
import cn.lorriren.network.data.updateJoinSpacePermission
import cn.lorriren.network.data.updateManagers
import cn.lorriren.network.data.updateSpaceCover
import cn.lorriren.network.entity.NCreateSpaceRequest
import cn.lorriren.network.entity.NDeleteSpaceRequest
import cn.lorriren.network.entity.NGetSpaceMessageRequest
import cn.lorriren.network.entity.NPostSpaceActivityRequest
import cn.lorriren.network.entity.NPostSyncCommandRequest
import cn.lorriren.network.entity.NShareAssetsRequest
import cn.lorriren.network.entity.NUpdateSpaceRequest
import cn.lorriren.network.entity.NVerifyApplicationForSpaceRequest
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import base.ext.unwrapResponse as checkResponse
import base.ext.unbox as orFalse
import base.ext.unbox as orZero
import app.util2.longToInt as toIntOrZero

/**
 * assetStore is read only by addActivity; every other method works through the network client
 * alone.
 */
class SpaceRemoteDataSource(
    private val assetStore: AssetStore
) : SpaceRemoteRepository {
    /**
     * The client is fetched once, when the instance is built, so all calls on one instance share
     * the same client.
     */
    private val openApiClient: OpenApiClient = OpenApiService.getInstanceDefault()

    override fun createSpace(name: String): Space {
        // Only the name is filled in; the other two request fields are passed as null.
        val response = openApiClient.createSpace(NCreateSpaceRequest(name, null, null)).checkResponse()
        val converter = PackSpaceConverter()
        // A reply that passes checkResponse but carries no data still fails here, so callers never
        // receive a Space built from nothing.
        val data = response.data ?: throw ClientException.emptyResponse("create space empty data")
        return converter.convert(data)
    }

    override fun updateSpaceHidden(spaceId: Long, needMute: Boolean): Space {
        val response = openApiClient.updateSpace2(NUpdateSpaceRequest.mute(spaceId, needMute)).checkResponse()
        val converter = PackSpaceConverter()
        val data = response.data ?: throw ClientException.emptyResponse("space mute")
        return converter.convert(data)
    }

    override fun updateSpaceCover(spaceId: Long, name: String): Space {
        val response = openApiClient.updateSpace3(NUpdateSpaceRequest.name(spaceId, name)).checkResponse()
        val converter = PackSpaceConverter()
        val data = response.data ?: throw ClientException.emptyResponse("space update name")
        return converter.convert(data)
    }

    /**
     * Posts one "activity_like" sync command carrying activityId in its payload; spaceId only
     * addresses the request.
     */
    override fun deleteSpaceMember(spaceId: Long, activityId: Long): Boolean {
        val request = NPostSyncCommandRequest(
            spaceId,
            listOf(
                NCommand(
                    "activity_like",
                    0L,
                    System.currentTimeMillis(),
                    JsonObject().apply {
                        addProperty("activity_id", activityId)
                    }
                )
            )
        )
        // Only the first command result is read, which matches the single command sent.
        val result = openApiClient.postSyncCommand(request).checkResponse().data?.results?.firstOrNull()
        // The null-safe comparison makes a missing result fail too. With no results, result?.code
        // is null, null != 0L is true, and the method throws with the fallback message.
        if (result?.code != 0L) {
            throw ApiException.serverError(result?.code.toIntOrZero(), result?.msg ?: "SERVER_COMMAND_ERROR: like")
        }
        // true is the only value returned; every failure is reported by an exception, never by
        // false.
        return true
    }

    override fun getSpaceMemberInfo(spaceId: Long, userId: Long): Space {
        // Sends a transferOwner update for userId and returns the space converted from the reply.
        val response = openApiClient.updateSpace4(NUpdateSpaceRequest.transferOwner(spaceId, userId)).checkResponse()
        val converter = PackSpaceConverter()
        val data = response.data ?: throw ClientException.emptyResponse("space transfer owner empty data")
        return converter.convert(data)
    }

    override fun updateSpaceMute(spaceId: Long, mute: Boolean): Space {
        // The mute flag is handed to the pin builder and sent through updateSpace5.
        val response = openApiClient.updateSpace5(NUpdateSpaceRequest.pin(spaceId, mute)).checkResponse()
        val converter = PackSpaceConverter()
        val data = response.data ?: throw ClientException.emptyResponse("space pin")
        return converter.convert(data)
    }

    override fun addSpaceAssets(spaceId: Long, userIds: List<Long>): Space {
        // userIds feed the deleteMembers builder, sent through updateSpace6.
        val response = openApiClient.updateSpace6(NUpdateSpaceRequest.deleteMembers(spaceId, userIds)).checkResponse()
        val converter = PackSpaceConverter()
        val data = response.data ?: throw ClientException.emptyResponse("space delete members empty data")
        return converter.convert(data)
    }

    override fun updateSpaceAssets(spaceId: Long, userIds: List<Long>): Space {
        // The ids go to the updateManagers builder, sent through updateSpace7.
        val response = openApiClient.updateSpace7(NUpdateSpaceRequest.updateManagers(spaceId, userIds)).checkResponse()
        val converter = PackSpaceConverter()
        val data = response.data ?: throw ClientException.emptyResponse("space update member empty data")
        return converter.convert(data)
    }

    override fun updateSpaceNickname(spaceId: Long, nickname: String): Space {
        val response = openApiClient.updateSpace8(NUpdateSpaceRequest.nickName(spaceId, nickname)).checkResponse()
        val converter = PackSpaceConverter()
        val data = response.data ?: throw ClientException.emptyResponse("space nickname")
        return converter.convert(data)
    }

    override fun updateSpaceName(spaceId: Long, previewBase64: String): Space {
        // previewBase64 is sent as the payload of updateSpaceCover, on the plain updateSpace
        // endpoint.
        val response = openApiClient.updateSpace(NUpdateSpaceRequest.updateSpaceCover(spaceId, previewBase64)).checkResponse()
        val converter = PackSpaceConverter()
        val data = response.data ?: throw ClientException.emptyResponse("space update cover empty data")
        return converter.convert(data)
    }

    override fun isAssetInSpace(spaceId: Long, assetId: Long): Boolean {
        // Same flow as deleteSpaceMember, but with "activity_de_like", and assetId is placed under
        // the "activity_id" key.
        val request = NPostSyncCommandRequest(
            spaceId,
            listOf(
                NCommand(
                    "activity_de_like",
                    0L,
                    System.currentTimeMillis(),
                    JsonObject().apply {
                        addProperty("activity_id", assetId)
                    }
                )
            )
        )
        val result = openApiClient.postSyncCommand(request).checkResponse().data?.results?.firstOrNull()
        if (result?.code != 0L) {
            throw ApiException.serverError(result?.code.toIntOrZero(), result?.msg ?: "SERVER_COMMAND_ERROR: unlike")
        }
        return true
    }

    override fun queryAssetIds(spaceId: Long, asset_ids: List<Long>, timeoutMillis: Long): List<Long> {
        // timeoutMillis travels inside the request body together with the ids.
        val data = openApiClient.shareAssets(NShareAssetsRequest(spaceId, asset_ids, timeoutMillis))
            .checkResponse()
            .data ?: throw ClientException.emptyResponse("space share asset data")
        // A null successItems list gives an empty result. A single success item without an asset
        // id throws and discards the ids already mapped; for example, items with ids 7 and null
        // raise an exception instead of returning [7].
        return data.successItems?.map {
            it.asset?.id ?: throw ClientException.emptyResponse("space share asset success assets has empty item")
        }.orEmpty()
    }

    override fun updateMemberLevel(spaceId: Long, level: Int): Space {
        val response = openApiClient.updateSpace9(NUpdateSpaceRequest.updateJoinSpacePermission(spaceId, level)).checkResponse()
        val converter = PackSpaceConverter()
        val data = response.data ?: throw ClientException.emptyResponse("space permission add feed empty data")
        return converter.convert(data)
    }

    @Throws(EpException::class)
    override fun listSpaceMembers(spaceId: Long): List<SpaceMemberDetailModel> =
            openApiClient.getSpaceMessages(NGetSpaceMessageRequest(spaceId, "", 200L))
                    .checkResponse()
                    .data?.messages
                    ?.map {
                        // Missing activity or space ids become -1L, and a missing sender name
                        // becomes an empty string. The other nullable fields go through orZero,
                        // toIntOrZero or orFalse.
                        SpaceMemberDetailModel(
                                it.activity?.activityId ?: -1L,
                                it.spaceId ?: -1L,
                                it.messageId.orZero(),
                                it.messageType.toIntOrZero(),
                                it.sentAt.orZero(),
                                it.fromUser?.id.orZero(),
                                it.fromUser?.name ?: "",
                                it.activity?.activityImageUrl,
                                it.content,
                                it.isRead.orFalse(),
                                it.processed?.toInt().orZero()
                        )
                    }.orEmpty()

    override fun getSpaceByOwner(spaceId: Long, ownerId: Long): Space {
        // Uses the same updateSpaceCover builder and endpoint as updateSpaceName, but passes
        // ownerId.
        val response = openApiClient.updateSpace(NUpdateSpaceRequest.updateSpaceCover(spaceId, ownerId)).checkResponse()
        val converter = PackSpaceConverter()
        val data = response.data ?: throw ClientException.emptyResponse("space update cover empty data")
        return converter.convert(data)
    }

    override fun updateSpaceType(spaceId: Long, type: Int): Space {
        // type is sent through the permissionAddFeed builder on updateSpace10.
        val response = openApiClient.updateSpace10(NUpdateSpaceRequest.permissionAddFeed(spaceId, type)).checkResponse()
        val converter = PackSpaceConverter()
        val data = response.data ?: throw ClientException.emptyResponse("space permission add feed empty data")
        return converter.convert(data)
    }

    @Throws(EpException::class)
    override fun isSpaceMember(spaceId: Long): Boolean {
        // Sends an NDeleteSpaceRequest and returns the reply's succeeded flag. When data or the
        // flag is absent, the Elvis operator makes the result true.
        return openApiClient.deleteSpace(NDeleteSpaceRequest(spaceId))
            .checkResponse()
            .data?.succeeded ?: true
    }

    override fun addActivity(spaceId: Long, assetIds: List<Long>, caption: String, creator: Long, type: Int): Pair<SpaceActivity, List<ActivityAsset>> {
        // type is widened to Long for the request. A missing activity raises NullPointerException
        // rather than ClientException.
        val activity = openApiClient.postSpaceActivity(NPostSpaceActivityRequest(creator, spaceId, assetIds, caption, type.toLong()))
                .checkResponse()
                .data?.activity ?: throw NullPointerException("data.activity is null!")
        // The local asset list is loaded once per call. Each returned id is then matched by a
        // linear search, so the cost grows with the number of local assets times the number of
        // returned ids.
        val assets = assetStore.getAssets(false)
        // createdAt comes in seconds
        val spaceActivity = SpaceActivity(activity.id.orZero(), activity.creatorId.orZero(), activity.createdAt.orZero() * 1000, activity.type.toIntOrZero())
        val spaceActivityAssets = mutableListOf<ActivityAsset>().apply {
            // The index i records each id's position in the server's list, so the third id gets 2;
            // an entry is added even when no local asset matches.
            activity.assetList?.forEachIndexed { i, fsid ->
                val asset = assets.firstOrNull { it.cloudId == fsid }
                add(ActivityAsset(activity.id.orZero(), fsid, i).apply {
                    // md5 is set only when a local asset with the same cloudId exists; unmatched
                    // entries keep the md5 that ActivityAsset starts with.
                    if (asset != null) {
                        md5 = asset.md5
                    }
                })
            }
        }
        // The caption is applied after construction, and only when the server returned one.
        activity.caption?.let(spaceActivity::updateCaption)
        return spaceActivity to spaceActivityAssets
    }

    override fun quitSpace(spaceId: Long, userId: Long): Boolean {
        // Sends "activity_delete" with userId placed under the "id" key of the payload.
        val request = NPostSyncCommandRequest(spaceId, listOf(NCommand("activity_delete", 0L, System.currentTimeMillis(),
                JsonObject().apply { addProperty("id", userId) })))
        val result = openApiClient.postSyncCommand(request).checkResponse().data?.results?.firstOrNull()
        if (result?.code != 0L) {
            throw ApiException.serverError(result?.code.toIntOrZero(), result?.msg ?: "SERVER_COMMAND_ERROR: delete activity")
        }
        return true
    }

    override fun deleteSpaceAssets(spaceId: Long, assetIds: List<Long>): Boolean {
        // All ids go into one "asset_ids" JSON array inside a single command, so only one first
        // result is checked for the whole batch.
        val request = NPostSyncCommandRequest(spaceId, listOf(NCommand("asset_delete", 0L, System.currentTimeMillis(),
                JsonObject().apply { add("asset_ids", JsonArray().apply { assetIds.forEach { add(it) } }) })))
        val result = openApiClient.postSyncCommand(request).checkResponse().data?.results?.firstOrNull()
        if (result?.code != 0L) {
            throw ApiException.serverError(result?.code.toIntOrZero(), result?.msg ?: "SERVER_COMMAND_ERROR: delete asset")
        }
        return true
    }

    override fun addComment(spaceId: Long, activityId: Long, content: String, replyToId: Long): Boolean {
        val request = NPostSyncCommandRequest(spaceId, listOf(NCommand("activity_comment", 0L, System.currentTimeMillis(),
                JsonObject().apply {
                    addProperty("activity_id", activityId)
                    addProperty("content", content)
                    // reply_to is always included in the payload, whatever value replyToId holds.
                    addProperty("reply_to", replyToId)
                })))
        val result = openApiClient.postSyncCommand(request).checkResponse().data?.results?.firstOrNull()
        if (result?.code != 0L) {
            throw ApiException.serverError(result?.code.toIntOrZero(), result?.msg ?: "SERVER_COMMAND_ERROR: add comment")
        }
        return true
    }

    override fun removeActivityAsset(spaceId: Long, activityId: Long, commentId: Long): Boolean {
        val request = NPostSyncCommandRequest(spaceId, listOf(NCommand("activity_delete_comment", 0L, System.currentTimeMillis(),
                JsonObject().apply {
                    addProperty("activity_id", activityId)
                    // commentId goes under "id", next to activity_id, so the command names both
                    // the activity and the comment.
                    addProperty("id", commentId)
                })))
        val result = openApiClient.postSyncCommand(request).checkResponse().data?.results?.firstOrNull()
        if (result?.code != 0L) {
            throw ApiException.serverError(result?.code.toIntOrZero(), result?.msg ?: "SERVER_COMMAND_ERROR: delete comment")
        }
        return true
    }

    @Throws(EpException::class)
    override fun setActivityPin(spaceId: Long, activityId: Long, isTop: Boolean): Boolean {
        // Sends activityId and isTop in an NVerifyApplicationForSpaceRequest. Success means the
        // top-level code equals 0 after checkResponse, and the reply data is not read.
        return openApiClient.verifyApplicationForSpace(NVerifyApplicationForSpaceRequest(spaceId, activityId, isTop))
                .checkResponse().code == 0
    }
}
