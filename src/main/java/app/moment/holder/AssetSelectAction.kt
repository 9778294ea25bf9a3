/*
 * Click callback taking an id and a sort value: a positive sort selects an album for the assets,
 * and zero or negative dispatches mode 3 on the fragment.
 */
package app.moment.holder

import cn.lorriren.domain.core.entity.AssetEntry

class AssetSelectAction(
    private val fragment: CommonPhotosFragment,
    private val assets: List<AssetEntry>
) : Function2<Int, Int, Unit> {

    override fun invoke(id: Int, sort: Int) {
        if (sort > 0) {
            CommonPhotosFragment.selectAlbumFor(fragment, assets, id,sort)
        }else{
            CommonPhotosFragment.dispatchByMode(fragment, 3, assets)
        }
    }
}
