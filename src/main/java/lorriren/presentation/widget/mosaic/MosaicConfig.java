package lorriren.presentation.widget.mosaic;

import lorriren.presentation.widget.MosaicMode;

/** Sizes of a mosaic grid: its spans and columns, the unit cell and the divider between cells. */
public final class MosaicConfig {
    public int spanCount = 24;
    public int columnCount = 4;
    public int columnWidth;
    public int unitSize;
    public int dividerSize;
    public MosaicMode mode = MosaicMode.View;
}
