package lorriren.ui.feature.personalalbum;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;

import lorriren.AccountManager;
import lorriren.AlbumFavorites;
import lorriren.MediaConverter;
import lorriren.SectionMappers;
import lorriren.model.LibraryModel;
import lorriren.model.SessionModel;
import lorriren.model.TagModel;
import lorriren.model.data.Album;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.presentation.widget.mosaic.MosaicSection;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Loads one of the user's albums for its page (the album, its media, cover and sections) and
 * stores what the page changes: its name, its media, its place among the frequent albums, its
 * deletion.
 */
public class PersonalAlbumPresenter {

    final TagModel albumStore;
    private final LibraryModel library;
    private final SessionModel sessionModel;

    public PersonalAlbumPresenter(PersonalAlbumActivity activity) {
        this.albumStore = AccountManager.repository();
        this.library = AccountManager.mediaSource();
        this.sessionModel = AccountManager.getSessionModel();
    }

    /** Emits each time the library changes, so the page loads its album again. */
    public Observable<Void> albumChanges() {
        return library.libChangeEvent();
    }

    /** The album, or null when the library no longer holds it. */
    public Observable<Album> loadAlbum(long albumId) {
        return Observable.fromCallable(() -> albumStore.queryAlbum(albumId));
    }

    /**
     * The album's cover and media (newest first), with their sections. The cover is the media
     * chosen as cover while the album holds it, else its newest; an empty album has none.
     */
    public Observable<Pair<Pair<Media, List<Media>>, List<MosaicSection>>> loadMedia(long albumId) {
        return Observable.fromCallable(() -> {
            List<Media> medias = albumStore.queryAlbumMedia(albumId);
            String coverMd5 = sessionModel.getAlbumCover(albumId);
            Media cover = medias.isEmpty() ? null : medias.get(0);
            for (Media media : medias) {
                if (coverMd5 != null && coverMd5.equals(media.md5)) {
                    cover = media;
                }
            }
            return Pair.create(Pair.create(cover, medias), buildSections(medias));
        });
    }

    /** One section a day. */
    public List<MosaicSection> buildSections(List<Media> medias) {
        return SectionMappers.toSections.call(medias);
    }

    public Observable<Void> addToFrequent(Album album) {
        return Observable.fromCallable(() -> {
            AlbumFavorites.add(sessionModel, album.id);
            return null;
        });
    }

    public Observable<Void> removeFromFrequent(Album album) {
        return Observable.fromCallable(() -> {
            AlbumFavorites.remove(sessionModel, album.id);
            return null;
        });
    }

    public Observable<Void> deleteAlbum(Album album) {
        return Observable.fromCallable(() -> {
            albumStore.deleteAlbum(album.id);
            AlbumFavorites.remove(sessionModel, album.id);
            return null;
        });
    }

    /** Stores the album's new name; emits the album as edited. */
    public Observable<Album> updateAlbum(Album album) {
        return Observable.fromCallable(() -> {
            albumStore.updateAlbum(album);
            return album;
        }).subscribeOn(Schedulers.io());
    }

    /** Puts the media of the added keys into the album and takes those of the removed keys out of it. */
    public Observable<Void> updateTagMedia(List<MediaKey> added, List<MediaKey> removed, long albumId) {
        return Observable.fromCallable(() -> {
            albumStore.setMediaInAlbum(albumId, toMedia(added), true);
            albumStore.setMediaInAlbum(albumId, toMedia(removed), false);
            return (Void) null;
        }).subscribeOn(Schedulers.io());
    }

    private List<Media> toMedia(List<MediaKey> keys) {
        List<Media> medias = new ArrayList<>();
        for (MediaKey key : keys) {
            Media media = MediaConverter.toMedia(key, library);
            if (media != null) {
                medias.add(media);
            }
        }
        return medias;
    }
}
