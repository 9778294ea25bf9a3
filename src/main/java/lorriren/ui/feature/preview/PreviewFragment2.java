package lorriren.ui.feature.preview;

import android.content.DialogInterface;

import lorriren.model.data.Media;
import lorriren.ui.feature.main.photos.PhotosTab;

/**
 * The older lists' preview of their media, over the guest preview dialog: on close, the list it
 * was opened from (its photos tab) scrolls to the media shown last.
 */
public class PreviewFragment2 extends GuestPreviewDialog {
    private PhotosTab photosTab;

    /** The list the preview was opened from; a re-created preview is handed it again on resume. */
    public void setPhotosTab(PhotosTab photosTab) {
        this.photosTab = photosTab;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Media shown = getCurrentMedia();
        if (photosTab != null && shown != null) {
            photosTab.getRectProvider().scrollToItem(shown);
        }
        if (previewCallback != null) {
            previewCallback.onPreviewClosed();
        }
        super.onDismiss(dialog);
    }


    // photos tab: the list that opened the preview hears when it closes.
    private PreviewCallback previewCallback;

    public void setPreviewCallback(PreviewCallback previewCallback) {
        this.previewCallback = previewCallback;
    }
}
