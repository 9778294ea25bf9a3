package app.people.ui;

import android.view.View;

import app.main.domain.people.entity.Person;

import v.a.b0.f;

public final class PersonLongClickListener implements View.OnLongClickListener {
    private final PeopleListAdapter host;
    private final f person;
    private final Person target;

    public PersonLongClickListener(PeopleListAdapter peopleListAdapter, f subject, Person Person) {
        this.host = peopleListAdapter;
        this.person = subject;
        this.target = Person;
    }

    @Override
    public final boolean onLongClick(View view) {
        PeopleListAdapter.PeopleViewHolder.onItemClick(this.host, this.person, this.target, view);
        return true;
    }
}
