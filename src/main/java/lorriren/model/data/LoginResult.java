package lorriren.model.data;

/**
 * A signed-in profile with its session token and the schema to open after login.
 */
public class LoginResult {
    public final UserInfo profile;
    public final String token;
    public final String schema;

    public LoginResult(UserInfo profile, String token, String schema) {
        this.profile = profile;
        this.token = token;
        this.schema = schema;
    }
}
