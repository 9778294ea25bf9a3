/*
 * Hosts the feedback-posting layout behind three static starters that differ only in who launches
 * it. The Activity and Fragment forms start it for a result, so the caller's onActivityResult sees
 * how it ended. The Context form starts it without asking for a result. Each one stores the
 * caller's origin tag, such as one of the FROM_ constants, under the FROM extra.
 */
package tc.lorriren.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.bytedance.common.utility.Logger;

import lorriren.feedback.R;
import lorriren.presentation.ui.BaseActivity;

public class FeedbackPosterActivity extends BaseActivity {


    /**
     * The extra key for the launch origin; FROM_IM, FROM_FAQ and FROM_FIVE_STAR are the origin
     * values defined here.
     */
    public static final String FROM = "from";
    public static final String FROM_IM = "im";
    public static final String FROM_FAQ = "faq";
    public static final String FROM_FIVE_STAR = "fiveStar";
    private static final String TAG = FeedbackPosterActivity.class.getSimpleName();

    public static final void startFeedbackPosterActivity(Activity activity, String from, int requestCode)
            throws IllegalArgumentException {
        if (activity == null) {
            throw new IllegalArgumentException("input data Illegal");
        }
        Intent intent = new Intent(activity, FeedbackPosterActivity.class);
        intent.putExtra(FROM, from);
        activity.startActivityForResult(intent, requestCode);
    }

    public static final void startFeedbackPosterActivity(Fragment fragment, String from, int requestCode)
            throws IllegalArgumentException {
        if (fragment == null) {
            throw new IllegalArgumentException("input data Illegal");
        }
        // The Intent is built from the fragment's host activity, while the result is delivered
        // back to the fragment itself.
        Intent intent = new Intent(fragment.getActivity(), FeedbackPosterActivity.class);
        intent.putExtra(FROM, from);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static final void startFeedbackPosterActivity(Context context, String from)
            throws IllegalArgumentException {
        if (context == null) {
            throw new IllegalArgumentException("input data Illegal");
        }
        Intent intent = new Intent(context, FeedbackPosterActivity.class);
        intent.putExtra(FROM, from);
        // No result is requested here, so a caller using this form cannot learn whether anything
        // was posted.
        context.startActivity(intent);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG,"onCreate .... ");
        setContentView(R.layout.activity_feedback_poster);
        setToolbar(true, R.string.feedback);
    }

    /**
     * On back the result is RESULT_CANCELED, which FaqDetailActivity treats as a signal to stay
     * open.
     */
    @Override public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }
}
