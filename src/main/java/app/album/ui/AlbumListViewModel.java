package app.album.ui;

import account.entity.UserProfileManager;
import app.space.di.ServiceLocator;
import app.domain.usecase.AlbumUseCase;
import app.main.domain.core.tag.TagStore;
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
    public AlbumUseCase albumUseCase = ServiceLocator.getSpaceComponent(spaceContext).albumUseCase();
    public MutableLiveData<List<Album>> albumsLiveData = new MutableLiveData<>();
    public CompositeDisposable disposables9 = new CompositeDisposable();
    public TagStore tagUseCase = ServiceLocator.getSpaceComponent(spaceContext).tagStore();

    public void postAlbums(List<Album> list) throws Exception {
        albumsLiveData.a(list);
    }

    @Override
    public void onCleared() {
        this.disposables.dispose();
        this.disposables9.b();
    }

    public AlbumListViewModel(SpaceContext spaceContext) {
        super(spaceContext);
    }

    public void addFavoriteAlbum(List<Album> list) throws Exception {
        // the favorites album is built from the tag with the fixed id 70001
        Tag tagById = tagUseCase.getTagById(70001L);
        list.add(0, Album.createByFavorite(tagById.id, tagById.createAt, tagById.name, UserProfileManager.getProfile().id));
    }

    public void publishAlbums(List<Album> list) throws Exception {
        albumsLiveData.a(list);
    }

    public void insertFavoriteAlbum(List<Album> list) throws Exception {
        Tag tagById = tagUseCase.getTagById(70001L);
        list.add(0, Album.createByFavorite(tagById.id, tagById.createAt, tagById.name, UserProfileManager.getProfile().id));
    }
}
