/*
 * Moves one float through a Parcel: writeToParcel writes only the intensity, and CREATOR reads it
 * back into a new effect.
 */
package lorriren;

import android.os.Parcel;

/** The beauty edit at the given intensity. */
public class IntensityEffect extends PipelineEffect {
    public final float intensity;

    public IntensityEffect(float intensity) {
        this.intensity = intensity;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added later must be written here and read in CREATOR in the same order.
        dest.writeFloat(intensity);
    }

    public static final Creator<IntensityEffect> CREATOR = new Creator<IntensityEffect>() {
        @Override
        public IntensityEffect createFromParcel(Parcel in) {
            return new IntensityEffect(in.readFloat());
        }

        @Override
        public IntensityEffect[] newArray(int size) {
            return new IntensityEffect[size];
        }
    };
}
