/*
 * Resource names one item by a string id made of a kind prefix and a number, and keeps that number
 * in the matching long field as well. The factory methods build an id from a number, or from a
 * Blob, which also supplies the URLs. ofString goes the other way: it reads an id back and fills
 * the field that its prefix selects. The isX tests check which number is positive, while equality,
 * hashing and toString use the id string alone. Most methods first offer the call to the Robust
 * patch dispatcher, and writeToParcel and the Parcel constructor must handle the fields in the
 * same order.
 */
package lorriren.model.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.common.util.LongParser;
import lorriren.common.util.StringUtil;
import lorriren.model.LibModel;

public class Resource implements Parcelable {

    /**
     * Each prefix marks the kind of a resource id, so ofFile(42) yields "fid_42"; ofString checks
     * media, blob, file, then cv, and the four prefixes differ in their first letter, so at most
     * one can match.
     */
    private static final String PREFIX_MEDIA = "mid_";
    private static final String PREFIX_FILE = "fid_";
    private static final String PREFIX_CV = "cid_";
    private static final String PREFIX_BLOB = "bid_";

    // Robust hot-patch redirect; methods dispatch to a loaded patch when it is set
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The id is the identity of the resource: equals, hashCode and toString look only at it.
     */
    public String id;
    /**
     * The four numbers below stay 0 unless the factory for their kind, or ofString with their
     * prefix, sets them, and a value of 0 makes the matching isX test false.
     */
    public long mediaId;
    public long fid;
    public long cvId;
    public long blobId;

    /**
     * Only ofBlob(Blob) and the Parcel constructor fill the two URLs; the other factories leave
     * them null.
     */
    public String url;
    public String thumbUrl;

    /**
     * Copies the blob's id and both URLs; a null b throws NullPointerException when b.id is read.
     */
    public static Resource ofBlob(Blob b) {
        // When a loaded patch supports method index 3900, its result is returned in place of the
        // body below; every other method that calls PatchProxy follows the same pattern under its
        // own index.
        if (PatchProxy.isSupport(new Object[]{b}, null, changeQuickRedirect, true, 3900, new Class[]{Blob.class},
                Resource.class)) {
            return (Resource) PatchProxy.accessDispatch(new Object[]{b}, null, changeQuickRedirect, true, 3900,
                    new Class[]{Blob.class}, Resource.class);
        }
        Resource r = new Resource();
        r.id = PREFIX_BLOB + b.id;
        r.blobId = b.id;
        r.url = b.url;
        r.thumbUrl = b.thumbUrl;
        return r;
    }

    /**
     * Builds the same id as ofBlob(Blob) for the same number, but without URLs.
     */
    public static Resource ofBlob(long blobId) {
        if (PatchProxy.isSupport(new Object[]{new Long(blobId)}, null, changeQuickRedirect, true, 3901,
                new Class[]{long.class}, Resource.class)) {
            return (Resource) PatchProxy.accessDispatch(new Object[]{new Long(blobId)}, null, changeQuickRedirect,
                    true, 3901, new Class[]{long.class}, Resource.class);
        }
        Resource r = new Resource();
        r.id = PREFIX_BLOB + blobId;
        r.blobId = blobId;
        return r;
    }

    public static Resource ofMedia(long mid) {
        if (PatchProxy.isSupport(new Object[]{new Long(mid)}, null, changeQuickRedirect, true, 3902,
                new Class[]{long.class}, Resource.class)) {
            return (Resource) PatchProxy.accessDispatch(new Object[]{new Long(mid)}, null, changeQuickRedirect,
                    true, 3902, new Class[]{long.class}, Resource.class);
        }
        Resource r = new Resource();
        r.id = PREFIX_MEDIA + mid;
        r.mediaId = mid;
        return r;
    }

    public static Resource ofFile(long fid) {
        if (PatchProxy.isSupport(new Object[]{new Long(fid)}, null, changeQuickRedirect, true, 3903,
                new Class[]{long.class}, Resource.class)) {
            return (Resource) PatchProxy.accessDispatch(new Object[]{new Long(fid)}, null, changeQuickRedirect,
                    true, 3903, new Class[]{long.class}, Resource.class);
        }
        Resource r = new Resource();
        r.id = PREFIX_FILE + fid;
        r.fid = fid;
        return r;
    }

    public static Resource ofCV(long cvid) {
        if (PatchProxy.isSupport(new Object[]{new Long(cvid)}, null, changeQuickRedirect, true, 3904,
                new Class[]{long.class}, Resource.class)) {
            return (Resource) PatchProxy.accessDispatch(new Object[]{new Long(cvid)}, null, changeQuickRedirect,
                    true, 3904, new Class[]{long.class}, Resource.class);
        }
        Resource r = new Resource();
        r.id = PREFIX_CV + cvid;
        r.cvId = cvid;
        return r;
    }

    /**
     * Keeps the given id unchanged even when no prefix matches; "mid_123" sets mediaId to whatever
     * LongParser returns for "123", and an empty, null or unprefixed id leaves all four numbers at
     * 0.
     */
    public static Resource ofString(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, null, changeQuickRedirect, true, 3905, new Class[]{String.class},
                Resource.class)) {
            return (Resource) PatchProxy.accessDispatch(new Object[]{id}, null, changeQuickRedirect, true, 3905,
                    new Class[]{String.class}, Resource.class);
        }
        Resource r = new Resource();
        r.id = id;
        // Guards the startsWith calls, so a null id does not throw here.
        if (!TextUtils.isEmpty(id)) {
            if (id.startsWith(PREFIX_MEDIA)) {
                r.mediaId = LongParser
                        .parse(id.substring(PREFIX_MEDIA.length()));
            } else if (id.startsWith(PREFIX_BLOB)) {
                r.blobId = LongParser
                        .parse(id.substring(PREFIX_BLOB.length()));
            } else if (id.startsWith(PREFIX_FILE)) {
                r.fid = LongParser
                        .parse(id.substring(PREFIX_FILE.length()));
            } else if (id.startsWith(PREFIX_CV)) {
                r.cvId = LongParser
                        .parse(id.substring(PREFIX_CV.length()));
            }
        }
        return r;
    }

    /**
     * Gives the same string as ofMedia(mediaID).id without creating a Resource.
     */
    public static String mediaID2ResourceId(long mediaID) {
        if (PatchProxy.isSupport(new Object[]{new Long(mediaID)}, null, changeQuickRedirect, true, 3906,
                new Class[]{long.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(mediaID)}, null, changeQuickRedirect,
                    true, 3906, new Class[]{long.class}, String.class);
        }
        return PREFIX_MEDIA + mediaID;
    }

    /**
     * Concatenates the text unchanged, so a null argument yields "mid_null".
     */
    public static String mediaID2ResourceId(String mediaID) {
        if (PatchProxy.isSupport(new Object[]{mediaID}, null, changeQuickRedirect, true, 3907,
                new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{mediaID}, null, changeQuickRedirect, true, 3907,
                    new Class[]{String.class}, String.class);
        }
        return PREFIX_MEDIA + mediaID;
    }

    /** The library's cloud media that the resource names; null when the library has none of that id. */
    public static CloudMedia toMedia(LibModel libModel, Resource resource) {
        // Reads only mediaId, so a resource of another kind queries with 0.
        return libModel.queryCloudMediaById(resource.mediaId);
    }


    /**
     * These tests check for a value above zero, so a negative number that ofString parsed counts
     * as no kind at all.
     */
    public boolean isMedia() {
        return mediaId > 0;
    }

    public boolean isBlob() {
        return blobId > 0;
    }

    public boolean isFile() {
        return fid > 0;
    }

    public boolean isCV() {
        return cvId > 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 3908,
                new Class[]{Object.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 3908,
                    new Class[]{Object.class}, boolean.class);
        }
        if (obj == this) {
            return true;
        } else if (obj instanceof Resource) {
            // Compares ids only, so ofBlob(b) and ofBlob(b.id) are equal even though only the
            // first carries URLs.
            return StringUtil.isEqual(((Resource)obj).id, id);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3909, new Class[0], int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3909,
                    new Class[0], int.class);
        }
        // A null or empty id hashes to 0.
        return TextUtils.isEmpty(id) ? 0 : id.hashCode();
    }

    @Override
    public String toString() {
        // Returns the id itself, which may be null.
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (PatchProxy.isSupport(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 3910,
                new Class[]{Parcel.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 3910,
                    new Class[]{Parcel.class, int.class}, void.class);
            return;
        }
        // The write order is id, mediaId, blobId, fid, url, thumbUrl, cvId; the Parcel constructor
        // reads in exactly this order, so any change here must be made there too.
        dest.writeString(this.id);
        dest.writeLong(this.mediaId);
        dest.writeLong(this.blobId);
        dest.writeLong(this.fid);
        dest.writeString(this.url);
        dest.writeString(this.thumbUrl);
        dest.writeLong(this.cvId);
    }

    public Resource() {
    }

    /**
     * Reads the fields in writeToParcel's order; reading them in a different order would put
     * values into the wrong fields.
     */
    public Resource(Parcel in) {
        this.id = in.readString();
        this.mediaId = in.readLong();
        this.blobId = in.readLong();
        this.fid = in.readLong();
        this.url = in.readString();
        this.thumbUrl = in.readString();
        this.cvId = in.readLong();
    }

    /**
     * Android uses this creator to rebuild Resource objects, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<Resource> CREATOR = new Parcelable.Creator<Resource>() {
        // The anonymous class has its own redirect, separate from the one on Resource.
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Resource createFromParcel(Parcel source) {
            if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, 3911,
                    new Class[]{Parcel.class}, Resource.class)) {
                return (Resource) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false,
                        3911, new Class[]{Parcel.class}, Resource.class);
            }
            return new Resource(source);
        }

        @Override
        public Resource[] newArray(int size) {
            return new Resource[size];
        }
    };
}
