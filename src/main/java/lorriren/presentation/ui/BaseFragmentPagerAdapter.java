/*
 * Adapts StableFragmentPagerAdapter to subclasses: getItem and getFragmentTag hand off to
 * getFragment and getTabTag. pause and resume walk every position from 0 to getCount() - 1 and
 * forward the host's pause or resume to each fragment that is a BaseFragment. Fragments of any
 * other type are skipped.
 */
package lorriren.presentation.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import lorriren.ui.widget.StableFragmentPagerAdapter;

/**
 * The main screen's tab pages: each page's fragment kept under its tab's tag, and told when the
 * screen pauses or resumes.
 */
public abstract class BaseFragmentPagerAdapter extends StableFragmentPagerAdapter {

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public abstract Fragment getFragment(int position);

    public abstract String getTabTag(int position, long id);

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public String getFragmentTag(int position, long itemId) {
        // The tag depends on both position and item id, so the subclass decides which fragment a
        // stored tag finds again.
        return getTabTag(position, itemId);
    }

    public void pause() {
        for (int i = 0; i < getCount(); i++) {
            if (getFragment(i) instanceof BaseFragment) {
                ((BaseFragment) getFragment(i)).onHostPause();
            }
        }
    }

    public void resume() {
        for (int i = 0; i < getCount(); i++) {
            if (getFragment(i) instanceof BaseFragment) {
                ((BaseFragment) getFragment(i)).onHostResume();
            }
        }
    }
}
