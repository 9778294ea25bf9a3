/*
 * Runs a five-tab library screen built from a custom tab bar and a pager whose pages are nested
 * fragments. The constructor binds views, and init must run next: it sets a TabLibAdapter on the
 * pager and then calls bindAction. bindAction links tab selection and page changes in both
 * directions, builds one custom text tab per page, and routes the more button to the current
 * page's menu. The adapter keeps the page fragments in the outer fields and tracks the primary
 * Page so it can call onHide and onShow. Edit events from the library and people pages lock or
 * unlock both widgets.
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
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lorriren.activity.PeopleClusterListFragment;
import lorriren.activity.TagGridFragment;
import lorriren.ui.AbsPageFragment;
import lorriren.ui.Screen;
import lorriren.ui.widget.LockableTabLayout;
import lorriren.ui.widget.Page;
import lorriren.ui.widget.ViewPager;
import lorriren.util.NavUtils;

import java.util.WeakHashMap;

import rx.functions.Action1;

import solid.util.ViewUtils;

import tc.lorriren.R;

public class TabLibScreen extends Screen {

    /**
     * These indices equal the adapter positions of its five pages. TAB_DIR (4) is also used as the
     * pager's offscreen limit.
     */
    public static final int TAB_LIB = 0;
    public static final int TAB_ENTITY = 1;
    public static final int TAB_PEOPLE = 2;
    public static final int TAB_LOCATION = 3;
    public static final int TAB_DIR = 4;

    @Bind(R.id.view_pager)
    ViewPager viewPager;

    @Bind(R.id.tab_layout)
    LockableTabLayout tabLayout;

    @Bind(R.id.more_btn)
    View moreBtn;

    /**
     * Maps each tab to its custom TextView so the selection listeners can restyle it. Weak keys
     * let tabs dropped by removeAllTabs be released.
     */
    WeakHashMap<TabLayout.Tab, TextView> tabMap = new WeakHashMap<>();

    Context context;

    TabLibFragment tabLibFragment;

    LibFragment libFragment;

    PeopleClusterListFragment peopleClusterListFragment;

    TagGridFragment entitiesFragment;

    TagGridFragment locationsFragment;

    LocalDirFragment localDirFragment;

    private TabLibAdapter adapter;

    /**
     * Binding runs first, so viewPager, tabLayout and moreBtn are set before init or bindAction
     * use them.
     */
    TabLibScreen(View view, TabLibFragment tabLibFragment) {
        ButterKnife.bind(this, view);
        this.context = view.getContext();
        this.tabLibFragment = tabLibFragment;
    }

    /**
     * Searches the tabs in tabMap for the one at this position and selects it. Selection fires
     * onTabSelected, which moves the pager. Before the tabs are built, tabMap is empty and nothing
     * happens.
     */
    public void setCurrentPosition(int position) {
        for (TabLayout.Tab tab : tabMap.keySet()) {
            if (tab.getPosition() == position) {
                tab.select();
            }
        }
    }

    /**
     * Returns null until the adapter has created or restored that page.
     */
    public TagGridFragment getLocationsFragment() {
        return locationsFragment;
    }

    public TagGridFragment getEntitiesFragment() {
        return entitiesFragment;
    }

    public void bindAction() {
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Passing false jumps straight to the page without a smooth scroll.
                viewPager.setCurrentItem(tab.getPosition(), false);
                TextView textView = tabMap.get(tab);
                if (textView != null) {
                    setTabStyle(textView, true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = tabMap.get(tab);
                if (textView != null) {
                    setTabStyle(textView, false);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Reads the adapter back from the pager, so setAdapter must already have run, as init
        // ensures. Tab 0 is styled as selected, matching the pager's starting item.
        setTabsFromPagerAdapter(viewPager.getAdapter(), 0);

        viewPager.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the tab indicator with the swipe, so it tracks the pager's scroll offset.
                tabLayout.setScrollPosition(position, positionOffset, true);
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the tab keeps the tab bar in step when the page changes by swipe.
                TabLayout.Tab tab = tabLayout.getTabAt(position);
                if (tab != null) {
                    tab.select();
                }
                // A page not yet created leaves the fragment null, and the more button then keeps
                // its current state.
                AbsPageFragment fragment = null;
                switch (position) {
                    case TAB_LIB:
                        fragment = libFragment;
                        break;
                    case TAB_ENTITY:
                        fragment = entitiesFragment;
                        break;
                    case TAB_PEOPLE:
                        fragment = peopleClusterListFragment;
                        break;
                    case TAB_LOCATION:
                        fragment = locationsFragment;
                        break;
                    case TAB_DIR:
                        fragment = localDirFragment;
                        break;
                }
                if (fragment != null) {
                    // For example, a page whose hasMenu is false gives a disabled button drawn at
                    // alpha 0.5.
                    moreBtn.setEnabled(fragment.hasMenu());
                    ViewUtils.setAlpha(moreBtn, fragment.hasMenu() ? 1 : 0.5f);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatches on the pager's current page. TAB_DIR has no case, so a click there
                // does nothing.
                switch (viewPager.getCurrentItem()) {
                    case TAB_LIB:
                        libFragment.showMenu();
                        break;
                    case TAB_PEOPLE:
                        peopleClusterListFragment.showMenu();
                        break;
                    case TAB_ENTITY:
                        entitiesFragment.showMenu();
                        break;
                    case TAB_LOCATION:
                        locationsFragment.showMenu();
                        break;
                }
            }
        });
    }


    public LocalDirFragment getLocalDirFragment() {
        return localDirFragment;
    }

    /**
     * Rebuilds all the tabs from the adapter. Each page gets an inflated TextView titled with its
     * page title, and tabs are added in page order so a tab's position equals its page index. For
     * example, with a count of 5 and currentPostion 0, tab 0 gets the selected style and tabs 1 to
     * 4 the normal one.
     */
    private void setTabsFromPagerAdapter(@NonNull PagerAdapter adapter, int currentPostion) {
        tabLayout.removeAllTabs();

        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            TextView tabView = (TextView) inflater.inflate(R.layout.item_tab, null);
            tabView.setText(adapter.getPageTitle(i));
            tab.setCustomView(tabView);
            tabLayout.addTab(tab);
            tabMap.put(tab, tabView);
            setTabStyle(tabView, i == currentPostion);
        }
    }

    final void setTabStyle(TextView textView, boolean isSelected) {
        if (isSelected) {
            // getDimension returns pixels, so the size is applied in PX units to avoid scaling it
            // a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.tab_select_text_size));
            textView.setTypeface(null, Typeface.BOLD);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.tab_unselect_text_size));
            textView.setTypeface(null, Typeface.NORMAL);
        }
    }


    @OnClick(R.id.search)
    void onSearchClicked(View view) {
        // Opens search suggestions with an empty query.
        NavUtils.gotoSearchSuggestions(view.getContext(), "");
    }

    TabLibAdapter getAdapter() {
        return adapter;
    }

    LibFragment getLibFragment() {
        return libFragment;
    }

    PeopleClusterListFragment getPeopleClusterListFragment() {
        return peopleClusterListFragment;
    }

    /**
     * Called from the adapter's editAction when a page's edit event emits true; unlock is called
     * when it emits false. Both widgets change together.
     */
    void lock() {
        viewPager.lock();
        tabLayout.lock();
    }

    void unlock() {
        viewPager.unlock();
        tabLayout.unlock();
    }

    /**
     * Using the fragment's child fragment manager nests the pages under it. With five pages, an
     * offscreen limit of 4 keeps every page instantiated whichever one is current. The adapter
     * must be set before bindAction, which reads it from the pager.
     */
    void init(Fragment fragment) {
        adapter = new TabLibAdapter(fragment.getChildFragmentManager());
        viewPager.setOffscreenPageLimit(TabLibScreen.TAB_DIR);
        viewPager.setAdapter(adapter);

        bindAction();
    }

    /**
     * Supplies the five page fragments and stores each one in the outer screen's fields so the
     * screen can reach them. It tracks the primary page, hiding the old page when the position
     * changes and showing the new one once the pager finishes its update.
     */
    class TabLibAdapter extends FragmentPagerAdapter {
        private int lastCount = 1;
        /**
         * -1 means no primary page has been set yet.
         */
        private int lastSelected = -1;

        /**
         * Pages by position, filled by instantiateItem and setPrimaryItem and read to call onShow
         * and onHide.
         */
        private SparseArray<Page> pagerArray = new SparseArray<>();
        private boolean pendingShow = false;
        /**
         * Set by pause. resume re-shows the current page only once this is true.
         */
        private boolean pausing = false;

        /**
         * Receives the edit events that pages emit: true locks the pager and the tabs, and false
         * unlocks them.
         */
        private final Action1<Boolean> editAction = new Action1<Boolean>() {
            @Override
            public void call(Boolean lock) {
                if (lock) {
                    lock();
                } else {
                    unlock();
                }
            }
        };

        public TabLibAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            AbsPageFragment fragment = null;
            switch (position) {
                case TAB_LIB:
                    if (libFragment == null) {
                        libFragment = new LibFragment();
                        libFragment.setLibFragment(tabLibFragment);
                        libFragment.editEvent.subscribe(editAction);
                    }
                    fragment = libFragment;
                    break;
                case TAB_ENTITY:
                    if (entitiesFragment == null) {
                        entitiesFragment = TagGridFragment.newInstance(4);
                    }
                    fragment = entitiesFragment;
                    break;
                case TAB_PEOPLE:
                    if (peopleClusterListFragment == null) {
                        peopleClusterListFragment = new PeopleClusterListFragment();
                        peopleClusterListFragment.editEvent.subscribe(editAction);
                    }
                    fragment = peopleClusterListFragment;
                    break;
                case TAB_LOCATION:
                    if (locationsFragment == null) {
                        locationsFragment = TagGridFragment.newInstance(2);
                    }
                    fragment = locationsFragment;
                    break;
                case TAB_DIR:
                    if (localDirFragment == null) {
                        localDirFragment = new LocalDirFragment();
                    }
                    fragment = localDirFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Fixed at five, one page for each TAB_ constant.
            return 5;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = "";
            switch (position) {
                case TAB_LIB:
                    title = context.getString(R.string.time);
                    break;
                case TAB_ENTITY:
                    title = context.getString(R.string.entity);
                    break;
                case TAB_PEOPLE:
                    title = context.getString(R.string.people);
                    break;
                case TAB_LOCATION:
                    title = context.getString(R.string.location);
                    break;
                case TAB_DIR:
                    title = context.getString(R.string.local);
                    break;
            }
            return title;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The super call may return a fragment restored by the fragment manager rather than
            // one from getItem. The fields are therefore overwritten with the instance actually
            // attached. The edit subscription is repeated only when the instance changed, so the
            // same fragment is not subscribed twice.
            Object fragment = super.instantiateItem(container, position);
            switch (position) {
                case TAB_LIB:
                    if (libFragment != fragment) {
                        libFragment = (LibFragment) fragment;
                        libFragment.editEvent.subscribe(editAction);
                    }
                    break;
                case TAB_ENTITY:
                    entitiesFragment = (TagGridFragment) fragment;
                    break;
                case TAB_PEOPLE:
                    if (peopleClusterListFragment != fragment) {
                        peopleClusterListFragment = (PeopleClusterListFragment) fragment;
                        peopleClusterListFragment.editEvent.subscribe(editAction);
                    }
                    break;
                case TAB_LOCATION:
                    locationsFragment = (TagGridFragment) fragment;
                    break;
                case TAB_DIR:
                    localDirFragment = (LocalDirFragment) fragment;
                    break;
            }
            // The cast requires every page fragment to implement Page, or it throws
            // ClassCastException.
            Page page = (Page) fragment;
            if (page != null) {
                pagerArray.put(position, page);
            }
            return page;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);

            if (lastSelected != position) {
                Page oldPage = pagerArray.get(lastSelected);
                if (oldPage != null) {
                    oldPage.onHide();
                } else {
                    if (object instanceof Page) {
                        Page newPage = (Page) object;
                        pagerArray.put(position, newPage);
                    }
                }
                lastSelected = position;
                // the new page is shown once the pager finishes its update
                pendingShow = true;
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);

            // Consumes pendingShow, so onShow runs once per change of the primary page.
            if (pendingShow && lastSelected >= 0) {
                Page newPage = pagerArray.get(lastSelected);
                if (newPage != null) {
                    newPage.onShow();
                }

                pendingShow = false;
            }
        }

        void resume() {
            // Nothing is re-shown unless pause has run and a primary page exists.
            if (lastSelected >= 0 && pausing) {
                Page newPage = pagerArray.get(lastSelected);
                if (newPage != null) {
                    newPage.onShow();
                }
            }
        }

        void pause() {
            // Does nothing before any page has been primary; otherwise it hides the current page.
            if (lastSelected >= 0) {
                Page curPage = pagerArray.get(lastSelected);
                if (curPage != null) {
                    curPage.onHide();
                }
                pausing = true;
            }
        }
    }
}
