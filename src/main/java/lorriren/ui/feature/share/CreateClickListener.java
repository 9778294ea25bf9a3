package lorriren.ui.feature.share;

import android.view.View;

/** Hands a tap on the share sheet's create row to the adapter. */
final class CreateClickListener implements View.OnClickListener {
    private final ShareAdapter adapter;

    CreateClickListener(ShareAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.onCreateClick(v);
    }
}
