/*
 * A base adapter that shows filter categories as tabs, each key mapped to its display name through
 * FilterManager at bind time; setCategories copies in the list of keys.
 */
package lorriren;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lorriren.xeditor.R;
import lorriren.xeditor.filter.FilterManager;

/** The filter tool's category tabs: one tab a category key, titled with the category's name. */
public class CategoryAdapter2 extends BaseAdapter {
    private final List<String> categories = new ArrayList<>();

    public void setCategories(List<String> categories) {
        this.categories.clear();
        // The keys are copied, so later changes to the caller's list do not reach the tabs.
        this.categories.addAll(categories);
        notifyDataSetChanged();
    }

    /** The tab of the category key, or -1 when there is none. */
    public int indexOf(String categoryKey) {
        return categories.indexOf(categoryKey);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public String getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so the ids shift when the categories change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as a TextView, which holds only while the layout's root is a
        // TextView.
        TextView tab = convertView != null ? (TextView) convertView
                : (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_category, parent, false);
        tab.setText(FilterManager.getInstance().getCategoryName(getItem(position)));
        return tab;
    }
}
