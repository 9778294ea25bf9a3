package app.album.ui;

import account.entity.UserProfileManager;
import app.space.di.ServiceLocator;
import app.domain.usecase.AlbumUseCase;
import app.main.domain.core.tag.TagStore;
import app.space.SpaceContext;
import app.space.ui2.SpaceViewModel;
import cn.lorriren.domain.core.entity.Album;
import cn.lorriren.domain.core.entity.Tag;
import o.p.b0_2;

import java.util.List;

import v.a.u.b;
import v.a.u.c;

public class AlbumListViewModel extends SpaceViewModel {
    public c albumsOwner;
    public AlbumUseCase albumUseCase = ServiceLocator.getSpaceComponent(spaceContext).albumUseCase();
    public b0_2<List<Album>> albumsLiveData = new b0_2<>();
    public b disposables9 = new b();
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
