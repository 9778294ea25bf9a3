package lorriren.ui.feature.preview;

/** Hears that a preview opened from a list was closed. */
public interface PreviewCallback {
    void onPreviewClosed();
}
