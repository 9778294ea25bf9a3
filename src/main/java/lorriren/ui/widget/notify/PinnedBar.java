/*
 * A notification bar that inflates its own layout, starts hidden, and is configured through
 * chained setters that each return the bar. Text, icons, colors and a bottom progress bar are set
 * on child views that ButterKnife binds in initView. Showing, hiding and the shown-state query are
 * passed to an IndicatorHelper attached at the same time. The action text and the loading spinner
 * share one slot: setLoading(true) hides the action, and setActionText ends loading. Most methods
 * first ask PatchProxy whether a redirect is registered through changeRedirect; if so, they return
 * the dispatched result without running their own body.
 */
package lorriren.ui.widget.notify;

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
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bilibili.magicasakura.widgets.TintRelativeLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ImageLoader;
import lorriren.IndicatorHelper;
import lorriren.common.util.DensityUtils;
import lorriren.presentation.R;

public class PinnedBar extends LinearLayout {
    /**
     * Shared by all instances and passed to each PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeRedirect;
    /**
     * These view fields are package-private so PinnedBar_ViewBinding in the same package can
     * assign them. They are null until initView binds them, and null again after the binding is
     * unbound.
     */
    @BindView(R.id.tv_action)
    TextView action;
    @BindView(R.id.bottom_progress)
    ProgressBar bottomProgress;
    @BindView(R.id.container)
    TintRelativeLayout container;
    @BindView(R.id.remote_icon)
    ImageView iconView;
    @BindView(R.id.progress_indicate)
    ProgressBar progressIndicate;
    @BindView(R.id.progress_text)
    TextView progressText;
    @BindView(R.id.tv_info)
    TextView info;
    /**
     * Created in initView and held for the bar's lifetime; show, hide and isBarShown all go
     * through it.
     */
    private IndicatorHelper stateHelper;

    /**
     * Each constructor ends in initView, so the child views and stateHelper exist before any
     * setter can be called.
     */
    public PinnedBar(Context context) {
        super(context);
        initView();
    }

    public PinnedBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PinnedBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Static, so a caller can get this layout id without an instance. It names a different layout
     * from the one initView inflates.
     */
    public static int getPinnedBarWrapperLayout() {
        return R.layout.item_photo_header_state;
    }

    /**
     * Restores the default content: texts emptied, progress text, spinner and remote icon gone, no
     * click listener on the bar itself, accent background. The action view's
     * visibility and click listener, all compound drawables and the bottom progress bar are left
     * as they are.
     */
    public PinnedBar reset() {
        // When PatchProxy reports a redirect, the dispatched result is returned and none of the
        // resets below run; the same guard opens most methods here.
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 16501, new Class[0], PinnedBar.class)) {
            return (PinnedBar) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 16501, new Class[0], PinnedBar.class);
        }
        info.setText("");
        action.setText("");
        progressText.setVisibility(View.GONE);
        setOnClickListener(null);
        progressIndicate.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
        // Goes through setContainerColorRes, which resolves the resource id to a color before
        // painting the container.
        setContainerColorRes(R.color.colorAccent);
        return this;
    }

    /**
     * height is in pixels, or a LayoutParams constant such as MATCH_PARENT. Only the inner
     * container's params change; this bar then requests a new layout so its own size follows.
     */
    public PinnedBar setContainerHeight(int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(height)}, this, changeRedirect, false, 16502, new Class[]{Integer.TYPE}, PinnedBar.class)) {
            return (PinnedBar) PatchProxy.accessDispatch(new Object[]{new Integer(height)}, this, changeRedirect, false, 16502, new Class[]{Integer.TYPE}, PinnedBar.class);
        }
        // The container must already have layout params from inflation. The same object is edited
        // and set back so the new height takes effect.
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
        requestLayout();
        return this;
    }

    public PinnedBar setInfoIconRes(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeRedirect, false, 16503, new Class[]{Integer.TYPE}, PinnedBar.class)) {
            return (PinnedBar) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeRedirect, false, 16503, new Class[]{Integer.TYPE}, PinnedBar.class);
        }
        // The int overload puts the drawable on the right side of the info text at its intrinsic
        // size, and resId 0 removes it. The 10dp gap is converted to pixels for the current
        // density.
        info.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        info.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 10.0f));
        return this;
    }

    public PinnedBar setInfoIcon(Drawable icon) {
        if (PatchProxy.isSupport(new Object[]{icon}, this, changeRedirect, false, 16504, new Class[]{Drawable.class}, PinnedBar.class)) {
            return (PinnedBar) PatchProxy.accessDispatch(new Object[]{icon}, this, changeRedirect, false, 16504, new Class[]{Drawable.class}, PinnedBar.class);
        }
        // Unlike setInfoIconRes, this puts the icon on the left and clears the other three sides;
        // a null icon removes all compound drawables.
        info.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        info.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 10.0f));
        return this;
    }

    public PinnedBar setIconUrl(String icon) {
        if (PatchProxy.isSupport(new Object[]{icon}, this, changeRedirect, false, 16505, new Class[]{String.class}, PinnedBar.class)) {
            return (PinnedBar) PatchProxy.accessDispatch(new Object[]{icon}, this, changeRedirect, false, 16505, new Class[]{String.class}, PinnedBar.class);
        } else if (!TextUtils.isEmpty(icon)) {
            this.iconView.setVisibility(View.VISIBLE);
            ImageLoader.load(getContext(), icon, ImageLoader.getDefaultOptions(), this.iconView);
        }
        return this;
    }

    public PinnedBar setInfoTextRes(int res) {
        if (PatchProxy.isSupport(new Object[]{new Integer(res)}, this, changeRedirect, false, 16506, new Class[]{Integer.TYPE}, PinnedBar.class)) {
            return (PinnedBar) PatchProxy.accessDispatch(new Object[]{new Integer(res)}, this, changeRedirect, false, 16506, new Class[]{Integer.TYPE}, PinnedBar.class);
        }
        this.info.setText(res);
        return this;
    }

    public PinnedBar setInfoText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeRedirect, false, 16507, new Class[]{String.class}, PinnedBar.class)) {
            return (PinnedBar) PatchProxy.accessDispatch(new Object[]{text}, this, changeRedirect, false, 16507, new Class[]{String.class}, PinnedBar.class);
        }
        this.info.setText(text);
        return this;
    }

    public PinnedBar setInfoTextSize(float textSize) {
        if (PatchProxy.isSupport(new Object[]{new Float(textSize)}, this, changeRedirect, false, 16508, new Class[]{Float.TYPE}, PinnedBar.class)) {
            return (PinnedBar) PatchProxy.accessDispatch(new Object[]{new Float(textSize)}, this, changeRedirect, false, 16508, new Class[]{Float.TYPE}, PinnedBar.class);
        }
        // textSize is in sp: 14 means 14sp at any density.
        this.info.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        return this;
    }

    public PinnedBar setInfoTextColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeRedirect, false, 16509, new Class[]{Integer.TYPE}, PinnedBar.class)) {
            return (PinnedBar) PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeRedirect, false, 16509, new Class[]{Integer.TYPE}, PinnedBar.class);
        }
        // color is a color resource id, not an ARGB value; it is resolved through the resources
        // first.
        this.info.setTextColor(getResources().getColor(color));
        return this;
    }

    public PinnedBar setActionTextRes(int res) {
        if (PatchProxy.isSupport(new Object[]{new Integer(res)}, this, changeRedirect, false, 16511, new Class[]{Integer.TYPE}, PinnedBar.class)) {
            return (PinnedBar) PatchProxy.accessDispatch(new Object[]{new Integer(res)}, this, changeRedirect, false, 16511, new Class[]{Integer.TYPE}, PinnedBar.class);
        }
        // Loads the string and goes through setActionText, so the visibility and loading rules
        // there apply to resource text too.
        setActionText(getResources().getString(res));
        return this;
    }

    public PinnedBar setActionText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeRedirect, false, 16512, new Class[]{String.class}, PinnedBar.class)) {
            return (PinnedBar) PatchProxy.accessDispatch(new Object[]{text}, this, changeRedirect, false, 16512, new Class[]{String.class}, PinnedBar.class);
        }
        // Non-empty text shows the action view. Null or empty text hides it rather than showing a
        // blank action.
        if (!TextUtils.isEmpty(text)) {
            this.action.setVisibility(View.VISIBLE);
            this.action.setText(text);
        } else {
            this.action.setVisibility(View.GONE);
        }
        // Text and spinner share one slot, so setting text always ends loading. Example:
        // setLoading(true) then setActionText("Retry") leaves the action visible with its text and
        // the spinner gone.
        setLoading(false);
        return this;
    }

    /** colorRes is a color resource id, resolved here as in setInfoTextColor. */
    public PinnedBar setActionTextColor(int colorRes) {
        this.action.setTextColor(getResources().getColor(colorRes));
        return this;
    }

    public PinnedBar setLoading(boolean flag) {
        if (PatchProxy.isSupport(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, 16513, new Class[]{Boolean.TYPE}, PinnedBar.class)) {
            return (PinnedBar) PatchProxy.accessDispatch(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeRedirect, false, 16513, new Class[]{Boolean.TYPE}, PinnedBar.class);
        }
        // Loading hides the action and shows the spinner. Turning loading off only hides the
        // spinner and does not bring the action back; setActionText or setActionIcon does that.
        if (flag) {
            this.action.setVisibility(View.GONE);
            this.progressIndicate.setVisibility(View.VISIBLE);
        } else {
            this.progressIndicate.setVisibility(View.GONE);
        }
        return this;
    }

    public boolean isLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 16514, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 16514, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Loading is not stored in a field. It is read back from the spinner's visibility, so
        // anything that hides progressIndicate, such as reset, also ends loading.
        if (this.progressIndicate.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    public PinnedBar showBottomProgress(int max) {
        if (PatchProxy.isSupport(new Object[]{new Integer(max)}, this, changeRedirect, false, 16515, new Class[]{Integer.TYPE}, PinnedBar.class)) {
            return (PinnedBar) PatchProxy.accessDispatch(new Object[]{new Integer(max)}, this, changeRedirect, false, 16515, new Class[]{Integer.TYPE}, PinnedBar.class);
        }
        // Shows the bar and its label but does not reset the current progress, so a value left
        // from an earlier run stays until setBottomProgress is called.
        this.bottomProgress.setVisibility(View.VISIBLE);
        this.progressText.setVisibility(View.VISIBLE);
        this.bottomProgress.setMax(max);
        return this;
    }

    public PinnedBar setBottomProgress(int process) {
        if (PatchProxy.isSupport(new Object[]{new Integer(process)}, this, changeRedirect, false, 16516, new Class[]{Integer.TYPE}, PinnedBar.class)) {
            return (PinnedBar) PatchProxy.accessDispatch(new Object[]{new Integer(process)}, this, changeRedirect, false, 16516, new Class[]{Integer.TYPE}, PinnedBar.class);
        }
        // Calling this without showBottomProgress first still shows both views, but the max stays
        // at whatever value the bar already held.
        if (this.bottomProgress.getVisibility() != View.VISIBLE || this.progressText.getVisibility() != View.VISIBLE) {
            this.bottomProgress.setVisibility(View.VISIBLE);
            this.progressText.setVisibility(View.VISIBLE);
        }
        this.bottomProgress.setProgress(process);
        // The label is formatted from a string resource with two arguments, the current value and
        // the max. Example: after showBottomProgress(20), setBottomProgress(5) sets the bar to 5
        // and passes 5 and 20 to the format.
        this.progressText.setText(getContext().getString(R.string.media_pinnedBar_showProgress_title, new Object[]{Integer.valueOf(process), Integer.valueOf(this.bottomProgress.getMax())}));
        return this;
    }

    public PinnedBar setActionIcon(int drawableRes) {
        if (PatchProxy.isSupport(new Object[]{new Integer(drawableRes)}, this, changeRedirect, false, 16517, new Class[]{Integer.TYPE}, PinnedBar.class)) {
            return (PinnedBar) PatchProxy.accessDispatch(new Object[]{new Integer(drawableRes)}, this, changeRedirect, false, 16517, new Class[]{Integer.TYPE}, PinnedBar.class);
        }
        // setCompoundDrawables draws only with explicit bounds, so the icon is sized to a 24dp
        // square here. It replaces the action's other compound drawables and makes the action
        // visible even when it has no text.
        this.action.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(drawableRes);
        drawable.setBounds(0, 0, DensityUtils.dip2px(getContext(), 24.0f), DensityUtils.dip2px(getContext(), 24.0f));
        this.action.setCompoundDrawables(drawable, null, null, null);
        return this;
    }

    /**
     * dismiss_after is a delay in milliseconds handed to postDelayed, and zero or a negative value
     * hides at once. show does not remove a posted dismissal, so one still pending will reach hide
     * when it fires.
     */
    public void dismissAfter(int dismiss_after) {
        if (PatchProxy.isSupport(new Object[]{new Integer(dismiss_after)}, this, changeRedirect, false, 16518, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(dismiss_after)}, this, changeRedirect, false, 16518, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (dismiss_after > 0) {
            postDelayed(this::dismissNow, (long) dismiss_after);
        } else {
            hide();
        }
    }

    /**
     * Target of the delayed post in dismissAfter. It has no redirect check of its own but calls
     * hide, which has one.
     */
    final void dismissNow() {
        hide();
    }

    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 16519, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 16519, new Class[0], Void.TYPE);
        } else {
            // Hiding, showing and isBarShown are answered by stateHelper rather than by this
            // view's own visibility.
            this.stateHelper.dismiss();
        }
    }

    public boolean isBarShown() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 16520, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 16520, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.stateHelper.isShown();
    }

    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 16521, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 16521, new Class[0], Void.TYPE);
        } else {
            this.stateHelper.show();
        }
    }

    public PinnedBar setActionListener(final ActionListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeRedirect, false, 16522, new Class[]{ActionListener.class}, PinnedBar.class)) {
            return (PinnedBar) PatchProxy.accessDispatch(new Object[]{listener}, this, changeRedirect, false, 16522, new Class[]{ActionListener.class}, PinnedBar.class);
        }
        // Each call replaces the action's click listener. A null listener still installs one, so
        // the action stays clickable but does nothing.
        this.action.setOnClickListener(v -> onActionClicked(listener, v));
        return this;
    }

    /**
     * Static, so the lambda captures only the listener; the clicked view is passed in but not
     * used.
     */
    static final void onActionClicked(ActionListener listener, View v) {
        if (listener != null) {
            listener.onAction();
        }
    }

    public PinnedBar setContainerColorRes(int colorRes) {
        if (PatchProxy.isSupport(new Object[]{new Integer(colorRes)}, this, changeRedirect, false, 16523, new Class[]{Integer.TYPE}, PinnedBar.class)) {
            return (PinnedBar) PatchProxy.accessDispatch(new Object[]{new Integer(colorRes)}, this, changeRedirect, false, 16523, new Class[]{Integer.TYPE}, PinnedBar.class);
        }
        // colorRes is a resource id resolved here, while setContainerColor below takes a ready
        // ARGB int.
        this.container.setBackgroundColor(getResources().getColor(colorRes));
        return this;
    }

    public PinnedBar setContainerColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeRedirect, false, 16525, new Class[]{Integer.TYPE}, PinnedBar.class)) {
            return (PinnedBar) PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeRedirect, false, 16525, new Class[]{Integer.TYPE}, PinnedBar.class);
        }
        this.container.setBackgroundColor(color);
        return this;
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, 16526, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, 16526, new Class[0], Void.TYPE);
            return;
        }
        // Inflating with attachToRoot true adds the layout's views as children of this bar and
        // returns this bar. ButterKnife.bind then finds the views there and fills the fields
        // through PinnedBar_ViewBinding.
        ButterKnife.bind(this, LayoutInflater.from(getContext()).inflate(R.layout.view_state_indicator, this, true));
        // The bar is GONE after construction. The helper is attached last, once the child views
        // are bound.
        setVisibility(View.GONE);
        this.stateHelper = IndicatorHelper.attach(this);
    }

    /**
     * Callback for taps on the action view, installed through setActionListener.
     */
    public interface ActionListener {
        void onAction();
    }
}
