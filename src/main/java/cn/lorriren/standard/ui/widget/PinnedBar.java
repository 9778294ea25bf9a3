/*
 * Bar that inflates its own layout, binds the container, icon, info text and action text, and
 * starts hidden. Callers reset it with clearState, configure it through chained setters that each
 * return the bar, then call show or dismiss. Both hand the visibility change to a
 * BottomBarAnimator built on this view. isShowing combines the view's visibility with the
 * animator's isHiding flag, so a bar that is still animating out counts as not showing.
 */
package cn.lorriren.standard.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import app.res.color.ColorIds;
import app.res.color.ResId;
import app.res.color.ResLayout;
import app.res.color.animation.BottomBarAnimator;
import app.glide.asset.ImageLoader2;
import app.res.color.util.DisplayUtils;

public class PinnedBar extends LinearLayout {

    @BindView(ResId.container)
    public RelativeLayout container;
    @BindView(ResId.remote_icon)
    public ImageView iconView;
    @BindView(ResId.tv_info)
    public TextView info;
    @BindView(ResId.tv_action)
    public TextView action;

    public BottomBarAnimator toggleAnimatorHelper;

    public PinnedBar(Context context) {
        super(context);
        init();
    }

    public PinnedBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinnedBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With attachToRoot true, the layout's views become children of the bar. Binding has to
        // follow inflation because the bound fields are looked up inside rootView.
        View rootView = LayoutInflater.from(getContext()).inflate(ResLayout.view_pinned_bar, this, true);
        ButterKnife.bind(this, rootView);
        // The bar stays hidden until show runs the animator.
        setVisibility(View.GONE);
        toggleAnimatorHelper = new BottomBarAnimator(this);
    }

    /**
     * Puts each configurable part back to its default so a reused bar carries no text, listeners
     * or icon from its last use. The background goes back to the backgroundOfColorPrimaryText
     * color.
     */
    public PinnedBar clearState() {
        info.setText("");
        action.setText("");
        action.setVisibility(GONE);
        action.setOnClickListener(null);
        setOnClickListener(null);
        iconView.setVisibility(GONE);
        setContainerBackgroundColor(ColorIds.backgroundOfColorPrimaryText);
        return this;
    }

    public void dismiss() {
        toggleAnimatorHelper.hide();
    }

    public boolean isShowing() {
        BottomBarAnimator toggleAnimatorHelper = this.toggleAnimatorHelper;
        return toggleAnimatorHelper.targetView.getVisibility() == View.VISIBLE && !toggleAnimatorHelper.isHiding;
    }

    public PinnedBar setActionIcon(int icIconLarge) {
        action.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(icIconLarge);
        // The bounds are set by hand to a 24dp square because setCompoundDrawables, unlike the
        // WithIntrinsicBounds variant, uses the drawable's bounds as given. The icon goes to the
        // left of the action text.
        drawable.setBounds(0, 0, DisplayUtils.dpToPx(getContext(), 24), DisplayUtils.dpToPx(getContext(), 24));
        action.setCompoundDrawables(drawable, null, null, null);
        return this;
    }

    public PinnedBar setActionListener(final ActionListener l) {
        // The listener is checked at click time, so passing null still leaves a click handler on
        // the action view that does nothing.
        action.setOnClickListener(v -> {
            if (l != null) {
                l.onAction();
            }
        });
        return this;
    }

    public PinnedBar setActionText(int txt) {
        setActionText(getResources().getString(txt));
        return this;
    }

    public PinnedBar setActionTextColor(int colorId) {
        action.setTextColor(getResources().getColor(colorId));
        return this;
    }

    /**
     * Takes a color resource id; setContainerBackgroundColorValue takes a ready color value
     * instead.
     */
    public PinnedBar setContainerBackgroundColor(int colorId) {
        container.setBackgroundColor(getResources().getColor(colorId));
        return this;
    }

    public PinnedBar setContainerBackgroundColorValue(int color) {
        container.setBackgroundColor(color);
        return this;
    }

    public PinnedBar setContainerBackgroundResource(int bgResId) {
        container.setBackgroundResource(bgResId);
        return this;
    }

    /**
     * Only the inner container's height changes, in pixels. The container must already have layout
     * params, which it has once it is inflated into its parent.
     */
    public PinnedBar setHeight(int height) {
        ViewGroup.LayoutParams params = container.getLayoutParams();
        params.height = height;
        container.setLayoutParams(params);
        requestLayout();
        return this;
    }

    public PinnedBar setHttpIcon(String httpUrl) {
        // An empty or null URL leaves the icon view as it was. A non-empty URL makes the icon
        // visible even when ImageLoader2.isContextValid rejects the context and no load starts.
        if (!TextUtils.isEmpty(httpUrl)) {
            iconView.setVisibility(VISIBLE);
            if (ImageLoader2.isContextValid(getContext())) {
                Glide.with(this).load(httpUrl).apply(ImageLoader2.defaultOptions()).into(iconView);
            }
        }
        return this;
    }

    public PinnedBar setIcon(int imgResId) {
        // The resource icon goes to the right of the info text, 10dp away from it; the Drawable
        // overload below places its icon on the left.
        info.setCompoundDrawablesWithIntrinsicBounds(0, 0, imgResId, 0);
        info.setCompoundDrawablePadding(DisplayUtils.dpToPx(getContext(), 10));
        return this;
    }

    public PinnedBar setInfoText(int txtId) {
        info.setText(txtId);
        return this;
    }

    public PinnedBar setInfoTextColor(int colorId) {
        info.setTextColor(getResources().getColor(colorId));
        return this;
    }

    public PinnedBar setInfoTextSize(float textSize) {
        info.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        return this;
    }

    public void show() {
        toggleAnimatorHelper.show();
    }

    /**
     * A positive delay posts show to this view's message queue; a delay of zero or less shows the
     * bar at once.
     */
    public void show(int delay) {
        if (delay > 0) {
            postDelayed(this::show, delay);
        } else {
            show();
        }
    }

    public PinnedBar setActionText(String txt) {
        // Empty or null text hides the action instead of showing an empty button.
        if (!TextUtils.isEmpty(txt)) {
            action.setVisibility(View.VISIBLE);
            action.setText(txt);
        } else {
            action.setVisibility(View.GONE);
        }
        return this;
    }

    public PinnedBar setInfoText(String txt) {
        info.setText(txt);
        return this;
    }

    public PinnedBar setIcon(Drawable d) {
        info.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
        info.setCompoundDrawablePadding(DisplayUtils.dpToPx(getContext(), 10));
        return this;
    }

    public interface ActionListener {

        void onAction();
    }
}
