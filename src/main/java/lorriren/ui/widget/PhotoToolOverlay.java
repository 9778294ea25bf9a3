/*
 * Overlays a photo view with a top bar, an optional bottom bar, a main toolbar and an edit
 * toolbar, and drives their show and hide animations together with the window's system UI flags.
 * Views are bound in onFinishInflate. Attaching to a window shows system UI and, while autoHide is
 * set, posts hideRunnable after 3000 ms; touches, detaching, editing, stopAutoHide and
 * setVisible(false) remove that posting. show, hide, hideTemporarily and setVisible keep
 * topBarVisible in step with the bars, and hideBarsSet marks the latest hide animation so that a
 * later show stops its end callback from hiding the bars. Calls to emitEvent reach subscribers of
 * getEventObservable and hideEvent.
 */
package lorriren.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import androidx.appcompat.widget.Toolbar;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import rx.Observable;
import rx.subjects.PublishSubject;
import lorriren.common.util.AnimationConfig;
import lorriren.common.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoToolOverlay extends FrameLayout {
    /**
     * This static redirect is handed to every PatchProxy check in this class; each anonymous
     * listener below holds its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These fields are filled by ButterKnife.bind in onFinishInflate. The binding lets editToolbar
     * and botbar stay null when the layout lacks them, so methods check those fields before use.
     */
    @BindView(R.id.top_bar_layout) InsetStatusBarFrameLayout topBarFrameLayout;
    @BindView(R.id.bottom_bar) View botbar;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.edit_toolbar) Toolbar editToolbar;

    /**
     * A PublishSubject delivers only the events emitted after a subscriber joins, so a screen that
     * subscribes late misses earlier ones.
     */
    protected PublishSubject<Object> eventSubject;
    /**
     * The same instance is posted and removed, which lets every removeCallbacks call find the
     * pending posting.
     */
    protected Runnable hideRunnable;
    /**
     * This flag records whether the bars are meant to be shown. showBarsAnimated returns early
     * while it is false.
     */
    protected boolean topBarVisible;
    /**
     * While this flag is false, showBarsAnimated leaves botbar out and setVisible(true) keeps the
     * bottom bar's translation.
     */
    protected boolean bottomBarEnabled;
    protected boolean editing;
    /**
     * This flag is read only in onAttachedToWindow; scheduleAutoHide does not consult it.
     */
    protected boolean autoHide;
    /**
     * Holds the most recently started hide animation, or null once showBarsAnimated supersedes it.
     */
    private AnimatorSet hideBarsSet;

    /**
     * The bars start visible, the bottom bar enabled, editing off and auto-hide on. The three
     * constructors differ only in the class of the hide runnable.
     */
    public PhotoToolOverlay(Context context) {
        super(context);
        this.eventSubject = PublishSubject.create();
        this.hideRunnable = new AutoHideRunnable(this);
        this.topBarVisible = true;
        this.bottomBarEnabled = true;
        this.editing = false;
        this.autoHide = true;
    }

    public PhotoToolOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.eventSubject = PublishSubject.create();
        this.hideRunnable = new AttrsAutoHideRunnable(this);
        this.topBarVisible = true;
        this.bottomBarEnabled = true;
        this.editing = false;
        this.autoHide = true;
    }

    public PhotoToolOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.eventSubject = PublishSubject.create();
        this.hideRunnable = new StyledAutoHideRunnable(this);
        this.topBarVisible = true;
        this.bottomBarEnabled = true;
        this.editing = false;
        this.autoHide = true;
    }

    /**
     * Each call pushes a fresh payload-free Object, so subscribers get exactly one notification
     * per call.
     */
    final void emitEvent() {
        this.eventSubject.onNext(new Object());
    }

    /**
     * Returns null until onFinishInflate has bound the views.
     */
    public InsetStatusBarFrameLayout getTopBarFrameLayout() {
        return this.topBarFrameLayout;
    }

    public void onFinishInflate() {
        // When PatchProxy.isSupport reports a redirect, accessDispatch handles the call and the
        // body is skipped; most methods here open with the same check.
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16048, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16048, new Class[0], Void.TYPE);
        } else {
            super.onFinishInflate();
            // Binding must follow super.onFinishInflate; until then every @BindView field is null.
            ButterKnife.bind(this);
        }
    }

    public void onAttachedToWindow() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16049, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16049, new Class[0], Void.TYPE);
        } else {
            super.onAttachedToWindow();
            // The layout editor preview skips the system UI and timer work.
            if(!this.isInEditMode()) {
                this.showSystemUi();
                if(this.autoHide) {
                    // Hides after 3000 ms unless a touch, a detach or editing removes the posting
                    // first.
                    this.scheduleAutoHide();
                }
            }

        }
    }

    public void onDetachedFromWindow() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16050, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16050, new Class[0], Void.TYPE);
        } else {
            // Removing the pending hide keeps it from running after the view has left its window.
            this.removeCallbacks(this.hideRunnable);
            super.onDetachedFromWindow();
        }
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16051, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16051, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        } else {
            // Each touch event offered for interception cancels the pending hide, and nothing here
            // posts it again.
            this.removeCallbacks(this.hideRunnable);
            // Returning super's result means the overlay does not take events away from its
            // children.
            return super.onInterceptTouchEvent(event);
        }
    }

    public Observable<Object> getEventObservable() {
        return this.eventSubject;
    }

    public boolean isTopBarVisible() {
        return this.topBarVisible;
    }

    /** The preview screens' name for isTopBarVisible. */
    public boolean isVisible() {
        return this.topBarVisible;
    }

    /** The preview screens' name for getEventObservable: each event asks the screen to hide the bars. */
    public Observable<Object> hideEvent() {
        return this.eventSubject;
    }

    /** The preview screens' name for stopAutoHide. */
    public void disableAutoHide() {
        this.stopAutoHide();
    }

    public void show() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16052, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16052, new Class[0], Void.TYPE);
        } else {
            // The flag must be set before showBarsAnimated, which does nothing while it is false.
            this.topBarVisible = true;
            this.showSystemUi();
            this.showBarsAnimated();
        }
    }

    public void hide() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16053, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16053, new Class[0], Void.TYPE);
        } else {
            this.topBarVisible = false;
            this.hideSystemUi();
            this.hideAnimated((PhotoToolOverlay.OnHideListener)null);
        }
    }

    /**
     * Keeps system UI shown while sliding the bars away. The animation runs only when the bars
     * were visible, so repeated calls do not restart it.
     */
    public void hideTemporarily() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16054, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16054, new Class[0], Void.TYPE);
        } else {
            this.showSystemUi();
            if(this.topBarVisible) {
                this.topBarVisible = false;
                this.hideAnimated((PhotoToolOverlay.OnHideListener)null);
            }

        }
    }

    /**
     * Applies the change instantly with no animation, in contrast to show and hide.
     */
    public void setVisible(boolean visible) {
        if(PatchProxy.isSupport(new Object[]{Byte.valueOf((byte)(visible?1:0))}, this, changeQuickRedirect, false, 16055, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf((byte)(visible?1:0))}, this, changeQuickRedirect, false, 16055, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            if(visible) {
                this.showSystemUi();
                if(this.topBarFrameLayout!= null) {
                    this.topBarFrameLayout.setVisibility(VISIBLE);
                    this.topBarFrameLayout.setAlpha(1.0F);
                    this.topBarFrameLayout.setTranslationY(0.0F);
                }

                if(this.botbar != null) {
                    this.botbar.setVisibility(VISIBLE);
                    this.botbar.setAlpha(1.0F);
                    // When the bottom bar is disabled its translation is left alone. A bar that
                    // hideBottomBar slid down by its height therefore becomes VISIBLE but stays
                    // shifted off-screen.
                    if(this.bottomBarEnabled) {
                        this.botbar.setTranslationY(0.0F);
                    }
                }
            } else {
                this.hideSystemUi();
                // Hiding the bars outright cancels any pending auto-hide.
                this.removeCallbacks(this.hideRunnable);
                if(this.topBarFrameLayout!= null) {
                    this.topBarFrameLayout.setVisibility(GONE);
                }

                if(this.botbar != null) {
                    this.botbar.setVisibility(GONE);
                }
            }

            this.topBarVisible = visible;
        }
    }

    public void stopAutoHide() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16056, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16056, new Class[0], Void.TYPE);
        } else {
            // Clearing autoHide affects only later attaches. A direct scheduleAutoHide call still
            // posts.
            this.autoHide = false;
            this.removeCallbacks(this.hideRunnable);
        }
    }

    public void setBottomBarEnable(boolean enable) {
        if(PatchProxy.isSupport(new Object[]{Byte.valueOf((byte)(enable?1:0))}, this, changeQuickRedirect, false, 16057, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf((byte)(enable?1:0))}, this, changeQuickRedirect, false, 16057, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if(this.bottomBarEnabled != enable) {
            this.bottomBarEnabled = enable;
            if(this.bottomBarEnabled) {
                this.showBottomBar();
                this.restoreSystemUi();
            } else {
                this.hideBottomBar();
                // Disabling switches to flags that hide navigation but, unlike showSystemUi, omit
                // LAYOUT_STABLE.
                this.setSystemUiLowProfile();
            }
        }

    }

    public void setEditing(boolean editing) {
        if(PatchProxy.isSupport(new Object[]{Byte.valueOf((byte)(editing?1:0))}, this, changeQuickRedirect, false, 16058, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf((byte)(editing?1:0))}, this, changeQuickRedirect, false, 16058, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            if(this.editing != editing) {
                this.editing = editing;
                // On a change, show first brings the bars back and sets topBarVisible before the
                // edit toolbar toggles.
                this.show();
                if(this.editing) {
                    this.showEditToolbar();
                } else {
                    this.hideEditToolbar();
                }
            }

            // The pending hide is cancelled whenever editing is on, even when the value did not
            // change.
            if(this.editing) {
                this.removeCallbacks(this.hideRunnable);
            }

        }
    }

    public void showEditToolbar() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16059, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16059, new Class[0], Void.TYPE);
        } else if(this.editToolbar != null) {
            AnimatorSet set = new AnimatorSet();
            List list = new ArrayList();
            // The edit toolbar slides down from above by its own height over 300 ms. For example,
            // a height of 56 animates translationY from -56 to 0.
            list.add(ObjectAnimator.ofFloat(this.editToolbar, "translationY", new float[]{(float)(-this.editToolbar.getHeight()), 0.0F}));
            set.playTogether(list);
            set.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onAnimationStart(Animator animation) {
                    if(PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 16074, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 16074, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        PhotoToolOverlay.this.editToolbar.setVisibility(VISIBLE);
                    }
                }

                public void onAnimationEnd(Animator animation) {
                    if(PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 16075, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 16075, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        // editing is rechecked at the end because setEditing(false) may run during
                        // the 300 ms. Without the check, the main toolbar could be hidden after
                        // editing has ended.
                        if(PhotoToolOverlay.this.editing) {
                            PhotoToolOverlay.this.toolbar.setVisibility(INVISIBLE);
                        }
                    }
                }
            });
            set.setDuration(300L);
            set.start();
        }
    }

    public void hideEditToolbar() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16060, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16060, new Class[0], Void.TYPE);
        } else if(this.editToolbar != null) {
            AnimatorSet set = new AnimatorSet();
            List list = new ArrayList();
            list.add(ObjectAnimator.ofFloat(this.editToolbar, "translationY", new float[]{0.0F, (float)(-this.editToolbar.getHeight())}));
            set.playTogether(list);
            set.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onAnimationStart(Animator animation) {
                    if(PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 16076, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 16076, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        // The main toolbar is shown at the start so it is already under the edit
                        // toolbar as that slides away.
                        PhotoToolOverlay.this.toolbar.setVisibility(VISIBLE);
                    }
                }

                public void onAnimationEnd(Animator animation) {
                    if(PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 16077, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 16077, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        // The edit toolbar becomes INVISIBLE only after it has slid out, so the
                        // slide stays visible.
                        PhotoToolOverlay.this.editToolbar.setVisibility(INVISIBLE);
                    }
                }
            });
            set.setDuration(300L);
            set.start();
        }
    }

    public void showBottomBar() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16061, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16061, new Class[0], Void.TYPE);
        } else if(this.botbar != null) {
            AnimatorSet set = new AnimatorSet();
            // With a single value, ofFloat starts from the bar's current translationY. A partly
            // hidden bar therefore slides back from where it is.
            set.play(ObjectAnimator.ofFloat(this.botbar, "translationY", new float[]{0.0F}));
            set.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onAnimationStart(Animator animation) {
                    if(PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 16078, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 16078, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        PhotoToolOverlay.this.botbar.setVisibility(VISIBLE);
                    }
                }
            });
            // No setDuration is called, so the animator's own default duration applies.
            set.start();
        }
    }

    public void hideBottomBar() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16062, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16062, new Class[0], Void.TYPE);
        } else if(this.botbar != null) {
            AnimatorSet set = new AnimatorSet();
            // The slide always restarts from 0 down to the bar's full height, even if the bar was
            // mid-slide.
            set.play(ObjectAnimator.ofFloat(this.botbar, "translationY", new float[]{0.0F, (float)this.botbar.getHeight()}));
            set.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onAnimationEnd(Animator animation) {
                    if(PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 16079, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 16079, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        // GONE removes the bar from layout once it has slid out; showBottomBar
                        // sets it VISIBLE again at its start.
                        PhotoToolOverlay.this.botbar.setVisibility(GONE);
                    }
                }
            });
            set.start();
        }
    }

    public void scheduleAutoHide() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16063, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16063, new Class[0], Void.TYPE);
        } else {
            // Any earlier posting is not removed first, so calling this twice leaves two hides
            // pending.
            this.postDelayed(this.hideRunnable, 3000L);
        }
    }

    @SuppressLint({"NewApi"})
    public void showSystemUi() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16064, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16064, new Class[0], Void.TYPE);
        } else if(AnimationConfig.immersiveSupported) {
            // When Build.DISPLAY starts with the checked prefix, HIDE_NAVIGATION is added, so the
            // navigation bar stays hidden even while system UI is shown.
            if(Build.DISPLAY != null && Build.DISPLAY.startsWith("Flyme")) {
                this.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else {
                // The layout flags keep content laid out behind the system bars. FULLSCREEN is
                // absent, so the status bar shows.
                this.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }

    }

    @SuppressLint({"NewApi"})
    public void hideSystemUi() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16065, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16065, new Class[0], Void.TYPE);
        } else if(!DeviceUtils.isSystemUiHidingDisabled() && AnimationConfig.immersiveSupported) {
            // Adds FULLSCREEN and HIDE_NAVIGATION to the showSystemUi layout flags, which hides
            // both the status bar and the navigation bar.
            this.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

    }

    @SuppressLint({"NewApi"})
    public void setSystemUiLowProfile() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16066, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16066, new Class[0], Void.TYPE);
        } else if(AnimationConfig.immersiveSupported) {
            // This flag set hides navigation, leaves the status bar shown and omits LAYOUT_STABLE.
            this.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

    }

    @SuppressLint({"NewApi"})
    public void restoreSystemUi() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16067, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16067, new Class[0], Void.TYPE);
        } else {
            this.showSystemUi();
        }
    }

    public void showBarsAnimated() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16068, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16068, new Class[0], Void.TYPE);
        } else if(this.topBarVisible) {
            // Dropping the marker makes a still-running hide animation's end callback skip its
            // GONE step. Without it, a show started during a hide would be undone when the hide
            // finishes.
            this.hideBarsSet = null;
            AnimatorSet set = new AnimatorSet();
            if(this.topBarFrameLayout!= null) {
                set.play(ObjectAnimator.ofFloat(this.topBarFrameLayout, "alpha", new float[]{0.0F, 1.0F}));
                // The top bar slides in from above by its measured height while fading in. For
                // example, a height of 120 animates translationY from -120 to 0.
                set.play(ObjectAnimator.ofFloat(this.topBarFrameLayout, "translationY", new float[]{(float)(-this.topBarFrameLayout.getMeasuredHeight()), 0.0F}));
            }

            // A disabled bottom bar is left out of the set entirely and keeps its current state.
            if(this.bottomBarEnabled && this.botbar != null) {
                set.play(ObjectAnimator.ofFloat(this.botbar, "alpha", new float[]{0.0F, 1.0F}));
                set.play(ObjectAnimator.ofFloat(this.botbar, "translationY", new float[]{(float)this.botbar.getMeasuredHeight(), 0.0F}));
            }

            // setDuration returns the set itself, so the listener attaches to the same set that
            // starts below.
            set.setDuration(300L).addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onAnimationStart(Animator animation) {
                    if(PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 16080, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 16080, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        // The bars are made visible at the start because a hide may have left them
                        // GONE or INVISIBLE.
                        if(PhotoToolOverlay.this.topBarFrameLayout!= null) {
                            PhotoToolOverlay.this.topBarFrameLayout.setVisibility(VISIBLE);
                        }

                        if(PhotoToolOverlay.this.bottomBarEnabled && PhotoToolOverlay.this.botbar != null) {
                            PhotoToolOverlay.this.botbar.setVisibility(VISIBLE);
                        }
                    }

                }
            });
            set.start();
        }

    }

    public void hideAnimated(PhotoToolOverlay.OnHideListener listener) {
        if(PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 16069, new Class[]{PhotoToolOverlay.OnHideListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 16069, new Class[]{PhotoToolOverlay.OnHideListener.class}, Void.TYPE);
        } else if(AnimationConfig.animationEnabled) {
            AnimatorSet set = new AnimatorSet();
            // Recording the set lets its end callback tell whether a later show has superseded it.
            this.hideBarsSet = set;
            if(this.topBarFrameLayout!= null) {
                set.play(ObjectAnimator.ofFloat(this.topBarFrameLayout, "alpha", new float[]{1.0F, 0.0F}));
                set.play(ObjectAnimator.ofFloat(this.topBarFrameLayout, "translationY", new float[]{0.0F, (float)(-this.topBarFrameLayout.getMeasuredHeight())}));
            }

            if(this.botbar != null) {
                set.play(ObjectAnimator.ofFloat(this.botbar, "alpha", new float[]{1.0F, 0.0F}));
                set.play(ObjectAnimator.ofFloat(this.botbar, "translationY", new float[]{0.0F, (float)this.botbar.getMeasuredHeight()}));
            }

            set.setDuration(300L).addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onAnimationEnd(Animator animation) {
                    if(PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 16081, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 16081, new Class[]{Animator.class}, Void.TYPE);
                    } else {
                        // The bars become GONE only if this set is still the latest hide. Once
                        // showBarsAnimated has nulled the marker, they are left visible.
                        if(PhotoToolOverlay.this.hideBarsSet == animation && PhotoToolOverlay.this.topBarFrameLayout!= null) {
                            PhotoToolOverlay.this.topBarFrameLayout.setVisibility(GONE);
                        }

                        if(PhotoToolOverlay.this.hideBarsSet == animation && PhotoToolOverlay.this.botbar != null) {
                            PhotoToolOverlay.this.botbar.setVisibility(GONE);
                        }

                        // The listener is called at the end even when the hide was superseded.
                        if(listener != null) {
                            listener.onHide();
                        }
                    }

                }
            });
            set.start();
        } else {
            // The instant path uses INVISIBLE rather than GONE, so the bars keep their layout
            // space.
            if(this.topBarFrameLayout!= null) {
                this.topBarFrameLayout.setVisibility(INVISIBLE);
            }

            if(this.botbar != null) {
                this.botbar.setVisibility(INVISIBLE);
            }

            if(listener != null) {
                listener.onHide();
            }
        }

    }

    /**
     * Called once a hide has finished: after the animation ends, or at once when animations are
     * off.
     */
    public interface OnHideListener {
        void onHide();
    }
}
