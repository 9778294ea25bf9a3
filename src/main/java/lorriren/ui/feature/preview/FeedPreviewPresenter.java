package lorriren.ui.feature.preview;

import androidx.core.util.Pair;

import lorriren.MediaConverter;
import lorriren.model.LibraryModel;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import rx.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Finds the photos of a feed preview, given by their key strings, in the signed-in user's library. */
public class FeedPreviewPresenter {

    /**
     * The medias that the library holds, in order, and by each one's key its original: the entry of
     * originMedias at the same index, when the library holds that too.
     */
    public Observable<Pair<List<Media>, Map<MediaKey, Media>>> loadMedias(final List<String> medias, final List<String> originMedias) {
        return Observable.fromCallable(new Callable<Pair<List<Media>, Map<MediaKey, Media>>>() {
            @Override
            public Pair<List<Media>, Map<MediaKey, Media>> call() {
                LibraryModel library = LibraryModel.getInstance();
                List<Media> found = new ArrayList<>();
                Map<MediaKey, Media> origins = new HashMap<>();
                for (int i = 0; i < medias.size(); i++) {
                    Media media = find(library, medias.get(i));
                    if (media == null) {
                        continue;
                    }
                    found.add(media);
                    Media origin = i < originMedias.size() ? find(library, originMedias.get(i)) : null;
                    if (origin != null) {
                        origins.put(media.getKey(), origin);
                    }
                }
                return Pair.create(found, origins);
            }
        });
    }

    static Media find(LibraryModel library, String key) {
        MediaKey mediaKey = MediaKey.parse(key);
        return mediaKey == null ? null : MediaConverter.toMedia(mediaKey, library);
    }
}
