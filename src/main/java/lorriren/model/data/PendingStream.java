package lorriren.model.data;

/**
 * A stream that waits for the user's answer, as its card in the stream list shows it.
 */
public class PendingStream {
    /** 2 while the user has not yet accepted or declined; only then does the stream get a card. */
    public int status;
    public Stream stream;
    /** The card's line on what is new in the stream. */
    public String updateText;
}
