/*
 * Hosts a stream's messages in a screen holding a single fragment. newIntent packs a stream id and
 * a flag into extras. onCreate reads them back and, only on a first creation, places a
 * StreamMessageFragment built from them into the container.
 */
package lorriren.sharedalbum.message;

import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.commonutil.AppContext;
import lorriren.presentation.ui.BaseActivity;
import lorriren.sharedalbum.R;
import lorriren.sharedalbum.message.ui.streammessage.StreamMessageFragment;

public class StreamMessageActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The isMember argument is stored under the "unread" key and reaches the fragment as its
     * unread argument.
     */
    public static Intent newIntent(long streamId, boolean isMember) {
        if (PatchProxy.isSupport(new Object[]{new Long(streamId), new Byte(isMember ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 8628, new Class[]{Long.TYPE, Boolean.TYPE}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{new Long(streamId), new Byte(isMember ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 8628, new Class[]{Long.TYPE, Boolean.TYPE}, Intent.class);
        }
        // Uses AppContext.get() as the package context, so no Activity is needed to build the
        // intent.
        Intent intent = new Intent(AppContext.get(), StreamMessageActivity.class);
        intent.putExtra("stream_id", streamId);
        intent.putExtra("unread", isMember);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports a replacement for this method, the call goes there and the setup
        // below is skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8629, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8629, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // If the extra is missing, the id falls back to the fixed default here, and the flag below
        // defaults to false.
        long streamId = getIntent().getLongExtra("stream_id", 6618724339518800654L);
        boolean unread = getIntent().getBooleanExtra("unread", false);
        setContentView(R.layout.stream_message_activity);
        setToolbar(true, "\u6d88\u606f");
        // On recreation the fragment manager restores the existing fragment, so the replace is
        // skipped. commitNow attaches the fragment synchronously, before onCreate returns.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, StreamMessageFragment.newInstance(streamId, unread)).commitNow();
        }
    }
}
