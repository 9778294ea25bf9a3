/*
 * Sets up the toolbar area of a page and places its content view. The constructor finds the
 * toolbar and its stubs, then either styles the toolbar from the theme or hides its frame.
 * addContentView later positions content relative to the toolbar according to the host's
 * ToolbarPosition, and inflateStub fills the toolbar's content area. The PageHost listener
 * supplies both the back action and the position.
 */
package app.space.ui2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import cn.lorriren.standard.ui.widget.PinnedBar;

import app.res.attr.AttrIds;
import app.res2.ViewIds;
import app.util2.CommonUtils;
import app.res.color.util.DisplayUtils;

public class ToolbarHelper {

  public final Toolbar toolbar;
  @Nullable
  public ViewStub toolbarContentStub;
  @Nullable
  public ViewStub pinnedBarStub;
  public PinnedBar pinnedBar;

  public final ViewGroup contentContainer;
  public final ViewGroup root;

  public Activity activity;
  public PageHost listener;
  public boolean showToolbar;

  @SuppressLint("RestrictedApi")
  public ToolbarHelper(Activity activity, DialogFragment fragment, PageHost listener,
      ViewGroup group, ViewGroup root, boolean showToolbar) {
    this.activity = activity;
    this.listener = listener;
    this.contentContainer = group;
    this.root = root;
    this.showToolbar = showToolbar;

    toolbarContentStub = group.findViewById(ViewIds.toolbar_content);
    pinnedBarStub = group.findViewById(ViewIds.stub_pinned_bar);
    toolbar = root.findViewById(ViewIds.toolbar);

    if (showToolbar) {
      // The toolbar root is pushed down by the status bar height; its other paddings are kept.
      root.setPadding(root.getPaddingLeft(), CommonUtils.statusBarHeight(activity),
          root.getPaddingRight(), root.getPaddingBottom());
      if (activity instanceof AppCompatActivity) {
        toolbar.setNavigationOnClickListener(new NavigationClickListener(listener));
        TypedArray a = null;
        try {
          TypedValue result = new TypedValue();
          Resources.Theme customStyle;
          // A copy of the activity theme with the dialog fragment's theme forced on top lets
          // dialog styles override activity values for these lookups, without changing the
          // activity's own theme.
          if (fragment != null) {
            customStyle = activity.getResources().newTheme();
            customStyle.setTo(activity.getTheme());
            customStyle.applyStyle(fragment.getTheme(), true);
          } else {
            customStyle = activity.getTheme();
          }
          // The navigation icon comes from navigationIcon in toolbarNavigationButtonStyle, and the
          // toolbar root's background from android:background in toolbarStyle.
          customStyle.resolveAttribute(AttrIds.toolbarNavigationButtonStyle, result, true);
          a = customStyle.obtainStyledAttributes(result.resourceId, new int[]{AttrIds.navigationIcon});
          toolbar.setNavigationIcon(a.getDrawable(0));
          a.recycle();

          result = new TypedValue();
          customStyle.resolveAttribute(AttrIds.toolbarStyle, result, true);
          a = customStyle.obtainStyledAttributes(result.resourceId,
              new int[]{android.R.attr.background});
          root.setBackground(a.getDrawable(0));

          result = new TypedValue();
          customStyle.resolveAttribute(AttrIds.background, result, true);
          // A resource id of 0 means the attribute is unset, so the container keeps its own
          // background.
          if (result.resourceId > 0) {
            group.setBackground(activity.getResources().getDrawable(result.resourceId));
            //force copy
            group.getBackground().mutate();
          }
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          if (a != null) {
            a.recycle();
          }
        }
      }
    } else {
      // Without a toolbar the whole toolbar frame is taken out of layout, and no status-bar
      // padding is added.
      group.findViewById(ViewIds.frame_layout_toolbar).setVisibility(View.GONE);
    }
  }

  public void bindToolbar() {
    if (activity instanceof AppCompatActivity && toolbar != null) {
      ((AppCompatActivity) activity).setSupportActionBar(toolbar);
      // Makes the toolbar the activity's support action bar; navigation clicks still go to
      // handleBack.
      toolbar.setNavigationOnClickListener(v -> listener.handleBack());
    }
  }

  public final View addContentView(View view, ViewGroup.LayoutParams params) {
    if (view == null) {
      return contentContainer;
    }
    if (view.getId() == View.NO_ID) {
      view.setId(ViewIds.toolbar_layout_content);
    }
    if (contentContainer instanceof ConstraintLayout) {
      int parentId = root.getId();
      int containerId = contentContainer.getId();
      ToolbarPosition toolbarPosition = listener.getToolbarPosition();
      // Caller params are copied, but width, height and side constraints are overwritten. Height 0
      // with top and bottom constraints stretches the content between them.
      ConstraintLayout.LayoutParams layoutParams = params != null ?
          new ConstraintLayout.LayoutParams(params) :
          new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
              ConstraintLayout.LayoutParams.MATCH_PARENT);
      layoutParams.leftToLeft = containerId;
      layoutParams.rightToRight = containerId;
      layoutParams.bottomToBottom = containerId;
      layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
      layoutParams.height = 0;
      // constrain the content by the declaration order of the toolbar position
      switch (toolbarPosition.ordinal()) {
        case 0:
          layoutParams.topToBottom = -1;
          layoutParams.topToTop = containerId;
          break;
        case 1:
          layoutParams.topToBottom = parentId;
          break;
        default:
          break;
      }
      view.setLayoutParams(layoutParams);
      // Index 0 puts the content first in drawing order, so children already in the container draw
      // over it.
      contentContainer.addView(view, 0);
    } else {
      contentContainer.addView(view, 0, params);
    }
    return contentContainer;
  }

  public View addView(View view) {
    // Uses the view's current layout params. A view that was never attached has none, which in the
    // ConstraintLayout branch gives MATCH_PARENT defaults.
    return addContentView(view, view.getLayoutParams());
  }

  @Nullable
  public View inflateStub(int layoutResId, boolean noMargin) {
    if (toolbarContentStub != null) {
      toolbarContentStub.setLayoutResource(layoutResId);
      if (!noMargin) {
        // The task is posted, so it runs after inflate below has already replaced the stub. It
        // edits the FrameLayout params object that ViewStub passes on to the inflated view.
        // Example: a 48 px navigation button gives a 48 px left margin; with no ImageButton or a
        // width of 0 it falls back to 56 dp.
        contentContainer.post(() -> {
          int toolbarWidth = 0;
          for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
              toolbarWidth = child.getWidth();
              break;
            }
          }
          if (toolbarWidth == 0) {
            toolbarWidth = DisplayUtils.dpToPx(activity, 56.0F);
          }
          FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) toolbarContentStub
              .getLayoutParams();
          lp.leftMargin = toolbarWidth;
          toolbarContentStub.setLayoutParams(lp);
        });
      }
      // A ViewStub can be inflated only once, so a second call on the same helper fails.
      return toolbarContentStub.inflate();
    }
    return null;
  }
}
