/*
 * Rx combining function that pairs an AssetsGetter with a reason string, passes both to
 * PhotosViewModel.logCombined for the owning view model, and returns the getter unchanged.
 */
package app.photo.viewmodel;

import cn.lorriren.domain.core.entity.AssetsGetter;

import io.reactivex.functions.BiFunction;

public final class AssetGetterFunction implements BiFunction {
    private final PhotosViewModel owner;

    public AssetGetterFunction(PhotosViewModel photosViewModel) {
        this.owner = photosViewModel;
    }

    @Override
    public final Object apply(Object getter, Object reason) {
        PhotosViewModel photosViewModel = this.owner;
        AssetsGetter assetsGetter = (AssetsGetter) getter;
        // The casts fix the argument order: the getter must come first and the string second, or a
        // ClassCastException is thrown.
        String reasonText = (String) reason;
        PhotosViewModel.logCombined(photosViewModel, assetsGetter, reasonText);
        return assetsGetter;
    }
}
