/*
 * Builds one centred text tab per page of a ViewPager inside a horizontally scrolling row. It
 * keeps the tab colours in step with the pager's current page through a page change listener. Tab
 * size and layout are fixed when setViewPager builds the tabs, so setTextSize and setAutoExpand
 * must be called before it. The colour setters restyle the existing tabs at once.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * One tab a page of a ViewPager, titled by the adapter's page titles: a tap on a tab shows its page,
 * and the current page's tab takes the selected colour. With auto-expand the tabs share the width.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private ViewPager pager;
    private int textColor = 0xFF666666;
    private int textSelectedColor = 0xFF000000;
    private float textSize;
    private boolean autoExpand;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport stretches the tab row to at least the strip's width, which gives
        // auto-expanded tabs the full width to share.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabStyles();
            }
        });
        // Clearing first lets a repeated call rebuild the tabs from the pager's current adapter
        // instead of appending a second set.
        tabsContainer.removeAllViews();
        // The pager must already have an adapter here; the loop reads its count and titles
        // directly.
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy of the index is needed for the click lambda to capture, since the loop
            // variable changes.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            // With auto-expand, each tab gets width 0 and weight 1, so three tabs on a 900 px
            // strip get 300 px each. Otherwise each tab wraps its text and the strip scrolls when
            // the tabs overflow.
            tabsContainer.addView(tab, autoExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setTextSelectedColor(int textSelectedColor) {
        this.textSelectedColor = textSelectedColor;
        updateTabStyles();
    }

    /** In pixels. */
    public void setTextSize(int textSizePx) {
        // This only affects tabs built by a later setViewPager; existing tabs keep their size.
        this.textSize = textSizePx;
    }

    public void setAutoExpand(boolean autoExpand) {
        this.autoExpand = autoExpand;
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // The tab whose index equals the pager's current item gets the selected colour. Before
            // any pager is set, every tab gets the plain colour.
            tab.setTextColor(pager != null && pager.getCurrentItem() == i ? textSelectedColor : textColor);
        }
    }
}
