/*
 * Wraps a list of PromotionEvent entries, with value equality and Gson conversion to and from JSON
 * text. fromJson falls back to an empty config instead of returning null, while toJson returns
 * null on failure. equals and hashCode both depend only on events, so they stay consistent.
 */
package lorriren.model.api.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.model.data.PromotionEvent;

import java.util.List;

public class NPromotionConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<PromotionEvent> events;

    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, NPromotionConfig.changeQuickRedirect, false, 3689, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, NPromotionConfig.changeQuickRedirect, false, 3689, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        } else if (this == o) {
            return true;
        } else {
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            NPromotionConfig config = (NPromotionConfig) o;
            // Compares events element by element through List.equals; two configs whose events are
            // both null are equal, and one null against one non-null is not.
            if (events != null) {
                return events.equals(config.events);
            } else if (config.events == null) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, NPromotionConfig.changeQuickRedirect, false, 3690, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, NPromotionConfig.changeQuickRedirect, false, 3690, new Class[0], Integer.TYPE)).intValue();
        }
        // Null events hash to 0, matching the equals rule that two null lists are equal.
        return events != null ? events.hashCode() : 0;
    }

    public String toJson() {
        if (PatchProxy.isSupport(new Object[0], this, NPromotionConfig.changeQuickRedirect, false, 3691, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, NPromotionConfig.changeQuickRedirect, false, 3691, new Class[0], String.class);
        }
        // Any Throwable from Gson is printed and reported as a null result rather than thrown.
        try {
            return new Gson().toJson((Object) this);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return null;
        }
    }

    public static NPromotionConfig fromJson(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, NPromotionConfig.changeQuickRedirect, true, 3692, new Class[]{String.class}, NPromotionConfig.class)) {
            return (NPromotionConfig) PatchProxy.accessDispatch(new Object[]{json}, null, NPromotionConfig.changeQuickRedirect, true, 3692, new Class[]{String.class}, NPromotionConfig.class);
        } else if (TextUtils.isEmpty(json)) {
            return new NPromotionConfig();
        } else {
            try {
                NPromotionConfig config = new Gson().fromJson(json, NPromotionConfig.class);
                // Gson returns null for input such as the JSON literal null, so that case also
                // becomes an empty config.
                return config != null ? config : new NPromotionConfig();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                return new NPromotionConfig();
            }
        }
    }

}
