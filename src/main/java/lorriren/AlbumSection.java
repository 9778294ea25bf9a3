package lorriren;

/** A row of the album page: its view type, the grid columns it spans and its place on the page. */
public interface AlbumSection {
    int getViewType();

    int getSpanSize();

    int getPosition();
}
