package lorriren;

import android.os.Parcelable;

/**
 * One edit that the editor applies when it opens on a suggestion (a filter or prettify preset, a
 * beauty level, stickers). It travels to the editor in the intent.
 */
public abstract class PipelineEffect implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
