package lorriren.ui.feature.settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lorriren.BeanKeys;
import lorriren.Schedulers2;
import lorriren.ServiceLocator;
import lorriren.model.LibModel;
import lorriren.model.data.DataStore;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.presentation.slim.MediaSlimer;
import lorriren.presentation.widget.mosaic.MosaicSection;
import rx.Observable;
import rx.Subscription;

/** Loads the phone's media that are backed up (a cloud copy of the same md5) for the backed-up list. */
public class LocalBackupDonePresenter {
    private final LocalBackupDoneActivity activity;
    private final LocalBackupDoneScreen screen;
    private final LibModel libModel = ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_LIB_MODEL);
    private Subscription loading;

    public LocalBackupDonePresenter(LocalBackupDoneActivity activity, LocalBackupDoneScreen screen) {
        this.activity = activity;
        this.screen = screen;
    }

    public void start() {
        reload();
    }

    public DataStore getDataStore() {
        return ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_MODEL);
    }

    /** Loads the list in the background and shows it, in one section; an empty list shows the empty view. */
    public void reload() {
        pauseLoading();
        loading = Observable.fromCallable(this::loadSections)
                .subscribeOn(Schedulers2.io())
                .observeOn(Schedulers2.ui())
                .subscribe(screen::showSections, Throwable::printStackTrace);
    }

    /** A page that is closing stops loading. */
    public void pause() {
        if (activity.isFinishing()) {
            pauseLoading();
        }
    }

    private void pauseLoading() {
        if (loading != null) {
            loading.unsubscribe();
        }
    }

    private List<MosaicSection> loadSections() {
        List<Media> medias = new ArrayList<>();
        for (LocalMedia media : libModel.queryLocalMedia()) {
            if (MediaSlimer.isBackedUp(libModel, media)) {
                medias.add(media);
            }
        }
        return medias.isEmpty() ? Collections.<MosaicSection>emptyList()
                : Collections.singletonList(new MosaicSection(256, medias, null));
    }
}
