package app.feedback.upload.progress;

/**
 * Adds no members to Runnable; any Runnable body satisfies it.
 */
public interface UploadTask extends Runnable {
}
