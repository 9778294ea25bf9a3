/*
 * Builds the guest library screen: a view pager of five fragment tabs (local, entity, people,
 * location, time) linked to a tab layout, with search routed to a guest login prompt.
 * initPagerAdapter must run after construction. It creates the adapter on the host's child
 * fragment manager, then calls setupPager, which links the tabs, caches them for selectTab and
 * listens for page changes. The inner adapter creates each tab fragment lazily, keeps the outer
 * fields pointing at the live instances, and notifies pages through FragmentCallbacks when they
 * are shown or hidden.
 */
package lorriren.guest.screen;

import android.app.Activity;
import android.content.Context;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lorriren.R;
import lorriren.common.action.GuestActions;
import lorriren.guest.fragment.ClusterFragment;
import lorriren.guest.fragment.GuestTabHost;
import lorriren.guest.fragment.LocalMediaFragment;
import lorriren.guest.fragment.PeopleFragment;
import lorriren.guest.fragment.TimeFragment;
import lorriren.ui.BaseScreen;
import lorriren.ui.AbsPageFragment;
import lorriren.ui.widget.FragmentCallbacks;
import lorriren.ui.widget.LockableTabLayout;
import lorriren.ui.widget.ViewPager;

import java.util.WeakHashMap;

import solid.util.ScreenUtils;

public class GuestTabLibScreen extends BaseScreen {
  @Bind(R.id.view_pager) ViewPager viewPager;
  @Bind(R.id.tab_layout) LockableTabLayout tabLayout;

  public TabPagerAdapter pagerAdapter;

  @Bind(R.id.more_btn) View moreBtn;

  private Context context;

  /**
   * Keys are the tabs that exist after setupPager. Values are only ever null here, so the map
   * works as a set of tabs.
   */
  private WeakHashMap<TabLayout.Tab, TextView> tabViews = new WeakHashMap<>();
  /**
   * Cached tab fragments, filled by getItem and replaced by instantiateItem; the page-change
   * listener reads them to set the more button's state.
   */
  private PeopleFragment peopleFragment;
  private ClusterFragment locationFragment;
  private ClusterFragment entityFragment;
  private LocalMediaFragment localFragment;
  private TimeFragment timeFragment;
  private GuestTabHost fragmentHost;

  public GuestTabLibScreen(View view, GuestTabHost fragmentHost) {
    ButterKnife.bind(this, view);
    context = view.getContext();
    this.fragmentHost = fragmentHost;
  }

  /**
   * Guests cannot search, so a tap opens the join prompt for the search scene instead. The view's
   * context must be an Activity for the cast to succeed.
   */
  @OnClick(R.id.search) void onSearchClick(View v) {
    GuestActions.joinAction((Activity) v.getContext(),
        R.string.guest_login_scene_search, R.string.guest_login_scene_search_description,
        R.drawable.ic_join_search, "search")
        .call(null);
  }

  /**
   * Selects every cached tab whose position matches. Before setupPager the map is empty and
   * nothing happens.
   */
  public void selectTab(int posison) {
    for (TabLayout.Tab tab : tabViews.keySet()) {
      if (tab.getPosition() == posison) {
        tab.select();
      }
    }
  }

  public void setupPager() {
    // Tabs are built from the adapter's page titles, so the adapter must already be set on the
    // pager.
    tabLayout.setupWithViewPager(viewPager);
    for (int i = 0; i < tabLayout.getTabCount(); i++) {
      tabViews.put(tabLayout.getTabAt(i), null);
    }
    viewPager.setOnPageChangeListener(new androidx.viewpager.widget.ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float v, int offset) {
        // Keeps the tab indicator following the drag offset.
        tabLayout.setScrollPosition(position, v, true);
      }

      @Override
      public void onPageScrollStateChanged(int i) {
      }

      @Override
      public void onPageSelected(int position) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
          tab.select();
        }

        // Positions map to the same fragments as in getItem. An out-of-range position, or a
        // fragment not yet created, leaves fragment null and the button unchanged.
        AbsPageFragment fragment = null;
        switch (position) {
          case 0:
            fragment = localFragment;
            break;
          case 1:
            fragment = entityFragment;
            break;
          case 2:
            fragment = peopleFragment;
            break;
          case 3:
            fragment = locationFragment;
            break;
          case 4:
            fragment = timeFragment;
            break;
        }

        if (fragment != null) {
          // The button is enabled and fully opaque only when the page offers a menu; otherwise it
          // is disabled at half alpha.
          moreBtn.setEnabled(fragment.hasMenu());
          ScreenUtils.setAlpha(moreBtn, fragment.hasMenu() ? 1 : 0.5F);
        }
      }
    });

    // Hidden here, whatever enable state the listener sets later.
    moreBtn.setVisibility(View.GONE);

    selectTab(0);
  }

  public void initPagerAdapter() {
    pagerAdapter = new TabPagerAdapter(fragmentHost.getChildFragmentManager());
    // A limit of 4 with five pages keeps every tab fragment alive once it has been created.
    viewPager.setOffscreenPageLimit(4);
    viewPager.setAdapter(pagerAdapter);
    setupPager();
  }

  public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * -1 means no page has become primary yet; the show and hide methods check for it.
     */
    private int selectedPosition = -1;
    private int defaultLimit = 1;
    /**
     * Page callbacks by position, filled as fragments are instantiated.
     */
    private SparseArray<FragmentCallbacks> pageViews = new SparseArray<>();
    /**
     * Set when the primary page changes and consumed in finishUpdate, so onFragmentShown fires
     * after the pager's update completes.
     */
    private boolean pendingVisibility = false;
    private boolean primaryVisible = false;

    public TabPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      AbsPageFragment fragment = null;

      switch (position) {
        case 0:
          if (localFragment == null) {
            localFragment = new LocalMediaFragment();
          }
          fragment = localFragment;
          break;
        case 1:
          if (entityFragment == null) {
            entityFragment = ClusterFragment.newInstance(4);
          }
          fragment = entityFragment;
          break;
        case 2:
          if (peopleFragment == null) {
            peopleFragment = new PeopleFragment();
          }
          fragment = peopleFragment;
          break;
        case 3:
          if (locationFragment == null) {
            locationFragment = ClusterFragment.newInstance(2);
          }
          fragment = locationFragment;
          break;
        case 4:
          if (timeFragment == null) {
            timeFragment = new TimeFragment();
          }
          fragment = timeFragment;
          break;
      }

      return fragment;
    }

    @Override
    public int getCount() {
      return 5;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // Positions outside 0 to 4 get an empty title.
      String title = "";
      switch (position) {
        case 0:
          title = context.getString(R.string.local);
          break;
        case 1:
          title = context.getString(R.string.entity);
          break;
        case 2:
          title = context.getString(R.string.people);
          break;
        case 3:
          title = context.getString(R.string.location);
          break;
        case 4:
          title = context.getString(R.string.time);
          break;
      }
      return title;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      Fragment fragment = (Fragment) super.instantiateItem(container, position);
      // Restored fragments replace the cached references
      switch (position) {
        case 0:
          localFragment = (LocalMediaFragment) fragment;
          break;
        case 1:
          entityFragment = (ClusterFragment) fragment;
          break;
        case 2:
          peopleFragment = (PeopleFragment) fragment;
          break;
        case 3:
          locationFragment = (ClusterFragment) fragment;
          break;
        case 4:
          timeFragment = (TimeFragment) fragment;
          break;
      }
      // Every tab fragment must implement FragmentCallbacks or this cast throws; the callbacks are
      // kept by position for show and hide notices.
      FragmentCallbacks tabPage = (FragmentCallbacks) fragment;
      if (tabPage != null) {
        pageViews.put(position, tabPage);
      }

      return tabPage;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
      super.setPrimaryItem(container, position, object);
      // Only a change of primary page has an effect: the old page is told it is hidden, and the
      // new page's show notice waits for finishUpdate. On the first call selectedPosition is -1,
      // so no old page is found and the new object is registered directly.
      if (selectedPosition != position) {
        // The previously selected page goes out of view
        FragmentCallbacks tabPage = pageViews.get(selectedPosition);
        if (tabPage != null) {
          tabPage.onFragmentHidden();
        } else if (object instanceof FragmentCallbacks) {
          tabPage = (FragmentCallbacks) object;
          pageViews.put(position, tabPage);
        }
        selectedPosition = position;
        pendingVisibility = true;
      }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
      super.finishUpdate(container);
      // The new primary page gets onFragmentShown once per change, after the superclass has
      // finished the update.
      if (pendingVisibility && selectedPosition >= 0) {
        FragmentCallbacks tabPage = pageViews.get(selectedPosition);
        if (tabPage != null) {
          tabPage.onFragmentShown();
        }
        pendingVisibility = false;
      }
    }

    /**
     * Announces the current page as shown again, but only after hideCurrentPage has set
     * primaryVisible, which starts out false.
     */
    public void showCurrentPage() {
      if (selectedPosition >= 0 && primaryVisible) {
        FragmentCallbacks tabPage = pageViews.get(selectedPosition);
        if (tabPage != null) {
          tabPage.onFragmentShown();
        }
      }
    }

    /**
     * Tells the current page it is hidden and sets primaryVisible, which lets showCurrentPage act.
     */
    public void hideCurrentPage() {
      if (selectedPosition >= 0) {
        FragmentCallbacks tabPage = pageViews.get(selectedPosition);
        if (tabPage != null) {
          tabPage.onFragmentHidden();
        }
        primaryVisible = true;
      }
    }
  }
}
