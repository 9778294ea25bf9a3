/*
 * Carries a shared edit's origin and its items across a Parcel. from and scene are fixed in the
 * constructor, while itemIds and itemType are set afterwards through chained setters. The Parcel
 * constructor reads back the four strings that writeToParcel wrote, and CREATOR depends on this.
 */
package lorriren;

import android.os.Parcel;
import android.os.Parcelable;

/** What the share screen reports with a shared edit: where it came from and which items it used. */
public class RecommendParams implements Parcelable {
    public final String from;
    public final String scene;
    public String itemIds;
    public String itemType;

    public RecommendParams(String from, String scene) {
        this.from = from;
        this.scene = scene;
    }

    /**
     * Reads in the same order writeToParcel writes (from, scene, itemIds, itemType); reordering
     * only one side swaps values between fields.
     */
    protected RecommendParams(Parcel in) {
        from = in.readString();
        scene = in.readString();
        itemIds = in.readString();
        itemType = in.readString();
    }

    /**
     * Returns this, so both item fields can be set in one chain after construction.
     */
    public RecommendParams setItemIds(String itemIds) {
        this.itemIds = itemIds;
        return this;
    }

    public RecommendParams setItemType(String itemType) {
        this.itemType = itemType;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(from);
        dest.writeString(scene);
        dest.writeString(itemIds);
        dest.writeString(itemType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecommendParams> CREATOR = new Creator<RecommendParams>() {
        @Override
        public RecommendParams createFromParcel(Parcel in) {
            return new RecommendParams(in);
        }

        @Override
        public RecommendParams[] newArray(int size) {
            return new RecommendParams[size];
        }
    };
}
