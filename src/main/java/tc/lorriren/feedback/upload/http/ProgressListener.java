/*
 * Turns byte counts into whole percentages and reports a percentage only when it differs from the
 * last one reported.
 */
package tc.lorriren.feedback.upload.http;

public abstract class ProgressListener {
    private int lastProgress = 0;

    protected abstract void onProgress(int progress);

    final void onProgress(long current, long total) {
        // Integer math truncates: 4096 of 10000 bytes gives 40. Since lastProgress starts at 0, a
        // first reading of 0 is not reported.
        int progress = (int) (100 * current / total);
        if (this.lastProgress != progress) {
            onProgress(progress);
            this.lastProgress = progress;
        }
    }
}
