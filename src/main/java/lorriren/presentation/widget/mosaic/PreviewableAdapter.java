package lorriren.presentation.widget.mosaic;

/**
 * A mosaic adapter that marks the item currently open in the preview; the view then draws a
 * frame around that item (MosaicDecoration2).
 */
public interface PreviewableAdapter {
}
