/*
 * Hides person menu items: unmark when the person isn't own or its people is default, and hide
 * when canHide is false; a null person changes nothing.
 */
package app.moment.holder

import android.view.Menu
import app.domain.people.Person
import tc.lorriren.R

class PeopleMenuVisibilityTask(private val person: Person?, private val menu: Menu) {

    fun run() {
        if (person == null) {
            return
        }

        val people = person.people
        if (people != null) {
            val isOwn = person.isOwn()
            if (!isOwn || people.isDefault()) {
                menu.findItem(R.id.people_unmark)?.isVisible = false
            }
        }
        if (!person.canHide()) {
            menu.findItem(R.id.people_hide)?.isVisible = false
        }
    }
}
