package lorriren.model.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.model.data.RelatedItem;

public class NSearchRelatedItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String q;
    public String searchType;

    /**
     * Passes q and searchType to RelatedItem unchanged, in that order.
     */
    public RelatedItem toItem() {
        if (PatchProxy.isSupport(new Object[0], this, NSearchRelatedItem.changeQuickRedirect, false, 3700, new Class[0], RelatedItem.class)) {
            return (RelatedItem) PatchProxy.accessDispatch(new Object[0], this, NSearchRelatedItem.changeQuickRedirect, false, 3700, new Class[0], RelatedItem.class);
        }
        return new RelatedItem(this.q, this.searchType);
    }
}
