/*
 * Opens a tapped moment's assets through the navigator delegate, using the moment's id as key;
 * does nothing without a delegate.
 */
package app.search.ui

import app.space.ui2.SpaceNavigatorProxy
import cn.lorriren.lite.ui.search.SearchResultDetailActivity

internal class SearchKeywordAction(private val activity: SearchResultDetailActivity) :
    Function1<MomentItem, Unit> {
    override fun invoke(momentItem: MomentItem) {
        val keyword = momentItem.id
        SpaceNavigatorProxy.delegate?.openMomentAssets(activity, keyword, null)
    }
}
