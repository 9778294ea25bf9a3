package lorriren;

import lorriren.model.data.MemberInfo;

/** The nickname that a user goes by in a shared album. */
public final class NicknameFormatter {
    private NicknameFormatter() {
    }

    /** The nickname of the member with this user id; empty when the user has none there. */
    public static String format(long userId, MemberInfo[] members) {
        if (members != null) {
            for (MemberInfo member : members) {
                if (member != null && member.id == userId && member.nickname != null) {
                    return member.nickname;
                }
            }
        }
        return "";
    }
}
