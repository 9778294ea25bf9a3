/*
 * Page cursor value holding next and prev strings, a hasMore flag and a total count, with equals
 * and hashCode written over all four fields. Both methods first offer the call to PatchProxy
 * through changeQuickRedirect.
 */
package lorriren.model.data;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Pagination {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String next;
    public String prev;
    public boolean hasMore;
    public int total;

    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 3866, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 3866, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        } else if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            Pagination other = (Pagination)o;
            // Primitive fields are compared first; the strings are then compared null-safely, so
            // two nulls match but null and an empty string do not.
            if (this.hasMore != other.hasMore) {
                return false;
            } else if (this.total != other.total) {
                return false;
            } else {
                if (this.next != null) {
                    if (!this.next.equals(other.next)) {
                        return false;
                    }
                } else if (other.next != null) {
                    return false;
                }

                if (this.prev != null) {
                    if (!this.prev.equals(other.prev)) {
                        return false;
                    }
                } else if (other.prev != null) {
                    return false;
                }

                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3867, new Class[0], Integer.TYPE)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3867, new Class[0], Integer.TYPE)).intValue();
        } else {
            int nextHash = this.next != null ? this.next.hashCode() : 0;
            // A 31-multiplier chain over the same four fields equals uses, so equal objects hash
            // alike; next a (hash 97), prev null, hasMore true and total 5 give 3007, then 93218,
            // then 2889763, and large values wrap in int arithmetic.
            int result = nextHash * 31 + (this.prev != null ? this.prev.hashCode() : 0);
            result = result * 31 + (this.hasMore ? 1 : 0);
            result = result * 31 + this.total;
            return result;
        }
    }
}
