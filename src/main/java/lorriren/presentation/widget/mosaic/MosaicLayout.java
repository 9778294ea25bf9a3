package lorriren.presentation.widget.mosaic;

/** How a media list is laid out: an even grid, the mosaic of mixed sizes, or a waterfall. */
public enum MosaicLayout {
    GRID,
    MOSAIC,
    WATERFALL
}
