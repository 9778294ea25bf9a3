/*
 * Pairs a color id with an asset id; the constructor stores assetId into asset_id, and toString
 * prints both fields.
 */
package cn.lorriren.repository.persistent;

public class DbColorAsset {

    public DbColorAsset(int colorId, String assetId) {
        this.colorId = colorId;
        asset_id = assetId;
    }

    public int colorId;
    public String asset_id;

    @Override
    public String toString() {
        return "DbColorAsset{" +
                "colorId=" + colorId +
                ", asset_id='" + asset_id + '\'' +
                '}';
    }
}
