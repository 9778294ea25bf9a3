package lorriren.ui.feature.share.action;

import lorriren.SchemaExtra;

/** How a share is told to the usage log: the page it starts from, how many items, whether a movie, and the schema that led there. */
public class ShareOptions {
    public final SchemaExtra schema;
    public String source;
    public int count;
    public boolean movie;

    private ShareOptions(SchemaExtra schema) {
        this.schema = schema;
    }

    public static ShareOptions from(SchemaExtra schema) {
        return new ShareOptions(schema);
    }

    public ShareOptions withSource(String source) {
        this.source = source;
        return this;
    }

    public ShareOptions withCount(int count) {
        this.count = count;
        return this;
    }

    public ShareOptions withMovie(boolean movie) {
        this.movie = movie;
        return this;
    }
}
