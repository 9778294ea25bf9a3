/*
 * Callback for animation progress, from 0 to 1 in PreviewTransitionAnimator.
 */
package app.preview.detail;

public interface ProgressListener {
    void onProgress(float progress);
}
