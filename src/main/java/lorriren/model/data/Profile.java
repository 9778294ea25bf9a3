package lorriren.model.data;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user: the user fields plus storage, achievements and account state.
 */
public class Profile extends User {
    public String mobileLocal;
    public long quota;
    public long usage;
    public List<Achievement> achievements = new ArrayList<>();
    public boolean gioneeAuth;
    public long createdTime;
    public double clusterThreshold;
    public int daysFromCreated;
    public String vipIcon;
    public String vipHeadIcon;
    /** Whether the user holds a membership now, as the server says. */
    public boolean isVip;
    /** The id the server gives this user in usage events. */
    public String trackingId;
    public String memberAdUrl;
    /** The user's family role in a baby stream: 1 dad (who invites mom), 2 mom (who invites dad), else none. */
    public int role;

    public Profile(long id) {
        super(id);
    }

    public Profile(User user) {
        super(user.id);
        update(user);
    }

    /** Takes the user fields of the given user; storage and account state stay. */
    public void update(User user) {
        name = user.name;
        namePinyin = user.namePinyin;
        countryCode = user.countryCode;
        mobile = user.mobile;
        avatarFid = user.avatarFid;
        screenName = user.screenName;
        screenNamePinyin = user.screenNamePinyin;
        gender = user.gender;
        secretDigitEnc = user.secretDigitEnc;
        secretType = user.secretType;
        qqAuth = user.qqAuth;
        weixinAuth = user.weixinAuth;
        vipLevel = user.vipLevel;
        memberTill = user.memberTill;
        autoPay = user.autoPay;
        vipDesc = user.vipDesc;
    }

    public static Profile fromJson(String json) {
        return new Gson().fromJson(json, Profile.class);
    }
}
