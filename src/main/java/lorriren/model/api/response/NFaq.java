/*
 * Holds one node of the FAQ tree and lets it travel through a Parcel together with its whole
 * subtree.
 */
package lorriren.model.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One FAQ entry: a name, its answer text and the entries below it.
 */
public class NFaq implements Parcelable {
    private String name;
    private String value;
    private List<NFaq> children;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public List<NFaq> getChildren() {
        return children;
    }

    /** Goes to the detail screen as an Intent extra. */
    public static final Creator<NFaq> CREATOR = new Creator<NFaq>() {
        @Override
        public NFaq createFromParcel(Parcel in) {
            NFaq faq = new NFaq();
            faq.name = in.readString();
            faq.value = in.readString();
            // Reads the children with this same CREATOR, so every level of the tree is rebuilt
            // recursively. It reads in the order writeToParcel wrote: name, then value, then the
            // typed list.
            faq.children = in.createTypedArrayList(CREATOR);
            return faq;
        }

        @Override
        public NFaq[] newArray(int size) {
            return new NFaq[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
        // writeTypedList writes a null list as a marker, and createTypedArrayList reads that
        // marker back as null. This lets a leaf keep its children as null through the round trip.
        dest.writeTypedList(children);
    }
}
