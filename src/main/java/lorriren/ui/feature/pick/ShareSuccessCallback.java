package lorriren.ui.feature.pick;

import androidx.core.util.Pair;

import java.util.List;

import lorriren.model.data.Person;
import lorriren.model.data.Region2;
import lorriren.ui.feature.face.FaceDataSource;
import rx.functions.Action1;

/** Hands the people and face regions (channel 12290) to the picker with the source of their count. */
final class ShareSuccessCallback implements Action1<Pair<List<Person>, List<Region2>>> {
    private final PickActivity activity;
    private final FaceDataSource dataSource;

    ShareSuccessCallback(PickActivity activity, FaceDataSource dataSource) {
        this.activity = activity;
        this.dataSource = dataSource;
    }

    @Override
    public void call(Pair<List<Person>, List<Region2>> faces) {
        activity.loadFaceData(dataSource, faces);
    }
}
