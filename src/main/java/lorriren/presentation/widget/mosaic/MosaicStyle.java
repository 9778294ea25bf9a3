package lorriren.presentation.widget.mosaic;

/** How a mosaic list's cells are drawn. */
public enum MosaicStyle {
    NORMAL
}
