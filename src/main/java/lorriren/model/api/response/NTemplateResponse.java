/*
 * Holds the templates from a response and lets callers look one up by id, convert the whole
 * response to and from JSON with Gson, and store it as a string through the nested
 * Preference.Serializer. find walks data.templates. NTemplateStringer only delegates to toJson and
 * fromJson, so a stored value round-trips through the same Gson mapping. Each Template classifies
 * its responseType as JSON or JPEG media. Each method that calls PatchProxy first asks whether a
 * replacement is installed for it, and if so returns that result instead of running the body.
 */
package lorriren.model.api.response;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.common.util.CollectionUtils;
import lorriren.model.util.preference.Preference;

import java.util.Iterator;
import java.util.List;

public class NTemplateResponse extends NResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TemplateData data;

    /**
     * Scans in list order and returns the first template whose id matches, so with duplicate ids
     * the earlier one wins. TextUtils.equals treats two nulls as equal, so find(null) returns the
     * first template whose id is null. Returns null when data or its list is null or empty, or
     * when nothing matches.
     */
    public Template find(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 3718, new Class[]{String.class}, Template.class)) {
            return (Template)PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 3718, new Class[]{String.class}, Template.class);
        } else {
            if (this.data != null && !CollectionUtils.isEmpty(this.data.templates)) {
                Iterator<Template> iterator = this.data.templates.iterator();

                while(iterator.hasNext()) {
                    Template template = iterator.next();
                    if (TextUtils.equals(template.id, id)) {
                        return template;
                    }
                }
            }

            return null;
        }
    }

    /**
     * Serialises with a fresh Gson, which skips static fields such as changeQuickRedirect by
     * default. Any failure is printed and an empty string is returned, never null.
     */
    public String toJson() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3719, new Class[0], String.class)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3719, new Class[0], String.class);
        } else {
            String json = "";

            try {
                Gson gson = new Gson();
                json = gson.toJson(this);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return json;
        }
    }

    /**
     * Gson gives null for a null or empty input, and malformed JSON throws and is caught here, so
     * callers must handle a null result in both cases.
     */
    public static NTemplateResponse fromJson(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, (Object)null, changeQuickRedirect, true, 3720, new Class[]{String.class}, NTemplateResponse.class)) {
            return (NTemplateResponse)PatchProxy.accessDispatch(new Object[]{json}, (Object)null, changeQuickRedirect, true, 3720, new Class[]{String.class}, NTemplateResponse.class);
        } else {
            try {
                Gson gson = new Gson();
                NTemplateResponse response = gson.fromJson(json, NTemplateResponse.class);
                return response;
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static class TemplateData {
        public List<Template> templates;

        public TemplateData() {
        }
    }

    public static class NTemplateStringer implements Preference.Serializer<NTemplateResponse> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public NTemplateStringer() {
        }

        @Override
        public String writeToString(NTemplateResponse t) {
            // Expects t to be non-null, since toJson is called on it directly.
            return PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 3721, new Class[]{NTemplateResponse.class}, String.class) ? (String)PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 3721, new Class[]{NTemplateResponse.class}, String.class) : t.toJson();
        }

        @Override
        public NTemplateResponse readFromString(String str) {
            // May return null, as fromJson does for empty or malformed input.
            return PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 3722, new Class[]{String.class}, NTemplateResponse.class) ? (NTemplateResponse)PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 3722, new Class[]{String.class}, NTemplateResponse.class) : NTemplateResponse.fromJson(str);
        }
    }

    public static class Template {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String id;
        public String name;
        public String preview;
        public List<String> types;
        public List<String> assets;
        public long updatedAt;
        public String responseType;
        public boolean need_1080p;
        /**
         * Gson builds Template through the no-argument constructor, so isNew stays false when the
         * JSON leaves it out.
         */
        public boolean isNew = false;

        public Template() {
        }

        public boolean isJson() {
            // Exact, case-sensitive match on responseType; null or a value such as
            // "application/json; charset=utf-8" gives false.
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3723, new Class[0], Boolean.TYPE) ? (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3723, new Class[0], Boolean.TYPE) : TextUtils.equals(this.responseType, "application/json");
        }

        public boolean isMedia() {
            // Matches only the exact string, like isJson, so a template is at most one of JSON or
            // media and may be neither.
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3724, new Class[0], Boolean.TYPE) ? (Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3724, new Class[0], Boolean.TYPE) : TextUtils.equals(this.responseType, "image/jpeg");
        }
    }
}
