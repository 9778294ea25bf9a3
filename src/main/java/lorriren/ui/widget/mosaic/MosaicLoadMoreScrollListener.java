/*
 * Asks the owning MosaicView's load-more listener for more items each time the wrapped
 * RecyclerView reports reaching its bottom, but only while the view's hasMore flag is set.
 */
package lorriren.ui.widget.mosaic;

import androidx.recyclerview.widget.RecyclerView;

import solid.ui.widget.OnBottomListener;

class MosaicLoadMoreScrollListener extends OnBottomListener {

    final MosaicView mosaicView;
    final MosaicView.OnLoadMoreListener onLoadMoreListener;

    MosaicLoadMoreScrollListener(MosaicView m, RecyclerView view, MosaicView.OnLoadMoreListener onLoadMoreListener) {
        super(view);
        mosaicView = m;
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public void onBottom() {
        super.onBottom();
        // hasMore is read again at every bottom event, so setNoMoreData or setMoreData(false)
        // stops further requests.
        if (mosaicView.hasMore && onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore();
        }
    }
}
