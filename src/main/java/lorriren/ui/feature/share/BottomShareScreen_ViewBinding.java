/*
 * Connects BottomShareScreen's appGridView and dialogTitle to the views with ids list and title,
 * and clears them on unbind. The constructor does the lookups; unbind may run once, and a second
 * call throws because the stored target is already null.
 */
package lorriren.ui.feature.share;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class BottomShareScreen_ViewBinding implements Unbinder {
  private BottomShareScreen target;

  public BottomShareScreen_ViewBinding(BottomShareScreen target, View source) {
    this.target = target;

    // The required lookup fails at once if the id is missing or the view has another type.
    target.appGridView = Utils.findRequiredViewAsType(source, R.id.list, "field 'appGridView'", RecyclerView.class);
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'dialogTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    // When a supporting redirect is set in redirectPatch, it takes the call and the fields stay
    // bound.
    if (PatchProxy.isSupport(new Object[0], this, redirectPatch, false, 14829, new Class[0], Void.TYPE)){ PatchProxy.accessDispatch(new Object[0], this, redirectPatch, false, 14829, new Class[0], Void.TYPE); return;}
    BottomShareScreen target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.appGridView = null;
    target.dialogTitle = null;
  }

  public static ChangeQuickRedirect redirectPatch;
}
