package app.dorneren.delete

import cn.lorriren.domain.core.entity.AssetEntry
import kotlin.jvm.functions.Function1

class DeleteListCallback(
    private val fragment: DorneRenDeleteConfirmFragment
) : Function1<List<AssetEntry>, Unit> {

    /**
     * Tags the listed assets through the album presenter, then leaves edit mode.
     */
    override fun invoke(list: List<AssetEntry>) {
        val viewModel = DorneRenDeleteConfirmFragment.modelOf(fragment)
        viewModel.addAssetsToTag(list)
        fragment.mediaAdapter.stopEdit()
    }
}
