/*
 * Paging state from the server, made up of a hasMore flag, next and prev strings and a total,
 * which toPagination copies into the app's Pagination model.
 */
package lorriren.model.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.model.data.Pagination;

public final class NPagination {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean hasMore;
    public String next;
    public String prev;
    public int total;

    public Pagination toPagination() {
        // When PatchProxy has a replacement for this method, its Pagination is returned instead.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3676, new Class[0], Pagination.class)) {
            return (Pagination) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3676, new Class[0], Pagination.class);
        } else {
            // Each call returns a new Pagination with all four fields copied.
            Pagination p = new Pagination();
            p.hasMore = hasMore;
            p.next = next;
            p.prev = prev;
            p.total = total;
            return p;
        }
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3677, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3677, new Class[0], String.class);
        }
        // Prints hasMore as 1 or 0 followed by prev only, so hasMore true with prev "p2" gives
        // Pagination{hasMore=1prev=p2}.
        StringBuilder sb = new StringBuilder();
        sb.append("Pagination");
        sb.append("{");
        sb.append("hasMore");
        sb.append("=");
        sb.append(hasMore ? 1 : 0);
        sb.append("prev");
        sb.append("=");
        sb.append(prev);
        sb.append("}");
        return sb.toString();
    }
}
