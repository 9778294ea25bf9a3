package lorriren.ui.feature.face;

import androidx.collection.LongSparseArray;

import rx.functions.Action1;

/** Hands the people picked on the screen to the activity, which shows them again. */
final class SelectedFacesSource implements Action1<LongSparseArray<Boolean>> {
    private final PeopleAddActivity activity;

    SelectedFacesSource(PeopleAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(LongSparseArray<Boolean> selected) {
        activity.addPeople(selected);
    }
}
