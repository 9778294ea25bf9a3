package lorriren.ui.feature.main.album;

import android.view.View;

/**
 * Shows or hides the cover that an album row lays over its content while its section is expanded.
 */
public final class AlbumHelper {

    private AlbumHelper() {
    }

    public static void show(View cover) {
        cover.setVisibility(View.VISIBLE);
    }

    public static void hide(View cover) {
        cover.setVisibility(View.GONE);
    }

    // Part d (the album page): the album's type as its events report it.
    public static String getAlbumType(lorriren.model.data.Album album) {
        return String.valueOf(album.type);
    }
}
