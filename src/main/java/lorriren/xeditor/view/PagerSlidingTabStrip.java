/*
 * Builds one tab view per adapter item in a single horizontal LinearLayout held by the scroll
 * view, and rebuilds them all whenever the adapter reports a change through its DataSetObserver.
 * Selection is kept as a position: selectTab marks the matching child as selected and, once layout
 * has run, scrolls to it. A rebuild keeps that position while it is still below the new count.
 */
package lorriren.xeditor.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontal row of tabs, one for each item of an adapter. A tapped tab becomes the selected one
 * and is reported to the click listener with its position.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface OnViewClickListener {
        void onViewClick(View view, int position);
    }

    private final LinearLayout tabsContainer;
    private Adapter adapter;
    private OnViewClickListener listener;
    private int selectedPosition;

    /**
     * Registered on the current adapter only; setAdapter unregisters it from the old one, so a
     * replaced adapter no longer triggers rebuilds.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override public void onChanged() {
            populateTabs();
        }
    };

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        populateTabs();
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    public void setCurrentItem(int position) {
        selectTab(position, false);
    }

    public void selectTab(int position) {
        selectTab(position, false);
    }

    /** Marks the tab at position as selected and scrolls it into view. */
    public void selectTab(int position, boolean smooth) {
        selectedPosition = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
        // Posted so the scroll runs after layout, when getLeft and getWidth hold real values; a
        // position with no child, such as one past the end, scrolls nothing.
        post(() -> {
            View tab = tabsContainer.getChildAt(position);
            if (tab == null) {
                return;
            }
            // The selected tab is centred where the row is wide enough.
            int x = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
            // Example: a strip 400 wide and a tab at left 500 that is 100 wide give x = 500 - (400
            // - 100) / 2 = 350; both scroll calls keep x within the scrollable range.
            if (smooth) {
                smoothScrollTo(x, 0);
            } else {
                scrollTo(x, 0);
            }
        });
    }

    private void populateTabs() {
        tabsContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // No convertView is passed, so each tab is a new view; removeAllViews has already
            // dropped the old ones.
            View tab = adapter.getView(i, null, tabsContainer);
            tab.setOnClickListener(v -> {
                selectTab(position, true);
                if (listener != null) {
                    listener.onViewClick(v, position);
                }
            });
            tabsContainer.addView(tab);
        }
        // Example: a selected position of 4 and a new count of 3 select tab 0; with a count of 0
        // no child exists, so nothing is marked or scrolled.
        selectTab(selectedPosition < adapter.getCount() ? selectedPosition : 0, false);
    }
}
