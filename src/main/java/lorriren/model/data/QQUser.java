package lorriren.model.data;

/**
 * The QQ account a login came with: its nickname and avatar.
 */
public class QQUser {
    public final String nickname;
    public final String avatar;

    public QQUser(String nickname, String avatar) {
        this.nickname = nickname;
        this.avatar = avatar;
    }
}
