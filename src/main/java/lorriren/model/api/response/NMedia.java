/*
 * Server media record that converts into the app's CloudMedia model and compares by id alone.
 * toCloudMedia passes inherited fields such as md5, format, size, times, coordinates and scores to
 * the CloudMedia constructor. It converts timestamps with TimeUtils.toDate and the format string
 * with Media.getFormatByString, then assigns the remaining fields afterwards. equals and hashCode
 * both depend only on id, so instances with the same id act as one entry in hash-based
 * collections.
 */
package lorriren.model.api.response;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.TimeUtils;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.Media;

public final class NMedia extends NAbsMedia {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long creator;
    public long owner;
    public String title;
    public long duplicateId;
    public boolean duplicateIgnore;
    public int nextDelayTime;
    public String originalFid;

    @Override
    public CloudMedia toCloudMedia() {
        // When PatchProxy has a replacement for this method, that replacement supplies the result
        // instead of the body below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3666, new Class[0], CloudMedia.class)) {
            return (CloudMedia) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3666, new Class[0], CloudMedia.class);
        }
        // A null location becomes a null string; otherwise the wrapped str is passed on.
        String location = this.location != null ? this.location.str : null;
        CloudMedia media = new CloudMedia(
                id,
                TimeUtils.toDate(generatedAt),
                md5,
                Media.getFormatByString(format),
                size,
                TimeUtils.toDate(createdAt),
                sourcePath,
                TimeUtils.toDate(taken),
                latitude,
                longitude,
                location,
                duration,
                token,
                qualityScore,
                simclass,
                secret,
                duplicateId,
                duplicateIgnore,
                qualityScore, width, height,
                orientation);
        // These fields are set after construction, and memo and memoAt land in remark and
        // remarkAt.
        media.extra = extra;
        media.originalFid = originalFid;
        media.remark = memo;
        media.remarkAt = TimeUtils.toDate(memoAt);
        return media;
    }

    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 3667, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 3667, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        } else if (o == this) {
            return true;
        } else {
            // instanceof also rejects null, so equals(null) returns false.
            if (!(o instanceof NMedia)) {
                return false;
            }
            NMedia n = NMedia.class.cast(o);
            return id == n.id;
        }
    }

    @Override
    public int hashCode() {
        // Same folding as Long.hashCode: for id 4294967297 (0x100000001), id >>> 32 is 1, the xor
        // is 0x100000000, and the int cast gives 0. Equal ids give equal hashes, which keeps this
        // consistent with equals.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3668, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3668, new Class[0], String.class);
        }
        // Prints only id and md5, for example {id=42;md5=abc}.
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("id");
        sb.append("=");
        sb.append(id);
        sb.append(";");
        sb.append("md5");
        sb.append("=");
        sb.append(md5);
        sb.append("}");
        return sb.toString();
    }

}
