/*
 * Gives the preloader a square target size for each media item, derived from the current mosaic
 * column width.
 */
package lorriren.ui.widget.mosaic;

import lorriren.model.data.Media;
import lorriren.ui.RecyclerViewPreloader;

class MosaicPreloadSizeProvider implements RecyclerViewPreloader.PreloadSizeProvider<Media> {

    final MosaicView mosaicView;

    MosaicPreloadSizeProvider(MosaicView m) {
        mosaicView = m;
    }

    @Override
    public int[] getPreloadSize(Media media, int adapterPosition, int cur) {
        // Three quarters of the column width, never below 240 px: a 360 px column gives 270 by
        // 270, while a 200 px column gives 150, which is raised to 240.
        int thumbnailWidth = Math.max((int) (mosaicView.gridInfo.colWidth * 0.75f), 240);
        int thumbnailHeight = thumbnailWidth;
        return new int[] { thumbnailWidth, thumbnailHeight };
    }
}
