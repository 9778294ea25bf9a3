package lorriren.ui.feature.main.album;

/** The album page is a grid of two columns: an album cell takes one, a title, strip or spacer the whole row. */
public final class AlbumGridConfig {

    private AlbumGridConfig() {
    }

    public static int getSpanCount() {
        return 2;
    }
}
