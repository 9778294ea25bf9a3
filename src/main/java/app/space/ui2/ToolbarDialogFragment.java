/*
 * Dialog fragment base that puts a toolbar above subclass content. onCreateView inflates the base
 * layout, builds a ToolbarHelper around it and adds the view from createContentView. Toolbar
 * visibility and position come from ToolbarUtil through the PageHost methods, and back navigation
 * dismisses the dialog. The options-menu callbacks are redirected to the toolbar's own menu.
 * toolbarHelper exists only after onCreateView, which setTitle2, getPageView and the menu methods
 * rely on.
 */
package app.space.ui2;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.res2.LayoutIds;
import app.res2.ViewIds;

public abstract class ToolbarDialogFragment extends AbsDialogFragment implements
    PageHost {

  public ToolbarHelper toolbarHelper;

  public ViewGroup baseContent;
  public ViewGroup toolbarLayout;

  @Override
  public boolean handleBack() {
    // Returning true marks the back action as handled; only this dialog is dismissed.
    dismiss();
    return true;
  }

  @Override
  public ToolbarPosition getToolbarPosition() {
    return ToolbarUtil.resolveToolbarPosition(this);
  }

  @Override
  public boolean isToolbarEnabled() {
    return ToolbarUtil.isToolbarVisible(this);
  }

  public void setTitle2(CharSequence title) {
    toolbarHelper.toolbar.setTitle(title);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // A menu id of 0 or less, or no toolbar yet, leaves everything untouched. The framework's menu
    // argument is never used, because items are inflated into the toolbar.
    int menuResId = getMenuResId();
    if (menuResId <= 0) {
      return;
    }
    Activity activity = getActivity();
    Toolbar toolbar = toolbarHelper != null ? toolbarHelper.toolbar : null;
    if (toolbar == null) {
      return;
    }
    // When the toolbar has no overflow icon, it borrows the src of the theme's
    // actionOverflowButtonStyle. Any failure is printed and leaves the icon unset, and the
    // TypedArray is recycled either way.
    if (activity instanceof AppCompatActivity && toolbar.getOverflowIcon() == null) {
      TypedArray a = null;
      try {
        TypedValue result = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.actionOverflowButtonStyle, result, true);
        a = activity.getTheme()
            .obtainStyledAttributes(result.resourceId, new int[]{android.R.attr.src});
        toolbar.setOverflowIcon(a.getDrawable(0));
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        if (a != null) {
          a.recycle();
        }
      }
    }
    toolbar.inflateMenu(menuResId);
    onInflateMenu(toolbar.getMenu());
    // Toolbar item clicks go to onOptionsItemSelected, so subclasses handle them as ordinary
    // option items.
    toolbar.setOnMenuItemClickListener(this::onOptionsItemSelected);
  }

  @Nullable
  @Override
  public final View onCreateView(LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    baseContent = (ViewGroup) inflater
        .inflate(LayoutIds.layout_base_content, container, false);
    toolbarLayout = baseContent.findViewById(ViewIds.toolbar_layout);

    // isToolbarEnabled is read only once here, so later changes to it neither show nor hide the
    // toolbar.
    toolbarHelper = new ToolbarHelper(getActivity(), this, this, baseContent,
        toolbarLayout, isToolbarEnabled());
    // The returned view is the base layout itself, with the subclass content added at index 0.
    return toolbarHelper.addView(createContentView(inflater, container, savedInstanceState));
  }

  public abstract View createContentView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle bundle);

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  public final void onPrepareOptionsMenu(Menu menu) {
    Toolbar toolbar = toolbarHelper != null ? toolbarHelper.toolbar : null;
    if (toolbar != null) {
      onPrepareMenu(toolbar.getMenu());
    }
  }

  public void onPrepareMenu(Menu menu) {
  }

  public void onInflateMenu(Menu menu) {
  }

  public int getMenuResId() {
    return 0;
  }

  @Nullable
  @Override
  public View getDefaultPageView(int layoutId) {
    return ToolbarUtil.getPageViewFor(this, layoutId);
  }

  @Nullable
  @Override
  public View getPageView(int layoutId, boolean noMargin) {
    // Throws NullPointerException before onCreateView; otherwise returns null when the layout has
    // no toolbar_content stub.
    return toolbarHelper.inflateStub(layoutId, noMargin);
  }
}
