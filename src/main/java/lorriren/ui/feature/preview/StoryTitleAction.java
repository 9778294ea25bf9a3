package lorriren.ui.feature.preview;

import lorriren.model.data.Person;
import rx.functions.Action1;

/** The person with the relation stored: runs the caller's callback and logs the relation. */
final class StoryTitleAction implements Action1<Person> {
    private final Action1 callback;
    private final String relType;

    StoryTitleAction(Action1 callback, String relType) {
        this.callback = callback;
        this.relType = relType;
    }

    @Override
    public void call(Person person) {
        TagRelationListener.onRelationAdded(callback, relType, person);
    }
}
