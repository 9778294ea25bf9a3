/*
 * Holds the people ids and tag ids attached to one media id, along with a readable toString.
 */
package lorriren.model.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

public class NMediaTags {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long mediaId;
    public long[] peoples;
    public long[] tags;

    @Override
    public String toString() {
        // When PatchProxy has a replacement for this method, its string is returned instead.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3669, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3669, new Class[0], String.class);
        }
        // Fields run together without separators, and Arrays.toString prints null for a null
        // array, so peoples [1, 2], tags null and mediaId 9 give NMediaTags{peoples=[1,
        // 2]tags=nullmediaId=9}.
        StringBuilder sb = new StringBuilder();
        sb.append("NMediaTags{");
        sb.append("peoples");
        sb.append("=");
        sb.append(Arrays.toString(peoples));
        sb.append("tags");
        sb.append("=");
        sb.append(Arrays.toString(tags));
        sb.append("mediaId");
        sb.append("=");
        sb.append(mediaId);
        sb.append("}");
        return sb.toString();
    }
}
