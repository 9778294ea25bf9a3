package lorriren.model.data;

/**
 * The answer to a QQ login: its result code, the profile when one is bound, the QQ user, and the
 * token that binding a phone number continues with.
 */
public class LoginResponse {
    public final int resultCode;
    public final UserInfo user;
    public final QQUser qqUser;
    public final String authToken;
    public final String authState;

    public LoginResponse(int resultCode, UserInfo user, QQUser qqUser, String authToken, String authState) {
        this.resultCode = resultCode;
        this.user = user;
        this.qqUser = qqUser;
        this.authToken = authToken;
        this.authState = authState;
    }
}
