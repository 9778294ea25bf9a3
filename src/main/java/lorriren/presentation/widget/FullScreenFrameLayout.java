/*
 * Switches between two system UI modes and fades a child title bar to match. Once inflation
 * finishes, the bar is looked up by id. enterFullScreen sets the flag, applies
 * layout-behind-system-bars immersive flags and fades the bar in over 150 ms. exitFullScreen
 * clears the flag, applies a set that also hides the navigation and status bars, and fades the bar
 * out, or just makes it invisible when animations are off. System UI flags change only when
 * AnimationConfig reports immersive support, and titleBarSuppressed gates every attempt to show
 * the bar.
 */
package lorriren.presentation.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.common.util.AnimationConfig;
import lorriren.presentation.R;

public class FullScreenFrameLayout extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in onFinishInflate and null if the layout has no child with that id; every use below
     * checks for null.
     */
    private View titleBar;

    /**
     * Assigned before any flag or animation work, so isFullScreen reports the requested mode even
     * while a fade is still running.
     */
    private boolean fullScreen = false;
    private boolean titleBarSuppressed = false;

    public FullScreenFrameLayout(Context context) {
        super(context);
    }

    public FullScreenFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6674, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6674, new Class[0], void.class);
        } else {
            super.onFinishInflate();

            // Lets this layout receive system window insets, which matters once the flags below
            // lay content out behind the system bars.
            setFitsSystemWindows(true);

            // Runs after super.onFinishInflate so the inflated children exist; findViewById
            // searches this view and its descendants.
            titleBar = findViewById(R.id.title_bar);
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6675, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6675, new Class[0], void.class);
        } else {
            super.onAttachedToWindow();

        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6676, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6676, new Class[0], void.class);
        } else {
            super.onDetachedFromWindow();

        }
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void enterFullScreen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6677, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6677, new Class[0], void.class);
        } else {
            fullScreen = true;
            applySystemUiFlags();
            showTitleBar();
        }
    }

    public void exitFullScreen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6678, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6678, new Class[0], void.class);
        } else {
            fullScreen = false;
            clearSystemUiFlags();

            // With animations off the bar becomes INVISIBLE rather than GONE, as it does at the
            // end of the fade-out, so it keeps its layout space in that case.
            if (AnimationConfig.animationEnabled) {
                hideTitleBar();
            } else {
                if (titleBar != null) {
                    titleBar.setVisibility(INVISIBLE);
                }
            }
        }
    }

    @SuppressLint("NewApi")
    private void applySystemUiFlags() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6679, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6679, new Class[0], void.class);
        } else if (AnimationConfig.immersiveSupported) {
            // Builds whose Build.DISPLAY starts with this prefix also get
            // SYSTEM_UI_FLAG_HIDE_NAVIGATION and lose the navigation bar. Other builds only lay
            // content out behind it. The null check keeps startsWith from throwing.
            if (Build.DISPLAY != null && Build.DISPLAY.startsWith("Flyme")) {
                setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        SYSTEM_UI_FLAG_IMMERSIVE |
                        SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            } else {
                setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        SYSTEM_UI_FLAG_IMMERSIVE);
            }
        }
    }

    @SuppressLint("NewApi")
    private void clearSystemUiFlags() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6680, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6680, new Class[0], void.class);
        } else if (AnimationConfig.immersiveSupported) {
            // Unlike applySystemUiFlags, this set adds HIDE_NAVIGATION and FULLSCREEN on every
            // build, hiding both the navigation and status bars. setSystemUiVisibility replaces
            // the previously requested flags rather than adding to them.
            setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    SYSTEM_UI_FLAG_IMMERSIVE |
                    SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    private void showTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6681, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6681, new Class[0], void.class);
        } else {
            // Fades alpha from 0 to 1. When the bar is missing or suppressed, no animator is
            // added, and the listener repeats both checks before touching visibility.
            AnimatorSet set = new AnimatorSet();
            if (!titleBarSuppressed) {
                if (titleBar != null) {
                    set.play(ObjectAnimator.ofFloat(titleBar, "alpha", 0f, 1f));
                }
            }

            // 150 ms, the same duration the fade-out uses.
            set.setDuration(150)
                    .addListener(new AnimatorListenerAdapter() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onAnimationStart(Animator animation) {
                            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 6683, new Class[]{Animator.class}, void.class)) {
                                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 6683, new Class[]{Animator.class}, void.class);
                            } else if (!titleBarSuppressed) {
                                if (titleBar != null) {
                                    // Visibility is restored when the fade starts, undoing the
                                    // GONE or INVISIBLE left by a previous hide, so the alpha ramp
                                    // can be seen at all.
                                    titleBar.setVisibility(VISIBLE);
                                }
                            }
                        }
                    });

            set.start();
        }
    }

    private void hideTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6682, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6682, new Class[0], void.class);
        } else {
            AnimatorSet set = new AnimatorSet();

            if (titleBar != null) {
                // Fades alpha from 1 to 0; the bar stays visible during the ramp and is removed
                // only when it ends.
                set.play(ObjectAnimator.ofFloat(titleBar, "alpha", 1f, 0f));
            }

            set.setDuration(150)
                    .addListener(new AnimatorListenerAdapter() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 6684, new Class[]{Animator.class}, void.class)) {
                                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 6684, new Class[]{Animator.class}, void.class);
                            } else {
                                if (titleBar != null) {
                                    // GONE is applied only after the fade finishes, so the fade is
                                    // visible first; the bar then stops taking layout space.
                                    titleBar.setVisibility(GONE);
                                }
                            }
                        }
                    });

            set.start();
        }
    }
}
