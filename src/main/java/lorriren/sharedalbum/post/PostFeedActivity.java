/*
 * Hosts the post-composition screen for a shared album: createIntent stores the stream id and
 * media id array, and onCreate passes both to a PostFeedFragment, added under the tag "frag" on
 * first creation. Activity results are forwarded to that tagged fragment. A touch-down outside the
 * focused EditText hides the soft keyboard, and the touch is then dispatched as usual.
 */
package lorriren.sharedalbum.post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import androidx.fragment.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.commonutil.AppContext;
import lorriren.presentation.ui.BaseActivity;
import lorriren.sharedalbum.R;
import lorriren.sharedalbum.post.ui.postfeed.PostFeedFragment;

public class PostFeedActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both keys must match the ones read in onCreate.
     */
    public static Intent createIntent(long streamId, long[] mediaIds) {
        Intent intent;
        if (PatchProxy.isSupport(new Object[]{new Long(streamId),mediaIds},null,changeQuickRedirect,true,8681,new Class[]{Long.TYPE,long[].class},Intent.class)){
            intent = (Intent) PatchProxy.accessDispatch(new Object[]{new Long(streamId),mediaIds},null,changeQuickRedirect,true,8681,new Class[]{Long.TYPE,long[].class},Intent.class);
        }else{
            intent = new Intent(AppContext.get(), PostFeedActivity.class);
            intent.putExtra("stream_id", streamId);
            intent.putExtra("media_ids", mediaIds);
        }
        return intent;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState},this,changeQuickRedirect,false,8682,new Class[]{Bundle.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{savedInstanceState},this,changeQuickRedirect,false,8682,new Class[]{Bundle.class},Void.TYPE);
        }else{
            super.onCreate(savedInstanceState);

            setContentView(R.layout.post_feed_activity);
            setToolbar(true, 0);

            // On recreation the fragment manager restores the tagged fragment itself, so a new one
            // is created only on first creation.
            if (savedInstanceState == null) {
                long streamId = getIntent().getLongExtra("stream_id", 6618724339518800654L);
                long[] mediaIds = getIntent().getLongArrayExtra("media_ids");
                PostFeedFragment fragment = PostFeedFragment.newInstance(streamId, mediaIds);
                // commitNow attaches the fragment synchronously, so findFragmentByTag in
                // onActivityResult can find it as soon as onCreate returns.
                getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, "frag").commitNow();
            }
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode),new Integer(resultCode),data},this,changeQuickRedirect,false,8683,new Class[]{Integer.TYPE,Integer.TYPE,Intent.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode),new Integer(resultCode),data},this,changeQuickRedirect,false,8683,new Class[]{Integer.TYPE,Integer.TYPE,Intent.class},Void.TYPE);
        }else{
            // Results are passed only to the fragment tagged "frag"; when no such fragment exists,
            // the result goes nowhere.
            Fragment frag = getSupportFragmentManager().findFragmentByTag("frag");
            if (frag != null) {
                frag.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev},this,changeQuickRedirect,false,8684,new Class[]{MotionEvent.class},Boolean.TYPE)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ev},this,changeQuickRedirect,false,8684,new Class[]{MotionEvent.class},Boolean.TYPE);
        }else{
            // Checked only on ACTION_DOWN so each gesture hides the keyboard at most once, at its
            // start; the event is always passed on to super so the touched view still receives it.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (isOutsideEditText(v, ev)) {
                    hideKeyboard(v.getWindowToken());
                }
            }
            return super.dispatchTouchEvent(ev);
        }
    }

    private boolean isOutsideEditText(View v, MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{v,ev},this,changeQuickRedirect,false,8685,new Class[]{View.class,MotionEvent.class},Boolean.TYPE)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{v,ev},this,changeQuickRedirect,false,8685,new Class[]{View.class,MotionEvent.class},Boolean.TYPE);
        }else{
            if (v != null && v instanceof EditText) {
                int[] l = { 0, 0 };
                v.getLocationInWindow(l);
                // Bounds of the focused view in window coordinates; for a view at (40, 100) sized
                // 200x50, the inside is x in (40, 240) and y in (100, 150) with the edges
                // excluded, so a tap exactly on an edge counts as outside.
                int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
                return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
            }
            // With no focused view, or focus on something other than an EditText, the keyboard is
            // never hidden.
            return false;
        }
    }

    private void hideKeyboard(IBinder token) {
        if (PatchProxy.isSupport(new Object[]{token},this,changeQuickRedirect,false,8686,new Class[]{IBinder.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{token},this,changeQuickRedirect,false,8686,new Class[]{IBinder.class},Void.TYPE);
        }else{
            // A view that is not attached to a window has a null token, and then nothing is
            // hidden.
            if (token != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
