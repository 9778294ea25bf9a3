/*
 * Builds a row of tab views from parallel title and icon arrays, remembers which index is
 * selected, and reports tab clicks to a TabListener. setTabs must run before setCurrentItem or
 * updateRedDot, because both read tabViews, which is null until then. onTabClick compares the
 * clicked index with selectedIndex to choose between a reselect callback or an unselect/select
 * pair. setTabItemSelected marks the view at the given index as selected, clears the rest and
 * stores the index.
 */
package lorriren.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.R;

import java.util.ArrayList;
import java.util.List;

public class AppTabLayout extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TabListener tabListener;
    private List<View> tabViews;
    /**
     * Starts at 0, so the first click on tab 0 fires onTabReselected(0) even though no view has
     * been marked selected yet.
     */
    private int selectedIndex = 0;

    public AppTabLayout(Context context) {
        this(context, null);
    }

    public AppTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public void setTabs(String[] menuTitles, Drawable[] menuIcons, TabListener tabListener) {
        if (PatchProxy.isSupport(new Object[]{menuTitles, menuIcons, tabListener},this,changeQuickRedirect,false,15488,new Class[]{String[].class, Drawable[].class, TabListener.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{menuTitles, menuIcons, tabListener},this,changeQuickRedirect,false,15488,new Class[]{String[].class, Drawable[].class, TabListener.class},Void.TYPE);
        } else{
            this.tabListener = tabListener;
            // menuIcons needs at least as many entries as menuTitles, or the loop throws
            // ArrayIndexOutOfBoundsException.
            final int tabCount = menuTitles.length;
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            tabViews = new ArrayList<>();
            for (int index = 0; index < tabCount; ++index) {
                String title = menuTitles[index];
                Drawable icon = menuIcons[index];
                // Inflated with attachToRoot false so this layout supplies the layout params while
                // addView below does the attaching.
                View tabView = inflater.inflate(R.layout.activity_main_tab_item, this, false);
                TextView tabText = (TextView)tabView.findViewById(R.id.lib_text);
                final RedDotView redDotView = (RedDotView)tabView.findViewById(R.id.red_dot);
                tabText.setText(title);
                // Puts the icon above the text; a null icon leaves no drawable there.
                tabText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, icon, null, null);
                // Each click listener captures its own index and the listener passed to this call.
                tabView.setOnClickListener(new TabClickListener(this, index, tabListener));
                addView(tabView);
                tabViews.add(tabView);
            }
        }
    }

    /**
     * Example: with selectedIndex 1, clicking tab 3 calls onTabUnselected(1), marks view 3
     * selected, then calls onTabSelected(3); clicking tab 3 again calls only onTabReselected(3).
     */
    final void onTabClick(int index, TabListener listener, View tabView) {
        if (selectedIndex == index) {
            if (listener != null) {
                listener.onTabReselected(index);
            }
        } else {
            if (listener != null) {
                listener.onTabUnselected(selectedIndex);
            }
            setTabItemSelected(index);
            if (listener != null) {
                listener.onTabSelected(index);
            }
        }
        // Keeps selectedIndex equal to the clicked index on every path, including the reselect
        // path and when setTabItemSelected is redirected to a patch.
        selectedIndex = index;
    }

    /**
     * Changes the selection without calling any TabListener method; the parameter shadows the
     * field.
     */
    public void setCurrentItem(int selectedIndex) {
        if (PatchProxy.isSupport(new Object[]{selectedIndex},this,changeQuickRedirect,false,15489,new Class[]{Integer.TYPE},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{selectedIndex},this,changeQuickRedirect,false,15489,new Class[]{Integer.TYPE},Void.TYPE);
        } else{
            setTabItemSelected(selectedIndex);
        }
    }

    public void updateRedDot(int tabIndex, int badgeCount, int badgeType) {
        if (PatchProxy.isSupport(new Object[]{tabIndex, badgeCount, badgeType},this,changeQuickRedirect,false,15490,new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{tabIndex, badgeCount, badgeType},this,changeQuickRedirect,false,15490,new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE},Void.TYPE);
        } else{
            // tabIndex must be within the tabs built by setTabs, or get throws
            // IndexOutOfBoundsException.
            View tabView = tabViews.get(tabIndex);
            RedDotView redDotView = (RedDotView)tabView.findViewById(R.id.red_dot);
            redDotView.updateBadge(badgeCount, badgeType);
        }
    }

    private void setTabItemSelected(int index) {
        if (PatchProxy.isSupport(new Object[]{index},this,changeQuickRedirect,false,15492,new Class[]{Integer.TYPE},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{index},this,changeQuickRedirect,false,15492,new Class[]{Integer.TYPE},Void.TYPE);
        } else{
            // An index outside the range leaves every tab unselected but is still stored below.
            for (int i = 0; i < tabViews.size(); ++i) {
                View tabView = tabViews.get(i);
                if (i == index) {
                    tabView.setSelected(true);
                } else {
                    tabView.setSelected(false);
                }
            }
            selectedIndex = index;
        }
    }

    public interface TabListener {
        void onTabSelected(int index);

        void onTabUnselected(int index);

        void onTabReselected(int index);
    }
}
