package lorriren.model.data;

/**
 * The signed-in user's profile as the server sends it.
 */
public class UserInfo extends Profile {
    public String avatar;

    public UserInfo(long id) {
        super(id);
    }
}
