/*
 * Decides whether a frequency-controlled behavior may fire, and records it when it does. trigger
 * first checks the in-process count for the behavior's priority group against FrequencyRules. It
 * then checks the stored last-fire time against coolDownDays, runs triggerFunc, and updates both.
 * recordBehavior updates the same state without any check, and triggerBanner caps persisted
 * per-banner exposures.
 */
package app.frequency

import app.util2.CommonUtils
import cn.lorriren.presentation.frequency.FrequencyRecord

/**
 * 频控：按分组（[FrequencyBehavior.priority] 对应 [FrequencyRule.groupId]）限制进程内的触发次数，
 * 按行为记录冷却时间，按 banner 限制曝光次数。
 */
object FrequencyController {
    /**
     * Assigned by init before any member runs and replaced on each refreshRecord.
     */
    lateinit var frequencyRecord: FrequencyRecord

    // 每个分组在本进程内的触发次数
    val triggerCounts: MutableMap<Int, Int> = HashMap()

    init {
        refreshRecord()
    }

    /**
     * 尝试触发，是否最终触发取决于分组的次数上限和行为的冷却期
     */
    fun trigger(
        behavior: FrequencyBehavior,
        triggerFunc: (FrequencyBehavior) -> Unit,
    ) {
        // 步骤一：检查行为发生次数是否超过最大值
        val maxCount = FrequencyRules.RULES.firstOrNull { it.groupId == behavior.priority }
        val count: Int? = triggerCounts[behavior.priority]
        val maxValue: Int? = maxCount?.maxTouch
        // Unruled or uncounted groups pass. Priorities 100, 200 and 400 have no rule, and group
        // 300, shared by six behaviors, stops after two triggers in total.
        if (count != null && maxValue != null && count >= maxValue) {
            return
        }

        // 步骤二：检查行为发生时间，倘若在冷却期内则不触发
        if (behavior.recordable) {
            // Reloaded so that the check sees what other writers last saved.
            refreshRecord()
            val coolDownRecord: Long? = frequencyRecord.behaviorRecords[behavior.key]
            if (coolDownRecord != null) {
                // Days become milliseconds in Long math. coolDownDays 7 adds 604,800,000 ms, so a
                // fire six days ago still blocks.
                val coolDownTs = coolDownRecord + behavior.coolDownDays * 24L * 60 * 60 * 1000L
                if (coolDownTs > System.currentTimeMillis()) {
                    return
                }
            }
        }

        // 步骤三：增加上述两种限制类型的计数
        val rule = FrequencyRules.RULES.firstOrNull { it.groupId == behavior.priority }
        // triggerFunc runs first, so if it throws, neither the count nor the timestamp is updated.
        triggerFunc(behavior)
        if (rule != null) {
            triggerCounts[behavior.priority] = CommonUtils.unboxInteger(triggerCounts[behavior.priority]) + 1
        }
        if (behavior.recordable) {
            refreshRecord()
            frequencyRecord.behaviorRecords[behavior.key] = System.currentTimeMillis()
            FrequencyStore.save(frequencyRecord)
        }
    }

    /**
     * 将透传的行为类型，增加计数结果
     */
    fun recordBehavior(
        behavior: FrequencyBehavior,
    ) {
        val rule = FrequencyRules.RULES.firstOrNull { it.groupId == behavior.priority }
        if (rule != null) {
            triggerCounts[behavior.priority] = CommonUtils.unboxInteger(triggerCounts[behavior.priority]) + 1
        }
        if (behavior.recordable) {
            refreshRecord()
            frequencyRecord.behaviorRecords[behavior.key] = System.currentTimeMillis()
            FrequencyStore.save(frequencyRecord)
        }
    }

    fun refreshRecord() {
        frequencyRecord = FrequencyStore.load()
    }

    /**
     * @param bannerId 唯一标识ID
     * @param maxCount 最多曝光次数
     * @param skipCount 是否跳过计数
     */
    fun triggerBanner(
        bannerId: Int,
        maxCount: Int,
        skipCount: Boolean,
        triggerFunc: () -> Unit,
    ) {
        refreshRecord()
        val banners = frequencyRecord.bannerRecords
        val count = CommonUtils.unboxInteger(banners[bannerId])
        // With skipCount the cap is ignored and nothing is counted. For example, maxCount 3 with a
        // stored count of 3 blocks only when skipCount is false.
        if (count >= maxCount && !skipCount) {
            return
        }
        if (skipCount && count == Int.MAX_VALUE) {
            return
        }
        triggerFunc()
        if (!skipCount) {
            banners[bannerId] = count + 1
        }
        // Saved even when skipCount left the counts unchanged.
        FrequencyStore.save(frequencyRecord)
    }
}
