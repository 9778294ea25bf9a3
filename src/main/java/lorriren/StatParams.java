package lorriren;

/** What a tap that opens a url is reported with: where it came from, the place in that screen, and the card's or hint's key. */
public class StatParams {
    public final String source;
    public final String position;
    public final String statKey;
    public final boolean hasRelatedPeople;

    public StatParams(String source, String position, String statKey, boolean hasRelatedPeople) {
        this.source = source;
        this.position = position;
        this.statKey = statKey;
        this.hasRelatedPeople = hasRelatedPeople;
    }

    public StatParams(String source, String statKey) {
        this(source, null, statKey, false);
    }
}
