package lorriren.ui.feature.face;

import rx.functions.Action1;

/** Reloads the hidden people when the face list changes. */
final class PeopleListUpdater implements Action1<Void> {
    private final PeopleAddActivity activity;

    PeopleListUpdater(PeopleAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Void change) {
        activity.refresh(change);
    }
}
