/*
 * Server region record with an id, a URL and an unconfirmed flag, converted into Region2.
 */
package lorriren.model.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.model.data.Region2;

public final class NRegion {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long id;
    public String regionUrl;
    public boolean unconfirmed;

    public Region2 toRegion() {
        if (PatchProxy.isSupport(new Object[0], this, NRegion.changeQuickRedirect, false, 3697, new Class[0], Region2.class)) {
            return (Region2) PatchProxy.accessDispatch(new Object[0], this, NRegion.changeQuickRedirect, false, 3697, new Class[0], Region2.class);
        }
        // Fields go to Region2 in the order id, regionUrl, unconfirmed, with no checks on any of
        // them.
        return new Region2(this.id, this.regionUrl, this.unconfirmed);
    }
}
