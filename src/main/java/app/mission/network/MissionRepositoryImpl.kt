package app.mission.network

import cn.lorriren.network.entity.NClaimRequest
import cn.lorriren.network.entity.NGetMissionsRequest
import cn.lorriren.network.entity.NReportRequest
import cn.lorriren.network.entity.NRewardsSummaryRequest
import app.core.common.error.ApiException
import app.mission.model.ClaimResponseData
import app.mission.model.MissionCard
import app.mission.model.MissionReWardsSummary
import app.mission.model.MissionTask
import app.mission.repository.MissionRepository
import app.network.api.OpenApiService
import app.network.api.OpenApiClient
import base.ext.unbox
import base.ext.unwrapResponse

class MissionRepositoryImpl : MissionRepository {

    /**
     * The client is fetched once and reused for every call on this instance.
     */
    private val apiClient: OpenApiClient = OpenApiService.getInstance()

    override fun reportTask(taskId: String) {
        // The response body is discarded, so only the call's side effects matter.
        apiClient.missionReport(NReportRequest(taskId, null)).unwrapResponse()
    }

    @Throws(ApiException::class)
    override fun getMissions(): List<MissionCard> {
        // Null ids and names become empty strings, and null missions become an empty list, so one
        // incomplete card does not fail the whole fetch.
        val cards = apiClient
            .getMissions(NGetMissionsRequest())
            .unwrapResponse()
            .data
            ?.map { card ->
                MissionCard(
                    card.id ?: "",
                    card.name ?: "",
                    card.type.unbox().toInt(),
                    card.status.unbox().toInt(),
                    card.baseReward.unbox(),
                    card.factor.unbox(),
                    card.missions?.map {
                        MissionTask(
                            it.id ?: "",
                            it.name ?: "",
                            it.thumbUrl ?: "",
                            it.status.unbox().toInt(),
                            it.actionUrl ?: "",
                            it.detailUrl ?: "",
                            it.type.unbox().toInt(),
                            it.baseReward.unbox(),
                            it.factor.unbox()
                        )
                    } ?: emptyList()
                )
            }

        // A response with null data yields an empty list rather than an error.
        return cards ?: emptyList()
    }

    @Throws(ApiException::class)
    override fun getRewardsSummary(): MissionReWardsSummary {
        // Missing data throws IllegalArgumentException, not ApiException, so callers that catch
        // only ApiException will not catch it.
        return apiClient.getRewardsSummary(NRewardsSummaryRequest())
            .unwrapResponse()
            .data
            ?.let { MissionReWardsSummary(it.dailyMaxRewards.unbox(), it.obtainedRewards.unbox()) }
            ?: throw IllegalArgumentException()
    }

    override fun claimReward(taskId: String): ClaimResponseData {
        val resp = apiClient
            .claimMissionReward(NClaimRequest(taskId, null)).unwrapResponse()

        // terminated is read whatever the response code is, so a failed claim can still report it.
        val terminated = resp.data?.terminated.unbox()
        return if (resp.code == 0) ClaimResponseData(true, terminated) else ClaimResponseData(false, terminated)
    }
}
