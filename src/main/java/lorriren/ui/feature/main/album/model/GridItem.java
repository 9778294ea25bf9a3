package lorriren.ui.feature.main.album.model;

/** One cell of the album grid and the value it shows. */
public class GridItem<T> {
    private final T value;

    public GridItem(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
