/*
 * Callback that reports completion with a success flag and a message.
 */
package app.callback;

public interface StatusCallback {
  void onFinished(boolean success, String message);
}
