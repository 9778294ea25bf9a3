/*
 * Hosts two guest pages in a ViewPager with matching tabs: a shared stream list at position 0 and
 * a story list at position 1. The search control and every entry in the add menu lead to the join
 * prompt, with the scene tag "search", "story" or "stream". Views are bound in onCreateView.
 * onViewCreated then hides the notification button, attaches the pager adapter and links the tabs
 * to the pager.
 */
package lorriren.guest.fragment;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import lorriren.R;
import lorriren.common.action.GuestActions;
import lorriren.util.analytics.Analytics;
import lorriren.ui.BaseFragment;
import lorriren.ui.widget.FragmentCallbacks;

public class GuestTabStreamFragment extends BaseFragment implements FragmentCallbacks {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_guest_tab_stream, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The notification button has no bound field, so it is looked up directly before being hidden.
    view.findViewById(R.id.notification_btn).setVisibility(View.GONE);
    viewPager.setAdapter(new StreamPagerAdapter(getChildFragmentManager()));
    // setupWithViewPager builds the tabs from the adapter's page titles, so it has to come after
    // setAdapter.
    tabLayout.setupWithViewPager(viewPager);
    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageSelected(int position) {
      }

      @Override public void onPageScrollStateChanged(int position) {
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While the pager is dragged, the tab indicator follows the fractional offset: position 0
        // with an offset of 0.5 puts it halfway between the two tabs.
        tabLayout.setScrollPosition(position, positionOffset, true);
      }
    });
  }

  @Override public void onFragmentShown() {
  }

  @Override public void onFragmentHidden() {
  }

  /**
   * Pages are created through the child fragment manager. FragmentPagerAdapter keeps each page
   * fragment once it is made and calls getItem only for a position it has no fragment for yet.
   */
  class StreamPagerAdapter extends FragmentPagerAdapter {
    public StreamPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override public Fragment getItem(int position) {
      // Any position other than 0 or 1 returns null, but getCount's value of 2 means the pager
      // only asks for those two positions.
      BaseFragment fragment = null;
      switch (position) {
        case 0:
          fragment = new GuestStreamListFragment();
          break;
        case 1:
          fragment = new GuestStoryListFragment();
          break;
      }
      return fragment;
    }

    @Override public int getCount() {
      return 2;
    }

    @Override public CharSequence getPageTitle(int position) {
      // Positions other than 0 and 1 get an empty title.
      String title = "";
      switch (position) {
        case 0:
          title = getString(R.string.shared_stream);
          break;
        case 1:
          title = getString(R.string.story);
          break;
      }
      return title;
    }
  }

  @Bind(R.id.stream_tab_layout) TabLayout tabLayout;
  @Bind(R.id.view_pager) public ViewPager viewPager;

  /**
   * Opens the same search join prompt as the recommendation tab, called directly from the
   * debounced click.
   */
  @OnClick(R.id.search) void onSearchClick(View view) {
    GuestActions.joinAction(getActivity(),
        R.string.guest_login_scene_search, R.string.guest_login_scene_search_description,
        R.drawable.ic_join_search, "search").call(null);
  }

  @OnClick(R.id.add_btn) void onAddBtnClick(View view) {
    showAddMenu();
  }

  private void showAddMenu() {
    // The menu is anchored to the add button, which has no bound field and is found again through
    // getView().
    PopupMenu popupMenu = new PopupMenu(getActivity(), getView().findViewById(R.id.add_btn));
    popupMenu.inflate(R.menu.new_stream);
    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      @Override public boolean onMenuItemClick(MenuItem item) {
        // Every menu entry opens the join prompt, but only new story also logs an analytics event.
        // New stream and join stream use the same stream scene.
        if (item.getItemId() == R.id.action_new_story) {
          GuestActions.joinAction(getActivity(),
              R.string.guest_login_scene_story, R.string.guest_login_scene_story_description,
              R.drawable.ic_join_story, "story").call(null);
          Analytics.guestNewStoryClick();
        } else if (item.getItemId() == R.id.action_new_stream) {
          GuestActions.joinAction(getActivity(),
              R.string.guest_login_scene_stream, R.string.guest_login_scene_stream_description,
              R.drawable.ic_join_stream, "stream").call(null);
        } else if (item.getItemId() == R.id.action_join_stream) {
          GuestActions.joinAction(getActivity(),
              R.string.guest_login_scene_stream, R.string.guest_login_scene_stream_description,
              R.drawable.ic_join_stream, "stream").call(null);
        }
        return false;
      }
    });
    popupMenu.show();
  }

  public void reload() {

  }
}
