/*
 * Exposes albums as streams refreshed from AlbumDao's change signal and as direct lookups. Both
 * observe methods debounce bursts of changes for one second, reread the whole album list on the
 * shared executor, and filter a copy of it before emitting; the single-album getter must run off
 * the main thread.
 */
package app.domain.usecase;

import cn.lorriren.domain.core.entity.Album;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util3.ThreadUtils;
import app.util.executor.ExecutorHolder;
import app.asset.extra.AlbumDao;

public class AlbumUseCase {
    public AlbumDao albumRepo;

    public AlbumUseCase(AlbumDao albumRepo) {
        this.albumRepo = albumRepo;
    }

    public io.reactivex.Observable<List<Album>> observeAlbums() {
        return albumRepo.getChange()
                .debounce(1, TimeUnit.SECONDS)
                .observeOn(ExecutorHolder.getExecutor())
                .map((Integer num) -> albumRepo.getAll(false))
                .map(albums -> {
                    // Removals go to a copy so the iteration over albums is not disturbed;
                    // remove(Object) uses Album equality. Example: [a, b(deleted), c] yields [a,
                    // c].
                    List<Album> result = new ArrayList<>(albums);
                    Iterator iterator = albums.iterator();

                    while(iterator.hasNext()) {
                        Album album = (Album)iterator.next();
                        if (album.isDeleted()) {
                            result.remove(album);
                        }
                    }

                    return result;
                }).subscribeOn(ExecutorHolder.getExecutor());
    }

    /**
     * Reads with mainThread true, then drops every album that is deleted or whose id is 322, using
     * the same copy-and-remove approach.
     */
    public io.reactivex.Observable<List<Album>> observeAlbumsWithDeleted() {
        return albumRepo.getChange()
                .debounce(1, TimeUnit.SECONDS)
                .observeOn(ExecutorHolder.getExecutor())
                .map((Integer num) -> albumRepo.getAll(true))
                .map((albums) -> {
                    List<Album> result = new ArrayList<>(albums);
                    Iterator iterator = albums.iterator();

                    // The inner do-while skips albums that are kept and returns result once the
                    // iterator is exhausted; each album that exits the loop is removed.
                    while(true) {
                        Album album;
                        do {
                            if (!iterator.hasNext()) {
                                return result;
                            }

                            album = (Album)iterator.next();
                        } while(!album.isDeleted() && 322L != album.getId());

                        result.remove(album);
                    }
                }).subscribeOn(ExecutorHolder.getExecutor());
    }

    /**
     * Delegates to the DAO with mainThread false and returns its list as a raw List.
     */
    public List getAlbumsByIds(List<Long> list,Integer i) throws Exception{
        return albumRepo.getAlbumsByIDs(list, false);
    }

    public Album getAlbum(long albumId){
        // Checks it is not on the main thread before reading from the DAO.
        ThreadUtils.assertNotMainThread();
        return albumRepo.get(albumId);
    }
}
