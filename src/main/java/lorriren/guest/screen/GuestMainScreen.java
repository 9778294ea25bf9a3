/*
 * Runs a four-tab guest home screen over a pager whose pages are created and tracked by the inner
 * TabPagerAdapter. Tab views and pages share one index: 0 is search with the recommend page, 1 is
 * the library host, 2 is stream and 3 is mine. A tab click moves the pager, the page-change
 * listener restyles the old and new tabs and records currentTab, and clicking the tab that is
 * already current first reloads its fragment. The adapter keeps the instantiated fragments so it
 * can tell the outgoing page it is hidden and the incoming page it is shown once each pager update
 * finishes.
 */
package lorriren.guest.screen;

import android.content.res.Resources;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.util.analytics.Analytics;
import lorriren.guest.activity.GuestMainActivity;
import lorriren.guest.fragment.GuestMineFragment;
import lorriren.guest.fragment.GuestRecommendFragment;
import lorriren.guest.fragment.GuestTabHost;
import lorriren.guest.fragment.GuestTabStreamFragment;
import lorriren.ui.BaseScreen;
import lorriren.ui.widget.FragmentCallbacks;
import lorriren.ui.widget.RedDotView;
import lorriren.ui.widget.ViewPager;

public class GuestMainScreen extends BaseScreen {
    @Bind(R.id.viewpager) ViewPager viewPager;
    @Bind(R.id.tab_lib) View tabLib;
    @Bind(R.id.tab_stream) View tabStream;
    @Bind(R.id.tab_search) View tabSearch;
    @Bind(R.id.tab_mine) View tabMine;
    @Bind(R.id.mine_point) RedDotView minePoint;
    @Bind(R.id.stream_point) RedDotView streamPoint;
    @Bind(R.id.suggestion_point) RedDotView suggestionPoint;

    /**
     * A tab's index in this array is its pager position, and the order must match getItem and the
     * reload switch.
     */
    private View[] tabViews;
    public TabPagerAdapter pagerAdapter;
    /**
     * The tab currently styled as selected, compared by reference with the tabViews entries.
     */
    private View currentTab;
    private GuestTabHost libFragment;
    private GuestTabStreamFragment streamFragment;
    private GuestRecommendFragment recommendFragment;
    private GuestMineFragment mineFragment;

    public GuestMainScreen(View view, GuestMainActivity activity) {
        ButterKnife.bind(this, view);
        tabViews = new View[] {
            tabSearch,
            tabLib,
            tabStream,
            tabMine
        };
        pagerAdapter = new TabPagerAdapter(activity.getSupportFragmentManager());
        viewPager.setEnabled(false);
        // A limit of length minus one covers every other page, so no page is released when
        // switching tabs.
        viewPager.setOffscreenPageLimit(tabViews.length - 1);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new androidx.viewpager.widget.ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Ignores a selection of the tab that is already current, so styles are swapped
                // only on a real change; entering position 0 also records the search-tab analytics
                // event.
                if (tabViews[position] != currentTab) {
                    updateTabStyle(tabViews[position], true);
                    updateTabStyle(currentTab, false);
                    currentTab = tabViews[position];
                    if (position == 0) {
                        Analytics.onSearchTabSelected();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        setupTabClick(tabLib);
        setupTabClick(tabStream);
        setupTabClick(tabSearch);
        setupTabClick(tabMine);
        // The library tab, at index 1, starts selected and styled here; because currentTab already
        // equals it, the listener does not restyle it when the pager moves to 1.
        currentTab = tabLib;
        updateTabStyle(tabLib, true);
        viewPager.setCurrentItem(1);
    }

    private void setupTabClick(final View v) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the tab that is already current reloads that tab's fragment, if it has
                // been instantiated, before the usual selection steps run.
                if (currentTab == v) {
                    for (int i = 0; i < tabViews.length; i++) {
                        if (tabViews[i] == v) {
                            switch (i) {
                                case 0:
                                    if (recommendFragment != null) {
                                        recommendFragment.reload();
                                    }
                                    break;
                                case 1:
                                    if (libFragment != null) {
                                        libFragment.reload();
                                    }
                                    break;
                                case 2:
                                    if (streamFragment != null) {
                                        streamFragment.reload();
                                    }
                                    break;
                                case 3:
                                    if (mineFragment != null) {
                                        mineFragment.reload();
                                    }
                                    break;
                            }
                        }
                    }
                }
                selectTab(v, true);
                // selectTab with false does nothing, so restyling comes from the page-change
                // listener.
                selectTab(currentTab, false);
                currentTab = v;
            }
        });
    }

    /**
     * Moves the pager without animation to the index of v in tabViews; a view that is not in the
     * array throws.
     */
    private void selectTab(View v, boolean select) {
        if (select) {
            for (int i = 0; i < tabViews.length; i++) {
                if (tabViews[i] == v) {
                    viewPager.setCurrentItem(i, false);
                    return;
                }
            }
            throw new IllegalStateException("Unknown id: " + v);
        }
    }

    /**
     * Finds the tab's label and icon by tag strings, colors the label, and picks the pressed or
     * normal icon from the tab's id; any other id throws.
     */
    private void updateTabStyle(View v, boolean select) {
        Resources res = v.getResources();
        TextView text = (TextView) v
                .findViewWithTag(res.getString(R.string.tab_tag_text));
        text.setTextColor(res.getColor(select ? R.color.color2 : R.color.font3));
        ImageView image = (ImageView) v
                .findViewWithTag(res.getString(R.string.tab_tag_image));
        switch (v.getId()) {
            case R.id.tab_search:
                image.setImageResource(select ? R.drawable.search_bar_pressed
                        : R.drawable.search_bar_normal);
            break;
            case R.id.tab_lib:
                image.setImageResource(select ? R.drawable.image_bar_pressed
                        : R.drawable.image_bar_normal);
            break;
            case R.id.tab_stream:
                image.setImageResource(select ? R.drawable.photoalbum_bar_pressed
                        : R.drawable.photoalbum_bar_normal);
            break;
            case R.id.tab_mine:
                image.setImageResource(select ? R.drawable.people_bar_pressed
                        : R.drawable.people_bar_normal);
            break;
            default:
                throw new IllegalStateException("Unknown id: " + v);
        }
    }

    /**
     * Creates one fragment per tab, keeps each instance both in the screen's typed fields and in a
     * position cache, and turns changes of the pager's primary item into hidden and shown
     * callbacks.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * A value of -1 means no page has been made primary yet.
         */
        private int currentPosition = -1;
        private SparseArray<FragmentCallbacks> fragmentCache;
        /**
         * Set when the primary page changes, and cleared once finishUpdate has told the new page
         * it is shown.
         */
        private boolean needsResume = false;
        /**
         * Stays false until pauseCurrent has run once, and resumeCurrent does nothing while it is
         * false.
         */
        private boolean resumed = false;
        private int initialPosition = 1;
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentCache = new SparseArray<FragmentCallbacks>();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new GuestRecommendFragment();
                    break;
                case 1:
                    fragment = new GuestTabHost();
                    break;
                case 2:
                    fragment = new GuestTabStreamFragment();
                    break;
                case 3:
                    fragment = new GuestMineFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super may return a fragment the fragment manager already holds, so the fields are
            // reassigned here rather than in getItem.
            Fragment o = (Fragment) super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    recommendFragment = (GuestRecommendFragment) o;
                    break;
                case 1:
                    libFragment = (GuestTabHost) o;
                    break;
                case 2:
                    streamFragment = (GuestTabStreamFragment) o;
                    break;
                case 3:
                    mineFragment = (GuestMineFragment) o;
                    break;
            }
            // Every page fragment is cast to FragmentCallbacks, so each one must implement it.
            FragmentCallbacks fragment = (FragmentCallbacks) o;
            if (fragment != null) {
                fragmentCache.put(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabViews.length;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // For example, on the first call currentPosition is -1, so no cached fragment is
            // hidden and the new page's object is cached under its position; moving from 1 to 2
            // hides the cached fragment at 1.
            if (currentPosition != position) {
                // Pause the previous page; the new one is resumed once the update finishes.
                FragmentCallbacks fragment;

                fragment = fragmentCache.get(currentPosition);
                if (fragment != null) {
                    fragment.onFragmentHidden();
                }else {
                    if (object instanceof FragmentCallbacks) {
                        fragment = (FragmentCallbacks) object;
                        fragmentCache.put(position, fragment);
                    }
                }

                currentPosition = position;
                needsResume = true;
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            // Showing the page waits until the whole update finishes, and runs at most once per
            // primary change.
            if (needsResume && (currentPosition >= 0)) {
                FragmentCallbacks fragment = fragmentCache.get(currentPosition);
                if (fragment != null) {
                    fragment.onFragmentShown();
                }
                needsResume = false;
            }
        }

        /**
         * Shows the current page again, but only after an earlier call to pauseCurrent.
         */
        public void resumeCurrent() {
            if (currentPosition >= 0 && resumed) {
                FragmentCallbacks fragment = fragmentCache.get(currentPosition);
                if (fragment != null) {
                    fragment.onFragmentShown();
                }
            }
        }

        /**
         * Hides the current page and marks it for resumeCurrent; if there is no primary page yet,
         * nothing happens.
         */
        public void pauseCurrent() {
            if (currentPosition >= 0) {
                FragmentCallbacks fragment = fragmentCache.get(currentPosition);
                if (fragment != null) {
                    fragment.onFragmentHidden();
                }
                resumed = true;
            }
        }
    }

}
