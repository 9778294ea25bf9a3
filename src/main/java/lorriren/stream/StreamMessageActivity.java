/*
 * Activity that shows the messages of one stream, named by the stream_id extra, in a
 * StreamMessagesFragment placed in its content container. It forwards its own pause and resume to
 * that fragment when the fragment implements PausableFragment. Activity results go first to a
 * listener registered through ActivityResultHost, then to the content fragment, then to the
 * default handling. A missing or zero stream id shows an error toast and closes the activity
 * before any fragment is created.
 */
package lorriren.stream;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.common.util.ToastUtils;
import lorriren.presentation.ui.BaseToolbarActivity;
import lorriren.presentation.ui.PausableFragment;
import lorriren.stream.messages.StreamMessagesFragment;
import lorriren.ui.feature.preview.ActivityResultHost;
import lorriren.ui.feature.preview.ActivityResultListener;

public class StreamMessageActivity extends BaseToolbarActivity implements ActivityResultHost {
    public static ChangeQuickRedirect changeRedirect;
    /**
     * The fragment in R.id.content, either restored by the fragment manager or newly created in
     * onCreate; it is also the fallback receiver of activity results.
     */
    private Fragment contentFragment;
    /**
     * Same object as contentFragment when that fragment implements PausableFragment, otherwise
     * null, in which case pause and resume are not forwarded.
     */
    private PausableFragment lifecycleFragment;
    /**
     * Set through setResultListener; while non-null it receives every activity result ahead of the
     * content fragment.
     */
    private ActivityResultListener resultListener;
    private long streamId;
    private long streamType;

    @Override
    public void setResultListener(ActivityResultListener activityResultListener) {
        this.resultListener = activityResultListener;
    }

    @Override
    public BaseToolbarActivity getHostActivity() {
        return this;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // If a runtime patch is registered for this method, it runs instead and the rest of
        // onCreate is skipped.
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeRedirect, false, 8389, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeRedirect, false, 8389, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_stream_messages);
        Intent intent = getIntent();
        // getLongExtra yields 0 when the extra is absent, and 0 is treated as invalid just below.
        this.streamId = intent.getLongExtra("stream_id", 0);
        // Passed to createMessageFragment, which builds the same fragment for every value.
        this.streamType = intent.getLongExtra("type", 0);
        if (this.streamId == 0) {
            ToastUtils.showErrorToast(this, R.string.error_invalid_intent);
            // Returning right after finish keeps the activity from creating or adding a fragment
            // for an invalid stream.
            finish();
            return;
        }
        // After recreation the fragment manager has already re-attached the fragment, so it is
        // looked up instead of created; on a fresh start (bundle null) no lookup is made.
        Fragment createMessageFragment = bundle != null ? getSupportFragmentManager().findFragmentById(R.id.content) : null;
        boolean restored = createMessageFragment != null;
        if (!restored) {
            createMessageFragment = createMessageFragment(this.streamType);
        }
        this.contentFragment = createMessageFragment;
        // Only a newly created fragment is added; a restored one is already attached, and adding
        // it would duplicate it.
        if (!restored) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, createMessageFragment).commit();
        }
        if (this.contentFragment instanceof PausableFragment) {
            this.lifecycleFragment = (PausableFragment) this.contentFragment;
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 8390, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 8390, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Forwarded after super.onPause, so the fragment is told of the pause once the activity's
        // own pause handling has run.
        if (this.lifecycleFragment != null) {
            this.lifecycleFragment.onHostPause();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 8391, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 8391, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        if (this.lifecycleFragment != null) {
            this.lifecycleFragment.onHostResume();
        }
    }

    /**
     * Builds a StreamMessagesFragment whose stream_id argument is this activity's streamId; the
     * type parameter does not change the result, and streamId must be read from the intent before
     * this is called.
     */
    public Fragment createMessageFragment(long type) {
        if (PatchProxy.isSupport(new Object[]{new Long(type)}, this, changeRedirect, false, 8392, new Class[]{Long.TYPE}, Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{new Long(type)}, this, changeRedirect, false, 8392, new Class[]{Long.TYPE}, Fragment.class);
        }
        StreamMessagesFragment streamMessagesFragment = new StreamMessagesFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("stream_id", this.streamId);
        streamMessagesFragment.setArguments(bundle);
        return streamMessagesFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeRedirect, false, 8393, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeRedirect, false, 8393, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else if (this.resultListener != null) {
            // A registered listener takes the result on its own; the fragment and the default
            // handling are then not called.
            this.resultListener.onActivityResult(requestCode, resultCode, intent);
        } else if (this.contentFragment != null) {
            this.contentFragment.onActivityResult(requestCode, resultCode, intent);
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
