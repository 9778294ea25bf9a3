/*
 * Each lookup runs through load, which does the query on the io scheduler and delivers the result
 * on Android's main thread. The lookups are a tag album, its public media, a person and that
 * person's media. Each call gets the models from the ServiceLocator again, so nothing is kept
 * between calls. loadTagSections needs the Album that loadTag emitted, and both media lookups wrap
 * their list in one mosaic section.
 */
package lorriren.ui.feature.personalalbum;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import lorriren.BeanKeys;
import lorriren.ServiceLocator;
import lorriren.model.FaceModel;
import lorriren.model.LibraryModel;
import lorriren.model.TagModel;
import lorriren.model.data.Album;
import lorriren.model.data.Media;
import lorriren.model.data.Person;
import lorriren.presentation.widget.mosaic.MosaicSection;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads what the shuffling guide shows: a tag album or a person, and their media as one waterfall
 * section.
 */
public class ShufflingPresenter {
    /**
     * The section type given to every MosaicSection built here.
     */
    private static final int SECTION_WATERFALL = 256;

    public Observable<Album> loadTag(long tagId) {
        return load(() -> ((TagModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_TAG_MODEL)).queryAlbum(tagId));
    }

    public Observable<List<MosaicSection>> loadTagSections(Album album) {
        return load(() -> section(((LibraryModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_LIB_MODEL))
                .queryAllPublicMedia(album.id)));
    }

    public Observable<Person> loadPeople(long peopleId) {
        return load(() -> faceModel().queryPeople(peopleId));
    }

    public Observable<List<MosaicSection>> loadPeopleSections(long peopleId) {
        return load(() -> section(faceModel().loadPeopleMediaList(peopleId, null).list));
    }

    private static FaceModel faceModel() {
        return (FaceModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_FACE_MODEL);
    }

    private static List<MosaicSection> section(List<? extends Media> medias) {
        // Always exactly one section, even for an empty list, with the third argument left null.
        return Collections.singletonList(new MosaicSection(SECTION_WATERFALL, medias, null));
    }

    private static <T> Observable<T> load(Callable<T> callable) {
        // fromCallable waits for a subscriber, so each subscription runs the query again. An
        // exception it throws reaches the subscriber as onError on the main thread.
        return Observable.fromCallable(callable).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
