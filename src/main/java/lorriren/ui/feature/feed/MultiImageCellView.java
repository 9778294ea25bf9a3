/*
 * A frame cell that inflates its own layout, binds an image view and a stub, and on demand shows a
 * count badge over the image.
 */
package lorriren.ui.feature.feed;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;

public class MultiImageCellView extends FrameLayout {

  @BindView(R.id.image_view) ImageView imageView;
  @BindView(R.id.more_stub) ViewStub moreStub;

  private View moreView;
  private TextView moreCountView;

  public MultiImageCellView(Context context) {
    super(context);

    inflate(getContext(), R.layout.view_multi_image_card_cell, this);
    ButterKnife.bind(this);
  }

  /**
   * A positive count inflates the stub once and caches the result, since a ViewStub can be
   * inflated only once. Zero or less hides the badge with INVISIBLE, and does nothing before any
   * badge exists. Example: 3 shows "3", then 0 hides it.
   */
  public void setMoreCount(int count) {
    if (count <= 0) {
      if (moreView != null) {
        moreView.setVisibility(INVISIBLE);
      }
    } else {
      if (moreView == null) {
        moreView = moreStub.inflate();
        moreCountView = (TextView) moreView.findViewById(R.id.more_count);
      }
      moreView.setVisibility(VISIBLE);
      moreCountView.setText(String.valueOf(count));
    }
  }
}
