package lorriren.ui.feature.face;

import android.view.View;

/**
 * A click on a cover region's item, handed to its adapter as the pick of that item.
 */
final class PickPresenter implements View.OnClickListener {
    private final PeopleCoverAdapter adapter;
    private final PeopleCoverAdapter.CoverRegionViewHolder holder;

    PickPresenter(PeopleCoverAdapter adapter, PeopleCoverAdapter.CoverRegionViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.onItemClicked(holder, v);
    }
}
