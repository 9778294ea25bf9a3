/*
 * A framed cell showing one image and an optional "more" count overlay. The overlay comes from a
 * ViewStub and is inflated only the first time a positive count is set.
 */
package lorriren.feed.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.feed.R;

public class MultiImageCellView extends FrameLayout {
    @BindView(R.id.image_view)
    ImageView imageView;
    @BindView(R.id.more_stub)
    ViewStub moreStub;

    private View moreView;
    private TextView moreCountText;

    public MultiImageCellView(Context context) {
        super(context);
        inflate(getContext(), R.layout.view_multi_image_card_cell, this);
        ButterKnife.bind(this);
    }

    public ImageView getImageView() {
        return imageView;
    }

    /**
     * A count of 0 or less hides the overlay, and does nothing if it was never inflated. INVISIBLE
     * keeps its layout space. A positive count inflates the overlay if needed, then shows it. For
     * example, setMoreCount(3) shows "3" and a later setMoreCount(0) hides it.
     */
    public void setMoreCount(int moreCount) {
        if (moreCount <= 0) {
            if (moreView != null) {
                moreView.setVisibility(View.INVISIBLE);
            }
            return;
        }

        // A ViewStub can be inflated only once, so the inflated view and its text view are cached
        // for later calls.
        if (moreView == null) {
            moreView = moreStub.inflate();
            moreCountText = (TextView) moreView.findViewById(R.id.more_count);
        }

        moreView.setVisibility(View.VISIBLE);
        moreCountText.setText(String.valueOf(moreCount));
    }
}
