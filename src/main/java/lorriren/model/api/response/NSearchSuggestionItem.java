/*
 * Server form of one search suggestion: display name, cover URL, description and action.
 */
package lorriren.model.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.model.data.SuggestionItem;

public class NSearchSuggestionItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String displayName;
    public String coverUrl;
    public String desc;
    public String action;


    public SuggestionItem toItem() {
        if (PatchProxy.isSupport(new Object[0], this, NSearchSuggestionItem.changeQuickRedirect, false, 3702, new Class[0], SuggestionItem.class)) {
            return (SuggestionItem) PatchProxy.accessDispatch(new Object[0], this, NSearchSuggestionItem.changeQuickRedirect, false, 3702, new Class[0], SuggestionItem.class);
        }
        // The constructor takes desc before coverUrl, unlike the field order here, so keep this
        // argument order when changing either side.
        return new SuggestionItem(this.displayName, this.desc, this.coverUrl, this.action);
    }

}
