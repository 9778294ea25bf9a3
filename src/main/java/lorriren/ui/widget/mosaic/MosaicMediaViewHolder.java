/*
 * A grid row holder whose layout id is chosen by the caller; it binds the MosaicMediaView as image
 * and holds a public media field for the caller.
 */
package lorriren.ui.widget.mosaic;

import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.data.Media;
import lorriren.presentation.widget.BaseViewHolder;

public class MosaicMediaViewHolder extends BaseViewHolder {
  public Media media;
  @BindView(R.id.mosaic_view) public MosaicMediaView image;

  public MosaicMediaViewHolder(ViewGroup parent, int layoutId) {
    super(parent, layoutId);
    ButterKnife.bind(this, itemView);
  }
}
