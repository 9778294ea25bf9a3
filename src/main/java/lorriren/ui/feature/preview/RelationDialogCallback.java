package lorriren.ui.feature.preview;

import lorriren.model.data.Person;
import rx.functions.Action1;

/** The named person, back from the people dialog: asks for the relation next. */
final class RelationDialogCallback implements Action1<Person> {
    private final MediaRelatedTagAdapter adapter;

    RelationDialogCallback(MediaRelatedTagAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void call(Person person) {
        adapter.requestRelation(person);
    }
}
