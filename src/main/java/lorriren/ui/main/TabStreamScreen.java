/*
 * Runs a two-page home screen, a stream list and a story list, in a ViewPager whose tab strip uses
 * one inflated TextView per page. The constructor binds the views; init must follow, installing
 * TabStreamAdapter, building the tabs and registering PageChangeListener and TabSelectedListener,
 * which keep the pager and tabs in step in both directions. The adapter also tells each Page when
 * it becomes visible or hidden through onShow and onHide, and pause and resume repeat that for the
 * current page.
 */
package lorriren.ui.main;

import android.content.Context;
import android.graphics.Typeface;
import androidx.annotation.NonNull;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lorriren.activity.StoryListFragment;
import lorriren.ui.BaseFragment;
import lorriren.ui.Screen;
import lorriren.ui.widget.LockableTabLayout;
import lorriren.ui.widget.Page;
import lorriren.ui.widget.RedDotView;
import lorriren.util.NavUtils;

import java.util.WeakHashMap;

import tc.lorriren.R;

public class TabStreamScreen extends Screen {
    public static final int TAB_STREAM = 0;
    public static final int TAB_MUSIC_STREAM = 1;

    /**
     * Created lazily by getItem and overwritten in instantiateItem with the instance the
     * FragmentManager actually holds.
     */
    StreamListFragment streamListFragment;
    StoryListFragment storyListFragment;

    @Bind(R.id.view_pager) public ViewPager viewPager;
    @Bind(R.id.tab_layout) public LockableTabLayout tabLayout;
    @Bind(R.id.red_point) public RedDotView redDotView;

    public TabStreamAdapter adapter;

    Context context;

    /**
     * Links each tab to its custom TextView so the listener can restyle it; weak keys let entries
     * for tabs dropped by removeAllTabs be collected.
     */
    WeakHashMap<TabLayout.Tab, TextView> tabMap = new WeakHashMap<>();

    TabStreamScreen(View view) {
        ButterKnife.bind(this, view);
        context = view.getContext();
    }

    @OnClick(R.id.search)
    public void onSearchClick(View view) {
        NavUtils.gotoSearchSuggestions(view.getContext(), "");
    }

    public void init(FragmentManager fragmentManager) {
        adapter = new TabStreamAdapter(this, fragmentManager);
        viewPager.setAdapter(adapter);
        setTabsFromPagerAdapter(adapter, TAB_STREAM);
        // Listeners go on last, so the automatic selection of the first added tab while the tabs
        // are built sends nothing to the pager.
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        tabLayout.setOnTabSelectedListener(new TabSelectedListener(this));
    }

    public void setTabsFromPagerAdapter(@NonNull PagerAdapter adapter, int defaultSelected) {
        tabLayout.removeAllTabs();

        final LayoutInflater inflater = LayoutInflater.from(context);

        final int adapterCount = adapter.getCount();
        for (int i = 0; i < adapterCount; i++) {
            final TabLayout.Tab tab = tabLayout.newTab();

            TextView view = (TextView) inflater.inflate(R.layout.item_tab, null);
            view.setText(adapter.getPageTitle(i));
            tab.setCustomView(view);
            tabLayout.addTab(tab);
            tabMap.put(tab, view);
            // Only index defaultSelected starts in the selected style; with TAB_STREAM (0), tab 0
            // is bold and larger and tab 1 is styled unselected.
            setTabStyle(view, i == defaultSelected);
        }
    }

    /**
     * The dimension, already in pixels, is applied as is.
     */
    final void setTabStyle(TextView tv, boolean select) {
        if (select) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.tab_select_text_size));
            tv.setTypeface(null, Typeface.BOLD);
        } else {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.tab_unselect_text_size));
            tv.setTypeface(null, Typeface.NORMAL);
        }
    }

    /**
     * Serves the two fixed pages and tells each Page when it becomes or stops being the primary
     * page: setPrimaryItem hides the old one and flags the change, finishUpdate shows the new one.
     */
    public static class TabStreamAdapter extends FragmentPagerAdapter {

        /**
         * -1 until the first setPrimaryItem, so lookups at that key find nothing and finishUpdate
         * skips showing.
         */
        private int lastSelected = -1;
        final TabStreamScreen screen;
        private SparseArray<Page> pagerArray = new SparseArray<>();
        /**
         * Set on a change of primary page and cleared by finishUpdate, so onShow runs once per
         * change.
         */
        private boolean pendingShow = false;
        private boolean pausing = false;

        public TabStreamAdapter(TabStreamScreen screen, FragmentManager fm) {
            super(fm);
            this.screen = screen;
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    // getItem runs only when FragmentPagerAdapter finds no fragment under its tag
                    // for this position; the held instance is reused if one exists.
                    if (screen.streamListFragment == null) {
                        screen.streamListFragment = new StreamListFragment();
                    }
                    fragment = screen.streamListFragment;
                    break;
                case 1:
                    if (screen.storyListFragment == null) {
                        screen.storyListFragment = new StoryListFragment();
                    }
                    fragment = screen.storyListFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation the superclass can return a fragment the FragmentManager restored
            // instead of one from getItem, hence the fields are reassigned.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    // make sure we hold the latest fragment instance
                    screen.streamListFragment = (StreamListFragment) fragment;
                    break;
                case 1:
                    screen.storyListFragment = (StoryListFragment) fragment;
                    break;
            }
            // Both page fragments must implement Page or this cast throws.
            Page page = (Page) fragment;
            if (page != null) {
                pagerArray.put(position, page);
            }
            return page;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title;
            switch (position) {
                case 0:
                    title = screen.context.getString(R.string.shared_stream);
                    break;
                case 1:
                    title = screen.context.getString(R.string.story);
                    break;
                default:
                    title = "";
                    break;
            }
            return title;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager calls this on every update, so only a real change acts: moving from page 0
            // to 1 hides page 0, sets lastSelected to 1 and flags the show.
            super.setPrimaryItem(container, position, object);
            if (lastSelected != position) {
                // ensure onHide and onShow
                Page hide = pagerArray.get(lastSelected);
                if (hide != null) {
                    hide.onHide();
                } else if (object instanceof Page) {
                    Page show = (Page) object;
                    pagerArray.put(position, show);
                }

                lastSelected = position;
                pendingShow = true;
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            // Waiting until after super.finishUpdate means the fragment transaction is committed
            // when onShow runs.
            if (pendingShow && lastSelected >= 0) {
                Page page = pagerArray.get(lastSelected);
                if (page != null) {
                    page.onShow();
                }
                pendingShow = false;
            }
        }

        void resume() {
            if (lastSelected >= 0 && pausing) {
                Page page = pagerArray.get(lastSelected);
                if (page != null) {
                    page.onShow();
                }
            }
        }

        void pause() {
            // No-op until a primary page is known; otherwise the current page is hidden and
            // pausing is set so resume shows it again.
            if (lastSelected >= 0) {
                Page page = pagerArray.get(lastSelected);
                if (page != null) {
                    page.onHide();
                }
                pausing = true;
            }
        }
    }
}
