package lorriren;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * The pages of the sign-in pager (by text message, by password). The screen adds each page to the
 * pager itself, so a page is only handed back here and never removed.
 */
public class LoginPagerAdapter extends PagerAdapter {
    private final Context context;
    private View[] pages = new View[0];

    public LoginPagerAdapter(Context context) {
        this.context = context;
    }

    public void setPages(View[] pages) {
        this.pages = pages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages[position];
        if (page.getParent() == null) {
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The pages live as long as the pager; the screen switches between them without rebuilding.
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
