package lorriren;

import lorriren.model.LibraryModel;
import lorriren.model.SessionModel;

import rx.Observable;

/** The signed-in user's media library, and whether its first load after sign-in is done. */
public class MediaKit {

    /** Emits once, when the library's first load is done (at once if it is); emits nothing before. */
    public Observable<Void> observeReady() {
        return Observable.fromCallable(() -> AccountManager.getSessionModel().getInitPhase() >= SessionModel.INIT_PHASE_DONE)
                .filter(ready -> ready)
                .map(ready -> (Void) null);
    }

    public LibraryModel getLibrary() {
        return AccountManager.mediaSource();
    }
}
