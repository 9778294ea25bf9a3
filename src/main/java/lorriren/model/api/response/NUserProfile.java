/*
 * Profile of another user from a response: two contact flags, the user record and linked people
 * info. toContact turns it into a User that carries isContact, while beContact and people are not
 * carried over.
 */
package lorriren.model.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.model.data.User;

public class NUserProfile {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean isContact;
    public boolean beContact;
    public NUser user;
    public NPeopleInfo people;

    public NUserProfile() {
    }

    public User toContact() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3731, new Class[0], User.class)) {
            return (User)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3731, new Class[0], User.class);
        } else {
            // Requires user to be set, since it is dereferenced directly.
            User user = this.user.toUser();
            user.isContact = this.isContact;
            return user;
        }
    }

    public static class NPeopleInfo {
        public long peopleId;
        public String[] regionUrlList;

        public NPeopleInfo() {
        }
    }
}
