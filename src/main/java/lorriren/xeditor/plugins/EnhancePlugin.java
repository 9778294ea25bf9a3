/*
 * Runs an enhance editing panel: it takes a source photo, keeps a mutable copy, and lets a
 * FilterPreviewPanel drive filters from the shared FilterManager singleton. Selecting a filter
 * renders the whole working copy into filteredBitmap. Moving that filter's progress scales the
 * result down to previewBitmap and shows the filter applied to it, while the reset, compare and
 * title views follow FilterManager's change state. Confirm stretches the preview back to full size
 * and saves it; cancel and confirm both end in hidePanel, whose animation end calls release to
 * recycle owned bitmaps and reset FilterManager. createView must run before setSourceBitmap.
 */
package lorriren.xeditor.plugins;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import androidx.core.view.MotionEventCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtatec.gallery.filtershow.filters.ImageFilter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.xeditor.filter.FilterManager;
import lorriren.FilterPreviewPanel;
import lorriren.common.util.BitmapUtils;
import lorriren.common.util.Logger2;
import lorriren.common.util.ViewUtils2;
import lorriren.ui.widget.AnimationEndListener;
import lorriren.xeditor.EditorImageView;
import lorriren.xeditor.R;

/**
 * Editor plugin that applies adjustable enhance filters to the photo,
 * with a press-and-hold comparison against the original.
 */
public class EnhancePlugin extends BasePlugin {
  /**
   * Patch hook read by PatchProxy; with no patch installed, each method runs its own body.
   */
  public static ChangeQuickRedirect patchRedirect;

    // region views
    @BindView(R.id.cancel_btn)
    TextView cancelBtn;

    @BindView(R.id.confirm_btn)
    TextView confirmBtn;

    /**
     * Main image view; initTitle casts it to EditorImageView, so the layout must supply that
     * class.
     */
    @BindView(R.id.editor_enhance_preview)
    ImageView enhanceView;

    @BindView(R.id.editor_plugin_title)
    TextView enhanceTitle;

    /**
     * Press-and-hold area that shows the original photo; it is visible only while FilterManager
     * reports changes.
     */
    @BindView(R.id.enhance_contrast_layout)
    View contrastLayout;

    @BindView(R.id.enhance_contrast_btn)
    TextView contrastBtn;

    @BindView(R.id.editor_plugin_reset)
    TextView resetBtn;

    /**
     * Container whose item selection FilterManager clears on reset.
     */
    @BindView(R.id.ll_sub_category_items)
    ViewGroup subCategoryItems;

    // endregion

    private String filterName;
    private String filterLabel;
    private FilterPreviewPanel previewPanel;
    /**
     * Source photo as given to setSourceBitmap; it is not recycled here and sets the size of the
     * saved result.
     */
    private Bitmap originalBitmap;
    /**
     * Mutable ARGB_8888 copy of the source that filters run on; recycled on confirm and release.
     */
    private Bitmap workingCopy;
    /**
     * Full-size output of the selected filter, kept as a separate bitmap from workingCopy so each
     * can be recycled on its own.
     */
    private Bitmap filteredBitmap;
    private int selectedIndex = 0;

    /**
     * Downscaled copy of filteredBitmap built on each progress change; confirm saves from it and
     * compare returns to it.
     */
    public Bitmap previewBitmap;

    Matrix previewMatrix;

    /**
     * Only stores the names and builds the matrix; no views exist until createView.
     */
    public EnhancePlugin(String filterName, String filterLabel, PluginHost host) {
        super(host);
        this.filterName = filterName;
        this.filterLabel = filterLabel;
        previewMatrix = new Matrix();
        previewMatrix.postScale(0.3f, 0.3f);
    }

    /**
     * The order matters: the layout is inflated before binding, binding happens before initTitle
     * and the listeners touch the bound views, and FilterManager is initialised before any filter
     * callback can arrive.
     */
    public void createView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
      if (PatchProxy.isSupport(new Object[] { inflater, parent, savedState }, this, patchRedirect, false, 18544, new Class[] { LayoutInflater.class, ViewGroup.class, Bundle.class }, void.class)) {
        PatchProxy.accessDispatch(new Object[] { inflater, parent, savedState }, this, patchRedirect, false, 18544, new Class[] { LayoutInflater.class, ViewGroup.class, Bundle.class }, void.class);
      } else {
        inflateLayout(inflater, parent, R.layout.editor_enhance_plugin, R.id.enhance_plugin);
        ButterKnife.bind(this, getRootView());
        initTitle(parent);
        previewPanel = new FilterPreviewPanel(getContext(), parent);
        FilterManager.getInstance().init(getContext());
        setupClickListeners();
        setupFilterListener();
      }
    }

    private void setupFilterListener() {
      if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18545, new Class[0], void.class)) {
        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18545, new Class[0], void.class);
      } else {
        // Selecting a filter rebuilds the full-size filtered image; dragging its progress redraws
        // the preview from that image.
        previewPanel.setListener(new FilterPreviewPanel.FilterPreviewListener() {
          public static ChangeQuickRedirect patchRedirect;

          @Override
          public void onProgressChanged(int id, int progress) {
            if (PatchProxy.isSupport(new Object[]{new Integer(id), new Integer(progress)}, this, patchRedirect, false, 18560, new Class[]{int.class, int.class}, void.class)) {
              PatchProxy.accessDispatch(new Object[]{new Integer(id), new Integer(progress)}, this, patchRedirect, false, 18560, new Class[]{int.class, int.class}, void.class);
            } else {
              applyFilterPreview(id, progress);
            }
          }

          @Override
          public void onFilterSelected(int id, int progress) {
            if (PatchProxy.isSupport(new Object[]{new Integer(id), new Integer(progress)}, this, patchRedirect, false, 18561, new Class[]{int.class, int.class}, void.class)) {
              PatchProxy.accessDispatch(new Object[]{new Integer(id), new Integer(progress)}, this, patchRedirect, false, 18561, new Class[]{int.class, int.class}, void.class);
            } else {
              updateFilteredBitmap(id, progress);
            }
          }
        });
      }
    }

    /**
     * Only the filter id shapes the full-size image here; progress is applied later, on the
     * preview. Before setSourceBitmap, or after workingCopy is recycled, this returns and leaves
     * filteredBitmap as it was.
     */
    private void updateFilteredBitmap(int id, int progress) {
      if (PatchProxy.isSupport(new Object[]{new Integer(id), new Integer(progress)}, this, patchRedirect, false, 18546, new Class[]{int.class, int.class}, void.class)) {
        PatchProxy.accessDispatch(new Object[]{new Integer(id), new Integer(progress)}, this, patchRedirect, false, 18546, new Class[]{int.class, int.class}, void.class);
      } else {
        if (workingCopy == null || workingCopy.isRecycled()) {
          return;
        }
        filteredBitmap = FilterManager.getInstance().applyFilter(workingCopy, id);
        // applyFilter may hand back its input; copying keeps filteredBitmap distinct from
        // workingCopy, so recycling one never frees the other.
        if (filteredBitmap == workingCopy) {
          filteredBitmap = workingCopy.copy(Bitmap.Config.ARGB_8888, true);
        }
      }
    }

    /**
     * Reads filteredBitmap, which only onFilterSelected fills. For example, a filter that
     * FilterManager marks as low resolution gets maxSize 480 and any other gets 720, and that
     * limit is passed to scaleBitmap.
     */
    private void applyFilterPreview(int id, int progress) {
      if (PatchProxy.isSupport(new Object[]{new Integer(id), new Integer(progress)}, this, patchRedirect, false, 18547, new Class[]{int.class, int.class}, void.class)) {
        PatchProxy.accessDispatch(new Object[]{new Integer(id), new Integer(progress)}, this, patchRedirect, false, 18547, new Class[]{int.class, int.class}, void.class);
      } else {
        Logger2.debug("EP_EnhancePlugin", "filterId = " + id + ";" + "progress = " + progress);
          FilterManager.getInstance().updateProgress(id, progress);
          ImageFilter filter = FilterManager.getInstance().getFilter(id);
          filter.setProgress(progress);
          // The previous preview is recycled before it is replaced, so each progress step leaves
          // one preview alive.
          BitmapUtils.recycle(previewBitmap);

          int maxSize;
          if (FilterManager.getInstance().useLowResolution(id)) {
            maxSize = 480;
          } else {
            maxSize = 720;
          }

          previewBitmap = FilterManager.getInstance().scaleBitmap(filteredBitmap, maxSize);
          // When scaleBitmap returns its input, the copy keeps previewBitmap independent of
          // filteredBitmap for recycling.
          if (previewBitmap == filteredBitmap) {
            previewBitmap = filteredBitmap.copy(Bitmap.Config.ARGB_8888, true);
          }
          Logger2.debug("EP_EnhancePlugin", "eff w = " + workingCopy.getWidth() + ";" + "eff h = " + workingCopy.getHeight() + ";fil w = " + previewBitmap.getWidth() + ";" + "fil h = " + previewBitmap.getHeight());
          // At the filter's reset progress, the plain scaled bitmap is shown; otherwise, whatever
          // filter.apply returns for the preview is displayed.
          if (FilterManager.getInstance().isReset(id, progress)) {
            Logger2.debug("sun_base", "resetFilter");
            enhanceView.setImageBitmap(previewBitmap);
          } else {
            enhanceView.setImageBitmap(filter.apply(previewBitmap));
          }

          // While any filter has changes, the compare area and reset button show and the title
          // hides; with no changes, the reverse.
          contrastLayout.setVisibility(FilterManager.getInstance().hasChanges() ? View.VISIBLE : View.GONE);
          resetBtn.setVisibility(FilterManager.getInstance().hasChanges() ? View.VISIBLE : View.GONE);
          enhanceTitle.setVisibility(!FilterManager.getInstance().hasChanges() ? View.VISIBLE : View.GONE);
      }
    }

    /**
     * Runs once after binding, because the cast and setText need the bound views.
     */
    private void initTitle(ViewGroup parent) {
      if (PatchProxy.isSupport(new Object[] { parent }, this, patchRedirect, false, 18548, new Class[] { ViewGroup.class }, void.class)) {
        PatchProxy.accessDispatch(new Object[] { parent }, this, patchRedirect, false, 18548, new Class[] { ViewGroup.class }, void.class);
      } else {
        enhanceTitle.setText(getContext().getResources().getText(R.string.editormodule_button_enhance));
        ((EditorImageView) enhanceView).setTag("EnhancePlugin");
      }
    }

    private void setupClickListeners() {
      if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18549, new Class[0], void.class)) {
        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18549, new Class[0], void.class);
      } else {
        // All four handlers are method references to the final methods below.
        cancelBtn.setOnClickListener(this::onCancelClick);
        contrastLayout.setOnTouchListener(this::onContrastTouch);
        resetBtn.setOnClickListener(this::onResetClick);
        confirmBtn.setOnClickListener(this::onConfirmClick);
      }
    }

    /**
     * Blocks further taps on cancel, then dismisses, which may only close an open sub-panel.
     */
    final void onCancelClick(View view) {
      ViewUtils2.blockClicks(cancelBtn);
      dismiss();
    }

    /**
     * A press shows the original and a lift or cancel returns to the preview; other actions, such
     * as moves, return false.
     */
    final boolean onContrastTouch(View v, MotionEvent event) {
      boolean handled = false;
      switch (MotionEventCompat.getActionMasked(event)) {
        case MotionEvent.ACTION_DOWN:
          contrastBtn.setPressed(true);
          showContrast(true);
          handled = true;
          break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
          contrastBtn.setPressed(false);
          showContrast(false);
          handled = true;
          break;
      }
      return handled;
    }

    /**
     * Puts the original back on screen and resets FilterManager and the item selection. Since the
     * original is now shown, the filtered and preview bitmaps are recycled.
     */
    final void onResetClick(View view) {
      ViewUtils2.blockClicks(resetBtn);
      FilterManager.getInstance().reset();
      FilterManager.getInstance().resetSelection(subCategoryItems);
      enhanceView.setImageBitmap(originalBitmap);
      contrastLayout.setVisibility(View.GONE);
      enhanceTitle.setVisibility(View.VISIBLE);
      resetBtn.setVisibility(View.GONE);
      BitmapUtils.recycle(filteredBitmap);
      BitmapUtils.recycle(previewBitmap);
    }

    final void onConfirmClick(View view) {
      // Blocks repeat taps on confirm for a while, so one press leads to one save.
      ViewUtils2.blockClicksFor(confirmBtn, 300);
      // Saves only when FilterManager has changes and a preview exists that is not the original;
      // otherwise confirm acts like cancel. workingCopy is freed first because the result is built
      // from previewBitmap alone.
      if (FilterManager.getInstance().hasChanges() && (previewBitmap != null) && previewBitmap != originalBitmap) {
        BitmapUtils.recycle(workingCopy);
        saveResult(buildResultBitmap(), "enhance", "");
        hidePanel();
      } else {
        dismiss();
      }
    }

    /**
     * Needs originalBitmap and previewBitmap to be non-null. The preview is stretched over a new
     * ARGB_8888 bitmap of the original's size; for example, a 720x540 preview drawn into a
     * 4000x3000 target is scaled up about 5.6 times each way.
     */
    public Bitmap buildResultBitmap() {
      Bitmap bitmap;
      if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18550, new Class[0], Bitmap.class)) {
        bitmap = (Bitmap) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18550, new Class[0], Bitmap.class);
      } else {
        bitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect scaledRectS = new Rect(0, 0, previewBitmap.getWidth(), previewBitmap.getHeight());
        Rect scaledRectT = new Rect(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        canvas.drawBitmap(previewBitmap, scaledRectS, scaledRectT, null);
        // The preview is recycled only when enhanceView is not displaying it, so the shown bitmap
        // stays alive.
        if (!(enhanceView.getDrawable() instanceof BitmapDrawable)
            || ((BitmapDrawable) enhanceView.getDrawable()).getBitmap() != previewBitmap) {
          BitmapUtils.recycle(previewBitmap);
        }
      }
      return bitmap;
    }

    /**
     * true shows the original and false returns to previewBitmap; the patch hook receives the flag
     * boxed as a Byte of 1 or 0.
     */
    private void showContrast(boolean v) {
      if (PatchProxy.isSupport(new Object[]{new Byte(v ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 18551, new Class[]{boolean.class}, void.class)) {
        PatchProxy.accessDispatch(new Object[]{new Byte(v ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 18551, new Class[]{boolean.class}, void.class);
      } else {
        enhanceView.setImageBitmap(v ? originalBitmap : previewBitmap);
      }
    }

    /**
     * Keeps the given bitmap as is and makes a mutable copy to filter. It shows the original with
     * the compare area hidden, then animates the panel in; when the animation ends, the animating
     * flag is cleared, which lets dismiss proceed.
     */
    public void setSourceBitmap(Bitmap bitmap) {
      if (PatchProxy.isSupport(new Object[]{bitmap}, this, patchRedirect, false, 18552, new Class[]{Bitmap.class}, void.class)) {
        PatchProxy.accessDispatch(new Object[]{bitmap}, this, patchRedirect, false, 18552, new Class[]{Bitmap.class}, void.class);
      } else {
        originalBitmap = bitmap;
        workingCopy = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        enhanceView.setImageBitmap(originalBitmap);
        setToolbarVisibility(View.VISIBLE);
        contrastLayout.setVisibility(View.GONE);
        previewPanel.show(new AnimationEndListener() {
          public static ChangeQuickRedirect patchRedirect;

          @Override
          public void onAnimationEnd(Animator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, 18562, new Class[]{Animator.class}, void.class)) {
              PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, 18562, new Class[]{Animator.class}, void.class);
            } else {
              previewPanel.animating = false;
              previewPanel.overlayView.setVisibility(View.GONE);
            }
          }
        });
      }
    }

    /**
     * Returns without closing while the panel is animating, or when an open sub-panel was closed
     * and hideSubPanel reported true, so a first back press may only close the sub-panel.
     */
    @Override
    public void dismiss() {
      if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18553, new Class[0], void.class)) {
        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18553, new Class[0], void.class);
      } else {
        if (previewPanel.animating || (previewPanel.subPanelVisible && previewPanel.hideSubPanel())) {
          return;
        } else {
          super.dismiss();
          // super.dismiss runs first; hidePanel then animates out and releases at the end of the
          // animation.
          hidePanel();
        }
      }
    }

    /**
     * All teardown waits for the hide animation to end. The image is cleared before release so the
     * view no longer holds bitmaps that release recycles.
     */
    public void hidePanel() {
      if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18554, new Class[0], void.class)) {
        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18554, new Class[0], void.class);
      } else {
        previewPanel.hide(new AnimationEndListener() {
          public static ChangeQuickRedirect patchRedirect;

          @Override
          public void onAnimationEnd(Animator animation) {
            if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, 18563, new Class[]{Animator.class}, void.class)) {
              PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, 18563, new Class[]{Animator.class}, void.class);
            } else {
              previewPanel.titleView.setVisibility(View.GONE);
              previewPanel.categoryView.setVisibility(View.GONE);
              previewPanel.itemsView.setVisibility(View.GONE);
              previewPanel.dividerView.setVisibility(View.GONE);
              previewPanel.animating = false;
              setToolbarVisibility(View.GONE);
              onHidden();
              onDismissed();
              enhanceView.setImageBitmap(null);
              release();
            }
          }
        });
      }
    }

    /**
     * Recycles the three bitmaps this plugin created, but not originalBitmap, and resets the
     * shared FilterManager so the next session starts with no changes.
     */
    @Override
    public void release() {
      if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18555, new Class[0], void.class)) {
        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18555, new Class[0], void.class);
      } else {
        super.release();
        BitmapUtils.recycle(workingCopy);
        BitmapUtils.recycle(filteredBitmap);
        BitmapUtils.recycle(previewBitmap);
        FilterManager.getInstance().reset();
        // detach the plugin's root view from its container
        if (rootView.getParent() != null) {
          ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
      }
    }
}
