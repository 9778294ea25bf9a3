/*
 * Response carrying recommended contacts, with a helper that lists their user ids as strings.
 */
package lorriren.model.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public final class NRecommendResponse extends NResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    public NRecommendContact[] data;

    /**
     * contacts and every user in it must be non-null. Ids are turned to text with String.valueOf
     * and kept in array order, duplicates included, and an empty array gives an empty list.
     */
    public static List<String> toIdList(NRecommendContact[] contacts) {
        if (PatchProxy.isSupport(new Object[]{contacts}, null, NRecommendResponse.changeQuickRedirect, true, 3696, new Class[]{NRecommendContact[].class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{contacts}, null, NRecommendResponse.changeQuickRedirect, true, 3696, new Class[]{NRecommendContact[].class}, List.class);
        }
        List<String> idList = new ArrayList();
        for (NRecommendContact recommendContact : contacts) {
            idList.add(String.valueOf(recommendContact.user.id));
        }
        return idList;
    }

}
