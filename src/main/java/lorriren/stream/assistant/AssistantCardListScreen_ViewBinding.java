/*
 * Connects the screen's view fields and its back button to views found under a source view, and
 * releases them again in unbind. The constructor fails through Utils.findRequiredView when a
 * required id is absent.
 */
package lorriren.stream.assistant;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.stream.R;
import lorriren.ui.widget.LoadMoreRecyclerView;

public class AssistantCardListScreen_ViewBinding implements Unbinder {
	public static ChangeQuickRedirect changeQuickRedirect;
  private AssistantCardListScreen target;

  private View backBtnView;

  public AssistantCardListScreen_ViewBinding(final AssistantCardListScreen target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredView(source, R.id.root, "field 'rootView'");
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", LoadMoreRecyclerView.class);
    target.progressView = Utils.findRequiredView(source, R.id.progress, "field 'progressView'");
    target.emptyView = Utils.findRequiredView(source, R.id.empty, "field 'emptyView'");
    // Kept in a field so unbind can detach the click listener later.
    backBtnView = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackPressed'");
    // ButterKnife's DebouncingOnClickListener drops clicks that follow too closely on an earlier
    // one; the ones that get through go to onBackPressed.
    backBtnView.setOnClickListener(new DebouncingOnClickListener() {
		public static ChangeQuickRedirect changeQuickRedirect;
      public void doClick(View clickedView) {
		if (PatchProxy.isSupport(new Object[]{clickedView}, this, changeQuickRedirect, false, 9652, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{clickedView}, this, changeQuickRedirect, false, 9652, new Class[]{View.class}, Void.TYPE);
		} else {
			target.onBackPressed(clickedView);
		}
      }
    });
  }

  @Override
  public void unbind() {
	if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9651, new Class[0], Void.TYPE)) {
		PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9651, new Class[0], Void.TYPE);
		return;
	}
    AssistantCardListScreen target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.toolbarTitle = null;
    target.listView = null;
    target.progressView = null;
    target.emptyView = null;

    // Removing the listener stops the button from calling back into a screen whose bindings are
    // cleared.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
