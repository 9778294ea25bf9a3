/*
 * Holds album state for one space. Album lists are pushed into albumsLiveData by postAlbums or
 * publishAlbums, and addFavoriteAlbum or insertFavoriteAlbum can first put a favorites album at
 * the head of a list. The album and tag services are fetched from the space component when the
 * view model is built. Two disposable containers, the inherited one and disposables9, are both
 * disposed in onCleared.
 */
package app.album.ui;

import account.entity.UserProfileManager;
import app.space.di.ServiceLocator;
import app.domain.usecase.AlbumUseCase;
import app.asset.entry.TagStore;
import app.space.SpaceContext;
import app.space.ui2.SpaceViewModel;
import cn.lorriren.domain.core.entity.Album;
import cn.lorriren.domain.core.entity.Tag;
import androidx.lifecycle.MutableLiveData;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class AlbumListViewModel extends SpaceViewModel {
    public Disposable albumsOwner;
    /**
     * Java runs field initializers after the superclass constructor returns, so getSpaceContext()
     * is called only after super(spaceContext) has run.
     */
    public AlbumUseCase albumUseCase = ServiceLocator.getSpaceComponent(getSpaceContext()).getAlbums();
    public MutableLiveData<List<Album>> albumsLiveData = new MutableLiveData<>();
    public CompositeDisposable disposables9 = new CompositeDisposable();
    public TagStore tagUseCase = ServiceLocator.getSpaceComponent(getSpaceContext()).tagStore();

    /**
     * postValue lets a background thread publish the list, and observers receive it on the main
     * thread; if several posts arrive before that runs, only the last is delivered.
     */
    public void postAlbums(List<Album> list) throws Exception {
        albumsLiveData.postValue(list);
    }

    @Override
    public void onCleared() {
        getDisposables().dispose();
        this.disposables9.dispose();
    }

    public AlbumListViewModel(SpaceContext spaceContext) {
        super(spaceContext);
    }

    public void addFavoriteAlbum(List<Album> list) throws Exception {
        // the favorites album is built from the tag with the fixed id 70001
        Tag tagById = tagUseCase.getTagById(70001L);
        // Inserting at index 0 shifts the existing albums right so the favorites album comes
        // first; the list must be mutable, and the owner id comes from the current user profile.
        list.add(0, Album.createByFavorite(tagById.id, tagById.createAt, tagById.name, UserProfileManager.getProfile().id));
    }

    public void publishAlbums(List<Album> list) throws Exception {
        albumsLiveData.postValue(list);
    }

    /**
     * Same steps as addFavoriteAlbum: the favorites album is built from the tag and placed at the
     * front of the given list.
     */
    public void insertFavoriteAlbum(List<Album> list) throws Exception {
        Tag tagById = tagUseCase.getTagById(70001L);
        list.add(0, Album.createByFavorite(tagById.id, tagById.createAt, tagById.name, UserProfileManager.getProfile().id));
    }
}
