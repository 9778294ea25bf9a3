package app.search.ui

import android.view.View
import app.space.ui2.SpaceNavigatorProxy

/**
 * "See all" of the moment section: opens the full list of that section for the same query text.
 */
class MomentSearchClick(val fragment: SearchFragment, val searchResult: SearchCriteria) :
    Function1<View, Unit> {
    override fun invoke(it: View) {
        SpaceNavigatorProxy.delegate?.openSearchResultDetail(fragment, searchResult.textToSearch, 1)
    }
}
