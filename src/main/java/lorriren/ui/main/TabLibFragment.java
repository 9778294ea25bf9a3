/*
 * Hosts the library tab. onCreateView inflates the layout and logs the time since app start, and
 * onViewCreated builds the screen and an empty presenter and then initializes the screen. goTop
 * maps the view pager's current page to one of five child fragments and scrolls that fragment to
 * the top. screen exists only after onViewCreated, so setCurrentPosition, goTop, getLibFragment
 * and the resume and pause forwarding all need the view to have been created.
 */
package lorriren.ui.main;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lorriren.App;
import lorriren.ui.BaseFragment;
import lorriren.ui.convention.SessionUI;
import lorriren.ui.widget.Page;

import solid.util.L;

import tc.lorriren.R;

public class TabLibFragment
        extends BaseFragment<TabLibPresenter, TabLibScreen>
        implements SessionUI, Page {

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Logs the milliseconds since appStartTime under the TimeLogger tag to measure startup.
        L.i("TimeLogger", "new TabLibFragment: " + (System.currentTimeMillis() - App.getInstance().appStartTime));
        return inflater.inflate(R.layout.fragment_tab_lib, container, false);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        screen = new TabLibScreen(view, this);
        presenter = new TabLibPresenter();
        // The presenter is assigned before init, so screen.init can read both fields through this
        // fragment.
        screen.init(this);
    }

    @Override public void onShow() {}

    @Override public void onHide() {}

    public void setCurrentPosition(int position) {
        screen.setCurrentPosition(position);
    }

    @Override
    public void goTop() {
        // Page indexes 0 to 4 each map to one child fragment; any other index does nothing.
        switch (screen.viewPager.getCurrentItem())  {
            case 0:
                screen.getLibFragment().goTop();
                break;
            case 1:
                screen.getEntitiesFragment().goTop();
                break;
            case 2:
                screen.getPeopleClusterListFragment().goTop();
                break;
            case 3:
                screen.getLocationsFragment().goTop();
                break;
            case 4:
                screen.getLocalDirFragment().goTop();
                break;
        }

    }

    @Override public void onResume() {
        super.onResume();
        // The adapter is resumed after super and paused after super, so it follows the fragment's
        // resumed period.
        screen.getAdapter().resume();
    }

    @Override public void onPause() {
        super.onPause();
        screen.getAdapter().pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public LibFragment getLibFragment() {
        return screen.getLibFragment();
    }
}
