package lorriren.ui.feature.pick;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import lorriren.BeanKeys;
import lorriren.SectionMappers;
import lorriren.ServiceLocator;
import lorriren.ServiceLocator2;
import lorriren.model.FaceModel;
import lorriren.model.LibModel;
import lorriren.model.data.Blob;
import lorriren.model.data.LocalFileMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.presentation.module.service.MovieService;
import lorriren.presentation.widget.mosaic.MosaicSection;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The older picker's data: the library's media (tag 0), a tag's or a person's, as the mosaic's day
 * sections, with secret media only when asked for and videos or GIFs left out when filtered; the
 * picked keys go back to the caller as the result.
 */
public class PickPresenter {
    protected final Activity activity;
    private final List<Media> preselectedMedia;
    private final Media scrollTarget;
    private final boolean showSecret;
    private final boolean videoFilter;
    private final boolean gifFilter;

    public PickPresenter(Activity activity, List<Media> preselectedMedia, Media scrollTarget, boolean showSecret,
                         boolean restricted, boolean videoFilter, boolean gifFilter) {
        this.activity = activity;
        this.preselectedMedia = preselectedMedia;
        this.scrollTarget = scrollTarget;
        this.showSecret = showSecret;
        this.videoFilter = videoFilter;
        this.gifFilter = gifFilter;
    }

    public Observable<List<MosaicSection>> loadMedia(long tagId) {
        return load(() -> {
            LibModel library = ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_LIB_MODEL);
            return library.queryPickMediaList(showSecret, tagId, new LinkedHashSet<>()).toBlocking().first();
        });
    }

    public Observable<List<MosaicSection>> loadPersonMedia(long personId) {
        return load(() -> ((FaceModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_FACE_MODEL))
                .loadPeopleMediaList(personId, null).list);
    }

    /** Emits when the library changes, so the shown cells are drawn again. */
    public Observable<Boolean> getDataChanges() {
        LibModel library = ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_LIB_MODEL);
        return library.libChangeEvent().map(ignored -> true).observeOn(AndroidSchedulers.mainThread());
    }

    /** The media the list first scrolls to (the caller's cover); null for none. */
    public Media getScrollTarget() {
        return scrollTarget;
    }

    /**
     * Back and the toolbar's close end here: the picker closes with no result.
     */
    public void reload() {
        activity.finish();
    }

    /** Sends the newly picked keys, then the preselected ones still chosen, under "selected_media_keys". */
    public void finishPick(Set<MediaKey> picked, Set<MediaKey> preselected) {
        List<String> keys = new ArrayList<>();
        for (MediaKey key : picked) {
            keys.add(key.toString());
        }
        for (MediaKey key : preselected) {
            keys.add(key.toString());
        }
        Intent data = new Intent();
        data.putExtra("selected_media_keys", keys.toArray(new String[0]));
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    /** Uploads a phone-only media through the program's movie service, which hands back its blob. */
    public Observable<Blob> upload(LocalFileMedia media) {
        return Observable.defer(() -> ServiceLocator2.get(MovieService.class).uploadLocalMedia(media.localId, media));
    }

    /** Whether the grid lists this media: videos and GIFs are left out when filtered. */
    protected boolean isShown(Media media) {
        return !(videoFilter && media.isVideo()) && !(gifFilter && media.isGif());
    }

    private Observable<List<MosaicSection>> load(Callable<List<? extends Media>> source) {
        return Observable.fromCallable(source)
                .map(medias -> {
                    List<Media> shown = new ArrayList<>();
                    for (Media media : medias) {
                        if (isShown(media)) {
                            shown.add(media);
                        }
                    }
                    return SectionMappers.toSections.call(shown);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
