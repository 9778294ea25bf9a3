/*
 * Runs the crop step of the editor. It inflates the crop layout into the host's content and
 * animates a gesture crop view out from the editor preview. The user can then rotate, pick a fixed
 * aspect ratio or reset, and on confirm the original bitmap is cropped and handed to saveResult.
 * createView must run first to bind views and wire listeners, and setOriginalBitmap then loads the
 * image and starts the entry animation. Confirm, cancel or dismiss play an exit animation whose
 * end hands control back and calls release, with the animating and modified flags deciding whether
 * confirm and dismiss act at all.
 */
package lorriren.xeditor.plugins;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.Analytics2;
import lorriren.BitmapCropper;
import lorriren.CropInfo;
import lorriren.ViewUtils;
import lorriren.common.ui.widget.IconView;
import lorriren.xeditor.R;
import lorriren.xeditor.view.GestureCropImageView;
import lorriren.xeditor.view.callback.TransformImageListener;
import lorriren.xeditor.view.widget.HorizontalProgressWheelView;

public class CropPlugin extends BasePlugin {
    /**
     * Static hook checked through PatchProxy at the top of most methods here. When it reports a
     * redirect for a method, the call is dispatched through it and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set when an entry or exit animation starts, and cleared only by the entry animation's end
     * listener. While it is true, dismiss and a confirm with changes do nothing.
     */
    private boolean animating;
    @BindView(R.id.cancel_btn)
    TextView cancelBtn;
    @BindView(R.id.confirm_btn)
    TextView confirmBtn;
    @BindView(R.id.wheel_bar)
    HorizontalProgressWheelView horizontalProgressWheelView;
    @BindView(R.id.gesture_crop_image_view)
    GestureCropImageView gestureCropImageView;
    @BindView(R.id.editor_plugin_title)
    TextView cropTitle;
    @BindView(R.id.ratio_bar)
    LinearLayout ratioBar;
    @BindView(R.id.ratio_btn)
    IconView ratioBtn;
    @BindView(R.id.tv_ratio_free)
    TextView tvRatioFree;
    @BindView(R.id.tv_ratio_11)
    AppCompatTextView tvRatio11;
    @BindView(R.id.tv_ratio_43)
    TextView tvRatio43;
    @BindView(R.id.tv_ratio_34)
    TextView tvRatio34;
    @BindView(R.id.tv_ratio_916)
    TextView tvRatio916;
    @BindView(R.id.tv_ratio_169)
    TextView tvRatio169;
    @BindView(R.id.modify_detail_bar)
    LinearLayout detailBar;
    @BindView(R.id.reset_btn)
    TextView resetBtn;
    @BindView(R.id.rotate_bar)
    View rotateBar;
    @BindView(R.id.rotate_btn)
    ImageView rotateBtn;
    private LinearLayout bottomBar;
    /**
     * Set by any scale or rotate callback, a wheel drag, the rotate button or a fixed-ratio
     * choice. Cleared by resetCrop, by updateBitmap and at the end of the entry animation. A
     * confirm while it is false only dismisses, without cropping.
     */
    private boolean modified;
    private String name;
    /**
     * The bitmap the crop is cut from on confirm, replaced by setOriginalBitmap and updateBitmap.
     */
    private Bitmap originalBitmap;
    private ImageView editorPreview;
    /**
     * Passed as the source argument of every Analytics2 event this plugin logs.
     */
    private String source;
    /**
     * Set when setOriginalBitmap loads an image; release reports the time elapsed since then as
     * the stay time.
     */
    private long startTime;

    public CropPlugin(String name, PluginHost host, String source) {
        super(host);
        this.name = name;
        this.source = source;
    }

    /**
     * Inflates the crop layout, binds the annotated fields through ButterKnife and wires every
     * listener. It must run before setOriginalBitmap, which uses the bound views. The toolbar
     * starts invisible and is shown again once a bitmap is set.
     */
    public void createView(LayoutInflater cropLayout, ViewGroup content, Bundle state) {
        if (PatchProxy.isSupport(new Object[]{cropLayout, content, state}, this, patchRedirect, false, 18515, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cropLayout, content, state}, this, patchRedirect, false, 18515, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, Void.TYPE);
            return;
        }
        inflateLayout(cropLayout, content, R.layout.editor_crop_plugin, R.id.crop_plugin);
        ButterKnife.bind(this, getRootView());
        setToolbarVisibility(View.INVISIBLE);
        // These two are looked up in the host's content group, not the plugin root. editorPreview
        // is the image the entry animation starts from and the exit animation returns to.
        bottomBar = (LinearLayout) content.findViewById(R.id.bottom_bar);
        editorPreview = (ImageView) content.findViewById(R.id.editor_preview);

        cropTitle.setText(getContext().getResources().getText(R.string.editor_nav_cropping));
        // Gesture rotation is turned off, so the angle changes only through the wheel and the
        // rotate button. The listener still marks every scale or rotate callback as a change.
        gestureCropImageView.setRotateEnabled(false);
        gestureCropImageView.setTransformImageListener(new TransformImageListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onScale(float currentScale) {
                if (PatchProxy.isSupport(new Object[]{new Float(currentScale)}, this, patchRedirect, false, 18535, new Class[]{float.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Float(currentScale)}, this, patchRedirect, false, 18535, new Class[]{Float.TYPE}, Void.TYPE);
                } else {
                    modified = true;
                }
            }

            @Override
            public void onRotate(float currentAngle) {
                if (PatchProxy.isSupport(new Object[]{new Float(currentAngle)}, this, patchRedirect, false, 18536, new Class[]{float.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Float(currentAngle)}, this, patchRedirect, false, 18536, new Class[]{Float.TYPE}, Void.TYPE);
                } else {
                    modified = true;
                }
            }
        });

        cancelBtn.setOnClickListener((view) -> onCancelClick(view));
        confirmBtn.setOnClickListener((view) -> onConfirmClick(view));
        rotateBtn.setOnClickListener((view) -> onRotateClick(view));
        resetBtn.setOnClickListener((view) -> onResetClick(view));

        // A clickable view consumes the touches that reach it, so taps on the bar's background
        // stop at the bar.
        ratioBar.setClickable(true);
        ratioBtn.setOnClickListener((view) -> onRatioBtnClick(view));

        // Free is the first selection. Every ratio handler clears all six labels before selecting
        // its own, so only one stays highlighted.
        tvRatioFree.setSelected(true);
        tvRatio11.setOnClickListener((view) -> onRatio11Click(view));
        tvRatio34.setOnClickListener((view) -> onRatio34Click(view));
        tvRatio43.setOnClickListener((view) -> onRatio43Click(view));
        tvRatio916.setOnClickListener((view) -> onRatio916Click(view));
        tvRatio169.setOnClickListener((view) -> onRatio169Click(view));
        tvRatioFree.setOnClickListener((view) -> onRatioFreeClick(view));

        // A wheel drag puts the crop view into rotate mode and rotates it by each offset change.
        // On release it leaves rotate mode, fitToCropBounds brings the image back to cover the
        // crop window, and the change is marked.
        horizontalProgressWheelView.setScrollingListener(new HorizontalProgressWheelView.ScrollingListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onScrollStart() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18537, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18537, new Class[0], Void.TYPE);
                } else {
                    gestureCropImageView.cancelAnimations();
                    gestureCropImageView.setIsRotateMode(true);
                }

            }

            @Override
            public void onScrolled(float offsetChange) {
                if (PatchProxy.isSupport(new Object[]{new Float(offsetChange)}, this, patchRedirect, false, 18538, new Class[]{float.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Float(offsetChange)}, this, patchRedirect, false, 18538, new Class[]{Float.TYPE}, Void.TYPE);
                } else {
                    // offsetChange is added onto the current angle, so a drag builds up rotation
                    // step by step.
                    gestureCropImageView.postRotate(offsetChange);
                }
            }

            @Override
            public void onScrollEnd() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18539, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18539, new Class[0], Void.TYPE);
                    return;
                }
                gestureCropImageView.setIsRotateMode(false);
                gestureCropImageView.fitToCropBounds();
                gestureCropImageView.invalidate();
                modified = true;
            }
        });
    }

    /**
     * dismiss does nothing while an animation runs, but resetCrop after it runs regardless.
     */
    final void onCancelClick(View view) {
        dismiss();
        resetCrop();
    }

    /**
     * An unchanged image is closed with dismiss, which animates out without saving. A changed one
     * runs exitCrop(true), so the crop is cut and saved when the exit animation ends. A confirm
     * with changes during an animation is ignored.
     */
    final void onConfirmClick(View view) {
        if (!modified) {
            dismiss();
        } else if (!animating) {
            exitCrop(true);
            Analytics2.onEvent("clickConfirm", source, "crop", "crop", "");
        }
    }

    /**
     * Turns the image by 90 degrees and advances the wheel so its marks move along with the turn.
     */
    final void onRotateClick(View view) {
        gestureCropImageView.rotateImage(90.0f);
        horizontalProgressWheelView.scrollForward();
        modified = true;

    }

    /**
     * Undoes rotation, scale and the fixed ratio through resetCrop, which also clears modified.
     * The selection then goes back to free and the ratio bar is hidden.
     */
    final void onResetClick(View view) {
        resetCrop();
        clearRatioSelection();
        tvRatioFree.setSelected(true);
        ratioBar.setVisibility(View.INVISIBLE);
        horizontalProgressWheelView.resetOffset();
    }

    /**
     * Toggles the ratio bar. VISIBLE becomes INVISIBLE, and INVISIBLE or GONE becomes VISIBLE.
     */
    final void onRatioBtnClick(View view) {
        ratioBar.setVisibility(ratioBar.getVisibility() == View.VISIBLE ?
                View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Each fixed-ratio handler resets the wheel, locks the crop window to its ratio, hides the
     * bar, selects its own label and marks a change. Here the value 1 is one divided by one.
     */
    final void onRatio11Click(View view) {
        horizontalProgressWheelView.resetOffset();
        gestureCropImageView.setFixedRatio(true);
        gestureCropImageView.setFixedAspsectRatio(1f);
        ratioBar.setVisibility(View.INVISIBLE);
        clearRatioSelection();
        tvRatio11.setSelected(true);
        modified = true;
    }

    /**
     * 0.75 is 3 divided by 4.
     */
    final void onRatio34Click(View view) {
        horizontalProgressWheelView.resetOffset();
        gestureCropImageView.setFixedRatio(true);
        gestureCropImageView.setFixedAspsectRatio(0.75f);
        ratioBar.setVisibility(View.INVISIBLE);
        clearRatioSelection();
        tvRatio34.setSelected(true);
        modified = true;
    }

    /**
     * 1.33 is 4 divided by 3, cut to two places (1.333...).
     */
    final void onRatio43Click(View view) {
        horizontalProgressWheelView.resetOffset();
        gestureCropImageView.setFixedRatio(true);
        gestureCropImageView.setFixedAspsectRatio(1.33f);
        ratioBar.setVisibility(View.INVISIBLE);
        clearRatioSelection();
        tvRatio43.setSelected(true);
        modified = true;
    }

    /**
     * 0.56 is 9 divided by 16, cut to two places (0.5625).
     */
    final void onRatio916Click(View view) {
        horizontalProgressWheelView.resetOffset();
        gestureCropImageView.setFixedRatio(true);
        gestureCropImageView.setFixedAspsectRatio(0.56f);
        ratioBar.setVisibility(View.INVISIBLE);
        clearRatioSelection();
        tvRatio916.setSelected(true);
        modified = true;
    }

    /**
     * 1.77 is 16 divided by 9, cut to two places (1.777...).
     */
    final void onRatio169Click(View view) {
        horizontalProgressWheelView.resetOffset();
        gestureCropImageView.setFixedRatio(true);
        gestureCropImageView.setFixedAspsectRatio(1.77f);
        ratioBar.setVisibility(View.INVISIBLE);
        clearRatioSelection();
        tvRatio169.setSelected(true);
        modified = true;
    }

    /**
     * Unlocks the window and passes 0 as the ratio. Unlike the fixed-ratio handlers, it neither
     * resets the wheel nor sets modified.
     */
    final void onRatioFreeClick(View view) {
        gestureCropImageView.setFixedRatio(false);
        gestureCropImageView.setFixedAspsectRatio(0);
        ratioBar.setVisibility(View.INVISIBLE);
        clearRatioSelection();
        tvRatioFree.setSelected(true);
    }

    /**
     * Deselects all six ratio labels, and each caller then selects one label, so only one shows as
     * chosen.
     */
    private void clearRatioSelection() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18516, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18516, new Class[0], Void.TYPE);
            return;
        }
        tvRatioFree.setSelected(false);
        tvRatio11.setSelected(false);
        tvRatio43.setSelected(false);
        tvRatio34.setSelected(false);
        tvRatio916.setSelected(false);
        tvRatio169.setSelected(false);
    }


    /**
     * Starts an editing session and must follow createView. It stores the bitmap, shows it in the
     * crop view, returns to the free-ratio state and starts the entry animation. It also logs an
     * enter event and records the start time that release measures from.
     */
    public void setOriginalBitmap(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, patchRedirect, false, 18517, new Class[]{Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, patchRedirect, false, 18517, new Class[]{Bitmap.class}, Void.TYPE);
            return;
        }
        originalBitmap = bitmap;
        gestureCropImageView.setImageBitmap(bitmap);
        setToolbarVisibility(View.VISIBLE);
        clearRatioSelection();
        tvRatioFree.setSelected(true);
        ratioBar.setVisibility(View.INVISIBLE);
        enterCropMode();
        Analytics2.onEvent("enter", source, "crop");
        startTime = System.currentTimeMillis();
    }

    /**
     * Swaps in a new bitmap without any animation. The wheel, fixed ratio, image transform and
     * crop window are all reset and modified is cleared, so a confirm right after only dismisses.
     */
    public void updateBitmap(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, patchRedirect, false, 18518, new Class[]{Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, patchRedirect, false, 18518, new Class[]{Bitmap.class}, Void.TYPE);
            return;
        }
        originalBitmap = bitmap;
        horizontalProgressWheelView.resetOffset();
        gestureCropImageView.setFixedRatio(false);
        gestureCropImageView.resetImage(0, bitmap);
        gestureCropImageView.resetCropWindow();
        modified = false;
    }

    /**
     * Ignored while animating. Otherwise the base dismiss runs, the crop is reset and the exit
     * animation plays with save false, so nothing is cropped, and a cancel event is logged.
     */
    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18519, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18519, new Class[0], Void.TYPE);
        } else if (!animating) {
            super.dismiss();
            resetCrop();
            exitCrop(false);
            Analytics2.onEvent("clickCancel", source, "crop", "crop", "");
        }
    }

    /**
     * Rotating by the negative of the current angle brings the angle back to zero before
     * resetTransform restores the image transform. For example, an angle of 90 leads to
     * postRotate(-90).
     */
    private void resetCrop() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18520, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18520, new Class[0], Void.TYPE);
            return;
        }
        horizontalProgressWheelView.resetOffset();
        gestureCropImageView.setFixedRatio(false);
        gestureCropImageView.postRotate(-gestureCropImageView.getCurrentAngle());
        gestureCropImageView.resetTransform();
        modified = false;
    }

    /**
     * The detail bar's measured height is taken here as its slide-in distance. The rest waits for
     * a pre-draw callback, because the sizes and positions of the preview and the crop view are
     * only valid once layout has run.
     */
    private void enterCropMode() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18521, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18521, new Class[0], Void.TYPE);
            return;
        }
        int y = ViewUtils.measureHeight(detailBar);
        ViewGroup root = (ViewGroup) getRootView().findViewById(R.id.crop_plugin);
        root.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public boolean onPreDraw() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18540, new Class[0], Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18540, new Class[0], Boolean.TYPE)).booleanValue();
                }
                // Removed first, so the setup and the animation run once rather than before every
                // frame.
                root.getViewTreeObserver().removeOnPreDrawListener(this);
                int[] pos = new int[2];
                editorPreview.getLocationInWindow(pos);
                // Centre of the preview in window coordinates. For example, a preview at (0, 200)
                // sized 1080 by 800 gives pX 540 and pY 600.
                int pY = pos[1] + editorPreview.getHeight() / 2;
                int pX = pos[0] + editorPreview.getWidth() / 2;

                // crop view bounds in root coordinates
                Rect fR = new Rect();
                gestureCropImageView.getDrawingRect(fR);
                root.offsetDescendantRectToMyCoords(gestureCropImageView, fR);

                // start the crop view over the preview image and animate it into place
                RectF rectF = gestureCropImageView.getRelativeCropRect();
                // The crop rect, relative to the crop view, is cut to whole pixels and shifted by
                // the view's offset inside root, so its centre can be compared with the preview
                // centre.
                Rect r = new Rect((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
                r.offset(fR.left, fR.top);
                int dX = r.centerX() - pX;
                int dY = r.centerY() - pY;
                // The scale at which the crop rect fits inside the preview in both directions. A
                // 1000 by 1000 rect over a 500 by 400 preview gives min(0.5, 0.4) = 0.4.
                float scale = Math.min((float) editorPreview.getWidth() / r.width(),
                        (float) editorPreview.getHeight() / r.height());
                gestureCropImageView.setVisibility(View.VISIBLE);

                AnimatorSet in = new AnimatorSet();
                detailBar.setVisibility(View.VISIBLE);
                rotateBar.setVisibility(View.VISIBLE);
                // The crop view starts shifted by minus the centre difference and at the fitted
                // scale, so it first sits over the preview. Over 300 ms it grows back to its own
                // place and size while the detail bar slides up from y to 0.
                in.play(ObjectAnimator.ofFloat(detailBar, "translationY", y, 0))
                        .with(ObjectAnimator.ofFloat(gestureCropImageView, View.TRANSLATION_X, -dX, 0))
                        .with(ObjectAnimator.ofFloat(gestureCropImageView, View.TRANSLATION_Y, -dY, 0))
                        .with(ObjectAnimator.ofFloat(gestureCropImageView, View.SCALE_X, scale, 1))
                        .with(ObjectAnimator.ofFloat(gestureCropImageView, View.SCALE_Y, scale, 1));
                in.setDuration(300);
                in.setInterpolator(new DecelerateInterpolator());
                in.addListener(new AnimatorListenerAdapter() {
                    public static ChangeQuickRedirect patchRedirect;

                    // At the end the toolbar is shown, animating is cleared and modified is reset,
                    // so scale or rotate callbacks fired during the animation do not count as
                    // edits.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, 18541, new Class[]{Animator.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, 18541, new Class[]{Animator.class}, Void.TYPE);
                            return;
                        }
                        gestureCropImageView.setVisibility(View.VISIBLE);
                        setToolbarVisibility(View.VISIBLE);
                        animating = false;
                        modified = false;
                    }
                });
                in.start();
                // Set after start(). The end listener runs on a later frame and clears it. While
                // it is true, dismiss does nothing.
                animating = true;
                // Returning false cancels only this draw pass, and the next frame draws with the
                // animation already running.
                return false;
            }
        });
    }

    /**
     * Reverses the entry animation: the crop view shrinks and moves back onto the preview centre
     * while the detail bar slides down by its own height. The geometry is measured directly here,
     * since the layout is already in place.
     */
    private void exitCrop(boolean save) {
        if (PatchProxy.isSupport(new Object[]{new Byte(save ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 18522, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(save ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 18522, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        int[] pos = new int[2];
        editorPreview.getLocationInWindow(pos);
        int pY = pos[1] + editorPreview.getHeight() / 2;
        int pX = pos[0] + editorPreview.getWidth() / 2;
        ViewGroup root = (ViewGroup) getRootView().findViewById(R.id.crop_plugin);

        // crop view bounds in root coordinates
        Rect fR = new Rect();
        gestureCropImageView.getDrawingRect(fR);
        root.offsetDescendantRectToMyCoords(gestureCropImageView, fR);

        // animate the crop area back onto the preview image
        RectF rectF = gestureCropImageView.getRelativeCropRect();
        Rect r = new Rect((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
        r.offset(fR.left, fR.top);
        int dX = r.centerX() - pX;
        int dY = r.centerY() - pY;
        float scale = Math.min((float) editorPreview.getWidth() / r.width(),
                (float) editorPreview.getHeight() / r.height());
        gestureCropImageView.setVisibility(View.VISIBLE);

        AnimatorSet out = new AnimatorSet();
        out.play(ObjectAnimator.ofFloat(detailBar, "translationY", 0, detailBar.getHeight()))
                .with(ObjectAnimator.ofFloat(gestureCropImageView, View.TRANSLATION_X, 0, -dX))
                .with(ObjectAnimator.ofFloat(gestureCropImageView, View.TRANSLATION_Y, 0, -dY))
                .with(ObjectAnimator.ofFloat(gestureCropImageView, View.SCALE_X, 1, scale))
                .with(ObjectAnimator.ofFloat(gestureCropImageView, View.SCALE_Y, 1, scale));
        out.setDuration(300);
        out.setInterpolator(new DecelerateInterpolator());
        out.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, 18542, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, 18542, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                // With save, the crop window and image state are copied into a CropInfo, and
                // BitmapCropper cuts originalBitmap with it. If cropping throws, the trace is
                // printed and saveResult receives null.
                if (save) {
                    CropInfo c = new CropInfo();
                    gestureCropImageView.fillCropRect(c);
                    gestureCropImageView.fillImageState(c);
                    Bitmap croppedBitmap = null;
                    try {
                        croppedBitmap = BitmapCropper.crop(getContext(), originalBitmap, c, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    saveResult(croppedBitmap, "crop", "");
                }
                // Views are hidden first. Then the editor is restored and the plugin closed. Last,
                // release logs the stay time and detaches the view.
                detailBar.setVisibility(View.GONE);
                rotateBar.setVisibility(View.GONE);
                setToolbarVisibility(View.GONE);
                onHidden();
                onDismissed();
                release();
            }
        });
        out.start();
        // Set after start and not cleared by this end listener, so later dismiss and confirm taps
        // stay ignored.
        animating = true;
    }

    /**
     * Logs the stay time in whole seconds since setOriginalBitmap; for example, 12999 ms gives 12.
     * It then removes the root view from its parent if it still has one, so a second call only
     * logs again.
     */
    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18523, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18523, new Class[0], Void.TYPE);
        } else {
            Analytics2.onEvent("stay", source, "crop", "crop", "", (System.currentTimeMillis() - startTime) / 1000);
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
    }

}
