package lorriren.stream.baby;

import android.text.TextUtils;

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
}
