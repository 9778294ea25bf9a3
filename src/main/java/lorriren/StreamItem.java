package lorriren;

/** One row of a stream's message list; its type picks the view that shows it. */
public abstract class StreamItem {
    private final int type;

    protected StreamItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
