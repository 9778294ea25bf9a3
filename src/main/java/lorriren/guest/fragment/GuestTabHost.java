package lorriren.guest.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lorriren.R;
import lorriren.guest.screen.GuestTabLibScreen;
import lorriren.ui.BaseFragment;
import lorriren.ui.widget.FragmentCallbacks;

/**
 * The guest home screen's library tab: hosts the pager of library pages (local, entities, people,
 * locations) that {@link GuestTabLibScreen} builds.
 */
public class GuestTabHost extends BaseFragment<Object, GuestTabLibScreen> implements FragmentCallbacks {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_tab_lib, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    screen = new GuestTabLibScreen(view, this);
    screen.initPagerAdapter();
  }

  // The current page is shown and hidden together with this tab.
  @Override public void onResume() {
    super.onResume();
    screen.pagerAdapter.showCurrentPage();
  }

  @Override public void onPause() {
    super.onPause();
    screen.pagerAdapter.hideCurrentPage();
  }

  @Override public void onFragmentShown() {
  }

  @Override public void onFragmentHidden() {
  }

  public void reload() {
  }
}
