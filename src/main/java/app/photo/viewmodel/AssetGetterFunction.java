package app.photo.viewmodel;

import cn.lorriren.domain.core.entity.AssetsGetter;

import io.reactivex.functions.BiFunction;

public final class AssetGetterFunction implements BiFunction {
    private final PhotosViewModel owner;

    public AssetGetterFunction(PhotosViewModel photosViewModel) {
        this.owner = photosViewModel;
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        PhotosViewModel photosViewModel = this.owner;
        AssetsGetter assetsGetter = (AssetsGetter) obj;
        String str = (String) obj2;
        PhotosViewModel.logCombined(photosViewModel, assetsGetter, str);
        return assetsGetter;
    }
}
