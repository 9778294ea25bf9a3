package lorriren;

import android.content.Context;

import androidx.core.util.Pair;

import lorriren.model.data.MediaItem2;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Resource;
import lorriren.presenters.StoryPresenters;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/** Turns picked media into the resources of a story. */
public final class ResourceResolver {
    private ResourceResolver() {
    }

    /**
     * The resources of the items that a story can hold, with the reason the last other item was
     * left out (empty when none was), as {@link StoryPresenters#getResources} gives them.
     */
    public static Observable<Pair<String, List<Resource>>> resolve(Context context, List<MediaItem2> items) {
        List<MediaKey> keys = new ArrayList<>();
        if (items != null) {
            for (MediaItem2 item : items) {
                keys.add(item.getKey());
            }
        }
        return StoryPresenters.getResources(context, keys);
    }
}
