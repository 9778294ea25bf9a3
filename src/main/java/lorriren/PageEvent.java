package lorriren;

/** The preview moved to another page: the position of the page now shown. */
public class PageEvent {
    public final int position;

    public PageEvent(int position) {
        this.position = position;
    }
}
