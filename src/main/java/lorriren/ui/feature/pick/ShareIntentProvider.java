package lorriren.ui.feature.pick;

import android.app.Activity;
import android.view.View;

import java.util.List;

import lorriren.model.data.Media;
import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * The feed picker's screen: the older picker's grid for one photo, where the tapped photo goes out
 * through {@link #mediaClicks()} for the sticker or make request instead of closing the picker.
 */
public class ShareIntentProvider extends PickScreen {
    private final PublishSubject<Media> mediaClicks = PublishSubject.create();

    ShareIntentProvider(Activity activity, View rootView, List<Media> preselectedMedia, PickPresenter presenter,
                        boolean choiceOnly, String defaultTitle, String tagName, boolean pickOnly, boolean skipRecent,
                        boolean directReturn) {
        super(activity, rootView, preselectedMedia, presenter, choiceOnly, defaultTitle, tagName, pickOnly, skipRecent,
                directReturn, -1, -1, false);
    }

    public Observable<Media> mediaClicks() {
        return mediaClicks;
    }

    /** A tap on a photo, which the older picker returns at once, is handed on; the picker stays open. */
    @Override
    public void finishWithMedia(Media media) {
        mediaClicks.onNext(media);
    }
}
