/*
 * Draws one dot per page of a ViewPager in a centred horizontal row and marks the dot of the
 * current page as selected. setViewPager must come first: it reads the pager's adapter count to
 * build the dots, registers this view as a page listener on the pager, and selects the starting
 * dot. Page events then arrive here and go on to an optional second listener set by
 * setOnPageChangeListener. A page selection moves the selected state from the old dot to the new
 * one.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

public class CircleIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ViewPager viewPager;
    /**
     * Index of the dot that now carries the selected state; onPageSelected clears this dot before
     * marking the new one.
     */
    private int currentPosition = 0;
    /**
     * Background of each dot; selection is shown only through each view's selected state, so this
     * resource must change with that state for the current page to stand out.
     */
    private int dotResId = R.drawable.ic_circle_dot_default_selector;
    private int dotMargin = 0;
    private int dotSize = 0;


    /**
     * Optional listener that gets each page event this indicator receives; when it is null, events
     * are handled here only.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;


    public CircleIndicator(Context context) {
        super(context);
        init(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

        // init has already set the dp defaults, so attributes read here override them; indices 0,
        // 1 and 2 are the dot drawable, margin and size, and each falls back to the current value
        // when absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleIndicator);
        if (typedArray != null) {
            dotResId = typedArray.getResourceId(0, dotResId);
            dotMargin = (int) typedArray.getDimension(1, dotMargin);
            dotSize = (int) typedArray.getDimension(2, dotSize);
            typedArray.recycle();
        }
    }

    public void setViewPager(ViewPager viewPager) {
        if (PatchProxy.isSupport(new Object[]{viewPager}, this, changeQuickRedirect, false, 15574, new Class[]{ViewPager.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewPager}, this, changeQuickRedirect, false, 15574, new Class[]{ViewPager.class}, Void.TYPE);
            return;
        }
        this.viewPager = viewPager;
        // Read before the rebuild so that the dot of the page already on screen gets selected
        // below.
        this.currentPosition = this.viewPager.getCurrentItem();
        // The pager must already have an adapter, because rebuildDots reads its page count.
        rebuildDots(viewPager);
        this.viewPager.addOnPageChangeListener(this);
        // With no pages there are no dots, and onPageSelected would index a missing child, so the
        // initial selection is skipped.
        if (getChildCount() > 0) {
            onPageSelected(this.currentPosition);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 15575, new Class[]{ViewPager.OnPageChangeListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 15575, new Class[]{ViewPager.OnPageChangeListener.class}, Void.TYPE);
            return;
        } else if (viewPager == null) {
            throw new NullPointerException("can not find Viewpager , setViewPager first");
        } else {
            // The pager must be set first; removing this indicator and adding it again keeps it
            // registered after the forwarding target changes.
            pageChangeListener = listener;
            this.viewPager.removeOnPageChangeListener(this);
            this.viewPager.addOnPageChangeListener(this);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, changeQuickRedirect, false, 15576, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, changeQuickRedirect, false, 15576, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15577, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 15577, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
        // The old dot is cleared before the new one is set, so selecting the same position again
        // still leaves it selected; position must index an existing dot.
        getChildAt(this.currentPosition).setSelected(false);
        getChildAt(position).setSelected(true);
        this.currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (PatchProxy.isSupport(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 15578, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 15578, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 15579, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 15579, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Default spacing and size in pixels, converted for the screen density; attribute values
        // read in the two-argument constructor replace them.
        dotMargin = dpToPx(4);
        dotSize = dpToPx(5);
    }

    private void rebuildDots(ViewPager viewPager) {
        if (PatchProxy.isSupport(new Object[]{viewPager}, this, changeQuickRedirect, false, 15580, new Class[]{ViewPager.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewPager}, this, changeQuickRedirect, false, 15580, new Class[]{ViewPager.class}, Void.TYPE);
            return;
        }
        // Clearing first stops a repeated call from adding a second set of dots.
        removeAllViews();

        int count = viewPager.getAdapter().getCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                addDot(dotResId);
            }
        }
    }

    private void addDot(int dotResId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(dotResId)}, this, changeQuickRedirect, false, 15581, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(dotResId)}, this, changeQuickRedirect, false, 15581, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        View dot = new View(getContext());
        dot.setBackgroundResource(dotResId);
        // addView with an explicit width and height gives the dot LinearLayout.LayoutParams, which
        // the cast below relies on; margins on both sides make the gap between neighbours twice
        // dotMargin, e.g. 11 px per side gives a 22 px gap.
        addView(dot, dotSize, dotSize);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dot.getLayoutParams();
        params.leftMargin = dotMargin;
        params.rightMargin = dotMargin;
        dot.setLayoutParams(params);
    }

    private int dpToPx(float dp) {
        if (PatchProxy.isSupport(new Object[]{new Float(dp)}, this, changeQuickRedirect, false, 15582, new Class[]{Float.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Float(dp)}, this, changeQuickRedirect, false, 15582, new Class[]{Float.TYPE}, Integer.TYPE)).intValue();
        }
        // Adding 0.5 before truncating rounds to the nearest pixel; at density 2.75, 5 dp is 13.75
        // + 0.5 = 14.25, giving 14, and 4 dp is 11 + 0.5 = 11.5, giving 11.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
