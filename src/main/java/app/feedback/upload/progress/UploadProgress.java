package app.feedback.upload.progress;

import app.feedback.ProgressEvent;
import app.feedback.UploadProgressBridge;

public abstract class UploadProgress {
    public int percent = 0;


    //update progress.
    public final void updateProgress(long uploaded, long size) {
        // This is a whole percent, truncated: 4096 of 10000 bytes gives 40. A dispatch happens
        // only when the value changes.
        int p = (int) (uploaded * 100 / size);

        if (percent != p) {
            // the bridge is the only implementation; it hands the new percent to its outer object
            UploadProgressBridge bridge = (UploadProgressBridge) this;
            bridge.this$0.dispatch(new ProgressEvent(bridge, p));
            percent = p;
        }
    }
}
