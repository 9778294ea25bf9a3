/*
 * Search-box hint text and its action, stored as JSON text and read back with Gson. When the text
 * is missing or fails to parse, the result is the built-in hint with an empty action.
 */
package lorriren.model.api.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NSearchPlaceholder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String value;
    public String action;

    public static NSearchPlaceholder fromJson(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, NSearchPlaceholder.changeQuickRedirect, true, 3698, new Class[]{String.class}, NSearchPlaceholder.class)) {
            return (NSearchPlaceholder) PatchProxy.accessDispatch(new Object[]{json}, null, NSearchPlaceholder.changeQuickRedirect, true, 3698, new Class[]{String.class}, NSearchPlaceholder.class);
        } else if (TextUtils.isEmpty(json)) {
            NSearchPlaceholder placeholder = new NSearchPlaceholder();
            // The fixed default hint; the catch branch below sets the same values, so change both
            // together.
            placeholder.value = "搜索人物、地点";
            placeholder.action = "";
            return placeholder;
        } else {
            try {
                // Gson's result is returned as is, including null for input such as the JSON
                // literal null; only a thrown error falls back to the default.
                return new Gson().fromJson(json, NSearchPlaceholder.class);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                NSearchPlaceholder placeholder2 = new NSearchPlaceholder();
                placeholder2.value = "搜索人物、地点";
                placeholder2.action = "";
                return placeholder2;
            }
        }
    }

    public String toJson() {
        if (PatchProxy.isSupport(new Object[0], this, NSearchPlaceholder.changeQuickRedirect, false, 3699, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, NSearchPlaceholder.changeQuickRedirect, false, 3699, new Class[0], String.class);
        }
        // Any Throwable is printed and turned into a null return.
        try {
            return new Gson().toJson((Object) this);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }

}
