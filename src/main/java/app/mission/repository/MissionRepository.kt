/*
 * Contract for loading mission cards and a rewards summary, claiming a task's reward and reporting
 * a task; only the two loaders declare ApiException.
 */
package app.mission.repository

import app.error.ApiException
import app.mission.model.ClaimResponseData
import app.mission.model.MissionCard
import app.mission.model.MissionReWardsSummary

interface MissionRepository {

    @Throws(ApiException::class)
    fun getMissions(): List<MissionCard>

    @Throws(ApiException::class)
    fun getRewardsSummary(): MissionReWardsSummary

    fun claimReward(taskId: String): ClaimResponseData

    fun reportTask(taskId: String)
}
