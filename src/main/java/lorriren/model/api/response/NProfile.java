/*
 * Gson model of a user profile, built from a JsonObject by from() and turned into the app's
 * UserInfo by toProfile(). extractUserProperty works on the raw JSON instead: the "amplitude"
 * array lists property names, and each name is looked up as a key in the same object. Each method
 * first lets a Robust patch take the call through PatchProxy.
 */
package lorriren.model.api.response;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.GsonHelper;
import lorriren.TimeUtils;
import lorriren.model.data.UserInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class NProfile {
    public static ChangeQuickRedirect changeQuickRedirect;

    public long id;
    public String name;
    public String[] namePinyin;
    public String screenName;
    public int gender;
    public String mobile;

    public String mobileLocal;

    public String countryCode;

    public String avatarFid;
    public NAchievement[] achievements;

    public long quota;
    public long usage;

    public String mobileUnauth;

    public String secretDigitEnc;
    public int secretType;

    public boolean weixinAuth;
    public boolean contactUploaded;
    public boolean gioneeAuth;
    public boolean qqAuth;

    public String createdAt;
    public double clusterThreshold;
    public int daysFromCreated;

    public List<String > amplitude;
    /**
     * Returns an empty map when jObject is null or has no "amplitude" array. Entries in that array
     * that are not primitives are skipped, and a repeated name keeps one map entry. Example:
     * {"amplitude":["vipLevel","city"],"vipLevel":2} yields vipLevel -> "2" and city -> null.
     */
    public static Map<String, String> extractUserProperty(JsonObject jObject) {
        if (PatchProxy.isSupport(new Object[]{jObject}, null, NProfile.changeQuickRedirect, true, 3686, new Class[]{JsonObject.class}, Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{jObject}, null, NProfile.changeQuickRedirect, true, 3686, new Class[]{JsonObject.class}, Map.class);
        } else if (jObject == null) {
            return Collections.emptyMap();
        } else {
            JsonElement amplitude = jObject.get("amplitude");
            if (amplitude == null || !amplitude.isJsonArray()) {
                return Collections.emptyMap();
            }
            Map<String, String> map = new HashMap();
            Iterator it = amplitude.getAsJsonArray().iterator();
            while (it.hasNext()) {
                JsonElement next = (JsonElement) it.next();
                if (next != null && next.isJsonPrimitive()) {
                    String property = next.getAsString();
                    JsonElement sub = jObject.get(property);
                    // A missing key, a JSON null, or an object or array value is stored as null,
                    // so the name still appears in the map.
                    if (sub == null || !sub.isJsonPrimitive()) {
                        map.put(property, null);
                    } else {
                        map.put(property, sub.getAsString());
                    }
                }
            }
            return map;
        }
    }


    public int vipLevel;
    public long memberTill;
    public boolean autoPay;
    public String vipDesc;
    public String vipIcon;
    public String vipHeadIcon;
    public boolean isVip;
    public String trackingId;

    public String memberAdUrl;

    /**
     * Copies the profile fields into a new UserInfo keyed by id; namePinyin, mobileUnauth,
     * contactUploaded and amplitude are not carried over.
     */
    public UserInfo toProfile() {
        if (PatchProxy.isSupport(new Object[0], this, NProfile.changeQuickRedirect, false, 3685, new Class[0], UserInfo.class)) {
            return (UserInfo) PatchProxy.accessDispatch(new Object[0], this, NProfile.changeQuickRedirect, false, 3685, new Class[0], UserInfo.class);
        }
        UserInfo profile = new UserInfo(this.id);
        profile.name = this.name;
        profile.gender = this.gender;
        profile.screenName = this.screenName;
        profile.countryCode = this.countryCode;
        profile.mobile = this.mobile;
        profile.mobileLocal = this.mobileLocal;
        profile.avatarFid = this.avatarFid;
        profile.quota = this.quota;
        profile.usage = this.usage;

        profile.secretDigitEnc = this.secretDigitEnc;
        profile.secretType = this.secretType;
        profile.gender = this.gender;
        // Each NAchievement is converted and appended to profile.achievements, which this method
        // does not create; a null array adds nothing.
        if (this.achievements != null) {
            for (NAchievement performanceType : this.achievements) {
                profile.achievements.add(performanceType.toAchievement());
            }
        }
        profile.weixinAuth = this.weixinAuth;
        profile.qqAuth = this.qqAuth;
        profile.gioneeAuth = this.gioneeAuth;
        // createdAt stays a string on this class and becomes createdTime only through
        // TimeUtils.parseTime.
        profile.createdTime = TimeUtils.parseTime(this.createdAt);
        profile.clusterThreshold = this.clusterThreshold;
        profile.daysFromCreated = this.daysFromCreated;
        profile.vipLevel = this.vipLevel;
        profile.memberTill = this.memberTill;
        profile.autoPay = this.autoPay;
        profile.vipDesc = this.vipDesc;
        profile.vipIcon = this.vipIcon;
        profile.vipHeadIcon = this.vipHeadIcon;
        profile.isVip = this.isVip;
        profile.trackingId = this.trackingId;

        profile.memberAdUrl = this.memberAdUrl;
        return profile;
    }

    /**
     * Field mapping from jUser is left entirely to GsonHelper.fromJson, with NProfile as the
     * target class.
     */
    public static NProfile from(JsonObject jUser) {
        if (PatchProxy.isSupport(new Object[]{jUser}, null, NProfile.changeQuickRedirect, true, 3687, new Class[]{JsonObject.class}, NProfile.class)) {
            return (NProfile) PatchProxy.accessDispatch(new Object[]{jUser}, null, NProfile.changeQuickRedirect, true, 3687, new Class[]{JsonObject.class}, NProfile.class);
        }
        return GsonHelper.fromJson(jUser, NProfile.class);
    }
}
