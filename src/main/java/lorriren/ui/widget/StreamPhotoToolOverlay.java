/*
 * Extends the photo tool overlay with a feed text panel that appears and disappears along with the
 * top and bottom bars. showBarsAnimated fades and slides the bars and the panel in together, but
 * only when topBarVisible is set. hideAnimated fades and slides them out, or hides them at once
 * when animations are off, and calls the given listener either way. hideBarsSet holds the latest
 * hide animation, and its end listener hides views only while that animation is still the current
 * one, so a show started during a hide wins. Each method first checks the static redirect through
 * PatchProxy.
 */
package lorriren.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ctetin.expandabletextviewlibrary.ExpandableTextView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;
import lorriren.common.util.AnimationConfig;

public class StreamPhotoToolOverlay extends PhotoToolOverlay {
    public static ChangeQuickRedirect redirect;
    @BindView(R.id.feed_content_layout)
    View feedContentLayout;
    @BindView(R.id.tv_feed_content)
    ExpandableTextView tvFeedContent;
    /**
     * The latest hide animation, or null after a show; the hide end listener compares against it
     * by identity.
     */
    private AnimatorSet hideBarsSet;

    public StreamPhotoToolOverlay(Context context) {
        super(context);
    }

    public StreamPhotoToolOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StreamPhotoToolOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        if (!PatchProxy.isSupport(new Object[0], this, redirect, false, 16182, new Class[0], Void.TYPE)) {
            super.onFinishInflate();
            // Binds feedContentLayout and tvFeedContent from the inflated children.
            ButterKnife.bind((View) this);
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, redirect, false, 16182, new Class[0], Void.TYPE);
    }

    @Override
    public void showBarsAnimated() {
        if (!PatchProxy.isSupport(new Object[0], this, redirect, false, 16183, new Class[0], Void.TYPE)) {
            // When topBarVisible is false nothing happens, not even for the bottom bar or the feed
            // panel.
            if (this.topBarVisible) {
                // With the hide reference cleared, a hide still running when this show starts no
                // longer sets the views GONE when it ends.
                this.hideBarsSet = null;
                AnimatorSet animatorSet = new AnimatorSet();
                if (this.topBarFrameLayout != null) {
                    // Every animation is added with play and no ordering, so all of them run
                    // together over the 300 ms set below.
                    animatorSet.play(ObjectAnimator.ofFloat(this.topBarFrameLayout, "alpha", new float[]{0.0f, 1.0f}));
                    // The top bar starts one full height above its place and slides down to 0
                    // while fading in.
                    animatorSet.play(ObjectAnimator.ofFloat(this.topBarFrameLayout, "translationY", new float[]{(float) (-this.topBarFrameLayout.getMeasuredHeight()), 0.0f}));
                }
                // The bottom bar joins the show only when bottomBarEnabled is set.
                if (this.bottomBarEnabled && this.botbar != null) {
                    animatorSet.play(ObjectAnimator.ofFloat(this.botbar, "alpha", new float[]{0.0f, 1.0f}));
                    // The bottom bar starts offset down by tvFeedContent's measured height and
                    // slides up to 0.
                    animatorSet.play(ObjectAnimator.ofFloat(this.botbar, "translationY", new float[]{(float) this.tvFeedContent.getMeasuredHeight(), 0.0f}));
                }
                if (this.feedContentLayout != null) {
                    animatorSet.play(ObjectAnimator.ofFloat(this.feedContentLayout, "alpha", new float[]{0.0f, 1.0f}));
                    animatorSet.play(ObjectAnimator.ofFloat(this.feedContentLayout, "translationY", new float[]{(float) this.tvFeedContent.getMeasuredHeight(), 0.0f}));
                }
                animatorSet.setDuration(300).addListener(new AnimatorListenerAdapter() {
                    public static ChangeQuickRedirect redirect;

                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (!PatchProxy.isSupport(new Object[]{animation}, this, redirect, false, 16185, new Class[]{Animator.class}, Void.TYPE)) {
                            if (StreamPhotoToolOverlay.this.topBarFrameLayout != null) {
                                // The views are made VISIBLE when the animation starts, because a
                                // finished hide leaves them GONE or INVISIBLE and the alpha
                                // animation alone would not show them.
                                StreamPhotoToolOverlay.this.topBarFrameLayout.setVisibility(View.VISIBLE);
                            }
                            if (StreamPhotoToolOverlay.this.bottomBarEnabled && StreamPhotoToolOverlay.this.botbar != null) {
                                StreamPhotoToolOverlay.this.botbar.setVisibility(View.VISIBLE);
                            }
                            if (StreamPhotoToolOverlay.this.feedContentLayout != null) {
                                StreamPhotoToolOverlay.this.feedContentLayout.setVisibility(View.VISIBLE);
                                return;
                            }
                            return;
                        }
                        PatchProxy.accessDispatch(new Object[]{animation}, this, redirect, false, 16185, new Class[]{Animator.class}, Void.TYPE);
                    }
                });
                animatorSet.start();
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, redirect, false, 16183, new Class[0], Void.TYPE);
    }

    @Override
    public void hideAnimated(final PhotoToolOverlay.OnHideListener listener) {
        if (!PatchProxy.isSupport(new Object[]{listener}, this, redirect, false, 16184, new Class[]{PhotoToolOverlay.OnHideListener.class}, Void.TYPE)) {
            // Global switch; when it is off, the views are hidden at once further down.
            if (AnimationConfig.animationEnabled) {
                AnimatorSet animatorSet = new AnimatorSet();
                // Stored before the start so the end listener can tell whether this set is still
                // the current hide.
                this.hideBarsSet = animatorSet;
                if (this.topBarFrameLayout != null) {
                    animatorSet.play(ObjectAnimator.ofFloat(this.topBarFrameLayout, "alpha", new float[]{1.0f, 0.0f}));
                    animatorSet.play(ObjectAnimator.ofFloat(this.topBarFrameLayout, "translationY", new float[]{0.0f, (float) (-this.topBarFrameLayout.getMeasuredHeight())}));
                }
                // Unlike the show, this hides the bottom bar whether or not bottomBarEnabled is
                // set, and slides it down by its own height.
                if (this.botbar != null) {
                    animatorSet.play(ObjectAnimator.ofFloat(this.botbar, "alpha", new float[]{1.0f, 0.0f}));
                    animatorSet.play(ObjectAnimator.ofFloat(this.botbar, "translationY", new float[]{0.0f, (float) this.botbar.getMeasuredHeight()}));
                }
                if (this.feedContentLayout != null) {
                    animatorSet.play(ObjectAnimator.ofFloat(this.feedContentLayout, "alpha", new float[]{1.0f, 0.0f}));
                    animatorSet.play(ObjectAnimator.ofFloat(this.feedContentLayout, "translationY", new float[]{0.0f, (float) this.tvFeedContent.getMeasuredHeight()}));
                }
                animatorSet.setDuration(300).addListener(new AnimatorListenerAdapter() {
                    public static ChangeQuickRedirect redirect;

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        if (!PatchProxy.isSupport(new Object[]{animator}, this, redirect, false, 16186, new Class[]{Animator.class}, Void.TYPE)) {
                            // Each GONE is skipped if a later show cleared hideBarsSet or a later
                            // hide replaced it, so this animation's end cannot hide views a newer
                            // one owns. Android also calls onAnimationEnd after a cancel, and the
                            // same check covers that case.
                            if (StreamPhotoToolOverlay.this.hideBarsSet == animator && StreamPhotoToolOverlay.this.topBarFrameLayout != null) {
                                StreamPhotoToolOverlay.this.topBarFrameLayout.setVisibility(View.GONE);
                            }
                            if (StreamPhotoToolOverlay.this.hideBarsSet == animator && StreamPhotoToolOverlay.this.botbar != null) {
                                StreamPhotoToolOverlay.this.botbar.setVisibility(View.GONE);
                            }
                            if (StreamPhotoToolOverlay.this.hideBarsSet == animator && StreamPhotoToolOverlay.this.feedContentLayout != null) {
                                StreamPhotoToolOverlay.this.feedContentLayout.setVisibility(View.GONE);
                            }
                            // The listener runs even when the check above left the views visible.
                            if (listener != null) {
                                listener.onHide();
                                return;
                            }
                            return;
                        }
                        PatchProxy.accessDispatch(new Object[]{animator}, this, redirect, false, 16186, new Class[]{Animator.class}, Void.TYPE);
                    }
                });
                animatorSet.start();
                return;
            }
            if (this.topBarFrameLayout != null) {
                // Without animation the views become INVISIBLE rather than GONE, so they keep
                // their layout space; hideBarsSet is left unchanged.
                this.topBarFrameLayout.setVisibility(View.INVISIBLE);
            }
            if (this.botbar != null) {
                this.botbar.setVisibility(View.INVISIBLE);
            }
            if (this.feedContentLayout != null) {
                this.feedContentLayout.setVisibility(View.INVISIBLE);
            }
            // Here the listener is called synchronously, before hideAnimated returns.
            if (listener != null) {
                listener.onHide();
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[]{listener}, this, redirect, false, 16184, new Class[]{PhotoToolOverlay.OnHideListener.class}, Void.TYPE);
    }
}
