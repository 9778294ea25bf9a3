/*
 * Server form of a related search entry, a query string q with its searchType, converted into
 * SearchRelatedItem by toItem().
 */
package lorriren.model.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.model.data.SearchRelatedItem;

public class NSearchRelatedItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String q;
    public String searchType;

    /**
     * Passes q and searchType to SearchRelatedItem unchanged, in that order.
     */
    public SearchRelatedItem toItem() {
        if (PatchProxy.isSupport(new Object[0], this, NSearchRelatedItem.changeQuickRedirect, false, 3700, new Class[0], SearchRelatedItem.class)) {
            return (SearchRelatedItem) PatchProxy.accessDispatch(new Object[0], this, NSearchRelatedItem.changeQuickRedirect, false, 3700, new Class[0], SearchRelatedItem.class);
        }
        // No null checks are made, so either field may reach SearchRelatedItem as null.
        return new SearchRelatedItem(this.q, this.searchType);
    }
}
