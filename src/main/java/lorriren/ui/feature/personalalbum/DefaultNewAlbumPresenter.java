/*
 * Does the new-album screen's work off the main thread: createAlbum makes the album and remembers
 * it, then addMedia puts the picked media into that remembered album, so addMedia must follow a
 * created or set album. Both return Observables on the io scheduler, and nothing runs until they
 * are subscribed.
 */
package lorriren.ui.feature.personalalbum;

import java.util.ArrayList;
import java.util.List;

import lorriren.AccountManager;
import lorriren.MediaConverter;
import lorriren.model.LibraryModel;
import lorriren.model.TagModel;
import lorriren.model.data.Album;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import rx.Observable;
import rx.schedulers.Schedulers;

/** The signed-in user's new album: made in the library's albums (type 100, a safe 101). */
public class DefaultNewAlbumPresenter implements NewAlbumPresenter {

    private final NewAlbumActivity activity;
    private final TagModel albums = AccountManager.repository();
    private final LibraryModel library = AccountManager.mediaSource();
    private Album album;

    public DefaultNewAlbumPresenter(NewAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public Album getAlbum() {
        return album;
    }

    @Override
    public void setAlbum(Album album) {
        this.album = album;
    }

    @Override
    public Observable<Album> createAlbum(String name, Integer style, boolean secret) {
        return Observable.fromCallable(() -> {
            Album created = albums.createAlbum(name, secret ? 101 : 100);
            created.style = style;
            album = created;
            return created;
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Void> addMedia(List<MediaKey> keys) {
        return Observable.fromCallable(() -> {
            List<Media> medias = new ArrayList<>();
            for (MediaKey key : keys) {
                // Keys that MediaConverter can't turn into media are skipped, so even an empty
                // list still reaches setMediaInAlbum.
                Media media = MediaConverter.toMedia(key, library);
                if (media != null) {
                    medias.add(media);
                }
            }
            // album is the one remembered by createAlbum or setAlbum; with neither it is null, and
            // this throws, reaching the subscriber as an error.
            albums.setMediaInAlbum(album.id, medias, true);
            return (Void) null;
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public void onMediaAdded() {
        activity.finish();
    }
}
