package app.domain.usecase;

import cn.lorriren.domain.core.entity.Album;

import v.a.w.i;

/**
 * Ignores its input and always returns the album given at construction.
 */
public final class ConstantAlbumFunction implements i {
    private final Album album;

    public ConstantAlbumFunction(Album album) {
        this.album = album;
    }

    @Override
    public final Object apply(Object obj) {
        return this.album;
    }
}
