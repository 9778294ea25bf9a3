package lorriren.model.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * A user of the service: names with their pinyin, contact and avatar data, and membership level.
 */
public class User implements Parcelable {
    public static final int VIP_ORDINARY = 1;
    public static final int VIP_ADVANCED = 2;
    public static final int VIP_INTERMEDIATE = 3;

    public final long id;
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
    public boolean qqAuth;
    public boolean weixinAuth;
    public int vipLevel;
    public long memberTill;
    public boolean autoPay;
    public String vipDesc;
    public boolean isContact;
    public long accessTime;
    public String searchName;
    public String searchMatch;
    /** A second line shown under the name in lists; none when empty. */
    public String detail;
    /** The picture of the user's badge, where the server gives one; the membership level's badge otherwise. */
    public String badgeUrl;

    public User(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    /** The screen name where one is set, else the name. */
    public String getShowName() {
        return TextUtils.isEmpty(screenName) ? name : screenName;
    }

    public String getDisplayName() {
        return getShowName();
    }

    /** The mobile number with all but its first three and last four digits masked. */
    public String getMaskedMobile() {
        if (mobile == null || mobile.length() <= 7) {
            return mobile;
        }
        StringBuilder masked = new StringBuilder(mobile.substring(0, 3));
        for (int i = 3; i < mobile.length() - 4; i++) {
            masked.append('*');
        }
        return masked.append(mobile.substring(mobile.length() - 4)).toString();
    }

    public String getDetailText() {
        return detail;
    }

    /** Pinyin of the name that getShowName returns. */
    public String[] getShowNamePinyin() {
        return TextUtils.isEmpty(screenName) ? namePinyin : screenNamePinyin;
    }

    /** The name of the membership level; none for a level outside the three. */
    public static String getVipName(int vipLevel) {
        switch (vipLevel) {
            case VIP_ORDINARY:
                return "初级会员";
            case VIP_ADVANCED:
                return "高级会员";
            case VIP_INTERMEDIATE:
                return "中级会员";
            default:
                return "";
        }
    }

    public boolean isOrdinaryMember() {
        return vipLevel == VIP_ORDINARY;
    }

    public boolean isIntermediateMember() {
        return vipLevel == VIP_INTERMEDIATE;
    }

    public boolean isAdvancedMember() {
        return vipLevel == VIP_ADVANCED;
    }

    /** A secret password is set when the server sends its encrypted digits. */
    public boolean isPasswordEnabled() {
        return !TextUtils.isEmpty(secretDigitEnc);
    }

    public int getSecretType() {
        return secretType;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    public static User fromJson(String json) {
        return new Gson().fromJson(json, User.class);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof User && ((User) o).id == id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** A user travels in a parcel as its JSON. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toJson());
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return fromJson(in.readString());
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
