package lorriren.ui.widget;

import android.content.Context;
import android.widget.TextView;

import lorriren.model.data.SearchRelatedItem;
import lorriren.model.data.SuggestionItem;

/** One related search in a search header: shows the item's query as a tappable label. */
public class RelatedItemView extends TextView {

    public RelatedItemView(Context context) {
        super(context);
    }

    public void setRelatedItem(SearchRelatedItem item) {
        setText(item.query);
    }

    /** A suggestion shown as a tag: its name. */
    public void setSuggestionItem(SuggestionItem item) {
        setText(item.name);
    }
}
