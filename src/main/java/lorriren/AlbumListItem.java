package lorriren;

/** A row of the album page holding its data (a title, a list of albums, a count) and whether it shows all of it. */
public class AlbumListItem<T> implements AlbumSection, AlbumEntry {
    private final int viewType;
    private final int spanSize;
    private final T data;
    private int position;
    private boolean expanded;

    public AlbumListItem(int viewType, int spanSize, T data) {
        this.viewType = viewType;
        this.spanSize = spanSize;
        this.data = data;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public int getSpanSize() {
        return spanSize;
    }

    @Override
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public T getData() {
        return data;
    }

    public T getItems() {
        return data;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
