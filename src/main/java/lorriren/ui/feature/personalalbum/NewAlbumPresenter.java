package lorriren.ui.feature.personalalbum;

import java.util.List;

import lorriren.model.data.Album;
import lorriren.model.data.MediaKey;
import rx.Observable;

/** What the new-album screen asks of its presenter: the album it makes, then the media it puts in. */
public interface NewAlbumPresenter {

    /** The album made so far; null before one is made. */
    Album getAlbum();

    void setAlbum(Album album);

    /** Makes the album (a safe when secret) under the name, with the avatar style of its dialog. */
    Observable<Album> createAlbum(String name, Integer style, boolean secret);

    /** Puts the media of the keys into the album made. */
    Observable<Void> addMedia(List<MediaKey> keys);

    /** The picked media are in the album: the screen closes. */
    void onMediaAdded();
}
