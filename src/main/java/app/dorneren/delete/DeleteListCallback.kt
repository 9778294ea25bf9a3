package app.dorneren.delete

import cn.lorriren.domain.core.entity.AssetEntry

class DeleteListCallback(
    private val fragment: DorneRenDeleteConfirmFragment
) : (List<AssetEntry>) -> Unit {

    /**
     * Takes the listed assets out of the pending-delete tag through the album presenter, then leaves edit mode.
     */
    override fun invoke(list: List<AssetEntry>) {
        val viewModel = DorneRenDeleteConfirmFragment.modelOf(fragment)
        viewModel.addAssetsToTag(list)
        fragment.mediaAdapter.stopEdit()
    }
}
