package lorriren;

import android.app.Activity;

import androidx.core.util.Pair;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import lorriren.model.AppModel;
import lorriren.model.data.Media;
import lorriren.ui.feature.main.photos.PhotosTab;
import lorriren.ui.feature.preview.PreviewFragment2;
import rx.functions.Action1;
import rx.functions.Func1;

/** Actions that the older screens hand their clicks to. */
public final class PreviewActionFactory {
    private PreviewActionFactory() {
    }

    /**
     * Opens the feedback page; when a reply waits (hasNewMessage) it is read there, so the
     * new-message flag that shows the settings' red dot is cleared.
     */
    public static Action1<Void> create(Activity activity, boolean hasNewMessage) {
        return v -> {
            if (hasNewMessage) {
                AccountManager.getInstance().setBoolean(AppModel.ConfigKeys.FeedbackNewMessage, false);
            }
            Navigator.openFeedback(activity);
        };
    }

    /**
     * Opens a tapped media (with the list it belongs to) in the older lists' preview, at that media;
     * mapper, when given, turns each media into the one the preview shows. Closing the preview
     * scrolls photosTab's list to the media shown last.
     */
    public static CallAction<Pair<List<Media>, Media>> createPreviewAction(FragmentActivity activity,
            Func1<Media, Media> mapper, PhotosTab photosTab) {
        return tapped -> {
            List<Media> medias = new ArrayList<>();
            for (Media media : tapped.first) {
                medias.add(mapper == null ? media : mapper.call(media));
            }
            PreviewFragment2 preview = new PreviewFragment2();
            preview.setMediaList(medias);
            preview.setStartMedia(medias.get(tapped.first.indexOf(tapped.second)));
            preview.setPhotosTab(photosTab);
            preview.show(activity.getSupportFragmentManager(), "preview");
        };
    }
}
