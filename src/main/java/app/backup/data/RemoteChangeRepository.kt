/*
 * Connects the sync layer to the remote API. fetchUpdates returns a checked update page as Any.
 * postSyncCommands turns SyncActions into NCommands and splits the per-command results into
 * successes and failures. recoverAssets batches asset ids into restore actions and sends them
 * through postSyncCommands.
 */
package app.backup.data

import app.asset.extra.AssetExtraRepository
import app.error.EpException
import app.network.api.OpenApiService
import app.network.api.OpenApiClient
import app.error.ApiException
import app.space.SpaceContext
import app.sync.PushFailureResult
import app.sync.SyncAction
import app.account.usecase.SyncResult
import s.b.sync.api.RemoteChangeSource
import app.util2.longToInt
import app.util2.splitIntoChunks
import base.ext.unbox
import base.ext.unwrapResponse
import app.util3.JsonUtils
import app.util3.Logger2
import com.google.gson.JsonObject
import cn.lorriren.network.data.NCommand
import cn.lorriren.network.entity.NAssetRecoverFromRecycleBinParam
import cn.lorriren.network.entity.NGetUpdatesRequest
import cn.lorriren.network.entity.NGetUpdatesResponse
import cn.lorriren.network.entity.NPostSyncCommandRequest
import cn.lorriren.network.entity.NPostSyncCommandResponse

class RemoteChangeRepository(
    spaceContext: SpaceContext,
    assetExtraRepository: AssetExtraRepository
) : RemoteChangeSource {

    /**
     * A single client is taken from OpenApiService's default instance when the repository is
     * created and is reused for every call.
     */
    val openApiClient: OpenApiClient = OpenApiService.getInstanceDefault()

    /**
     * A response whose code is non-zero becomes an ApiException. A successful result is an
     * NGetUpdatesResponse, the only type PullResultHandler.toPullInfo accepts.
     */
    override fun fetchUpdates(pageToken: String, version: Long): Any {
        val request = NGetUpdatesRequest(version, pageToken, null, null)
        val response = openApiClient.getUpdates(request)
        val result = response.unwrapResponse() as NGetUpdatesResponse
        if (result.code != 0) {
            throw ApiException.fromResponse(result)
        }
        return result
    }

    @Throws(EpException::class)
    override fun postSyncCommands(syncActions: List<SyncAction>, version: Long): SyncResult {
        val commands = ArrayList<NCommand>()
        val param = NPostSyncCommandRequest(version, commands)
        syncActions.forEach { action ->
            commands.add(NCommand(action.action, action.id, action.createdAt, JsonUtils.gson.toJsonTree(action.params) as? JsonObject))
        }
        Logger2.verbose(TAG, commands.toString())
        val response =
            openApiClient.postSyncCommand(param).unwrapResponse() as NPostSyncCommandResponse
        Logger2.verbose(TAG, response.toString())
        // Results are split by code. For example, codes 0, 0 and 5 give two success ids and one
        // failure that carries code 5 and its message. Missing results give an empty SyncResult.
        val responseDataList = response.data?.results ?: emptyList()
        val result = SyncResult()
        val successIds = mutableListOf<Long>()
        val failureResults = mutableListOf<PushFailureResult>()

        responseDataList.forEach { commandResult ->
            if (commandResult.code == 0L) {
                successIds.add(commandResult.commandId.unbox())
            } else {
                failureResults.add(
                    PushFailureResult(
                        commandResult.commandId.unbox(),
                        commandResult.code.longToInt(), commandResult.msg
                    )
                )
            }
        }
        result.successIds = successIds
        result.failures = failureResults
        return result
    }

    @Throws(EpException::class)
    override fun recoverAssets(
        assetCloudIds: List<Long>,
        version: Long
    ): SyncResult {
        // Each chunk from splitIntoChunks with MAX_RECOVER_COUNT becomes one AssetRestore action
        // stamped with the current time and the chunk's size. All the actions then go out in a
        // single postSyncCommands call.
        val assetRecoveryList = assetCloudIds.splitIntoChunks(MAX_RECOVER_COUNT).map { subList ->
            SyncAction.create(
                true,
                SyncAction.Type.AssetRestore,
                NAssetRecoverFromRecycleBinParam(null, subList),
                System.currentTimeMillis(),
                subList.size
            )
        }
        return postSyncCommands(assetRecoveryList, version)
    }

    companion object {
        private const val TAG = "RemoteChangeRepository"
        private const val MAX_RECOVER_COUNT = 200
    }
}
