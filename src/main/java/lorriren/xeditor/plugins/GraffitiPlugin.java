/*
 * Runs the graffiti editing panel of the image editor: it inflates its own layout, draws on a
 * source bitmap through a GraffitiView, and animates that view in from, and back out to, the
 * host's preview image. createView must run first, because it binds the views and wires up the
 * color bar, size bar, undo/redo and cancel/confirm controls. setSourceBitmap then shows the panel
 * and starts the entry animation. Confirm saves the drawn bitmap only when the view reports edits,
 * and both exit paths end in animateOut, whose end callback hides the toolbar, notifies the host
 * and calls release. The animating flag blocks dismiss and confirm while a transition runs, and
 * the chosen color index carries over to the next opening through EditorSettings.savedColorIndex.
 */
package lorriren.xeditor.plugins;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.common.ui.widget.IconView;
import lorriren.common.util.DensityUtils;
import lorriren.xeditor.EditorSettings;
import lorriren.xeditor.R;
import lorriren.xeditor.R;
import lorriren.xeditor.graffiti.GraffitiSizeBar;
import lorriren.xeditor.graffiti.GraffitiView;
import lorriren.xeditor.widget.ColorBar;

public class GraffitiPlugin extends BasePlugin {
    /**
     * Read by the PatchProxy check that opens many methods here: when PatchProxy.isSupport reports
     * a replacement for the method, accessDispatch runs that instead and the method returns
     * without running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * True from the start of the entry or exit AnimatorSet until its end callback; dismiss and
     * onConfirmClicked return early while it is set, so a second tap cannot start an overlapping
     * transition.
     */
    private boolean animating;

    @BindView(R.id.modify_detail_bar)
    LinearLayout detailBar;
    @BindView(R.id.graffiti_color_bar)
    ColorBar colorBar;
    @BindView(R.id.graffiti_draw_view)
    GraffitiView graffitiView;
    @BindView(R.id.graffiti_size_bar)
    GraffitiSizeBar sizeBar;
    @BindView(R.id.cancel_btn)
    TextView cancelBtn;
    @BindView(R.id.confirm_btn)
    TextView confirmBtn;
    @BindView(R.id.undo_btn)
    IconView undoBtn;
    @BindView(R.id.redo_btn)
    IconView redoBtn;
    @BindView(R.id.graffiti_paint_size)
    ImageView paintSizeView;

    private Bitmap sourceBitmap;
    /**
     * Holds the bitmap taken from graffitiView on the last confirm that had edits.
     */
    private Bitmap resultBitmap;
    private String sourceId;
    private String sourcePath;
    private ImageView previewView;
    private LinearLayout bottomBar;

    /**
     * Stroke size at which the size preview is drawn at scale 1; set in createView to 4 dp
     * converted to pixels.
     */
    private int maxPaintSize;
    /**
     * Size-preview images, one per color index; applyPaint reads entry colorIndex, so the index
     * reported by the color bar must lie in 0..6.
     */
    private int[] paintSizeDrawables;

    public GraffitiPlugin(String sourceId, String sourcePath, PluginHost pluginHost) {
        super(pluginHost);
        this.sourceId = sourceId;
        this.sourcePath = sourcePath;
    }

    /**
     * The order matters: the bound fields are null until ButterKnife.bind runs, so the listener
     * setup must come after it.
     */
    public void createView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
        if (PatchProxy.isSupport(new Object[]{inflater, parent, savedState}, this, patchRedirect, false, 18565, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{inflater, parent, savedState}, this, patchRedirect, false, 18565, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE);
            return;
        }
        inflateLayout(inflater, parent, R.layout.editor_graffiti_plugin, R.id.graffiti_plugin);
        ButterKnife.bind(this, getRootView());

        // Example: at density 3, 4 dp gives 12 px, so a stroke size of 6 shows the preview at half
        // scale.
        this.maxPaintSize = DensityUtils.dipToPx(getContext(), 4.0f);
        this.paintSizeDrawables = new int[]{R.drawable.graffiti_paint_size_white,
                R.drawable.graffiti_paint_size_black, R.drawable.graffiti_paint_size_blue,
                R.drawable.graffiti_paint_size_green, R.drawable.graffiti_paint_size_yellow,
                R.drawable.graffiti_paint_size_red, R.drawable.graffiti_paint_size_pink};
        // Stays INVISIBLE until setSourceBitmap supplies an image and switches it to VISIBLE.
        setToolbarVisibility(View.INVISIBLE);

        initListeners();
        // These two views come from the host layout passed in as parent, not from this plugin's
        // root. Both animations measure previewView and call getDrawable on it, so parent must
        // contain both ids and the preview must hold a drawable.
        bottomBar = (LinearLayout) parent.findViewById(R.id.bottom_bar);
        previewView = (ImageView) parent.findViewById(R.id.editor_preview);

        bindClickListeners();
    }

    private void initListeners() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18566, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18566, new Class[0], Void.TYPE);
            return;
        }
        // ColorBar reports both the color string and its index; applyPaint uses the index to show
        // the size preview in the same color.
        colorBar.setOnColorChangeListener(this::applyPaint);
        sizeBar.setOnStrokeSizeChangeListener(new GraffitiSizeBar.OnStrokeSizeChangeListener() {
            public static ChangeQuickRedirect patchRedirect;
            // The running fade-out of the size preview, kept so that a new drag can stop it; it is
            // null once a drag has started.
            private AnimatorSet fadeOut;

            @Override
            public void onSizeChanged(int paintSize) {
                if (PatchProxy.isSupport(new Object[]{new Integer(paintSize)}, this, patchRedirect, false, 18580, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(paintSize)}, this, patchRedirect, false, 18580, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                graffitiView.setPaintSize(paintSize);
                // The preview scales linearly with the stroke: scale = paintSize / maxPaintSize,
                // so a 12 px maximum and a size of 9 give 0.75. Multiplying by 1.0f forces float
                // division; integer division would give 0 for every size below the maximum.
                paintSizeView.setScaleX(paintSize * 1.0f / maxPaintSize);
                paintSizeView.setScaleY(paintSize * 1.0f / maxPaintSize);
            }

            @Override
            public void onDragStart() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18581, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18581, new Class[0], Void.TYPE);
                    return;
                }
                // The fade-out is cancelled before the view is set VISIBLE, so the hide in its end
                // listener runs first and cannot leave the preview GONE during the new drag.
                if (fadeOut != null) {
                    fadeOut.cancel();
                    fadeOut = null;
                }
                paintSizeView.setVisibility(View.VISIBLE);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(ObjectAnimator.ofFloat(paintSizeView, "alpha", new float[]{0.0f, 1.0f}));
                animatorSet.setDuration(100);
                animatorSet.start();
            }

            @Override
            public void onDragEnd() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18582, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18582, new Class[0], Void.TYPE);
                    return;
                }
                // Fades the preview out over 300 ms and stores the set in fadeOut, so that
                // onDragStart can cancel it.
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(ObjectAnimator.ofFloat(paintSizeView, "alpha", new float[]{1.0f, 0.0f}));
                fadeOut = animatorSet;
                animatorSet.setDuration(300);
                animatorSet.start();
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onAnimationEnd(Animator animator, boolean isReverse) {
                        if (PatchProxy.isSupport(new Object[]{animator, new Byte(isReverse ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 18583, new Class[]{Animator.class, Boolean.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animator, new Byte(isReverse ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 18583, new Class[]{Animator.class, Boolean.TYPE}, Void.TYPE);
                        } else {
                            // GONE rather than INVISIBLE, so the hidden preview takes no layout
                            // space.
                            paintSizeView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
        // GraffitiView reports its undo and redo counts through the first listener; the second
        // locks the other controls while the view reports sliding.
        graffitiView.setUndoRedoStateChangeListener(this::updateUndoRedoState);
        graffitiView.setOnSlidingStateListener(this::setControlsLocked);
    }

    /**
     * Called by the color bar. colorIndex must be a valid slot of paintSizeDrawables, or the array
     * lookup throws.
     */
    final void applyPaint(String paintColor, int colorIndex) {
        graffitiView.setPaintColor(paintColor);
        paintSizeView.setImageResource(this.paintSizeDrawables[colorIndex]);
    }

    /**
     * Each button is enabled only when its count is above zero: counts of 2 and 0 enable undo and
     * disable redo.
     */
    final void updateUndoRedoState(int undoCount,int redoCount) {
        undoBtn.setEnabled(undoCount > 0);
        redoBtn.setEnabled(redoCount > 0);
    }

    /**
     * While the view reports sliding, the color bar and all four buttons stop responding to taps.
     * Clickable is toggled here instead of enabled, so undo and redo keep the enabled state set by
     * updateUndoRedoState; enableOthers reverses disableAll.
     */
    final void setControlsLocked(boolean dragging,int colorIndex) {
        if (dragging) {
            colorBar.disableAll();
            undoBtn.setClickable(false);
            redoBtn.setClickable(false);
            cancelBtn.setClickable(false);
            confirmBtn.setClickable(false);
            return;
        }
        colorBar.enableOthers();
        undoBtn.setClickable(true);
        redoBtn.setClickable(true);
        cancelBtn.setClickable(true);
        confirmBtn.setClickable(true);
    }

    /**
     * Called from the exit animation's end callback. It stores the current color index in
     * EditorSettings.savedColorIndex, which animateIn reads back the next time the panel opens,
     * then detaches the root view only if it is still attached.
     */
    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18567, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18567, new Class[0], Void.TYPE);
            return;
        }
        graffitiView.release();

        EditorSettings.savedColorIndex = colorBar.getCurColorIndex();

        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /**
     * Cancel path: ignored while a transition runs; otherwise the base dismissal runs first, and
     * the exit animation's end callback finishes the teardown.
     */
    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18568, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18568, new Class[0], Void.TYPE);
        } else if (!animating) {
            super.dismiss();
            animateOut();
        }
    }

    /**
     * Needs createView to have run, because it uses the bound graffitiView; it hands the bitmap to
     * the view before animateIn measures and animates it.
     */
    public void setSourceBitmap(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, patchRedirect, false, 18569, new Class[]{Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, patchRedirect, false, 18569, new Class[]{Bitmap.class}, Void.TYPE);
            return;
        }
        this.sourceBitmap = bitmap;
        setToolbarVisibility(View.VISIBLE);
        graffitiView.setSourceBitmap(this.sourceBitmap);
        animateIn();
    }

    private void bindClickListeners() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18570, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18570, new Class[0], Void.TYPE);
            return;
        }
        cancelBtn.setOnClickListener(this::onCancelClicked);
        confirmBtn.setOnClickListener(this::onConfirmClicked);
        undoBtn.setOnClickListener(this::onUndoClicked);
        redoBtn.setOnClickListener(this::onRedoClicked);
    }

    final void onCancelClicked(View view) {
        dismiss();
    }

    /**
     * The edit flag is cleared before the result is taken, so a later confirm without new strokes
     * saves nothing more; the bitmap is saved under the tag "graffiti".
     */
    final void onConfirmClicked(View view) {
        if (animating) {
            return;
        }
        if (graffitiView.hasEdits) {
            graffitiView.hasEdits = false;
            this.resultBitmap = graffitiView.getGraffitiResultBitmap();
            saveResult(this.resultBitmap, "graffiti", "");
        }
        // Runs with or without edits; it goes straight to animateOut once no animation is running.
        animateOut();
    }

    final void onUndoClicked(View view) {
        graffitiView.undo();
    }

    final void onRedoClicked(View view) {
        graffitiView.redo();
    }

    /**
     * Waits for the next pre-draw, so the views made VISIBLE at the end of this method have real
     * sizes and window positions before the start values are computed.
     */
    private void animateIn() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18571, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18571, new Class[0], Void.TYPE);
            return;
        }
        graffitiView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public boolean onPreDraw() {
                boolean z = false;
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18584, new Class[0], Boolean.TYPE)) {
                    z = ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18584, new Class[0], Boolean.TYPE)).booleanValue();
                } else {
                    // Removed on the first call, so the animation is set up only once.
                    graffitiView.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Transforms are reset before measuring, so the positions read next belong to
                    // the resting layout and not to an earlier animation.
                    detailBar.setTranslationY(0.0f);
                    graffitiView.setTranslationY(0.0f);
                    graffitiView.setScaleX(1.0f);
                    graffitiView.setScaleY(1.0f);
                    Drawable previewDrawable = previewView.getDrawable();
                    int intrinsicHeight = previewDrawable.getIntrinsicHeight();
                    int intrinsicWidth = previewDrawable.getIntrinsicWidth();
                    int[] graffitiLocation = new int[2];
                    graffitiView.getLocationInWindow(graffitiLocation);
                    int graffitiCenterY = graffitiLocation[1] + (graffitiView.getHeight() / 2);
                    int[] previewLocation = new int[2];
                    previewView.getLocationInWindow(previewLocation);
                    int previewCenterY = previewLocation[1] + (previewView.getHeight() / 2);
                    // Ratio of the image's fitted width in the preview to its fitted width in the
                    // graffiti view. Each fit is min(viewWidth/imageWidth, viewHeight/imageHeight)
                    // times imageWidth, truncated to int. Example: a 1000x2000 image in a 500x800
                    // preview fits at 0.4, giving 400 px; in a 1000x1600 graffiti view it fits at
                    // 0.8, giving 800 px; the ratio 0.5 makes the view start at the preview's
                    // size. Both axes use this one factor.
                    float scaleX = ((float) ((int) (Math.min((((float) previewView.getWidth()) * 1.0f) / ((float) intrinsicWidth), (((float) previewView.getHeight()) * 1.0f) / ((float) intrinsicHeight)) * ((float) intrinsicWidth)))) / ((float) ((int) (Math.min((((float) graffitiView.getWidth()) * 1.0f) / ((float) intrinsicWidth), (((float) graffitiView.getHeight()) * 1.0f) / ((float) intrinsicHeight)) * ((float) intrinsicWidth))));
                    AnimatorSet animatorSet = new AnimatorSet();
                    // The detail bar slides up from one bar height below. The graffiti view starts
                    // offset by previewCenterY - graffitiCenterY (for example 600 - 700 = -100),
                    // so it begins centered on the preview, then moves to its resting place and
                    // grows to scale 1.
                    animatorSet.play(ObjectAnimator.ofFloat(detailBar, "translationY", new float[]{(float) detailBar.getHeight(), 0.0f})).with(ObjectAnimator.ofFloat(graffitiView, "translationY", new float[]{(float) (previewCenterY - graffitiCenterY), 0.0f})).with(ObjectAnimator.ofFloat(graffitiView, "scaleX", new float[]{scaleX, 1.0f})).with(ObjectAnimator.ofFloat(graffitiView, "scaleY", new float[]{scaleX, 1.0f}));
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, 18585, new Class[]{Animator.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, 18585, new Class[]{Animator.class}, Void.TYPE);
                                return;
                            }
                            super.onAnimationEnd(animation);
                            // Once the view has settled, it is refreshed and the color index saved
                            // by release is selected again.
                            animating = false;
                            graffitiView.refresh();
                            colorBar.setCurColorIndex(EditorSettings.savedColorIndex);
                            colorBar.selectCurrent();
                        }
                    });
                    animatorSet.setDuration(300);
                    animatorSet.start();
                    animating = true;
                }
                // z stays false on the normal path, which cancels this frame, so the first frame
                // drawn already shows the animation's start values and not the unscaled view.
                return z;
            }
        });
        detailBar.setVisibility(View.VISIBLE);
        colorBar.setVisibility(View.VISIBLE);
        graffitiView.setVisibility(View.VISIBLE);
        confirmBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of animateIn. It runs at once, without a pre-draw wait, because the views are already
     * laid out. The host's bottom bar is shown first so it reappears as the panel leaves.
     */
    private void animateOut() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18572, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18572, new Class[0], Void.TYPE);
            return;
        }
        bottomBar.setVisibility(View.VISIBLE);
        Drawable previewDrawable = previewView.getDrawable();
        int intrinsicHeight = previewDrawable.getIntrinsicHeight();
        int intrinsicWidth = previewDrawable.getIntrinsicWidth();
        int[] graffitiLocation = new int[2];
        graffitiView.getLocationInWindow(graffitiLocation);
        int graffitiCenterY = graffitiLocation[1] + (graffitiView.getHeight() / 2);
        int[] previewLocation = new int[2];
        previewView.getLocationInWindow(previewLocation);
        int previewCenterY = previewLocation[1] + (previewView.getHeight() / 2);
        // The same fitted-width ratio as in animateIn, used here as the end scale, so the view
        // shrinks back onto the image in the preview.
        float scaleX = ((float) ((int) (Math.min((((float) previewView.getWidth()) * 1.0f) / ((float) intrinsicWidth), (((float) previewView.getHeight()) * 1.0f) / ((float) intrinsicHeight)) * ((float) intrinsicWidth)))) / ((float) ((int) (Math.min((((float) graffitiView.getWidth()) * 1.0f) / ((float) intrinsicWidth), (((float) graffitiView.getHeight()) * 1.0f) / ((float) intrinsicHeight)) * ((float) intrinsicWidth))));
        graffitiView.setTranslationY(0.0f);
        graffitiView.setScaleX(1.0f);
        graffitiView.setScaleY(1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(ObjectAnimator.ofFloat(detailBar, "translationY", new float[]{0.0f, (float) detailBar.getHeight()})).with(ObjectAnimator.ofFloat(graffitiView, "translationY", new float[]{0.0f, (float) (previewCenterY - graffitiCenterY)})).with(ObjectAnimator.ofFloat(graffitiView, "scaleX", new float[]{1.0f, scaleX})).with(ObjectAnimator.ofFloat(graffitiView, "scaleY", new float[]{1.0f, scaleX}));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, 18586, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, 18586, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                // The teardown order is: clear the flag, hide the toolbar, tell the host the panel
                // is hidden and then dismissed, and finally release, which detaches the root view.
                super.onAnimationEnd(animation);
                animating = false;
                setToolbarVisibility(View.GONE);
                onHidden();
                onDismissed();
                release();
            }
        });
        animatorSet.setDuration(300);
        animatorSet.start();
        this.animating = true;
    }
}
