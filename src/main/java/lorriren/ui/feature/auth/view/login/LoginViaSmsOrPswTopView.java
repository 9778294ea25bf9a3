/*
 * Draws a two-tab header above a ViewPager. It checks one of two Checkable labels and paints a
 * small filled dot under the centre of the selected tab, sliding the dot between the two centres
 * while the pager scrolls. setViewPager must be called so that scroll callbacks reach
 * onPageScrolled, which moves indicatorX and drives a three-value state through setState and
 * updateState. updateState checks the matching label or clears both, then requests a redraw, and
 * onDraw paints the dot at indicatorX. A global layout listener recomputes the tab centres on
 * every layout pass and places the dot on the pager's current page while it is still unplaced.
 * Clicking a tab asks the pager to switch pages and records an analytics event.
 */
package lorriren.ui.feature.auth.view.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.Analytics2;
import lorriren.R;
import lorriren.common.util.DensityUtils;

public class LoginViaSmsOrPswTopView extends FrameLayout implements ViewPager.OnPageChangeListener {
    /**
     * Every PatchProxy.isSupport check below reads this field. When a check succeeds, the call
     * goes to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect redirectInfo;
    /**
     * Page positions of the SMS page and the password page. Both are constant variables, so
     * onPageScrolled can use them as case labels.
     */
    private final int smsIndex = 0;

    @BindView(R.id.sms_login_layout) ViewGroup smsLayout;
    @BindView(R.id.psw_login_layout) ViewGroup pswLayout;
    @BindView(R.id.tv_sms_login) Checkable tvSmsLogin;
    @BindView(R.id.tv_psw_login) Checkable tvPswLogin;
    private final int pswIndex = 1;
    private Paint fillPaint;

    private Rect clipBounds;
    private ViewPager viewPager;
    /**
     * Horizontal centres of the two tab layouts, refreshed by updateIndicator on every layout
     * pass.
     */
    private int smsCenterX;
    private int pswCenterX;

    /**
     * Drawing x of the dot. A value of zero or less means the dot has not been placed, so onDraw
     * draws nothing and updateIndicator still performs the first placement.
     */
    private float indicatorX; // 当前X坐标

    /**
     * Every constructor starts this as MOVING, so the first STAY_SMS or STAY_PSW passes the change
     * check in updateState.
     */
    private IndicatorState state;

    public LoginViaSmsOrPswTopView(Context context) {
        super(context);
        clipBounds = new Rect();
        state = IndicatorState.MOVING;
        initView(context);
    }

    public LoginViaSmsOrPswTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clipBounds = new Rect();
        state = IndicatorState.MOVING;
        initView(context);
    }

    public LoginViaSmsOrPswTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clipBounds = new Rect();
        state = IndicatorState.MOVING;
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, redirectInfo, false, 10988, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirectInfo, false, 10988, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        LayoutInflater.from(context).inflate(R.layout.login_via_sms_or_psw_top, this, true);
        ButterKnife.bind(this);
        // A FrameLayout skips onDraw by default because it is a ViewGroup. Clearing this flag lets
        // the dot be painted.
        setWillNotDraw(false);
        fillPaint = new Paint();
        fillPaint.setColor(context.getResources().getColor(R.color.color_btn));
        fillPaint.setStyle(Paint.Style.FILL);
        // Runs after each layout, when the children have bounds. Measuring the centres directly in
        // initView would give zero.
        getViewTreeObserver().addOnGlobalLayoutListener(this::updateIndicator);
    }

    final void updateIndicator() {
        // Takes the midpoint of the child's left and right edges and shifts it by this view's left
        // padding. For example, left 40, right 160 and padding 10 give 110.
        this.smsCenterX = (this.smsLayout.getLeft() + this.smsLayout.getRight()) / 2 + this.getPaddingLeft();
        this.pswCenterX = (this.pswLayout.getLeft() + this.pswLayout.getRight()) / 2 + this.getPaddingLeft();
        // Only the first placement happens here; after that, onPageScrolled owns the dot's
        // position. This reads viewPager, so setViewPager needs to have run before the first
        // layout pass.
        if (this.indicatorX <= 0) {
            IndicatorState state;
            switch (this.viewPager.getCurrentItem()) {
                case 0:
                    state = IndicatorState.STAY_SMS;
                    break;
                case 1:
                    state = IndicatorState.STAY_PSW;
                    break;
                default:
                    state = IndicatorState.MOVING;
                    break;
            }
            // force applies the selection and the position even when the state already matches.
            updateState(state, true);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, redirectInfo, false, 10989, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, redirectInfo, false, 10989, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        canvas.save();
        canvas.getClipBounds(clipBounds);
        // The dot stays hidden until updateIndicator or a scroll gives it a positive x.
        if (indicatorX <= 0) {
            canvas.restore();
            return;
        }
        // Draws a dot of radius 2.5 dp, centred 20 px above the bottom of the clip bounds and
        // filled with the button colour.
        canvas.drawCircle(indicatorX, clipBounds.bottom - 20, DensityUtils.dpToPx(getContext(), 2.5f), fillPaint);
        canvas.restore();
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, redirectInfo, false, 10990, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectInfo, false, 10990, new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
    }

    public void setViewPager(ViewPager vp) {
        if (PatchProxy.isSupport(new Object[]{vp}, this, redirectInfo, false, 10991, new Class[]{ViewPager.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{vp}, this, redirectInfo, false, 10991, new Class[]{ViewPager.class}, Void.TYPE);
            return;
        }
        // A null pager is ignored, and any pager set earlier stays in place.
        if (vp == null) {
            return;
        }
        viewPager = vp;
        vp.addOnPageChangeListener(this);
    }

    private void updateState(IndicatorState state, boolean force) {
        if (PatchProxy.isSupport(new Object[]{state, new Byte(force ? (byte) 1 : (byte) 0)}, this, redirectInfo, false, 10992, new Class[]{IndicatorState.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{state, new Byte(force ? (byte) 1 : (byte) 0)}, this, redirectInfo, false, 10992, new Class[]{IndicatorState.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // invalidate below runs even when the state is unchanged, which matters while MOVING.
        // onPageScrolled changes indicatorX and then repeats MOVING, and only this redraw makes
        // the dot follow the scroll.
        if (!this.state.equals(state) || force) {
            this.state = state;
            switch (this.state) {
                case STAY_SMS:
                    selectTab(true);
                    // Snaps the dot to the tab centre, replacing any in-between x left by
                    // scrolling.
                    indicatorX = smsCenterX;
                    break;
                case STAY_PSW:
                    selectTab(false);
                    indicatorX = pswCenterX;
                    break;
                case MOVING:
                    // While the pager is moving, neither label is checked.
                    clearTabs();
                    break;
            }
        }
        invalidate();
    }

    /**
     * Non-forced entry point: repeating the current state only triggers a redraw.
     */
    private void setState(IndicatorState state) {
        if (PatchProxy.isSupport(new Object[]{state}, this, redirectInfo, false, 10993, new Class[]{IndicatorState.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{state}, this, redirectInfo, false, 10993, new Class[]{IndicatorState.class}, Void.TYPE);
        } else {
            updateState(state, false);
        }
    }

    /**
     * Exactly one label ends up checked: true checks the SMS label and false checks the password
     * label.
     */
    private void selectTab(boolean isSms) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSms ? (byte) 1 : (byte) 0)}, this, redirectInfo, false, 10994, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSms ? (byte) 1 : (byte) 0)}, this, redirectInfo, false, 10994, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            tvSmsLogin.setChecked(isSms);
            tvPswLogin.setChecked(!isSms);
        }
    }


    private void clearTabs() {
        if (PatchProxy.isSupport(new Object[0], this, redirectInfo, false, 10995, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirectInfo, false, 10995, new Class[0], Void.TYPE);
        } else {
            tvSmsLogin.setChecked(false);
            tvPswLogin.setChecked(false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, redirectInfo, false, 10996, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, redirectInfo, false, 10996, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // An offset of exactly zero means the pager rests on position. Any position other than the
        // two known pages falls back to SMS.
        if (positionOffset == 0) {
            switch (position) {
                case smsIndex:
                    setState(IndicatorState.STAY_SMS);
                    break;
                case pswIndex:
                    setState(IndicatorState.STAY_PSW);
                    break;
                default:
                    setState(IndicatorState.STAY_SMS);
                    break;
            }
        } else {
            // Interpolates between the two centres by the scroll fraction. With centres 100 and
            // 300 and an offset of 0.25, the dot sits at 100 + 200 × 0.25 = 150. position is not
            // used here.
            indicatorX = Math.min(smsCenterX, pswCenterX) + Math.abs(smsCenterX - pswCenterX) * positionOffset;
            setState(IndicatorState.MOVING);
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick(R.id.sms_login_layout)
    public void onClickSmsLogin(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirectInfo, false, 10997, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirectInfo, false, 10997, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // A click before setViewPager has run changes no page and records no event.
        if (viewPager != null) {
            viewPager.setCurrentItem(smsIndex);
            Analytics2.trackLoginEvent("clickVerificationCodeLogin");
        }
    }

    @OnClick(R.id.psw_login_layout)
    public void onClickPswLogin(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirectInfo, false, 10998, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirectInfo, false, 10998, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (viewPager != null) {
            viewPager.setCurrentItem(pswIndex);
            Analytics2.trackLoginEvent("clickPasswordLogin");
        }
    }


    /**
     * Indicator modes: resting under one tab, or between the tabs during a scroll.
     */
    private enum IndicatorState {
        STAY_SMS,
        STAY_PSW,
        MOVING;

        public static ChangeQuickRedirect redirectInfo;
    }
}
