/*
 * Runs the text-sticker step of an image editor as a plugin inside a host screen. createView
 * inflates and binds the layout. loadBitmap then hands the image to the TextEditorView and slides
 * the panel in from the host's preview image, after which a text description activity is launched.
 * Results from handleActivityResult go to the StickerManager, whose callbacks redraw the view, and
 * a delete icon near the image's bottom grows while the tracked touch is over it. Confirm or
 * cancel slides the panel back onto the preview and then releases the bitmap, editor state and
 * root view, and the transitioning flag blocks both while a slide runs.
 */
package lorriren.xeditor.plugins;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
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

import lorriren.StatusBarUtils;
import lorriren.common.util.Logger2;
import lorriren.common.util.ViewUtils2;
import lorriren.xeditor.R;
import lorriren.xeditor.text.StickerManager;
import lorriren.xeditor.text.TextDesEditorActivity;
import lorriren.xeditor.text.TextEditorView;

public class TextEditorPlugin extends BasePlugin {

    /**
     * When PatchProxy.isSupport finds a replacement for a method through this field, that method
     * passes its arguments to PatchProxy.accessDispatch and skips its own body; otherwise the else
     * branch runs. Each anonymous class below declares its own field of the same name for its
     * methods.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * These six view fields are filled by ButterKnife.bind in createView and set to null again by
     * the binding's unbind, so code that uses them must run between the two.
     */
    @BindView(R.id.text_editor_bottom)
    ViewGroup detailBar;
    @BindView(R.id.text_editor_preview)
    TextEditorView textView;
    @BindView(R.id.cancel_btn)
    TextView cancelBtn;
    @BindView(R.id.confirm_btn)
    TextView confirmBtn;
    @BindView(R.id.editor_plugin_title)
    TextView pluginTitle;
    @BindView(R.id.text_delete)
    ImageView recycle;
    /**
     * Taken from StickerManager.getInstance in the constructor rather than created here; release
     * calls clear on it once the panel is gone.
     */
    private StickerManager editor;
    private Bitmap sourceBitmap;
    /**
     * Holds the bitmap rendered by textView when confirm is tapped, which is then passed to
     * saveResult.
     */
    private Bitmap resultBitmap;
    /**
     * Looked up in the host's parent layout in createView, not in this plugin's root view;
     * preview's drawable and window position are the start and end points of both slide
     * animations.
     */
    private LinearLayout bottomBar;
    private ImageView preview;

    private String initialText;
    private String initialPath;

    /**
     * True from the start to the end of a grow or shrink animation of the delete icon;
     * triggerRecycle and recoverRecycle do nothing while it is set, so a second scale animation is
     * not started over a running one.
     */
    private boolean animating;
    /**
     * True from the start of a slide in animateIn or animateOut until that slide's end listener
     * clears it; dismiss and onConfirmClicked return early while it is set.
     */
    private boolean transitioning;

    /**
     * No views exist yet at this point, so createView must run before loadBitmap or any method
     * that touches the bound fields.
     */
    public TextEditorPlugin(String initialText, String initialPath, PluginHost host) {
        super(host);
        this.initialText = initialText;
        this.initialPath = initialPath;
        editor = StickerManager.getInstance();
    }

    /**
     * The context is cast to Activity to make its window's status bar translucent, so the plugin
     * must be created with an Activity context. The toolbar stays invisible until loadBitmap shows
     * it.
     */
    public void createView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
        if (PatchProxy.isSupport(new Object[]{inflater, parent, savedState}, this, patchRedirect,
                false, 18696, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{inflater, parent, savedState}, this,
                    patchRedirect, false, 18696,
                    new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, void.class);
        } else {
            // Must come first: ButterKnife.bind reads the root view it creates, and bindListeners,
            // pluginTitle and bindButtons all use the bound fields.
            inflateLayout(inflater, parent, R.layout.editor_text_editor_plugin, R.id.text_editor_plugin);
            ButterKnife.bind(this, getRootView());
            StatusBarUtils.setTranslucent(((Activity) getContext()).getWindow());
            setToolbarVisibility(View.INVISIBLE);
            bindListeners();
            pluginTitle.setText(getContext().getString(R.string.editor_nav_text_editor));
            bottomBar = (LinearLayout) parent.findViewById(R.id.bottom_bar);
            preview = (ImageView) parent.findViewById(R.id.editor_preview);
            bindButtons();
        }
    }

    /**
     * Each return starts from a reset editor state: RESULT_OK applies the returned intent,
     * RESULT_CANCELED calls cancel, and any other code leaves only the reset.
     */
    public void handleActivityResult(int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{resultCode, data}, this, patchRedirect, false, 18697,
                new Class[]{int.class, Intent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{resultCode, data}, this, patchRedirect, false,
                    18697, new Class[]{int.class, Intent.class}, void.class);
        } else {
            editor.reset();
            if (resultCode == Activity.RESULT_OK) {
                editor.applyResult(data);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                editor.cancel();
            }
        }
    }

    /**
     * Wires three groups of callbacks: the view's sliding state toggles the buttons, the
     * StickerManager's refresh and sticker callbacks redraw or update textView, and the view's
     * recycle callbacks drive the delete icon.
     */
    private void bindListeners() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18698, new Class[0],
                void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18698,
                    new Class[0], void.class);
        } else {
            textView.setOnSlidingStateListener(this::setButtonsClickable);
            editor.addRefreshCallback(new RefreshCallback() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onRefresh() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18713,
                            new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18713,
                                new Class[0], void.class);
                    } else {
                        // textView is null before binding and after unbind, so a refresh arriving
                        // then is ignored instead of failing.
                        if (textView != null) {
                            textView.invalidate();
                        }
                    }
                }
            });
            editor.addEditorStateListener(new StickerManager.EditorStateListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onStickersChanged() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18714,
                            new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18714,
                                new Class[0], void.class);
                    } else {
                        textView.onStickersChanged();
                    }
                }

                @Override
                public void onBaseLayerNeeded() {
                    // Only sets the flag on the view; no redraw is requested here, and this
                    // callback has no PatchProxy check.
                    textView.needUpdateBaseLayer = true;
                }
            });
            textView.setOnRecycleStateListener(new TextEditorView.RecycleListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onRecycleReset() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18715,
                            new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18715,
                                new Class[0], void.class);
                    } else {
                        // Runs only while the icon is hidden, so repeated calls while it is
                        // visible do not add more pre-draw listeners or restart the fade.
                        if (recycle.getVisibility() != View.VISIBLE) {
                            Logger2.debug("recycle", "showRecycle");
                            recycle.setVisibility(View.VISIBLE);
                            // Placement waits for the next pre-draw on the root view so the icon's
                            // measured size and textView's image rectangle are read after layout.
                            recycle.getRootView().getViewTreeObserver()
                                   .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                       public static ChangeQuickRedirect patchRedirect;

                                       @Override
                                       public boolean onPreDraw() {
                                           if (PatchProxy.isSupport(new Object[0], this,
                                                   patchRedirect, false, 18718, new Class[0],
                                                   boolean.class)) {
                                               return (boolean) PatchProxy
                                                       .accessDispatch(new Object[0], this,
                                                               patchRedirect, false, 18718,
                                                               new Class[0], boolean.class);
                                           } else {
                                               // Removed first so the placement and fade run only
                                               // once per show.
                                               recycle.getRootView().getViewTreeObserver()
                                                      .removeOnPreDrawListener(this);
                                               int recycleWidth = recycle.getMeasuredWidth();
                                               int recycleHeight = recycle.getMeasuredHeight();
                                               Rect imageRect = textView.getmImageRect();
                                               // place the recycle icon centered near the bottom of the image
                                               recycle.setTranslationX((imageRect.centerX()
                                                       - recycleWidth / 2));
                                               // Example: image rect centerX 540 and bottom 1600
                                               // with a 100 by 100 icon gives translationX 540 - 50
                                               // = 490 and translationY 1600 - 100 - 20 = 1480, so
                                               // the icon's bottom sits 20 px above the image's
                                               // bottom edge; width / 2 is integer division, so a
                                               // 101 px icon also shifts by 50.
                                               recycle.setTranslationY(
                                                       (imageRect.bottom - recycleHeight - 20));
                                               showRecycle();
                                               // Returning false cancels this drawing pass, so the
                                               // icon is not drawn at its old spot before the new
                                               // translation and fade apply.
                                               return false;
                                           }
                                       }
                                   });
                        }
                    }
                }

                // edge and y are not read; the hit test uses the StickerManager's stored touch
                // point through isRecycleHit, and the icon fades out whether or not it was hit.
                @Override
                public void onRecycleTouch(float edge, float y) {
                    if (PatchProxy.isSupport(new Object[]{edge, y}, this, patchRedirect, false,
                            18716, new Class[]{float.class, float.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{edge, y}, this, patchRedirect,
                                false, 18716, new Class[]{float.class, float.class}, void.class);
                    } else {
                        // On a hit the editor's cancelRecycle runs and multi-touch is turned back
                        // on before the redraw.
                        if (isRecycleHit()) {
                            editor.cancelRecycle();
                            textView.multiTouchDisabled = false;
                            textView.invalidate();
                        }
                        hideRecycle();
                    }
                }

                @Override
                public void onRecycleRefresh() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18717,
                            new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18717,
                                new Class[0], void.class);
                    } else {
                        // multiTouchDisabled serves as the "touch is over the icon" state here:
                        // entering the area sets it, grows the icon and calls touchStart, and
                        // leaving clears it, shrinks the icon and calls touchEnd. Checking the
                        // flag first makes each change fire once, however many refreshes arrive
                        // while the touch stays on one side.
                        if (isRecycleHit()) {
                            if (!textView.multiTouchDisabled) {
                                textView.multiTouchDisabled = true;
                                triggerRecycle();
                                editor.getTouchState().touchStart();
                            }
                        } else {
                            if (textView.multiTouchDisabled) {
                                textView.multiTouchDisabled = false;
                                recoverRecycle();
                                editor.getTouchState().touchEnd();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * The argument is inverted: true makes both buttons unclickable and false makes them clickable
     * again.
     */
    final void setButtonsClickable(boolean clickable) {
        cancelBtn.setClickable(!clickable);
        confirmBtn.setClickable(!clickable);
    }

    /**
     * Fades the icon's alpha from 0 to 1 over 200 ms; its visibility is already set by
     * onRecycleReset.
     */
    public void showRecycle() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18699, new Class[0],
                void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18699,
                    new Class[0], void.class);
        } else {
            Logger2.debug("recycle", "showRecycleAnim");
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator alpha = ObjectAnimator.ofFloat(recycle, "alpha", 0, 1f);
            animatorSet.play(alpha);
            animatorSet.setDuration(200L);
            animatorSet.start();
        }
    }

    /**
     * Fades alpha from 1 to 0 over 200 ms and then sets the icon INVISIBLE, which lets the next
     * onRecycleReset pass its visibility check and show it again.
     */
    public void hideRecycle() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18700, new Class[0],
                void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18700,
                    new Class[0], void.class);
        } else {
            Logger2.debug("recycle", "hideRecycleAnim");
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator alpha = ObjectAnimator.ofFloat(recycle, "alpha", 1, 0);
            animatorSet.play(alpha);
            animatorSet.setDuration(200L);
            animatorSet.start();
            animatorSet.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false,
                            18719, new Class[]{Animator.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect,
                                false, 18719, new Class[]{Animator.class}, void.class);
                    } else {
                        super.onAnimationEnd(animation);
                        TextEditorPlugin.this.recycle.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Scales the icon from 1 to 1.5 in both axes over 200 ms while the touch is over it; skipped
     * if a scale animation is already running.
     */
    public void triggerRecycle() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18701, new Class[0],
                void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18701,
                    new Class[0], void.class);
        } else {
            if (!animating) {
                Logger2.debug("recycle", "triggerAnim");
                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(recycle, "scaleX", 1f, 1.5f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(recycle, "scaleY", 1f, 1.5f);
                animatorSet.play(scaleX).with(scaleY);
                animatorSet.setDuration(200L);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false,
                                18720, new Class[]{Animator.class}, void.class)) {
                            PatchProxy
                                    .accessDispatch(new Object[]{animation}, this, patchRedirect,
                                            false, 18720, new Class[]{Animator.class}, void.class);
                        } else {
                            animating = true;
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false,
                                18721, new Class[]{Animator.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect,
                                    false, 18721, new Class[]{Animator.class}, void.class);
                        } else {
                            // A shrink requested during the growth was skipped by recoverRecycle's
                            // animating check, so it is started here if the touch has left by now.
                            animating = false;
                            // The touch may have left the icon while it was growing.
                            if (!textView.multiTouchDisabled) {
                                recoverRecycle();
                            }
                        }
                    }
                });
                animatorSet.start();
            }
        }
    }

    /**
     * Scales the icon from 1.5 back to 1 over 200 ms and clears multiTouchDisabled at the end;
     * skipped while another scale animation runs.
     */
    public void recoverRecycle() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18702, new Class[0],
                void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18702,
                    new Class[0], void.class);
        } else {
            if (!animating) {
                Logger2.debug("recycle", "recoverAnim");
                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(recycle, "scaleX", 1.5f, 1f);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(recycle, "scaleY", 1.5f, 1f);
                animatorSet.play(scaleX).with(scaleY);
                animatorSet.setDuration(200L);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false,
                                18722, new Class[]{Animator.class}, void.class)) {
                            PatchProxy
                                    .accessDispatch(new Object[]{animation}, this, patchRedirect,
                                            false, 18722, new Class[]{Animator.class}, void.class);
                        } else {
                            animating = true;
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false,
                                18723, new Class[]{Animator.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect,
                                    false, 18723, new Class[]{Animator.class}, void.class);
                        } else {
                            animating = false;
                            textView.multiTouchDisabled = false;
                        }
                    }
                });
                animatorSet.start();
            }
        }
    }

    /**
     * The icon's left and top come from its translation alone and its size from the measured size,
     * so the 1.5 growth does not widen the area. Example: translation (490, 1480) and a 100 by 100
     * icon give a rectangle from 450 to 630 across and 1440 to 1620 down, so a touch at (600,
     * 1610) hits.
     */
    public boolean isRecycleHit() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18703, new Class[0],
                boolean.class)) {
            return (boolean) PatchProxy
                    .accessDispatch(new Object[0], this, patchRedirect, false, 18703, new Class[0],
                            boolean.class);
        } else {
            int width = recycle.getMeasuredWidth();
            int height = recycle.getMeasuredHeight();
            float translationY = recycle.getTranslationY();
            float translationX = recycle.getTranslationX();
            // hit area extends 40px around the recycle icon
            RectF rectF = new RectF(translationX - 40, translationY - 40, width + translationX + 40,
                    height + translationY + 40);
            return rectF.contains(editor.getTouchState().touchX, editor.getTouchState().touchY);
        }
    }

    /**
     * Called at the end of animateOut: frees textView's bitmap, clears the StickerManager and
     * detaches the root view from its parent.
     */
    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18704, new Class[0],
                void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18704,
                    new Class[0], void.class);
        } else {
            textView.releaseBitmap();
            editor.clear();
            // The parent check skips detaching when the root view is not attached, avoiding a cast
            // of null.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
    }

    /**
     * super.dismiss runs first, then the outgoing slide, whose end listener does the teardown; a
     * call during a running slide does nothing.
     */
    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18705, new Class[0],
                void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18705,
                    new Class[0], void.class);
        } else {
            if (!transitioning) {
                super.dismiss();
                animateOut();
            }
        }
    }

    /**
     * Entry point after createView: stores the bitmap, shows the toolbar, gives the bitmap to
     * textView and starts the slide in.
     */
    public void loadBitmap(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, patchRedirect, false, 18706,
                new Class[]{Bitmap.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, patchRedirect, false, 18706,
                    new Class[]{Bitmap.class}, void.class);
        } else {
            sourceBitmap = bitmap;
            setToolbarVisibility(View.VISIBLE);
            textView.setSourceBitmap(sourceBitmap);
            animateIn();
        }
    }

    private void bindButtons() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18707, new Class[0],
                void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18707,
                    new Class[0], void.class);
        } else {
            cancelBtn.setOnClickListener(this::onCancelClicked);
            confirmBtn.setOnClickListener(this::onConfirmClicked);
        }
    }

    /**
     * Goes through dismiss, so a tap during a slide is dropped by its transitioning check.
     */
    final void onCancelClicked(View v) {
        ViewUtils2.animateClick(cancelBtn);
        dismiss();
    }

    /**
     * A result is saved only when the editor reports one. This path calls animateOut directly, so
     * super.dismiss() is not called. Taps during a slide are ignored.
     */
    final void onConfirmClicked(View v) {
        if (transitioning) {
            return;
        }
        ViewUtils2.animateClick(confirmBtn);
        if (editor.hasResult()) {
            resultBitmap = textView.getTextEditorResultBitmap();
            saveResult(resultBitmap, "text", "");
        }
        animateOut();
    }

    /**
     * The slide in is built in a one-shot pre-draw listener so sizes and window positions are read
     * after the panel is laid out; the three views are made visible after the listener is
     * registered.
     */
    private void animateIn() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18708, new Class[0],
                void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18708,
                    new Class[0], void.class);
        } else {
            textView.getViewTreeObserver()
                    .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public boolean onPreDraw() {
                            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                                    18724, new Class[0], boolean.class)) {
                                return (boolean) PatchProxy
                                        .accessDispatch(new Object[0], this, patchRedirect, false,
                                                18724, new Class[0], boolean.class);
                            } else {
                                textView.getViewTreeObserver().removeOnPreDrawListener(this);
                                // Transforms are reset before measuring so getLocationInWindow
                                // reports the laid-out position, not one left by an earlier
                                // animation.
                                detailBar.setTranslationY(0);
                                textView.setTranslationY(0);
                                textView.setScaleX(1);
                                textView.setScaleY(1);
                                // The preview must hold a drawable; its intrinsic size is used for
                                // both fit calculations below.
                                int previewHeight = preview.getDrawable().getIntrinsicHeight();
                                int previewWidth = preview.getDrawable().getIntrinsicWidth();
                                int[] topLocation = new int[2];
                                textView.getLocationInWindow(topLocation);
                                // Vertical centers in window coordinates; previewY - textViewY is
                                // how far textView's center starts from its own position.
                                int textViewY = topLocation[1] + textView.getHeight() / 2;

                                int[] bottomLocation = new int[2];
                                preview.getLocationInWindow(bottomLocation);
                                int previewY = bottomLocation[1] + preview.getHeight() / 2;
                                // Each value is the fit scale, the smaller of the view's width and
                                // height ratios to the drawable, times the drawable's width, so it
                                // is the fitted image width. Example: drawable 1000 by 500 in a
                                // 500 by 500 preview gives min(0.5, 1.0) × 1000 = 500; in a 1080
                                // by 1500 textView, min(1.08, 3.0) × 1000 = 1080; rate = 500 /
                                // 1080 ≈ 0.46.
                                int previewBitmapHeight = (int) (Math.min(
                                        (float) preview.getWidth() / previewWidth,
                                        (float) preview.getHeight() / previewHeight)
                                        * previewWidth);
                                int textViewBitmapHeight =
                                        (int) (Math.min((float) textView.getWidth() / previewWidth,
                                                (float) textView.getHeight() / previewHeight)
                                                * previewWidth);
                                float bitmapScaleRate =
                                        (float) previewBitmapHeight / textViewBitmapHeight;

                                AnimatorSet animatorSet = new AnimatorSet();
                                // Together over 300 ms, detailBar rises from one full height below
                                // its place while textView moves from the preview's center and
                                // grows from the preview's scale to 1.
                                ObjectAnimator translationY =
                                        ObjectAnimator.ofFloat(detailBar, "translationY",
                                                detailBar.getHeight(), 0);
                                ObjectAnimator text1 =
                                        ObjectAnimator.ofFloat(textView, "translationY",
                                                previewY - textViewY, 0);
                                ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(textView, "scaleX",
                                        bitmapScaleRate, 1f);
                                ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(textView, "scaleY",
                                        bitmapScaleRate, 1f);

                                animatorSet.play(translationY)
                                           .with(text1)
                                           .with(scaleX1)
                                           .with(scaleY1);
                                animatorSet.addListener(new AnimatorListenerAdapter() {
                                    public static ChangeQuickRedirect patchRedirect;

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        if (PatchProxy
                                                .isSupport(new Object[]{animation}, this,
                                                        patchRedirect, false, 18725,
                                                        new Class[]{Animator.class}, void.class)) {
                                            PatchProxy
                                                    .accessDispatch(new Object[]{animation}, this,
                                                            patchRedirect, false, 18725,
                                                            new Class[]{Animator.class},
                                                            void.class);
                                        } else {
                                            // The image rectangle is passed to the editor only
                                            // after the slide, when textView is back at scale 1
                                            // with no translation.
                                            super.onAnimationEnd(animation);
                                            transitioning = false;
                                            textView.refreshLayers();
                                            editor.setImageRect(textView.getmImageRect());
                                            editor.setMode(1);
                                            TextDesEditorActivity.start((Activity) getContext(),
                                                    105, "", -1);
                                        }
                                    }
                                });
                                animatorSet.setDuration(300);
                                animatorSet.start();
                                // Cleared by the end listener above; it is set here inside the
                                // pre-draw, not when animateIn is called.
                                transitioning = true;
                                // Returning false cancels this drawing pass, so the first visible
                                // frame is the animation's start state rather than the view at
                                // full size.
                                return false;
                            }
                        }
                    });
            // Making these views visible requests the layout and draw that fire the pre-draw
            // listener above.
            detailBar.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            confirmBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the host's bottom bar, then runs the reverse of animateIn over 300 ms: detailBar
     * slides down by its height while textView shrinks and moves onto the preview; teardown waits
     * for the end listener.
     */
    private void animateOut() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 18709, new Class[0],
                void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 18709,
                    new Class[0], void.class);
        } else {
            bottomBar.setVisibility(View.VISIBLE);

            // Same fit-width ratio and center offset as in animateIn, computed here directly
            // without a pre-draw wait.
            int previewHeight = preview.getDrawable().getIntrinsicHeight();
            int previewWidth = preview.getDrawable().getIntrinsicWidth();
            int[] topLocation = new int[2];
            textView.getLocationInWindow(topLocation);
            int textViewY = topLocation[1] + textView.getHeight() / 2;

            int[] bottomLocation = new int[2];
            preview.getLocationInWindow(bottomLocation);
            int previewY = bottomLocation[1] + preview.getHeight() / 2;
            int previewBitmapHeight = (int) (Math.min((float) preview.getWidth() / previewWidth,
                    (float) preview.getHeight() / previewHeight) * previewWidth);
            int textViewBitmapHeight = (int) (Math.min(
                    (float) textView.getWidth() / previewWidth,
                    (float) textView.getHeight() / previewHeight) * previewWidth);
            float bitmapScaleRate = (float) previewBitmapHeight / textViewBitmapHeight;
            // textView's transforms are set to identity so the animation starts from its normal
            // place at scale 1.
            textView.setTranslationY(0);
            textView.setScaleX(1);
            textView.setScaleY(1);
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator translationY =
                    ObjectAnimator.ofFloat(detailBar, "translationY", 0, detailBar.getHeight());
            ObjectAnimator text1 =
                    ObjectAnimator.ofFloat(textView, "translationY", 0, previewY - textViewY);
            ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(textView, "scaleX", 1, bitmapScaleRate);
            ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(textView, "scaleY", 1, bitmapScaleRate);

            animatorSet.play(translationY).with(text1).with(scaleX1).with(scaleY1);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false,
                            18726, new Class[]{Animator.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect,
                                false, 18726, new Class[]{Animator.class}, void.class);
                    } else {
                        // On finish, transitioning is cleared, the toolbar is hidden, onHidden and
                        // onDismissed are called, and release runs last, detaching the root view
                        // and clearing the editor after those callbacks.
                        super.onAnimationEnd(animation);
                        transitioning = false;
                        setToolbarVisibility(View.GONE);
                        onHidden();
                        onDismissed();
                        release();
                    }
                }
            });
            animatorSet.setDuration(300);
            animatorSet.start();
            transitioning = true;
        }
    }

    /**
     * Registered on the StickerManager through addRefreshCallback in bindListeners; this plugin's
     * implementation redraws textView.
     */
    public interface RefreshCallback {

        public void onRefresh();
    }
}
