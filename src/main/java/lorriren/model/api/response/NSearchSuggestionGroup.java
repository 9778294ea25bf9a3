/*
 * Converts a titled group of server suggestion items into a SuggestionGroup, turning each item
 * into a SuggestionItem.
 */
package lorriren.model.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.model.data.SuggestionGroup;

import java.util.ArrayList;
import java.util.Collections;

public class NSearchSuggestionGroup {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String title;
    public NSearchSuggestionItem[] items;

    public SuggestionGroup toGroup() {
        if (PatchProxy.isSupport(new Object[0], this, NSearchSuggestionGroup.changeQuickRedirect, false, 3701, new Class[0], SuggestionGroup.class)) {
            return (SuggestionGroup) PatchProxy.accessDispatch(new Object[0], this, NSearchSuggestionGroup.changeQuickRedirect, false, 3701, new Class[0], SuggestionGroup.class);
        }
        SuggestionGroup group = new SuggestionGroup();
        group.title = this.title;
        // A null or empty items array gives Collections.emptyList(), which cannot be added to.
        // Otherwise an ArrayList sized to the array holds the converted items in their original
        // order.
        if (this.items == null || this.items.length <= 0) {
            group.items = Collections.emptyList();
        } else {
            group.items = new ArrayList(this.items.length);
            for (NSearchSuggestionItem item : this.items) {
                group.items.add(item.toItem());
            }
        }
        return group;
    }

}
