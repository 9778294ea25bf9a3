/*
 * Describes one shared-album card by id, title, action URL and tag, and renders the four fields as
 * one pipe-separated string.
 */
package lorriren.model.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NSharedAlbumCard {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long id;
    public String title;
    public String action_url;
    public String tag;

    /**
     * Unless a patch takes over through PatchProxy, gives for example
     * cardId:7|title:Trip|action:null|tag:new, where null fields print as the text null.
     */
    @Override
    public String toString() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                3704, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    3704, new Class[0], String.class);
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("cardId:").append(id)
                    .append("|title:").append(title)
                    .append("|action:").append(action_url)
                    .append("|tag:").append(tag);
            return builder.toString();
        }
    }

}
