/*
 * Finds the switch and the state label by id in the source, casts them and stores them on a
 * DirAdapter.SyncViewHolder; unbind nulls both, and a missing id makes findRequiredView fail,
 * naming the field.
 */
package lorriren.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import tc.lorriren.R;

public class DirAdapter$SyncViewHolder$$ViewBinder<T extends DirAdapter.SyncViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.switcher, "field 'switcher'");
        target.switcher = finder.castView(view, R.id.switcher, "field 'switcher'");
        view = finder.findRequiredView(source, R.id.state_show, "field 'stateShow'");
        target.stateShow = finder.castView(view, R.id.state_show, "field 'stateShow'");
    }

    @Override
    public void unbind(T target) {
        target.switcher = null;
        target.stateShow = null;
    }
}
