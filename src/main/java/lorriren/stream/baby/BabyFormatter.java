package lorriren.stream.baby;

import android.text.TextUtils;

import java.util.Map;

import lorriren.model.data.MemberInfo;
import lorriren.model.data.Profile;
import lorriren.model.data.Stream;
import lorriren.model.data.User;

/** Names in a baby stream: a member goes by the name the family gave them there (the stream's member nickname). */
public final class BabyFormatter {
    private BabyFormatter() {
    }

    /** The member's nickname in the stream, else their own display name (the signed-in user's too). */
    public static String formatName(Stream stream, Profile currentUser, User user) {
        if (stream.membersInfo != null) {
            for (MemberInfo member : stream.membersInfo) {
                if (member.id == user.id && !TextUtils.isEmpty(member.nickname)) {
                    return member.nickname;
                }
            }
        }
        return user.getDisplayName();
    }

    /** The user's relation to the baby: their name in the stream when it is one of the relation labels; else null. */
    public static String getRelationName(String[] relations, String name) {
        if (relations != null && name != null) {
            for (String relation : relations) {
                if (name.equals(relation)) {
                    return relation;
                }
            }
        }
        return null;
    }

    /** The member's name in the stream (by the member's id), else their own display name. */
    public static String getMemberName(Stream stream, Map<Long, String> memberNames, User member) {
        String name = memberNames.get(member.id);
        return TextUtils.isEmpty(name) ? member.getDisplayName() : name;
    }
}
