/*
 * Orders entries by quality score, highest first, because o2 is compared before o1.
 */
package app.clean.similar

import cn.lorriren.domain.core.entity.AssetEntry

class ReservedScoreComparator(
    private val viewModel: SimilarCleanViewModel
) : Comparator<AssetEntry> {

    override fun compare(o1: AssetEntry, o2: AssetEntry): Int {
        // compareValues ranks null lowest, so entries with no score end up last.
        return compareValues(
            o2.asset.localId.let { viewModel.qualityScores[it] },
            o1.asset.localId.let { viewModel.qualityScores[it] }
        )
    }
}
