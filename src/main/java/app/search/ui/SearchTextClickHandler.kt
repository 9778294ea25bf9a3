/*
 * Used for the people section's "all" tap: opens the search-result detail for the current keyword
 * through the navigator delegate, if one is set.
 */
package app.search.ui

import android.view.View
import app.space.ui2.SpaceNavigatorProxy

class SearchTextClickHandler(val fragment: SearchFragment, val searchResult: SearchCriteria) :
    Function1<View, Unit> {
    override fun invoke(it: View) {
        val keyword = searchResult.textToSearch
        SpaceNavigatorProxy.delegate?.openSearchResultDetail(
            fragment,
            keyword,
            4
        )
    }
}
