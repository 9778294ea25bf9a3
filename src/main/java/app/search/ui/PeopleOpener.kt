/*
 * A click callback that opens the people route for the chosen person, passing its id as the
 * "peopleId" extra.
 */
package app.search.ui

import app.domain.people.Person
import app.router.Router
import cn.lorriren.lite.ui.search.SearchResultDetailActivity

internal class PeopleOpener(private val activity: SearchResultDetailActivity) : (Person) -> Unit {
    override fun invoke(person: Person) {
        val route = Router.buildRoute(activity, "//photos/people", null)
        route.intent.putExtra("peopleId", person.id())
        route.open()
    }
}
