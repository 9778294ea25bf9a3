package lorriren.presentation.widget.mosaic;

/** The text the fast scroller's bubble shows for a position: the title of its section. */
public class DateLabel {
    public String text;
}
