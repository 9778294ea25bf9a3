package lorriren.ui.feature.share;

import android.view.View;

/** Hands a tap on a row of the share app list to the adapter with the row's position. */
final class AppItemClickListener implements View.OnClickListener {
    private final ShareAppScreen.AppAdapter adapter;
    private final int position;

    AppItemClickListener(ShareAppScreen.AppAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.onItemClick(position, v);
    }
}
