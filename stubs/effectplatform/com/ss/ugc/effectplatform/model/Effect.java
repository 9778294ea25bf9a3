/*
 * Stand-in for the effect platform SDK's effect model (no registry serves that SDK): an effect as
 * the effect list returns it (its package served from file_url), with the members the app reads. It travels in a Parcel whole.
 */
package com.ss.ugc.effectplatform.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Effect implements Parcelable {
    /** The effect's id in the effect list. */
    protected String id;
    /** The effect's extra settings, a JSON text, or null. */
    protected String extra;
    /** The id of the effect's resource package. */
    protected String effect_id;
    /** Where the effect's package lies unzipped once it is downloaded. */
    protected String unzipPath;
    /** The name the effect is shown under. */
    protected String name;
    /** The panel (list) the effect belongs to. */
    protected String panel;
    /** Where the effect's icon is served from. */
    protected UrlModel icon_url;
    /** Where the effect's package (a zip) is served from. */
    protected UrlModel file_url;

    public Effect() {
    }

    protected Effect(Parcel in) {
        id = in.readString();
        extra = in.readString();
        effect_id = in.readString();
        unzipPath = in.readString();
        name = in.readString();
        panel = in.readString();
        icon_url = in.readParcelable(UrlModel.class.getClassLoader());
        file_url = in.readParcelable(UrlModel.class.getClassLoader());
    }

    public String getId() {
        return id;
    }

    public String getExtra() {
        return extra;
    }

    public String getEffect_id() {
        return effect_id;
    }

    public String getName() {
        return name;
    }

    public String getPanel() {
        return panel;
    }

    public UrlModel getIcon_url() {
        return icon_url;
    }

    public UrlModel getFile_url() {
        return file_url;
    }

    public String getUnzipPath() {
        return unzipPath;
    }

    public void setUnzipPath(String unzipPath) {
        this.unzipPath = unzipPath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(extra);
        dest.writeString(effect_id);
        dest.writeString(unzipPath);
        dest.writeString(name);
        dest.writeString(panel);
        dest.writeParcelable(icon_url, flags);
        dest.writeParcelable(file_url, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Effect> CREATOR = new Creator<Effect>() {
        @Override
        public Effect createFromParcel(Parcel in) {
            return new Effect(in);
        }

        @Override
        public Effect[] newArray(int size) {
            return new Effect[size];
        }
    };
}
