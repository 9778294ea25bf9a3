/*
 * Supplies the size of the asset currently shown, as an AssetSize.
 */
package app.preview.detail;

public interface AssetSizeProvider {
    AssetSize getShowingAssetSize();
}
