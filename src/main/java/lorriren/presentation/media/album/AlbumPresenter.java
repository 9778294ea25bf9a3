package lorriren.presentation.media.album;

import android.content.Context;

import lorriren.model.media.MediaLoader;

/** Loads the thumbnails of the media that the notification rows show, through the media loader. */
public class AlbumPresenter extends MediaLoader {

    public AlbumPresenter(Context context) {
        super(context);
    }
}
