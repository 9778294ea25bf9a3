/*
 * Row model for the moment list: a type code, a payload, a column span, and a hasMore flag that
 * buildSectionItems sets on a month header. toString prints the type, colSpan and hasMore, but
 * never the payload.
 */
package app.moment.ui2;

import outline.StringBuilderHelper;

public class MomentItem<Data> {
    public boolean hasMore;
    public int type;
    public Data data;
    /**
     * Columns the row occupies: buildSectionItems uses 2 for full-width rows and 1 for details
     * that share a row.
     */
    public int colSpan;

    public MomentItem(int type, Data data, int colSpan) {
        this.type = type;
        this.data = data;
        this.colSpan = colSpan;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(StringBuilderHelper.concat("Item{", "type="));
        builder.append(this.type);
        builder.append(", colSpan=");
        builder.append(this.colSpan);
        builder.append(", hasMore=");
        builder.append(this.hasMore);
        builder.append('}');
        return builder.toString();
    }
}
