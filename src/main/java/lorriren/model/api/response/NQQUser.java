/*
 * Server form of a QQ user's name and avatar, copied into the app's QQUser.
 */
package lorriren.model.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.model.data.QQUser;

public final class NQQUser {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String name;
    public String avatar;

    public QQUser toQQUser() {
        if (PatchProxy.isSupport(new Object[0], this, NQQUser.changeQuickRedirect, false, 3695, new Class[0], QQUser.class)) {
            return (QQUser) PatchProxy.accessDispatch(new Object[0], this, NQQUser.changeQuickRedirect, false, 3695, new Class[0], QQUser.class);
        }
        // name and avatar pass straight through, so null values stay null.
        return new QQUser(this.name, this.avatar);
    }
}
