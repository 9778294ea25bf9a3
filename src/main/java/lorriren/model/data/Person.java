package lorriren.model.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A person recognised in the user's media, named or not yet. Passed between the smart-add pages as
 * a Parcelable.
 */
public class Person implements Parcelable {
    public long id;
    public String name;
    public String coverUrl;
    public long coverRegionId;
    public long userId;
    public String mobile;
    public String mobileName;
    public int unconfirmedCount;
    /** How many media show the person. */
    public int count;
    public boolean enabled;
    public boolean labeled;
    public double weight;
    public String relation;
    /** Whether the person is the signed-in user. */
    public boolean owner;
    public int status;
    /** The person's picture, as the smart-add lists show it. */
    public String avatar;
    /** How the person's photos are added to a shared album: 0 at once, 1 after a tip, 2 not. */
    public int addType;

    public Person() {
    }

    protected Person(Parcel in) {
        id = in.readLong();
        name = in.readString();
        coverUrl = in.readString();
        avatar = in.readString();
        addType = in.readInt();
        count = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(coverUrl);
        dest.writeString(avatar);
        dest.writeInt(addType);
        dest.writeInt(count);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Person> CREATOR = new Creator<Person>() {
        @Override
        public Person createFromParcel(Parcel in) {
            return new Person(in);
        }

        @Override
        public Person[] newArray(int size) {
            return new Person[size];
        }
    };
}
