/*
 * Immutable width and height pair, plus a flag that marks a size replaced by the whole bounds box.
 * fitWithin scales an asset down to fit a maximum box and keeps its aspect ratio.
 */
package app.preview.detail;

public class AssetSize {
    public static final AssetSize ZERO = new AssetSize(0, 0);
    public final int height;
    public final int width;
    public final boolean fitToBounds;

    public AssetSize(int width, int height) {
        this.width = width;
        this.height = height;
        this.fitToBounds = false;
    }

    public AssetSize(int width, int height, boolean fitToBounds) {
        this.width = width;
        this.height = height;
        this.fitToBounds = fitToBounds;
    }

    public static AssetSize fitWithin(int assetWidth, int assetHeight, int maxWidth, int maxHeight) {
        AssetSize scaledSize;
        // Assets already inside the box keep their size and are never scaled up.
        if (assetWidth <= maxWidth && assetHeight <= maxHeight) {
            scaledSize = new AssetSize(assetWidth, assetHeight);
        } else {
            // Example: 4000x3000 into 1080x1080 gives scale min(0.27, 0.36) = 0.27, so the result
            // is 1080x810.
            float scale = Math.min((float) maxWidth / (float) assetWidth, (float) maxHeight / (float) assetHeight);
            scaledSize = new AssetSize(Math.round(scale * (float) assetWidth), Math.round(scale * (float) assetHeight));
        }

        // A 0x0 result, such as from a 0x0 asset, falls back to the whole max box flagged
        // fitToBounds.
        return scaledSize.equals(ZERO) ? new AssetSize(maxWidth, maxHeight, true) : scaledSize;
    }

    @Override
    public boolean equals(Object other) {
        // Only width and height are compared, so fitToBounds is ignored here and in the ZERO check
        // above.
        if (other instanceof AssetSize) {
            AssetSize otherSize = (AssetSize) other;
            int otherWidth = otherSize.width;
            int otherHeight = otherSize.height;
            return this.width == otherWidth && this.height == otherHeight;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return new StringBuilder("AssetSize{").append("width=").append(this.width).append(", height=").append(this.height).append('}').toString();
    }
}
