package lorriren;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where a screen was opened from (a push, a card, a hint, a notice), handed on as the "extra.schema" extra and
 * reported with the screen's usage events. The screens read the same values under several names: channel and
 * statKey are the sourceId; tag, category and sourceDetail the extraInfo; label and extra the extraParams;
 * position the type.
 */
public class SchemaExtra implements Parcelable {
    public String source;
    public String sourceId;
    public String extraInfo;
    public String extraParams;
    public int type;
    public long targetId;

    public String channel;
    public String statKey;
    public String tag;
    public String category;
    public String sourceDetail;
    public String label;
    public String extra;
    public int position;

    public SchemaExtra(String source, String sourceId) {
        this(source, sourceId, null);
    }

    public SchemaExtra(String source, String sourceId, String extraInfo) {
        this.source = source;
        this.sourceId = sourceId;
        this.extraInfo = extraInfo;
        sync();
    }

    public static SchemaExtra create(String source, String sourceId) {
        return new SchemaExtra(source, sourceId);
    }

    public SchemaExtra withParams(String params) {
        this.extraParams = params;
        sync();
        return this;
    }

    public SchemaExtra withTargetType(int type) {
        this.type = type;
        sync();
        return this;
    }

    public SchemaExtra withTargetId(long targetId) {
        this.targetId = targetId;
        return this;
    }

    private void sync() {
        channel = statKey = sourceId;
        tag = category = sourceDetail = extraInfo;
        label = extra = extraParams;
        position = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(source);
        dest.writeString(sourceId);
        dest.writeString(extraInfo);
        dest.writeString(extraParams);
        dest.writeInt(type);
        dest.writeLong(targetId);
    }

    public static final Creator<SchemaExtra> CREATOR = new Creator<SchemaExtra>() {
        @Override
        public SchemaExtra createFromParcel(Parcel in) {
            SchemaExtra schema = new SchemaExtra(in.readString(), in.readString(), in.readString());
            return schema.withParams(in.readString()).withTargetType(in.readInt()).withTargetId(in.readLong());
        }

        @Override
        public SchemaExtra[] newArray(int size) {
            return new SchemaExtra[size];
        }
    };
}
