/*
 * Wraps content in a frame whose show and hide calls switch the system bars and fade the toolbar
 * overlay together, with isOverlayVisible recording which state was last requested. show first
 * sets layout-stable, fullscreen-layout flags that leave the status bar visible, then fades the
 * toolbar in. hide adds the flags that hide the status and navigation bars, then fades the toolbar
 * out or simply hides it. The toolbar is bound in onFinishInflate, so show and hide expect
 * inflation to have finished, though every toolbar access is null-checked.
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
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import solid.util.ApiSupport;

import tc.lorriren.R;

public class FullScreenFrameLayout extends FrameLayout {
    /**
     * Milliseconds for both the fade-in and the fade-out.
     */
    private static final int ANIMATION_DURATION = 150;

    @Bind(R.id.toolbar) Toolbar toolbar;

    private boolean isOverlayVisible = false;

    /**
     * While true, showOverlay neither fades nor reveals the toolbar, so the system bars return
     * without it; hideOverlay ignores this flag.
     */
    boolean isEditing = false;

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
        super.onFinishInflate();

        // Binding must follow super.onFinishInflate so the child views exist; it fills toolbar
        // through FullScreenFrameLayout$$ViewBinder.
        ButterKnife.bind(this);

        // Lets the frame pad its content for the system bars even while the layout flags draw
        // content behind them.
        setFitsSystemWindows(true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Reports the last requested state, not whether a fade is still running.
     */
    public boolean isVisible() {
        return isOverlayVisible;
    }

    public void show() {
        isOverlayVisible = true;

        showSystemUi();
        showOverlay();
    }

    public void hide() {
        isOverlayVisible = false;

        hideSystemUi();

        // Without ApiSupport.PROPERTY_ANIMATION the toolbar is made INVISIBLE at once and keeps
        // its space, whereas the animated path ends in GONE.
        if (ApiSupport.PROPERTY_ANIMATION) {
            hideOverlay();
        } else {
            if (toolbar != null) {
                toolbar.setVisibility(View.INVISIBLE);
            }
        }
    }

    @SuppressLint("NewApi")
    private void showSystemUi() {
        if (ApiSupport.UI_LAYOUT_FULLSCREEN) {
            // Builds whose Build.DISPLAY starts with this prefix also get HIDE_NAVIGATION on show,
            // so there the navigation bar stays hidden while the status bar returns.
            if (Build.DISPLAY != null && Build.DISPLAY.startsWith("Flyme")) {
                setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        );
            } else {
                setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE
                );
            }
        }
    }

    @SuppressLint("NewApi")
    private void hideSystemUi() {
        if (ApiSupport.UI_LAYOUT_FULLSCREEN) {
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            );
        }
    }

    private void showOverlay() {
        AnimatorSet animatorSet = new AnimatorSet();
        if (!isEditing && toolbar != null) {
            animatorSet.play(ObjectAnimator.ofFloat(toolbar, "alpha", 0.0f, 1.0f));
        }
        animatorSet.setDuration(ANIMATION_DURATION).addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if ((!isEditing) && toolbar != null) {
                    toolbar.setVisibility(View.VISIBLE);
                }
            }
        });
        animatorSet.start();
    }

    private void hideOverlay() {
        AnimatorSet animatorSet = new AnimatorSet();
        if (toolbar != null) {
            animatorSet.play(ObjectAnimator.ofFloat(toolbar, "alpha", 1.0f, 0.0f));
        }
        animatorSet.setDuration(ANIMATION_DURATION).addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (toolbar != null) {
                    toolbar.setVisibility(View.GONE);
                }
            }
        });
        animatorSet.start();
    }
}
