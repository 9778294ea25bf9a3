package lorriren.ui.feature.pick;

import android.util.SparseArray;

import java.util.List;

import lorriren.model.data.TagItem;
import rx.functions.Action1;

/** Hands the session's albums by kind (channel 12288) to the picker, which lists them in its tag menu. */
final class MediaMapper2 implements Action1<SparseArray<List<TagItem>>> {
    private final PickActivity activity;

    MediaMapper2(PickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(SparseArray<List<TagItem>> tags) {
        activity.showTagMedia(tags);
    }
}
