/*
 * Holds its own copy of the category list, which setCategories replaces whole before asking the
 * view to redraw. getView turns each position into a text tab from item_bling_category, reusing a
 * recycled view when it is given one.
 */
package lorriren.xeditor.bling;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lorriren.TemplateCategoryInfo;
import lorriren.xeditor.R;

/** The tabs of the bling templates' categories: one tab a category, showing its name. */
public class BlingCategoryAdapter extends BaseAdapter {
    private final List<TemplateCategoryInfo.Category> categories = new ArrayList<>();

    /**
     * Clearing first makes each call replace the tabs instead of appending to them, and later
     * edits to the caller's list don't show here.
     */
    public void setCategories(List<TemplateCategoryInfo.Category> categories) {
        this.categories.clear();
        this.categories.addAll(categories);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tab = (TextView) (convertView != null ? convertView
            : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bling_category, parent, false));
        tab.setText(categories.get(position).getName());
        return tab;
    }
}
