/*
 * Supplies a pager with a caller-given list of fragments and titles the first two pages with the
 * FAQ and my-feedback strings. The page count follows the fragment list, while titles exist only
 * for positions 0 and 1.
 */
package tc.lorriren.feedback.adapter;

import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import lorriren.feedback.R;

import java.util.ArrayList;
import java.util.List;

import tc.lorriren.feedback.fragment.BaseTitleFragment;

public class FeedbackViewPagerAdapter extends FragmentPagerAdapter {

    Context context;
    List<BaseTitleFragment> fragments;
    /**
     * Titles are added in page order, so a title's index matches its fragment's position.
     */
    List<String> titleList = new ArrayList<>();

    public FeedbackViewPagerAdapter(Context context, FragmentManager fm,List<BaseTitleFragment> fragments) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
        titleList.add(context.getString(R.string.faq));
        titleList.add(context.getString(R.string.my_feedback_message));
    }

    @Override
    public Fragment getItem(int position) {
        // A null list, an index out of range or a null entry gives null instead of throwing.
        return ((null != fragments) && position >= 0 && (position < fragments.size())
                && (null != fragments.get(position))) ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        // A null fragment list gives zero pages.
        return (null != fragments) ? fragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A title is returned only when both the fragment and a title exist at that index;
        // otherwise the result is an empty string, so a third fragment at position 2 gets no
        // title.
        return ((null != fragments) && position >= 0 && (position < fragments.size())
                && (null != fragments.get(position)) && (position < titleList.size())) ? titleList.get(position) : "";
    }
}
