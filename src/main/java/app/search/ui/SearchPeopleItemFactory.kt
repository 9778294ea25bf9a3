/*
 * Builds one people row for the search screen. It turns a Person into a circular cover, a 360×360
 * asset model when a cover asset exists, with the default placeholder otherwise. The row is added
 * to the fragment's people container through createItemSetView, and a tap on it routes to
 * "//photos/people" with the person's id.
 */
package app.search.ui

import android.view.View
import app.domain.people.Person
import app.glide.asset.AssetEntryModel
import app.glide.asset.ImageLoader2
import app.router.Router

class SearchPeopleItemFactory(val fragment: SearchFragment) : Function2<Int,Person,View> {

    companion object {
        private fun openPeopleDetail(fragment: SearchFragment, people: Person, v: View) {
            val peopleId = people.id()
            val builder = Router.build(fragment, "//photos/people", null)
            builder.intent.putExtra("peopleId", peopleId)
            builder.open()
        }
    }

    override fun invoke(index: Int, people: Person): View {
        val coverInfo = CoverInfo(
            uri = null,
            placeholder = ImageLoader2.PLACEHOLDER,
            cover = people.coverAsset()?.let { AssetEntryModel(it, 360, 360) },
            circleCover = true
        )
        // A missing name shows as an empty title rather than failing.
        val personName = people.name() ?: ""
        val personCount = people.count
        val personView = fragment.createItemSetView(
            fragment.peopleContainer!!,
            coverInfo,
            personName,
            personCount
        )
        personView.setOnClickListener {
            openPeopleDetail(fragment, people, personView)
        }
        return personView
    }
}
