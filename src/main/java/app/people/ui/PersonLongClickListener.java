/*
 * Forwards a long press on a person row to PeopleListAdapter.PeopleViewHolder.onItemClick, passing
 * the adapter, subject and person captured when the listener was created.
 */
package app.people.ui;

import android.view.View;

import app.domain.people.Person;

import io.reactivex.subjects.Subject;

public final class PersonLongClickListener implements View.OnLongClickListener {
    private final PeopleListAdapter host;
    private final Subject person;
    private final Person target;

    public PersonLongClickListener(PeopleListAdapter peopleListAdapter, Subject subject, Person Person) {
        this.host = peopleListAdapter;
        this.person = subject;
        this.target = Person;
    }

    @Override
    public final boolean onLongClick(View view) {
        PeopleListAdapter.PeopleViewHolder.onItemClick(this.host, this.person, this.target, view);
        // Returning true marks the long press as consumed, so no normal click follows it.
        return true;
    }
}
