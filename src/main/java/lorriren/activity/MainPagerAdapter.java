/*
 * Supplies the main pager's four fragments and tells each page when it becomes visible or hidden.
 * Fragments are created by position. When the pager instantiates them, they are stored on the
 * activity for tab clicks and in pagerArray as Page objects. setPrimaryItem hides the old page and
 * marks a pending show, which finishUpdate delivers to the new page once the pager's update ends,
 * and the activity's pause and resume repeat these calls. Until the presenter finishes
 * initialising, only the first two positions exist.
 */
package lorriren.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import lorriren.ui.main.MainPresenter;
import lorriren.ui.main.MineFragment;
import lorriren.ui.main.TabLibFragment;
import lorriren.ui.main.TabStreamFragment;
import lorriren.ui.widget.Page;

class MainPagerAdapter extends FragmentPagerAdapter {
    final MainActivity activity;
    /**
     * Position of the current primary page; -1 until the pager first sets one.
     */
    private int lastSelected = -1;
    /**
     * Pages by position, filled by instantiateItem and setPrimaryItem and used to send onShow and
     * onHide.
     */
    private SparseArray<Page> pagerArray = new SparseArray<>();
    private boolean pendingShow = false;
    private boolean pausing = false;
    /**
     * The count returned last time; getCount compares against it to notice the switch from two
     * pages to all pages.
     */
    private int lastCount = 1;

    public MainPagerAdapter(MainActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
        // Once the presenter finishes initialising, the adapter is refreshed so that getCount
        // reports every page.
        MainPresenter.doPostInit(new MainPresenter.OnPostInitListener() {
            @Override
            public void onPost() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = null;
        switch (position) {
            case MainActivity.TAB_LIB:
                f = new TabLibFragment();
                break;
            case MainActivity.TAB_STREAM:
                f = new TabStreamFragment();
                break;
            case MainActivity.TAB_RECOMMEND:
                f = new SuggestionFragment();
                break;
            case MainActivity.TAB_MINE:
                f = new MineFragment();
                break;
        }
        return f;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The fragment must implement Page, or the cast below throws.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        switch (position) {
            case MainActivity.TAB_STREAM:
                activity.tabStreamFragment = (TabStreamFragment) fragment;
                break;
            case MainActivity.TAB_LIB:
                activity.tabLibFragment = (TabLibFragment) fragment;
                break;
            case MainActivity.TAB_RECOMMEND:
                activity.recommendFragment = (SuggestionFragment) fragment;
                break;
            case MainActivity.TAB_MINE:
                activity.mineFragment = (MineFragment) fragment;
        }
        Page page = (Page) fragment;
        if (page != null) {
            pagerArray.put(position, page);
        }
        return page;
    }

    // Only two pages are shown until the presenter has finished initialising
    @Override
    public int getCount() {
        // Example: before init the pager has only positions 0 and 1. Once isInitDone is true, the
        // count becomes tabs.length, which is 4, lastCount changes from 2 to 4 and the pager is
        // notified.
        int count = 2;
        if (MainPresenter.isInitDone) {
            count = activity.tabs.length;
        }
        if(lastCount != count) {
            lastCount = count;
            notifyDataSetChanged();
        }
        return count;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // On the first call lastSelected is -1 and nothing is stored there, so instead of hiding a
        // page the new page object is recorded.
        if (lastSelected != position) {
            Page lastPage = pagerArray.get(lastSelected);
            if (lastPage != null) {
                lastPage.onHide();
            }
            else if (object instanceof Page) {
                Page page = (Page) object;
                pagerArray.put(position, page);
            }
            lastSelected = position;
            pendingShow = true;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        // Delivers onShow once per change of primary page, after the pager's fragment transaction
        // has finished.
        if (!pendingShow || lastSelected < 0) return;
        Page nowPage = pagerArray.get(lastSelected);
        if (nowPage != null) {
            nowPage.onShow();
        }
        pendingShow = false;
    }

    void resume() {
        if (lastSelected < 0) return;
        // Shows the page again only if pause has run before.
        if (pausing) {
            Page nowPage = pagerArray.get(lastSelected);
            if (nowPage != null) {
                nowPage.onShow();
            }
        }
    }

    void pause() {
        if (lastSelected < 0) return;
        Page nowPage = pagerArray.get(lastSelected);
        if (nowPage != null) {
            nowPage.onHide();
        }
        pausing = true;
    }
}
