/*
 * Summary of the media linked to a person: a title, a media_count_still value and a list of media
 * ids, with a compact toString.
 */
package lorriren.model.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class NLinkedPeopleMedias {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String title;
    public int media_count_still;
    public List<Long> media_ids;

    @Override
    public String toString() {
        // If PatchProxy supplies a replacement for this method, its string is returned and the
        // body below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3665, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3665, new Class[0], String.class);
        }
        // Prints the number of ids, not the ids themselves, so media_ids must be non-null here;
        // title Trip, 3 ids and still 2 give title:Trip|ids:3|still:2.
        StringBuilder sb = new StringBuilder();
        sb.append("title");
        sb.append(":");
        sb.append(title);
        sb.append("|ids");
        sb.append(":");
        sb.append(media_ids.size());
        sb.append("|still");
        sb.append(":");
        sb.append(media_count_still);
        return sb.toString();
    }

}
