package lorriren.ui.feature.pick;

import androidx.core.util.Pair;

import java.util.List;

import lorriren.model.data.Person;
import lorriren.model.data.Region2;
import rx.functions.Func1;

/** Pairs the people and regions with the count of people the list does not show. */
final class TagCountFunc implements Func1<Integer, Pair<Pair<List<Person>, List<Region2>>, Integer>> {
    private final Pair<List<Person>, List<Region2>> faces;

    TagCountFunc(Pair<List<Person>, List<Region2>> faces) {
        this.faces = faces;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Pair<Pair<List<Person>, List<Region2>>, Integer> call(Integer count) {
        return PickActivity.pairWithCount(faces, count);
    }
}
