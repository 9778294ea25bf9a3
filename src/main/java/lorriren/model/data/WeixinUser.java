/*
 * Immutable user record (openid, name, avatar, access token) that crosses Android component
 * boundaries as a Parcelable; the Parcel constructor and writeToParcel must handle the four
 * strings in the same order, and CREATOR hands reading off to WeixinUserCreator.
 */
package lorriren.model.data;

import android.os.Parcel;
import android.os.Parcelable;

public class WeixinUser implements Parcelable {
    public static final Creator<WeixinUser> CREATOR = new WeixinUserCreator();

    public final String openid;
    public final String name;
    public final String avatar;
    public final String accessToken;

    public WeixinUser(final String openid, final String name, final String avatar, final String accessToken) {
        this.openid = openid;
        this.name = name;
        this.avatar = avatar;
        this.accessToken = accessToken;
    }

    /**
     * Reads openid, name, avatar, accessToken in exactly the order writeToParcel writes them;
     * reordering either side swaps field values after unparcelling.
     */
    protected WeixinUser(final Parcel in) {
        openid = in.readString();
        name = in.readString();
        avatar = in.readString();
        accessToken = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are among the fields, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(openid);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(accessToken);
    }
}
