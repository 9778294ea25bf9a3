/*
 * Wraps an array of toolbar entries so it can be compared, hashed and stored as JSON. In its body
 * fromJson never returns null: empty input, parse errors and a null parse all fall back to an
 * empty NToolbarInfo whose array is null. toJson, by contrast, returns null when serialising
 * fails. equals and hashCode both work on the array alone, which keeps them consistent.
 */
package lorriren.model.api.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

public class NToolbarInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public NToolbar[] toolbars;

    /**
     * A null argument leaves toolbars at its default null, giving the same result as the
     * no-argument constructor.
     */
    public NToolbarInfo(NToolbar[] toolbars) {
        if (toolbars != null) {
            this.toolbars = toolbars;
        }

    }

    public NToolbarInfo() {
    }

    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 3725, new Class[]{Object.class}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 3725, new Class[]{Object.class}, Boolean.TYPE);
        } else if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            NToolbarInfo that = (NToolbarInfo)o;
            // Arrays.equals checks length and then each slot with NToolbar.equals, which NToolbar
            // does not override, so entries match only when they are the same objects or both
            // null; two separately parsed but identical toolbars are not equal.
            return Arrays.equals(this.toolbars, that.toolbars);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode gives 0 for a null array, matching equals, which treats two null arrays
        // as equal.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3726, new Class[0], Integer.TYPE) ? (Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3726, new Class[0], Integer.TYPE) : Arrays.hashCode(this.toolbars);
    }

    public String toJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3727, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3727, new Class[0], String.class);
        } else {
            try {
                Gson gson = new Gson();
                return gson.toJson(this);
            } catch (Throwable e) {
                e.printStackTrace();
                // Unlike NTemplateResponse.toJson, a failure here yields null rather than an empty
                // string.
                return null;
            }
        }
    }

    public static NToolbarInfo fromJson(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, (Object)null, changeQuickRedirect, true, 3728, new Class[]{String.class}, NToolbarInfo.class)) {
            return (NToolbarInfo)PatchProxy.accessDispatch(new Object[]{json}, (Object)null, changeQuickRedirect, true, 3728, new Class[]{String.class}, NToolbarInfo.class);
        } else if (TextUtils.isEmpty(json)) {
            return new NToolbarInfo();
        } else {
            try {
                Gson gson = new Gson();
                NToolbarInfo response = gson.fromJson(json, NToolbarInfo.class);
                if (response != null) {
                    return response;
                }
            } catch (Exception e) {
                // Only Exception is caught here, so an Error thrown while parsing propagates to
                // the caller.
                e.printStackTrace();
            }

            // Reached when parsing failed or Gson returned null.
            return new NToolbarInfo();
        }
    }
}
