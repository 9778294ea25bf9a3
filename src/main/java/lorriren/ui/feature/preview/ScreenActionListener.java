package lorriren.ui.feature.preview;

import lorriren.model.data.Person;
import rx.functions.Action1;

/** The end of the relation step: hands its result to the adapter with the person. */
final class ScreenActionListener implements Action1<Object> {
    private final MediaRelatedTagAdapter adapter;
    private final boolean ret;
    private final Person person;

    ScreenActionListener(MediaRelatedTagAdapter adapter, boolean ret, Person person) {
        this.adapter = adapter;
        this.ret = ret;
        this.person = person;
    }

    @Override
    public void call(Object o) {
        adapter.onRelationResult(ret, person, null);
    }
}
