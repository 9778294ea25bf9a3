package app.feedback;

import app.feedback.upload.progress.UploadProgress;

/**
 * An upload's new whole percent, from the progress that measured it.
 */
public class ProgressEvent {
    public final UploadProgress source;
    public final int percent;

    public ProgressEvent(UploadProgress source, int percent) {
        this.source = source;
        this.percent = percent;
    }
}
