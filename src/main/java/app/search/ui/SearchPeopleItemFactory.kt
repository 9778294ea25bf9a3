package app.search.ui

import android.net.Uri
import android.view.View
import app.domain.people.Person
import app.glide.asset.ImageLoader2
import app.space.router.SpaceRouter

/**
 * Builds one person row in peopleContainer. The index argument is ignored, and the row is added to
 * the container by createItemSetView.
 */
class SearchPeopleItemFactory(val fragment: SearchFragment) : Function2<Int,Person,View> {

    companion object {
        private fun openPeopleDetail(fragment: SearchFragment, people: Person, v: View) {
            val peopleId = people.id()
            val builder = SpaceRouter.route(fragment, "//photos/people", null)
            builder.c.putExtra("peopleId", peopleId)
            builder.b()
        }
    }

    override fun invoke(index: Int, people: Person): View {
        val coverInfo = CoverInfo(
            uri = people.cover()?.url?.let { Uri.parse(it) },
            placeholder = ImageLoader2.placeholderRes,
            cover = null,
            circleCover = true
        )
        // A missing name shows as an empty title, never as "null".
        val personName = people.name() ?: ""
        val personCount = people.count
        // peopleContainer must already be looked up in onActivityCreated, or this throws.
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
