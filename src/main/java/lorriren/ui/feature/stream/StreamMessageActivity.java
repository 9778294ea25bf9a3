/*
 * Hosts the message list for one stream. onCreate reads the stream id and type from the launching
 * intent. If the id is zero it shows a toast and finishes; otherwise it reuses or creates the
 * content fragment. When that fragment is a ResumableView, pause and resume are forwarded to it.
 * Activity results go first to a preview handler registered through PreviewHost, then to the
 * fragment, and only then to the default handling.
 */
package lorriren.ui.feature.stream;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import lorriren.R;
import lorriren.ui.feature.preview.ActivityResultHandler;
import lorriren.ui.feature.preview.PreviewHost;
import lorriren.ui.feature.stream.messages.StreamMessagesFragment;
import lorriren.ui.widget.ResumableView;
import lorriren.util.BaseActivity;
import solid.util.ToastUtils;

public class StreamMessageActivity extends BaseActivity implements PreviewHost {

    private long streamId;
    private long type;
    private Fragment fragment;
    private ResumableView streamView;

    private ActivityResultHandler previewHandler;

    /**
     * Replaces any earlier handler, and passing null hands results back to the fragment. While a
     * handler is set, it receives every result, including ones the fragment itself requested.
     */
    @Override public void setPreviewHandler(ActivityResultHandler handler) {
        previewHandler = handler;
    }

    @Override public BaseActivity getBaseActivity() {
        return this;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stream_messages);

        Intent intent = getIntent();
        // With a default of 0, a missing extra and an explicit 0 are both rejected by the check
        // below.
        streamId = intent.getLongExtra("stream_id", 0);
        type = intent.getLongExtra("type", 0);
        if (streamId == 0) {
            ToastUtils.show(this, R.string.error_invalid_intent);
            finish();
        } else {
            // After a recreation the fragment manager has already restored the old fragment.
            fragment = savedInstanceState != null ? getSupportFragmentManager().findFragmentById(R.id.content) : null;
            // A new fragment is added only when nothing was restored into R.id.content, so a
            // recreation does not stack a second fragment over the old one.
            if (fragment == null) {
                fragment = createFragment(type);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.content, fragment)
                        .commit();
            }
            // For any other fragment type, streamView stays null and the null checks in onPause
            // and onResume skip the forwarding.
            if (fragment instanceof ResumableView) {
                streamView = (ResumableView) fragment;
            }
        }
    }

    @Override protected void onPause() {
        super.onPause();
        if (streamView != null) {
            streamView.pause();
        }
    }

    @Override protected void onResume() {
        super.onResume();
        if (streamView != null) {
            streamView.resume();
        }
    }

    /**
     * Called only from onCreate after streamId is set, so the argument carries the id read from
     * the intent under the same "stream_id" key.
     */
    protected Fragment createFragment(long streamType) {
        StreamMessagesFragment streamFragment = new StreamMessagesFragment();
        Bundle args = new Bundle();
        args.putLong("stream_id", streamId);
        streamFragment.setArguments(args);
        return streamFragment;
    }

    /**
     * Each result goes to exactly one receiver, chosen in this order: the preview handler, then
     * the fragment, then the superclass.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (previewHandler != null) {
            previewHandler.onActivityResult(requestCode, resultCode, data);
        } else if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
