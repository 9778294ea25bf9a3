/*
 * Holds a contact's name and mobile number and converts them into the app's SingleContact model.
 */
package lorriren.model.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.model.data.SingleContact;

public final class NSingleContact {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    public String mobile;

    /**
     * Builds a new SingleContact on every call. name and mobile are passed through even when null.
     */
    public SingleContact toSingleContact() {
        // If a patch is registered in changeQuickRedirect, it replaces the body. Otherwise the two
        // fields go straight to the SingleContact constructor.
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                3709, new Class[0], SingleContact.class)) {
            return (SingleContact)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    3709, new Class[0], SingleContact.class);
        } else {
            SingleContact contact = new SingleContact(this.name, this.mobile);
            return contact;
        }
    }
}
