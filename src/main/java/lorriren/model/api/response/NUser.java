/*
 * Mirrors a User as it travels in responses and converts between the two forms. The User
 * constructor copies fields in, and toUser builds a new User from the id and copies them back out.
 * usage and deleted are not copied in either direction, so a round trip loses them.
 */
package lorriren.model.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.model.data.User;

public final class NUser {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long id;
    public String name;
    public String[] namePinyin;
    public String countryCode;
    public String mobile;
    public String avatarFid;
    public String screenName;
    public String[] screenNamePinyin;
    public int gender;
    public String secretDigitEnc;
    public int secretType;
    public long usage;
    public boolean deleted;
    public boolean qqAuth;
    public boolean weixinAuth;
    public int vipLevel;
    public long memberTill;
    public boolean autoPay;
    public String vipDesc;

    public NUser() {
    }

    /**
     * A null user leaves every field at its default of 0, false or null. usage and deleted are not
     * copied and stay 0 and false.
     */
    public NUser(User user) {
        if (user != null) {
            this.id = user.id;
            this.name = user.name;
            this.namePinyin = user.namePinyin;
            this.countryCode = user.countryCode;
            this.mobile = user.mobile;
            this.avatarFid = user.avatarFid;
            this.screenName = user.screenName;
            this.screenNamePinyin = user.screenNamePinyin;
            this.gender = user.gender;
            this.secretDigitEnc = user.secretDigitEnc;
            this.secretType = user.secretType;
            this.qqAuth = user.qqAuth;
            this.weixinAuth = user.weixinAuth;
            this.vipLevel = user.vipLevel;
            this.memberTill = user.memberTill;
            this.autoPay = user.autoPay;
            this.vipDesc = user.vipDesc;
        }
    }

    public User toUser() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3730, new Class[0], User.class)) {
            return (User)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3730, new Class[0], User.class);
        } else {
            User user = new User(this.id);
            user.name = this.name;
            // A null screenName is skipped, so whatever User(id) put in that field stays; every
            // other field, name included, is overwritten even when null.
            if (this.screenName != null) {
                user.screenName = this.screenName;
            }

            // namePinyin and screenNamePinyin are assigned by reference, so both objects share the
            // same arrays and a change to one array shows through both.
            user.namePinyin = this.namePinyin;
            user.countryCode = this.countryCode;
            user.mobile = this.mobile;
            user.avatarFid = this.avatarFid;
            user.screenNamePinyin = this.screenNamePinyin;
            user.gender = this.gender;
            user.secretDigitEnc = this.secretDigitEnc;
            user.secretType = this.secretType;
            user.qqAuth = this.qqAuth;
            user.weixinAuth = this.weixinAuth;
            user.vipLevel = this.vipLevel;
            user.memberTill = this.memberTill;
            user.autoPay = this.autoPay;
            user.vipDesc = this.vipDesc;
            return user;
        }
    }
}
