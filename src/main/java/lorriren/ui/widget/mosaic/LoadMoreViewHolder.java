/*
 * A list row holder that inflates the load-more progress layout through BaseViewHolder and binds
 * its progress container so callers can reach it.
 */
package lorriren.ui.widget.mosaic;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.presentation.widget.BaseViewHolder;

public class LoadMoreViewHolder extends BaseViewHolder {
  @BindView(R.id.progress) public RelativeLayout progress;

  public LoadMoreViewHolder(ViewGroup parent) {
    super(parent, R.layout.item_progress_load_more);
    ButterKnife.bind(this, itemView);
  }
}
