/*
 * RxJava function that ignores its input and always returns the album given at construction;
 * AlbumCreateUseCase maps its stream through it.
 */
package app.domain.usecase;

import cn.lorriren.domain.core.entity.Album;

import io.reactivex.functions.Function;

public final class ConstantAlbumFunction implements Function {
    private final Album album;

    public ConstantAlbumFunction(Album album) {
        this.album = album;
    }

    @Override
    public final Object apply(Object obj) {
        return this.album;
    }
}
