package lorriren.presentation.widget.mosaic;

/** One line of a mosaic section's header, such as its date or its place. */
public class MosaicSection2 {
    private final String text;

    public MosaicSection2(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
