package lorriren.ui.widget;

import android.content.Context;
import android.widget.TextView;

import lorriren.model.data.SearchRelatedItem;

/** One related search in a search header: shows the item's query as a tappable label. */
public class RelatedItemView extends TextView {

    public RelatedItemView(Context context) {
        super(context);
    }

    public void setRelatedItem(SearchRelatedItem item) {
        setText(item.query);
    }
}
