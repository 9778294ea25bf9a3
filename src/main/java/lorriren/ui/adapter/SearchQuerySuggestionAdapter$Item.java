/*
 * One row of the flattened suggestion list. type selects the holder; item is set only for item
 * rows and title only for title rows.
 */
package lorriren.ui.adapter;

import lorriren.model.data.SearchSuggestionItem;

class SearchQuerySuggestionAdapter$Item {
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_ITEM = 2;
    public static final int TYPE_GROUP_DIVIDER = 3;
    public static final int TYPE_ITEM_DIVIDER = 4;
    public int type;
    public SearchSuggestionItem item;
    public String title;
}
