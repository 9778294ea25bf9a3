/*
 * Shows one FAQ entry passed in the launching Intent, with a menu action that opens the feedback
 * poster. A fragment starts this activity for a result. When the poster comes back with RESULT_OK,
 * this activity forwards that result and the poster's Intent to its own caller and closes. A back
 * press sets RESULT_CANCELED instead.
 */
package tc.lorriren.feedback;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.feedback.R;
import lorriren.model.api.response.NFaq;
import lorriren.presentation.ui.BaseActivity;

public class FaqDetailActivity extends BaseActivity {

    public static final String DATA = "data";
    public static final String FROM = "from";
    private static final String TAG = FaqDetailActivity.class.getSimpleName();


    @BindView(R.id.faq_title)
    TextView mTitleView;
    @BindView(R.id.faq_content)
    TextView mContent;

    /**
     * Only the fragment is checked; a null data leaves onCreate with no entry, so the title and
     * content views keep their layout text.
     */
    public static final void startFaqDetailActivityForResult(Fragment fragment, String from, NFaq data, int requestCode)
            throws IllegalArgumentException {
        if (fragment == null) {
            throw new IllegalArgumentException("input data Illegal");
        }
        Intent intent = new Intent(fragment.getActivity(), FaqDetailActivity.class);
        intent.putExtra(FROM, from);
        intent.putExtra(DATA, data);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq_detail);
        // Binding must follow setContentView because the views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);
        NFaq faq = getIntent().getParcelableExtra(DATA);
        if (faq != null) {
            mTitleView.setText(faq.getName());
            // The value is parsed as HTML, so tags in it render as formatting rather than
            // appearing as text.
            mContent.setText(Html.fromHtml(faq.getValue()));
        }
        setToolbar(true, R.string.faq);
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }

    public void feedBack() {
        // Request code 1 is the value onActivityResult matches to recognise the poster's reply.
        FeedbackPosterActivity.startFeedbackPosterActivity(this, FeedbackPosterActivity.FROM_FAQ, 1);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // A non-OK reply from the poster leaves this screen open so the user can keep reading.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_faq, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_enter_feedback) {
            feedBack();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
