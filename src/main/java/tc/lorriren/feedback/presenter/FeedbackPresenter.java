/*
 * Base presenter giving subclasses the request app key and a log tag named after the runtime
 * class.
 */
package tc.lorriren.feedback.presenter;

public class FeedbackPresenter {
    public static final int TYPE_PULL_ALL = 0;
    public static final int TYPE_PULL_NEW_MESSAGE = 1;

    protected final String mAppkey = "YOUR_APP_KEY";

    protected final String TAG = getClass().getSimpleName();

    protected FeedbackPresenter() {
    }
}
