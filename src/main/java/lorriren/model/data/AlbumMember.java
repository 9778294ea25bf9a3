package lorriren.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a shared album's member strip or member grid: its row kind (the adapter's type
 * constants), the member shown with the nickname the album gives, for the count row how many
 * members the album has, whether the member is checked in the delete list, and for the delete
 * cell whether the user may delete (vip).
 */
public class AlbumMember implements Parcelable {
    public int type;
    public User user;
    public int memberCount;
    public String nickname;
    public boolean checked;
    public boolean vip;

    public AlbumMember() {
    }

    protected AlbumMember(Parcel in) {
        type = in.readInt();
        user = in.readParcelable(User.class.getClassLoader());
        memberCount = in.readInt();
        nickname = in.readString();
        checked = in.readInt() != 0;
        vip = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeParcelable(user, flags);
        dest.writeInt(memberCount);
        dest.writeString(nickname);
        dest.writeInt(checked ? 1 : 0);
        dest.writeInt(vip ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AlbumMember> CREATOR = new Creator<AlbumMember>() {
        @Override
        public AlbumMember createFromParcel(Parcel in) {
            return new AlbumMember(in);
        }

        @Override
        public AlbumMember[] newArray(int size) {
            return new AlbumMember[size];
        }
    };
}
