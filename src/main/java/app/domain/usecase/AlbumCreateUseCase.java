/*
 * Creates an album as one deferred Observable whose steps run only on subscription, on the shared
 * executor, in a fixed order: insert into AlbumDao, insert the matching tag into TagStore, then
 * push an AlbumCreate change on ChangeRelay. The stream finally emits the same Album it was given.
 */
package app.domain.usecase;

import cn.lorriren.domain.core.entity.Album;
import cn.lorriren.domain.core.entity.Change;

import app.util.executor.ExecutorHolder;
import app.util3.Logger2;
import app.asset.entry.TagStore;
import app.asset.entry.ChangeRelay;
import app.asset.extra.AlbumDao;

public class AlbumCreateUseCase {
    public final TagStore tagRepo;
    public final AlbumDao albumDao;
    public final ChangeRelay changeRepo;

    public AlbumCreateUseCase(TagStore tagRepo, AlbumDao albumDao, ChangeRelay changeRepo) {
        this.tagRepo = tagRepo;
        this.albumDao = albumDao;
        this.changeRepo = changeRepo;
    }

    public io.reactivex.Observable<Album> createAlbum(Album album){
        return io.reactivex.Observable.just(true).doOnNext(input -> {
            Logger2.debug("AddAlbum", "adding Album: " + album.getName() + "|id:" + album.getId());
            this.albumDao.insert(album);
        }).doOnNext(input -> {
            // If the DAO insert throws, this step and the change event are skipped and the error
            // goes to the subscriber.
            this.tagRepo.insertTag(Album.fromAlbum(album));
        }).doOnNext(input -> {
            // The album id fills both arguments of AlbumCreate; relay listeners see it only after
            // both inserts succeeded.
            this.changeRepo.changes.onNext(new Change.AlbumCreate(album.getId(),album.getId()));
        }).map(new ConstantAlbumFunction(album)).subscribeOn(ExecutorHolder.getExecutor());
    }
}
