/*
 * Binds TabStreamScreen to its layout the ButterKnife way: bind finds the view pager, tab layout
 * and red dot by id, casts each into the matching field of the target and hooks the search view to
 * onSearchClick through SearchClickListener; unbind clears the three fields.
 */
package lorriren.ui.main;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import tc.lorriren.R;

public class TabStreamScreen$$ViewBinder<T extends TabStreamScreen> implements ViewBinder<T> {
    @Override public void bind(final Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when an id is absent from the source
        // view.
        view = finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.view_pager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'");
        target.tabLayout = finder.castView(view, R.id.tab_layout, "field 'tabLayout'");
        view = finder.findRequiredView(source, R.id.red_point, "field 'redDotView'");
        target.redDotView = finder.castView(view, R.id.red_point, "field 'redDotView'");
        view = finder.findRequiredView(source, R.id.search, "method 'onSearchClick'");
        view.setOnClickListener(new SearchClickListener(this, target));
    }

    @Override public void unbind(T target) {
        target.viewPager = null;
        target.tabLayout = null;
        target.redDotView = null;
    }
}
