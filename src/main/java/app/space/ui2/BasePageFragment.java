/*
 * Builds the fragment's view by nesting an inflated page inside a content layout that carries a
 * toolbar, then answers PageHost queries through ToolbarHelper and ToolbarUtil. onCreateView
 * creates toolbarHelper, so getPageView and getDefaultPageView work only after it has run.
 */
package app.space.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.fragment.app.FragmentActivity;

import app.res2.LayoutIds;
import app.res2.ViewIds;
import app.util2.CommonUtils;

import tc.lorriren.R;

public abstract class BasePageFragment extends AbsFragment implements PageHost{

  public ViewGroup toolbarLayout;
  public ToolbarHelper toolbarHelper;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    // The superclass view becomes the root. The content layout is inflated against it for layout
    // params but is not attached, and it is added only at the end, after the toolbar and empty
    // view are wired.
    ViewGroup rootLayout = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
    ViewGroup contentLayout =
        (ViewGroup) inflater.inflate(LayoutIds.layout_base_content, rootLayout, false);

    CommonUtils.setFullScreenFlags(getActivity().getWindow());

    toolbarLayout = contentLayout.findViewById(ViewIds.toolbar_layout);
    final View view =
        inflater.inflate(R.layout.fast_arrange_fragment, rootLayout, false);
    FragmentActivity activity = getActivity();
    ViewGroup toolbarLayout = this.toolbarLayout;
    boolean toolbarEnabled = isToolbarEnabled();

    toolbarHelper =
        new ToolbarHelper(activity, null, this, contentLayout, toolbarLayout, toolbarEnabled);
    toolbarHelper.bindToolbar();

    toolbarHelper.addView(view);

    ViewStub emptyViewStub = rootLayout.findViewById(ViewIds.vs_empty_view);
    // Empty view handling gets the page view and the stub found in the superclass root layout.
    spaceContextHolder =
        new EmptyViewHelper(this, view, emptyViewStub, true);

    rootLayout.addView(contentLayout);

    return rootLayout;
  }

  @Override
  public View getPageView(int pageId, boolean inflate) {
    return toolbarHelper.inflateStub(pageId, inflate);
  }

  @Override
  public View getDefaultPageView(int pageId) {
    return ToolbarUtil.getPageViewFor(this, pageId);
  }

  @Override
  public ToolbarPosition getToolbarPosition() {
    return ToolbarUtil.resolveToolbarPosition(this);
  }

  @Override
  public boolean isToolbarEnabled() {
    return ToolbarUtil.isToolbarVisible(this);
  }

  @Override
  public boolean handleBack() {
    // Always reports the back press as handled, and forwards it to the activity only when no child
    // is visible and the activity exists and is not finishing.
    if (!hasVisibleChild() && getActivity() != null && !getActivity().isFinishing()) {
      getActivity().onBackPressed();
    }
    return true;
  }

  /**
   * Final and zero, so subclasses cannot supply a content layout id here.
   */
  @Override
  public final int getContentLayoutId() {
    return 0;
  }
}
