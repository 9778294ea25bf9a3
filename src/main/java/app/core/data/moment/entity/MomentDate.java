package app.core.data.moment.entity;

/**
 * The days a moment spans, each as epoch milliseconds in decimal text (the form that
 * MomentItemsHelper's formatters read).
 */
public class MomentDate {
    public String start;
    public String end;

    public MomentDate(String start, String end) {
        this.start = start;
        this.end = end;
    }
}
