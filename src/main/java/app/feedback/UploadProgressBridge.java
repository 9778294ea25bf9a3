package app.feedback;

import app.feedback.upload.progress.UploadProgress;

/**
 * The upload progress of one owner: each change of percent goes to the owner's dispatch.
 */
public class UploadProgressBridge extends UploadProgress {

    /** Whoever wants an upload's progress events. */
    public interface Owner {
        void dispatch(ProgressEvent event);
    }

    public final Owner this$0;

    public UploadProgressBridge(Owner owner) {
        this.this$0 = owner;
    }
}
