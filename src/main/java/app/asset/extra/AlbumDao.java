/*
 * Declares album storage: single and batch lookups, full listing, inserts, updates, and an Integer
 * change stream that AlbumUseCase debounces.
 */
package app.asset.extra;

import cn.lorriren.domain.core.entity.Album;

import java.util.List;

public interface AlbumDao {

    Album get(long albumId);

    List<Album> getAlbumsByIDs(List<Long> ids, boolean mainThread);

    List<Album> getAll(boolean mainThread);

    io.reactivex.Observable<Integer> getChange();

    void insert(List<Album> albums);

    void insert(Album album);

    void update(Album album);
}
