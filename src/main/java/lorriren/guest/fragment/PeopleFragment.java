/*
 * Shows the guest library's people page as a fixed prompt: the layout is inflated and wrapped in
 * its screen, with no data load. The pager's shown and hidden callbacks map onto the page's own
 * show and hide, and goTop does nothing.
 */
package lorriren.guest.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import lorriren.R;
import lorriren.guest.screen.GuestPeopleClusterListScreen;
import lorriren.ui.AbsPageFragment;
import lorriren.ui.widget.FragmentCallbacks;

/**
 * The guest library's people page: people need the cloud, so it shows the prompt to join and sync.
 */
public class PeopleFragment extends AbsPageFragment<Object, GuestPeopleClusterListScreen>
    implements FragmentCallbacks {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_guest_people, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    screen = new GuestPeopleClusterListScreen(view);
  }

  /**
   * This is the fixed name the page reports itself by.
   */
  @NonNull @Override protected String pageName() {
    return "GuestPeople";
  }

  @Override public void goTop() {
  }

  @Override public void onFragmentShown() {
    onShow();
  }

  @Override public void onFragmentHidden() {
    onHide();
  }
}
