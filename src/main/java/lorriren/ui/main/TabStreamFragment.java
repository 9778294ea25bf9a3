/*
 * Hosts a TabStreamScreen as a pager Page. The view is inflated, and then the screen is built over
 * it and initialised with the child fragment manager. The first onShow builds the tabs from the
 * screen's adapter. Lifecycle resume and pause are forwarded to that adapter.
 */
package lorriren.ui.main;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lorriren.ui.BaseFragment;
import lorriren.ui.widget.Page;

import tc.lorriren.R;

public class TabStreamFragment extends BaseFragment<TabStreamPresenter, TabStreamScreen> implements Page {
    private boolean shown = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_stream, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        screen = new TabStreamScreen(view);
        screen.init(getChildFragmentManager());
    }

    @Override
    public void onShow() {
        // The shown flag limits tab building to the first show, with tab 0 styled as selected.
        if (!shown) {
            screen.setTabsFromPagerAdapter(screen.adapter, 0);
            shown = true;
        }
    }

    @Override
    public void onHide() {
    }

    @Override
    public void goTop() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // screen is assigned in onViewCreated, so this relies on the view having been created.
        screen.adapter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        screen.adapter.pause();
    }
}
