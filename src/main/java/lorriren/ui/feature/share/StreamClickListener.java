package lorriren.ui.feature.share;

import android.view.View;

/** Hands a tap on a stream row of the share sheet to the adapter with the row's item. */
final class StreamClickListener implements View.OnClickListener {
    private final ShareAdapter adapter;
    private final ShareAdapter.DisplayItem item;

    StreamClickListener(ShareAdapter adapter, ShareAdapter.DisplayItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.onStreamClick(item, v);
    }
}
