/*
 * Column width and column count, which MosaicGridAdapter reads once in its constructor.
 */
package lorriren.ui.widget.mosaic;

public final class MosaicConfig {
    public int colWidth;
    public int colCount;
}
