/*
 * Paged update response that pairs the inherited pagination with one NUserUpdateData batch.
 */
package lorriren.model.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NUserUpdateResponse extends NPaginationResponse {
    public static ChangeQuickRedirect changeQuickRedirect;
    public NUserUpdateData data;

    public NUserUpdateResponse() {
    }

    @Override
    public String toString() {
        // Expects pagination and data to be set, since toString is called on each directly; their
        // strings are joined with no separator.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3733, new Class[0], String.class) ? (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3733, new Class[0], String.class) : "pagination=" + this.pagination.toString() + "data=" + this.data.toString();
    }
}
