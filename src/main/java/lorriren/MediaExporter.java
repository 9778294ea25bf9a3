package lorriren;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import lorriren.model.MediaRepository;
import lorriren.model.data.Album;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaType2;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Adds a picture an editing screen wrote to the phone's media index and the user's library
 * (through {@link ActivityResultParser#importFile}), with the time and place of the media it was made
 * from, and hands back the new local media (null when the media index takes no new row). An edited
 * picture joins the editor's album.
 */
public final class MediaExporter {
    private MediaExporter() {
    }

    public static Observable<LocalMedia> export(String path, List<MediaType2> types, Media source, int width,
                                                int height, boolean backup) {
        List<Album> albums = new ArrayList<>();
        if (types.contains(MediaType2.EDITED)) {
            albums.add(Album.EDITOR);
        }
        return ActivityResultParser.importFile(path, albums, source, width, height, backup)
                .map(item -> item == null ? null : MediaRepository.getInstance().getLocalMedia(item.localId));
    }

    /** The same export, begun at once off the calling thread; its listeners get the new media or null. */
    public static Export createLocalMedia(String path, List<MediaType2> types, LocalMedia source, int width,
                                          int height, boolean backup) {
        Export export = new Export();
        export(path, types, source, width, height, backup).subscribeOn(Schedulers.io())
                .subscribe(export.result::complete, error -> export.result.complete(null));
        return export;
    }

    /** An export under way. */
    public static final class Export {
        final CompletableFuture<LocalMedia> result = new CompletableFuture<>();

        /** Tells the listener on the executor once the export is done: the new media, or null when it failed. */
        public void addListener(Listener listener, Executor executor) {
            result.thenAcceptAsync(listener::onExported, executor);
        }
    }

    public interface Listener {
        void onExported(LocalMedia media);
    }
}
