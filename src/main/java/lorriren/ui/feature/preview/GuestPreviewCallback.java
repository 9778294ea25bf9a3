package lorriren.ui.feature.preview;

/**
 * Closes LocalPreviewActivity once its preview dialog is closed.
 */
final class GuestPreviewCallback implements GuestPreviewDialog.OnCloseListener {
    private final LocalPreviewActivity activity;

    GuestPreviewCallback(LocalPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
        activity.finish();
    }
}
