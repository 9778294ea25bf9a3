/*
 * Holds one notification from an API response: id, title, text, icon, tab, interval, display
 * position and a nested Action with a name and an action string. DIALOG and PINNED_BAR match the
 * two position values. Each toString first hands the call to PatchProxy when isSupport reports a
 * redirect. Otherwise it builds a brace-delimited listing of fields, and the outer listing embeds
 * the Action's own text.
 */
package lorriren.model.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Notification {
    public static final String DIALOG = "middle";
    public static final String PINNED_BAR = "top";

    public static final String TYPE_ALBUM = "album";
    public static final String TYPE_LIB = "media";
    public static final String TYPE_EXPLORE = "explore";
    public static final String TYPE_VIP = "vip";
    public static final String TYPE_DEFAULT = "any";

    /**
     * Static redirect object passed to PatchProxy.isSupport in toString; the method body runs only
     * when isSupport returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public long id;
    public String title;
    public int notifyType;
    public Action action;
    public String content;
    public String icon;
    public String tab;
    public String interval;
    public String position;//"middle"中间对话框 "top"顶端

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3739, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3739, new Class[0], String.class);
        }
        // notifyType is left out of the output, and a null String field prints as the text null
        // inside quotes, e.g. title='null'.
        final StringBuffer sb = new StringBuffer("Notification{");
        sb.append("id=").append(id);
        sb.append(", title='").append(title).append('\'');
        sb.append(", action=").append(action);
        sb.append(", content='").append(content).append('\'');
        sb.append(", icon='").append(icon).append('\'');
        sb.append(", tab='").append(tab).append('\'');
        sb.append(", interval='").append(interval).append('\'');
        sb.append(", position='").append(position).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Inner, non-static class, so every Action instance is bound to an enclosing Notification
     * object.
     */
    public class Action {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String name;
        public String action;

        @Override
        public String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3740, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3740, new Class[0], String.class);
            }
            // Gives e.g. Action{name='a', action='b'}; the outer toString embeds this text, or
            // null when action is unset.
            final StringBuffer sb = new StringBuffer("Action{");
            sb.append("name='").append(name).append('\'');
            sb.append(", action='").append(action).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }
}
