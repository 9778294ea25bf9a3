/*
 * A rounded, raised banner with a description text, an action button and a close button; show
 * fades it in and hide fades it out to GONE. Every constructor inflates the layout, binds the
 * three child views, gives the view its outline and attaches a listener to the close button.
 * setPayVipDes, setPayVipAction and setPayVipCancel then let a caller fill in the text and the two
 * click actions. show and hide share hideAnimator: while a fade-out runs, the field holds that
 * animator, and show cancels it so the end callback does not hide a view that has been shown
 * again.
 */
package lorriren.ui.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action0;
import lorriren.common.util.AlphaAnimHelper;
import lorriren.presentation.R;

public class VipPayTipView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    @BindView(R.id.pay_vip_des) TextView payVipDes;
    @BindView(R.id.pay_vip_action) TextView payVipAction;
    @BindView(R.id.pay_vip_cancel) ImageView payVipCancel;
    /**
     * The fade-out currently running, or null; hide sets it, and its end callback or show clears
     * it. The end callback checks it to tell whether its fade was cancelled.
     */
    private Animator hideAnimator;
    public VipPayTipView(Context context) {
        super(context);
        initView();
    }

    public VipPayTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VipPayTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16263, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16263, new Class[0], Void.TYPE);
            return;
        }
        // With attachToRoot true, the layout's views become children of this view and the returned
        // view is this view itself, which ButterKnife then binds.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_vip_pay_tip, this, true);
        ButterKnife.bind(this, view);
        setupOutline(this);

        // The close button gets a listener built around this view; setPayVipCancel replaces it
        // when given a non-null action.
        payVipCancel.setOnClickListener(new PayVipCancelListener(this));
    }

    /**
     * Hides with no follow-up action.
     */
    final void onDismissClick(View view) {
        hide(null);
    }

    private static void setupOutline(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, 16264, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, 16264, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Below API 21 there are no outlines, clipping or elevation, so the view keeps square
        // corners and no shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setOutlineProvider(new ViewOutlineProvider() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void getOutline(View view, Outline outline) {
                    if (PatchProxy.isSupport(new Object[]{view, outline}, this, changeQuickRedirect, false, 16273, new Class[]{View.class, Outline.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view, outline}, this, changeQuickRedirect, false, 16273, new Class[]{View.class, Outline.class}, Void.TYPE);
                        return;
                    }
                    // Computed from the current size on each outline request, so the rounded
                    // rectangle, with a radius of the dp4 dimension, follows the view as it
                    // resizes.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                        view.getResources().getDimensionPixelSize(R.dimen.dp4));
                }
            });
            view.setClipToOutline(true);
            view.setElevation(view.getResources().getDimensionPixelSize(R.dimen.dp1_5));
        }
    }

    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16265, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16265, new Class[0], Void.TYPE);
            return;
        }
        // Only fades in from a non-visible state or a running fade-out, so repeated calls don't
        // restart the fade. A running fade-out is cancelled so the view does not end GONE.
        boolean hiding = hideAnimator != null;
        if (hiding) {
            // The field is cleared before cancel because cancelling notifies the end listener,
            // which returns early when it finds the field null and so leaves the view visible.
            Animator running = hideAnimator;
            hideAnimator = null;
            running.cancel();
        }
        // With no fade-out running and the view already VISIBLE, nothing happens, as with a second
        // show call in a row.
        if (hiding || getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            AlphaAnimHelper.animateAlpha(this, 0.0F, 1.0F);
        }
    }

    public void hide(final Action0 action) {
        if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, 16266, new Class[]{Action0.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, 16266, new Class[]{Action0.class}, Void.TYPE);
            return;
        }
        // A view that is already GONE is left alone and the action is not run; an INVISIBLE view
        // still fades and then becomes GONE.
        if (getVisibility() != GONE) {
            // Each call replaces hideAnimator with a new fade while any earlier fade keeps
            // running.
            hideAnimator = AlphaAnimHelper.animateAlpha(this, 1.0F, 0.0F);
            hideAnimator.addListener(new AnimationEndListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override public void onAnimationEnd(Animator animator) {
                    if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 16274, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 16274, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }
                    // Null means show cancelled this fade, so the view stays visible and the
                    // action is skipped.
                    if (hideAnimator == null) {
                        return;
                    }
                    // Only the latest fade clears the field. If hide ran twice, the first fade to
                    // end still hides the view and runs its own action, while the newer fade stays
                    // recorded.
                    if (hideAnimator == animator) {
                        hideAnimator = null;
                    }
                    VipPayTipView.this.setVisibility(GONE);
                    if (action != null) {
                        action.call();
                    }
                }
            });
        }
    }

    public void setPayVipDes(CharSequence des) {
        if (PatchProxy.isSupport(new Object[]{des}, this, changeQuickRedirect, false, 16267, new Class[]{CharSequence.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{des}, this, changeQuickRedirect, false, 16267, new Class[]{CharSequence.class}, Void.TYPE);
            return;
        }
        payVipDes.setText(des);
    }

    public void setPayVipAction(Action0 action) {
        if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, 16268, new Class[]{Action0.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, 16268, new Class[]{Action0.class}, Void.TYPE);
            return;
        }
        // A null action is ignored, so any earlier click listener on the action button stays in
        // place.
        if (action != null) {
            payVipAction.setOnClickListener(new PayVipActionListener(action));
        }
    }

    /**
     * Calls the caller's action, which must not be null.
     */
    final static void onPayCancelClick(final Action0 action, final View view) {
        action.call();
    }

    public void setPayVipCancel(final Action0 action) {
        if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, 16269, new Class[]{Action0.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, 16269, new Class[]{Action0.class}, Void.TYPE);
            return;
        }
        // Replaces the close-button listener set in initView; a null action keeps that one.
        if (action != null) {
            payVipCancel.setOnClickListener(new PayVipDismissListener(action));
        }
    }

    /**
     * Calls the caller's action, which must not be null.
     */
    final static void onPayActionClick(final Action0 action, final View view) {
        action.call();
    }
}
