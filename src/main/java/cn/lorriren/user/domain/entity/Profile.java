/*
 * Holds a user's account data as public fields mapped onto JSON keys by Gson's @SerializedName
 * annotations, and converts to and from that JSON through JsonUtils. The constructor sets only id;
 * every other field starts at its Java default and is filled by deserialization or by direct
 * assignment. Membership is the int vipLevel, whose meanings come from the MEMBER_ constants. The
 * instance predicates read that level, and the static helpers rank levels for upgrades and turn
 * them into display labels. A Profile with id -1, such as INVALID, stands for no valid user.
 */
package cn.lorriren.user.domain.entity;

import app.util3.EmptyMarker;
import app.util3.JsonUtils;
import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonSyntaxException;

import java.util.Arrays;
import java.util.List;

public class Profile implements EmptyMarker {

    @SerializedName("name")
    public String name;

    @SerializedName("namePinyin")
    public String[] namePinyin;

    /**
     * Read against the GENDER_ constants; when the key is absent it stays 0, which matches none of
     * them.
     */
    @SerializedName("gender")
    public int gender;

    @SerializedName("avatarFid")
    public String avatarFid;

    @SerializedName("avatarUrl")
    public String avatarUrl;

    @SerializedName("countryCode")
    public String countryCode;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("createdAt")
    public long createdAt;

    @SerializedName("quota")
    public long quota;

    @SerializedName("usage")
    public long usage;

    @SerializedName("maxFileSize")
    public long maxFileSize;

    @SerializedName("isNew")
    public boolean isNew;

    @SerializedName("secretDigitEnc")
    public String secretDigitEnc;

    @SerializedName("secretType")
    public int secretType;

    @SerializedName("clusterThreshold")
    public double clusterThreshold;

    /**
     * The only final field and the only one the constructor sets; the value -1 marks the invalid
     * profile tested by isInValid.
     */
    @SerializedName("id")
    public final long id;

    @SerializedName("daysFromCreated")
    public int daysFromCreated;

    @SerializedName("trashShowDays")
    public int trashShowDays;

    @SerializedName("amplitude")
    public List<String> amplitude;

    @SerializedName("qqAuth")
    public boolean qqAuth;

    @SerializedName("weixinAuth")
    public boolean weixinAuth;

    @SerializedName("contactUploaded")
    public boolean contactUploaded;

    @SerializedName("estimatedMediaNum")
    public long estimatedMediaNum;

    /**
     * Holds one of the MEMBER_ codes; a missing key leaves 0, the same as MEMBER_NONE.
     */
    @SerializedName("vipLevel")
    public int vipLevel;

    @SerializedName("memberTill")
    public long memberTill;

    @SerializedName("memberAdUrl")
    public String memberAdUrl;

    @SerializedName("quotaDisplay")
    public String quotaDisplay;

    @SerializedName("autoPay")
    public boolean autoPay;

    /**
     * 会员分级.
     * 1 初级会员
     * 2 高级会员
     * 3 中级会员
     */
    public static final int MEMBER_NONE = 0;
    public static final int MEMBER_ORDINARY = 1;
    public static final int MEMBER_ADVANCED = 2;
    public static final int MEMBER_INTERMEDIATE = 3;
    /**
     * 99 marks a lapsed membership: isNotVip and isMemberExpired both count it, and
     * isUpgradeVipLevel treats it like no membership.
     */
    public static final int MEMBER_EXPIRED = 99;

    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;
    public static final int GENDER_UNKNOWN = 3;

    /**
     * Shared sentinel with every field but id at its default; any profile whose id is -1 counts as
     * invalid, not only this instance.
     */
    public static final Profile INVALID = new Profile(-1);

    public Profile(long id) {
        this.id = id;
    }

    public boolean isIntermediateMember() {
        // Compares against the literal codes of the MEMBER_ constants; 3 is intermediate, not the
        // top level.
        return vipLevel == 3;
    }

    public boolean isAdvancedMember() {
        return vipLevel == 2;
    }

    public boolean isOrdinaryMember() {
        return vipLevel == 1;
    }

    public boolean isNotVip() {
        // True for both no membership (0) and lapsed (99); an unknown level such as 4 fails this
        // and every other level predicate.
        return vipLevel == 0 || vipLevel == 99;
    }

    public boolean isMemberExpired() {
        return vipLevel == 99;
    }

    public boolean isInValid() {
        return id == -1L;
    }

    @Override
    public String toString() {
        // The label reads NProfile, and avatarUrl, maxFileSize, trashShowDays, estimatedMediaNum,
        // quotaDisplay and autoPay are left out. namePinyin goes through Arrays.asList because an
        // array's own toString shows only its identity.
        return "NProfile{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", gender=" + gender +
                ", avatarFid='" + avatarFid + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", mobile='" + mobile + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", quota=" + quota +
                ", usage=" + usage +
                ", isNew=" + isNew +
                ", secretDigitEnc='" + secretDigitEnc + '\'' +
                ", secretType=" + secretType +
                ", weixinAuth=" + weixinAuth +
                ", qqAuth=" + qqAuth +
                ", clusterThreshold=" + clusterThreshold +
                ", namePinyin=" + (namePinyin == null ? "null" : Arrays.asList(namePinyin).toString()) +
                ", daysFromCreated=" + daysFromCreated +
                ", amplitude=" + amplitude +
                ", contactUploaded=" + contactUploaded +
                ", vipLevel=" + vipLevel +
                ", memberTill=" + memberTill +
                ", memberAdUrl=" + memberAdUrl +
                '}';
    }

    public static Profile fromJson(String json) throws JsonSyntaxException {
        return JsonUtils.fromJson(json, Profile.class);
    }


    public String toJson() {
        return JsonUtils.toJson(this);
    }

    /**
     * Ranks ordinary (1) below intermediate (3) below advanced (2), so numeric order is not rank
     * order. No membership and expired may move to any paid level, while advanced can move
     * nowhere. Equal levels, downgrades and unknown old levels give false. Example: old 3 and new
     * 2 give true, while old 2 and new 3 give false.
     */
    public static boolean isUpgradeVipLevel(int oldVipLevel, int newVipLevel) {
        switch (oldVipLevel) {
            case Profile.MEMBER_NONE:
                return newVipLevel == Profile.MEMBER_ADVANCED ||
                        newVipLevel == Profile.MEMBER_INTERMEDIATE ||
                        newVipLevel == Profile.MEMBER_ORDINARY;
            case Profile.MEMBER_ORDINARY:
                return newVipLevel == Profile.MEMBER_ADVANCED ||
                        newVipLevel == Profile.MEMBER_INTERMEDIATE;
            case Profile.MEMBER_INTERMEDIATE:
                return newVipLevel == Profile.MEMBER_ADVANCED;
            case Profile.MEMBER_ADVANCED:
                break;
            case Profile.MEMBER_EXPIRED:
                return newVipLevel == Profile.MEMBER_ADVANCED ||
                        newVipLevel == Profile.MEMBER_INTERMEDIATE ||
                        newVipLevel == Profile.MEMBER_ORDINARY;
            default:
        }
        return false;
    }

    /**
     * Unknown levels fall back to the same label as MEMBER_NONE.
     */
    public static String vipLevelHumanString(int level) {
        switch (level) {
            case Profile.MEMBER_NONE:
                return "普通用户";
            case Profile.MEMBER_ORDINARY:
                return "初级会员";
            case Profile.MEMBER_ADVANCED:
                return "高级会员";
            case Profile.MEMBER_INTERMEDIATE:
                return "中级会员";
            case Profile.MEMBER_EXPIRED:
                return "已过期";
        }
        return "普通用户";
    }

    /**
     * English counterpart of vipLevelHumanString with the same fallback: 1 is basic, 3 is
     * intermediate, 2 is senior and unknown levels are normal.
     */
    public static String vipLevelHumanStringEng(int level) {
        switch (level) {
            case Profile.MEMBER_NONE:
                return "normal";
            case Profile.MEMBER_ORDINARY:
                return "basic";
            case Profile.MEMBER_ADVANCED:
                return "senior";
            case Profile.MEMBER_INTERMEDIATE:
                return "intermediate";
            case Profile.MEMBER_EXPIRED:
                return "expired";
        }
        return "normal";
    }
}
