package lorriren;

import android.app.Activity;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import lorriren.model.AppModel;
import lorriren.model.data.Media;
import lorriren.ui.feature.main.photos.PhotosTab;
import lorriren.ui.feature.preview.PreviewFragment2;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func0;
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
        return createPreviewAction(activity, mapper, photosTab, null);
    }

    private static CallAction<Pair<List<Media>, Media>> createPreviewAction(FragmentActivity activity,
            Func1<Media, Media> mapper, PhotosTab photosTab, Action0 onClosed) {
        return tapped -> {
            List<Media> medias = new ArrayList<>();
            for (Media media : tapped.first) {
                medias.add(mapper == null ? media : mapper.call(media));
            }
            PreviewFragment2 preview = new PreviewFragment2();
            preview.setMediaList(medias);
            preview.setStartMedia(medias.get(tapped.first.indexOf(tapped.second)));
            preview.setPhotosTab(photosTab);
            callOnClose(activity, preview, onClosed);
            preview.show(activity.getSupportFragmentManager(), "preview");
        };
    }

    private static void callOnClose(FragmentActivity activity, PreviewFragment2 preview, Action0 onClosed) {
        if (onClosed == null) {
            return;
        }
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentDestroyed(FragmentManager manager, Fragment f) {
                        if (f == preview) {
                            manager.unregisterFragmentLifecycleCallbacks(this);
                            if (!activity.isChangingConfigurations()) {
                                onClosed.call();
                            }
                        }
                    }
                }, false);
    }

    // Part b (the moment page): its tapped media and its chosen media in the preview.
    /** What a page hands its preview along with a tapped media. */
    public static class Options {
        public long timestamp;
        /** Part d: the album the tapped media belong to. */
        public long tagId;
    }

    /**
     * Opens a tapped media, with the list it belongs to, as createPreviewAction does; the page's
     * options and layout do not change what the preview shows.
     */
    public static CallAction<Pair<List<Media>, Media>> createClickAction(FragmentActivity activity, Func0<Options> options,
            Action0 onClosed, PhotosTab photosTab, boolean waterfall) {
        return createPreviewAction(activity, null, photosTab, onClosed);
    }

    /** Opens the chosen media in the preview, at the one of the given id, or at the first. */
    public static CallAction<List<Media>> createPreviewAction(FragmentActivity activity, Action0 onClosed, Long startId) {
        return medias -> {
            Media start = medias.get(0);
            for (Media media : medias) {
                if (startId != null && lorriren.model.media.MediaUtils.getMediaId(media) == startId) {
                    start = media;
                }
            }
            createPreviewAction(activity, null, (PhotosTab) null, onClosed).call(Pair.create(medias, start));
        };
    }

    // photos tab: the photos tab's preview, whose callback hears when it closes.
    /** Opens a tapped media as createPreviewAction does; callback hears when the preview closes. */
    public static CallAction<Pair<List<Media>, Media>> previewAction(FragmentActivity activity, PhotosTab photosTab,
            lorriren.ui.feature.preview.PreviewCallback callback) {
        return tapped -> {
            PreviewFragment2 preview = new PreviewFragment2();
            preview.setMediaList(new ArrayList<>(tapped.first));
            preview.setStartMedia(tapped.second);
            preview.setPhotosTab(photosTab);
            preview.setPreviewCallback(callback);
            preview.show(activity.getSupportFragmentManager(), "preview");
        };
    }
}
