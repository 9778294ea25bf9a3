package lorriren.ui.feature.preview;

import android.view.View;

/** Hands a tap on a row of MediaRelatedAlbumAdapter to the adapter's onAlbumClick with the row's position. */
final class AlbumClickListener implements View.OnClickListener {
    private final MediaRelatedAlbumAdapter adapter;
    private final int position;

    AlbumClickListener(MediaRelatedAlbumAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.onAlbumClick(position, v);
    }
}
