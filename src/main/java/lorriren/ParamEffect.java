/*
 * Passes a preset edit between screens as its id alone: writeToParcel writes the id, and CREATOR
 * reads it back into a new effect.
 */
package lorriren;

import android.os.Parcel;

/** A preset edit (a filter or a prettify style) by its id. */
public class ParamEffect extends PipelineEffect {
    public final long id;

    public ParamEffect(long id) {
        this.id = id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // CREATOR reads exactly one long, so any new field must be written here and read there in
        // the same order.
        dest.writeLong(id);
    }

    public static final Creator<ParamEffect> CREATOR = new Creator<ParamEffect>() {
        @Override
        public ParamEffect createFromParcel(Parcel in) {
            return new ParamEffect(in.readLong());
        }

        @Override
        public ParamEffect[] newArray(int size) {
            return new ParamEffect[size];
        }
    };
}
