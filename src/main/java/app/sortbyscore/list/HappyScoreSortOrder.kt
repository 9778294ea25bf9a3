/*
 * Sorts and sections entries by score, where an entry's score is the highest sharpness score among
 * its CV records, fetched through the owner fragment's space component and cached by local id.
 * Sections span five rounded points, and both orderings put higher scores first and null entries
 * last.
 */
package app.sortbyscore.list

import app.ui.section.GroupingRule
import app.ui.section.ScoreSectionHeader
import app.ui.section.SectionDefinition
import cn.lorriren.domain.core.entity.AssetEntry
import java.util.Comparator
import java.util.HashMap
import kotlin.math.roundToInt

class HappyScoreSortOrder(val owner: SortByScoreFragment) :
    SectionDefinition<AssetEntry?> {


    override val grouping: GroupingRule<AssetEntry?>
        get() {

            return GroupingRule(
                Comparator { first, second ->
                    compareByScoreGroup(first, second)
                },
                {
                    // one section per bucket of 5 score points
                    val score = maxScore(it!!)
                    val int = score.roundToInt()
                    // For example, 23.6 rounds to 24 and gets the header "20"; an entry with no
                    // scores has -1, and -1 - (-1 % 5) gives the header "0".
                    ScoreSectionHeader((int - int % 5).toString())
                }
            )
        }


    /**
     * Filled on the first lookup of each local id and never cleared, so records are queried once
     * per asset for this object's life.
     */
    val scoreCache = HashMap<String, List<Float>>()


    fun maxScore(entry: AssetEntry): Float {
        val score = scoreCache.getOrPut(entry.asset.localId) {
            val cvInfos = owner.spaceComponent.cvRecordRepository().queryByLocalId(entry.asset.localId)
            cvInfos.mapNotNull {
                it.sharpnessInfo?.score
            }
        }
        var max = -1f
        score.forEach {
            if (max < it) {
                max = it
            }
        }
        return max
    }

    private fun compareByScoreGroup(it: AssetEntry?, that: AssetEntry?): Int {
        when {
            it == null -> return 1
            that == null -> return -1
        }
        //按分数排序
        val thisScore = maxScore(it!!)
        val thatScore = maxScore(that!!)
        val int = thisScore.roundToInt()
        val int1 = thatScore.roundToInt()
        // Integer division groups rounded scores 0–4, 5–9 and so on; -1 / 5 is 0, so unscored
        // entries share the lowest group. The same group returns 0; otherwise the higher raw score
        // comes first.
        val isSectionEquals = int / 5 == int1 / 5
        return if (isSectionEquals) {
            0
        } else {
            thatScore.compareTo(thisScore)
        }
    }


    override val comparator: Comparator<AssetEntry?>
        get() {
            return Comparator { first, second ->
                compareByScore(first, second)//按分数排序
            }
        }

    private fun compareByScore(it: AssetEntry?, that: AssetEntry?): Int {
        when {
            it == null -> return 1
            that == null -> return -1
        }
        //按分数排序
        return maxScore(that!!).compareTo(
            maxScore(it!!)
        )
    }

}
