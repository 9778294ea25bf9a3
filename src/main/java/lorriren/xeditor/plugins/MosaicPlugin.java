/*
 * Runs the mosaic editing step of the editor. createView inflates the layout, binds the views and
 * wires the bars, the drawing view and the four buttons; enter() then hands the bitmap to the
 * BrushView. Settings flow both ways: size bar and process bar changes go to the BrushView, and
 * the BrushView's undo/redo, eraser and sliding callbacks update the bars and buttons. Confirm
 * saves the BrushView result only when it holds an undoable edit. The last mode and paint size
 * live in static EditorSettings fields: release() writes them and the next enter animation reads
 * them back when it ends. createView must run before enter().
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

import lorriren.Analytics2;
import lorriren.common.ui.widget.IconView;
import lorriren.xeditor.EditorSettings;
import lorriren.xeditor.R;
import lorriren.xeditor.R;
import lorriren.xeditor.mosaic.BrushView;
import lorriren.xeditor.mosaic.MosaicPaintSizeBar;
import lorriren.xeditor.mosaic.MosaicProcessBar;

/**
 * Plugin for painting mosaic over a bitmap with a BrushView. enter() shows it and plays the enter
 * animation. Cancel or confirm plays the exit animation, which ends in release(). The animating
 * flag is true while either animation runs.
 */
public class MosaicPlugin extends BasePlugin {
    /**
     * Checked at the top of most methods. When PatchProxy.isSupport accepts it,
     * PatchProxy.accessDispatch runs in place of the method body and the body below is skipped.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Filled by MosaicPlugin_ViewBinding during ButterKnife.bind in createView. These fields are
     * package-private because the binding class assigns them directly.
     */
    @BindView(R.id.undo_btn)
    IconView undoBtn;
    @BindView(R.id.redo_btn)
    IconView redoBtn;

    @BindView(R.id.cancel_btn) TextView cancelBtn;
    @BindView(R.id.confirm_btn) TextView confirmBtn;

    @BindView(R.id.modify_detail_bar) LinearLayout detailBar;
    @BindView(R.id.mosaic_size_bar) MosaicPaintSizeBar sizeBar;
    @BindView(R.id.mosaic_process_bar) MosaicProcessBar processBar;
    @BindView(R.id.mosaic_draw_view) BrushView mosaicView;

    /**
     * Looked up in contentHolder rather than through the binding. Both views are measured for the
     * enter and exit animations, and bottomBar is shown again at exit.
     */
    private LinearLayout bottomBar;
    private ImageView previewView;

    private Bitmap bitmap;
    /**
     * Set only on confirm, and only when the BrushView reports an undoable edit.
     */
    private Bitmap resultBitmap;

    /**
     * dismiss() and onConfirmClick return at once while this is true, so neither can start a
     * second exit animation on top of a running one.
     */
    private boolean animating;

    private String photoId;
    private String source;

    /**
     * One of selfie, food, scenery or others. It is chosen once in the constructor and reported
     * through getEditInfo.
     */
    private String tagType;
    private long startTime;
    private long endTime;

    private boolean isSelfie;


    /**
     * tags may be null, which containsTag treats as empty. isSelfie is assigned before
     * resolveTagType because that method reads it.
     */
    public MosaicPlugin(String photoId, String source, long[] tags, boolean isSelfie, PluginHost host) {
        super(host);
        this.photoId = photoId;
        this.source = source;
        this.isSelfie = isSelfie;
        resolveTagType(tags);
    }

    public void createView(LayoutInflater inflater, ViewGroup contentHolder, Bundle state) {
        if (PatchProxy.isSupport(new Object[]{inflater, contentHolder, state}, this, quickRedirect, false, 18588, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{inflater, contentHolder, state}, this, quickRedirect, false, 18588, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE);
            return;
        }
        // ButterKnife.bind needs the inflated root, so it follows inflateLayout. Both listener
        // setups dereference the bound fields, so they must follow the bind.
        inflateLayout(inflater, contentHolder, R.layout.editor_mosaic_plugin, R.id.mosaic_plugin);

        ButterKnife.bind(this, getRootView());
        // The toolbar stays hidden until enter() makes it visible.
        this.setToolbarVisibility(View.INVISIBLE);
        setupMosaicListeners();

        bottomBar = (LinearLayout) contentHolder.findViewById(R.id.bottom_bar);
        previewView = (ImageView) contentHolder.findViewById(R.id.editor_preview);

        this.setupClickListeners();
    }

    private void setupMosaicListeners() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 18589, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 18589, new Class[0], Void.TYPE);
            return;
        }
        sizeBar.setOnSizeChangeListener(this::onPaintSizeChanged);
        processBar.setOnProcessChangeListener(this::onProcessChanged);
        mosaicView.setUndoRedoStateChangeListener(this::onUndoRedoStateChanged);
        mosaicView.setBitmapProcessListener(this::onBitmapProcessing);
        mosaicView.setOnSlidingStateListener(this::onSlidingStateChanged);
    }

    /**
     * Brush size and level from the size bar are passed to the BrushView unchanged.
     */
    final void onPaintSizeChanged(float brushSize, int level) {
        mosaicView.setBrushParams(brushSize, level);
    }

    /**
     * The process bar's action code is routed through setMosaicMode, which maps it to a BrushView
     * call.
     */
    final void onProcessChanged(int action) {
        setMosaicMode(action);
    }

    /**
     * A count of 0 disables the matching button. For example, undoCount 2 with redoCount 0 leaves
     * undo enabled and redo disabled.
     */
    final void onUndoRedoStateChanged(int undoCount, int redoCount) {
        undoBtn.setEnabled(undoCount > 0);
        redoBtn.setEnabled(redoCount > 0);
    }

    /**
     * The eraser is offered only while the BrushView reports an edit that can be undone.
     */
    final void onBitmapProcessing(boolean canUndo) {
        processBar.setEraserEnabled(canUndo);
    }

    /**
     * While a stroke is sliding, the bars are hidden and all four buttons ignore clicks. A tap
     * mid-stroke therefore cannot undo, redo, cancel or confirm. When sliding ends, processMode is
     * passed to processBar.updateViewStates.
     */
    final void onSlidingStateChanged(boolean sliding, int processMode) {
        if (sliding) {
            processBar.disableAllTypes();
            sizeBar.disableAllSizes();
            undoBtn.setClickable(false);
            redoBtn.setClickable(false);
            cancelBtn.setClickable(false);
            confirmBtn.setClickable(false);
        } else {
            // Reverses disableAllTypes and disableAllSizes, refreshing the process bar for the
            // mode the stroke ended in.
            processBar.updateViewStates(processMode);
            sizeBar.enableOtherSizes();
            undoBtn.setClickable(true);
            redoBtn.setClickable(true);
            cancelBtn.setClickable(true);
            confirmBtn.setClickable(true);
        }
    }


    /**
     * 1 selects the brush, 0 the eraser, and 2, 3 or 4 a mosaic style. Any other value is ignored.
     */
    public void setMosaicMode(int mosaicType) {
        if (PatchProxy.isSupport(new Object[]{mosaicType}, this, quickRedirect, false, 18590, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mosaicType}, this, quickRedirect, false, 18590, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (mosaicType == 2
                || mosaicType == 4
                || mosaicType == 3) {
            // Styles 2, 3 and 4 go straight to BrushView.setMode; for example, 3 calls setMode(3).
            mosaicView.setMode(mosaicType);
        } else if (mosaicType == 1) {
            // Brush and eraser use dedicated BrushView calls instead of setMode.
            mosaicView.selectMosaicBrush();
        } else if (mosaicType == 0) {
            mosaicView.applyMosaic();
        }
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 18591, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 18591, new Class[0], Void.TYPE);
            return;
        }
        // release() runs at the end of the exit animation. Bitmaps are freed first, then the event
        // reads the BrushView counters. drawDuration is integer-divided by 1000, so 4500 is logged
        // as 4.
        mosaicView.releaseBitmaps();
        processBar.resetTypeViews();
        Analytics2.logEvent("stay", source, "mosaic", "mosaic", getEditInfo(), mosaicView.drawDuration / 1000L);

        // mark for next time
        EditorSettings.lastMosaicMode = mosaicView.mode;
        // Both static values are read back in the next enter animation's end listener, so the next
        // session opens with the same mode and size.
        EditorSettings.lastPaintSize = sizeBar.getCurSize();

        // clean
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 18592, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 18592, new Class[0], Void.TYPE);
            return;
        }
        // Ignored while an animation runs. Otherwise super.dismiss runs before the cancel event
        // and the exit animation, which ends in release().
        if (animating) return;
        super.dismiss();
        Analytics2.logEvent("clickCancel", source, "mosaic", "mosaic", getEditInfo());
        playExitAnimation();
    }

    public void enter(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, quickRedirect, false, 18593, new Class[]{Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, quickRedirect, false, 18593, new Class[]{Bitmap.class}, Void.TYPE);
            return;
        }
        startTime = System.currentTimeMillis();
        this.bitmap = bitmap;
        setToolbarVisibility(View.VISIBLE);
        // The BrushView gets the source bitmap now, but loadImage is only called once the enter
        // animation ends.
        mosaicView.setSourceBitmap(this.bitmap);
        playEnterAnimation();
        Analytics2.logEvent("enter", source, "mosaic");
    }

    public String getEditInfo() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 18594, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 18594, new Class[0], String.class);
        }
        // Concatenates tagType with the BrushView step counters and drawDuration in whole seconds.
        // Confirm, cancel and release each call it, so each reports the counters at that moment.
        return "[tagType:" + tagType +
                "dragCount:" + mosaicView.coverStepCount +
                "eraserCount:" + mosaicView.mosaicStepCount +
                "dragTime:" + mosaicView.drawDuration / 1000L + "]";
    }

    private void resolveTagType(long[] tags) {
        if (PatchProxy.isSupport(new Object[]{tags}, this, quickRedirect, false, 18595, new Class[]{long[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tags}, this, quickRedirect, false, 18595, new Class[]{long[].class}, Void.TYPE);
        } else if (isSelfie) {
            tagType = "selfie";
        } else if (containsTag(5, tags)) {
            tagType = "food";
        } else if (containsTag(8, tags)) {
            tagType = "scenery";
        } else {
            tagType = "others";
        }
    }

    /**
     * Linear scan. A null or empty array gives false, and duplicate entries change nothing.
     */
    private boolean containsTag(long tag, long[] tags) {
        if (tags == null) {
            return false;
        }

        for (long id : tags) {
            if (id == tag) {
                return true;
            }
        }

        return false;
    }

    private void setupClickListeners() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 18596, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 18596, new Class[0], Void.TYPE);
        } else {
            // Cancel goes through dismiss(), so it shares the animation guard with confirm.
            cancelBtn.setOnClickListener(this::onCancelClick);
            confirmBtn.setOnClickListener(this::onConfirmClick);
            undoBtn.setOnClickListener(this::onUndoClick);
            redoBtn.setOnClickListener(this::onRedoClick);
        }
    }

    final void onCancelClick(View v) {
        dismiss();
    }

    final void onConfirmClick(View v) {
        // Confirm is dropped while an animation runs. canUndo is cleared before the result is
        // read, so another pass skips the save unless the BrushView sets it again. With no edit,
        // the exit animation still plays and nothing is saved.
        if (animating) return;
        if (mosaicView.canUndo) {
            mosaicView.canUndo = false;
            resultBitmap = mosaicView.getMosaicResultBitmap();
            saveResult(resultBitmap, "mosaic", getEditInfo());
        }
        playExitAnimation();
        Analytics2.logEvent("clickConfirm", source, "mosaic", "mosaic", getEditInfo());
    }

    final void onUndoClick(View v) {
        mosaicView.undo();
    }

    final void onRedoClick(View v) {
        mosaicView.redo();
    }

    private void playEnterAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 18597, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 18597, new Class[0], Void.TYPE);
            return;
        }
        // The animation needs measured sizes and window positions, so it waits for the next
        // pre-draw after the views below are made visible. The listener removes itself so it fires
        // once, and it returns false to drop that frame.
        mosaicView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 18608, new Class[0], Boolean.TYPE)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 18608, new Class[0], Boolean.TYPE);
                        }
                        mosaicView.getViewTreeObserver().removeOnPreDrawListener(this);

                        // Clears any transform left by an earlier exit animation, so positions and
                        // sizes are measured at scale 1.
                        detailBar.setTranslationY(0);
                        mosaicView.setTranslationY(0);
                        mosaicView.setScaleX(1f);
                        mosaicView.setScaleY(1f);

                        Drawable drawable = previewView.getDrawable();
                        int h = drawable.getIntrinsicHeight();
                        int w = drawable.getIntrinsicWidth();

                        int mosaicLoc[] = new int[2];
                        mosaicView.getLocationInWindow(mosaicLoc);
                        int mosaicY = mosaicLoc[1] + mosaicView.getHeight() / 2;
                        int previewLoc[] = new int[2];
                        previewView.getLocationInWindow(previewLoc);
                        int previewY = previewLoc[1] + previewView.getHeight() / 2;
                        // Gives the width of the image when fitted inside each view, truncated to
                        // whole pixels. A 1000x500 drawable in a 1080x1080 preview fits at
                        // min(1.08, 2.16), giving 1080. In a 900x1200 BrushView it fits at
                        // min(0.9, 2.4), giving 900. scaleRatio is then 1.2.
                        float scaleSize = (int) (Math.min((float) previewView.getWidth() / w, (float) previewView.getHeight() / h) * w);
                        float mosaicSize = (int) (Math.min((float) mosaicView.getWidth() / w, (float) mosaicView.getHeight() / h) * w);
                        float scaleRatio = scaleSize / mosaicSize;

                        AnimatorSet animatorSet = new AnimatorSet();
                        // The BrushView starts at the preview's vertical centre and scale and
                        // moves to its own layout. The detail bar slides up from one bar height
                        // below. All four animators run together for 300 ms.
                        animatorSet.play(ObjectAnimator.ofFloat(detailBar, "translationY", detailBar.getHeight(), 0))
                                .with(ObjectAnimator.ofFloat(mosaicView, "translationY", previewY - mosaicY, 0))
                                .with(ObjectAnimator.ofFloat(mosaicView, "scaleX", scaleRatio, 1.f))
                                .with(ObjectAnimator.ofFloat(mosaicView, "scaleY", scaleRatio, 1.f));
                        animatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (PatchProxy.isSupport(new Object[]{animation}, this, quickRedirect, false, 18609, new Class[]{Animator.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{animation}, this, quickRedirect, false, 18609, new Class[]{Animator.class}, Void.TYPE);
                                    return;
                                }
                                super.onAnimationEnd(animation);
                                // The image is loaded, and the saved size and mode applied from
                                // EditorSettings, only after the animation finishes.
                                animating = false;
                                mosaicView.loadImage();
                                sizeBar.setCurSize(EditorSettings.lastPaintSize);
                                sizeBar.applyCurSize();
                                processBar.selectType(EditorSettings.lastMosaicMode);
                            }
                        });
                        animatorSet.setDuration(300);
                        animatorSet.start();
                        // Set just after start; the guards in dismiss and onConfirmClick see it
                        // until the end listener clears it.
                        animating = true;
                        return false;
                    }
                });

        // These run immediately, before the pre-draw listener fires, so the measurements above see
        // the views in their visible layout.
        detailBar.setVisibility(View.VISIBLE);
        sizeBar.setVisibility(View.VISIBLE);
        processBar.setVisibility(View.VISIBLE);
        mosaicView.setVisibility(View.VISIBLE);
        confirmBtn.setVisibility(View.VISIBLE);
    }

    private void playExitAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, 18598, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, 18598, new Class[0], Void.TYPE);
            return;
        }
        // The host bottom bar reappears before the BrushView shrinks back toward the preview.
        bottomBar.setVisibility(View.VISIBLE);

        // Same fit-width measure as the enter animation. Here it is computed at once because the
        // views are already laid out, and the animation runs the enter path in reverse.
        Drawable drawable = previewView.getDrawable();
        int h = drawable.getIntrinsicHeight();
        int w = drawable.getIntrinsicWidth();

        int mosaicLoc[] = new int[2];
        mosaicView.getLocationInWindow(mosaicLoc);
        int mosaicY = mosaicLoc[1] + mosaicView.getHeight() / 2;
        int previewLoc[] = new int[2];
        previewView.getLocationInWindow(previewLoc);
        int previewY = previewLoc[1] + previewView.getHeight() / 2;
        float scaleSize = (int) (Math.min((float) previewView.getWidth() / w, (float) previewView.getHeight() / h) * w);
        float mosaicSize = (int) (Math.min((float) mosaicView.getWidth() / w, (float) mosaicView.getHeight() / h) * w);
        float scaleRatio = scaleSize / mosaicSize;

        // Transforms are reset so the views match the ofFloat start values of 0 and 1.
        mosaicView.setTranslationY(0);
        mosaicView.setScaleX(1f);
        mosaicView.setScaleY(1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(ObjectAnimator.ofFloat(detailBar, "translationY", 0, detailBar.getHeight()))
                .with(ObjectAnimator.ofFloat(mosaicView, "translationY", 0, previewY - mosaicY))
                .with(ObjectAnimator.ofFloat(mosaicView, "scaleX", 1.f, scaleRatio))
                .with(ObjectAnimator.ofFloat(mosaicView, "scaleY", 1.f, scaleRatio));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, quickRedirect, false, 18610, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, quickRedirect, false, 18610, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                super.onAnimationEnd(animation);
                // endTime is taken and release() called only after the host has been told the
                // plugin is hidden and closed.
                animating = false;
                setToolbarVisibility(View.GONE);
                onHidden();
                onDismissed();

                endTime = System.currentTimeMillis();
                // release() stores the mode and size and detaches the root view, so it stays the
                // last step.
                release();
            }
        });
        animatorSet.setDuration(300);
        animatorSet.start();
        animating = true;
    }
}
