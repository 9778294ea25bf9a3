/*
 * Finds the description EditText and the media RecyclerView in the post layout and stores them on
 * a PostFeedFragment; unbind nulls both again. The constructor throws if either view is absent,
 * and unbind works only once, because it clears target first and a second call then throws
 * IllegalStateException.
 */
package lorriren.sharedalbum.post.ui.postfeed;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.sharedalbum.R;

public class PostFeedFragment_ViewBinding implements Unbinder {

    public static ChangeQuickRedirect changeQuickRedirect;

    private PostFeedFragment target;

    public PostFeedFragment_ViewBinding(PostFeedFragment target, View source) {
        this.target = target;
        target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", EditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.grid, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // If PatchProxy reports a replacement for this method, the call runs there and nothing
        // below is cleared.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8780, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8780, new Class[0], Void.TYPE);
            return;
        }
        PostFeedFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.text = null;
        target.recyclerView = null;
    }
}
