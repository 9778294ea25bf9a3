/*
 * Holds one album's data and defines how albums order, compare and hash. compareTo ranks by type
 * and then asset count, while equals and hashCode use all eight fields, so two albums can compare
 * as 0 yet be unequal; toString prints only id, type, name and asset count.
 */
package app.album.model;

import cn.lorriren.domain.core.entity.AssetEntry;

public class AlbumItem implements Comparable {
    public long id;
    public int type;
    public String name;
    public long createdTime;
    public long modifiedTime;
    public AssetEntry asset;
    public int assetCount;
    public int status;


    /**
     * Orders by type descending, then assetCount descending. Type 100 (the album that AlbumSorter
     * keeps on top) sorts before type 0, and within one type 30 assets sort before 5.
     */
    @Override
    public int compareTo(Object obj) {
        // Throws ClassCastException when given anything but an AlbumItem.
        AlbumItem albumItem = (AlbumItem) obj;
        int otherType = albumItem.type;
        int ownType = this.type;
        if (otherType == ownType) {
            // Subtracting this count from the other's ranks larger counts first: this 12, other 7
            // gives -5, so this sorts earlier.
            return albumItem.assetCount - this.assetCount;
        }
        // Different types: other 0, this 100 gives -100, so this one comes first.
        return otherType - ownType;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        AlbumItem albumItem = (AlbumItem) obj;
        // Primitive fields are checked first; name and asset are compared null-safely afterwards,
        // with two nulls counting as equal.
        if (this.id != albumItem.id || this.type != albumItem.type || this.createdTime != albumItem.createdTime || this.modifiedTime != albumItem.modifiedTime || this.assetCount != albumItem.assetCount || this.status != albumItem.status) {
            return false;
        }
        String str = this.name;
        if (str != null) {
            if (!str.equals(albumItem.name)) {
                return false;
            }
        } else if (albumItem.name != null) {
            return false;
        }
        AssetEntry assetEntry = this.asset;
        AssetEntry assetEntry2 = albumItem.asset;
        if (assetEntry != null) {
            // When this asset is non-null the result rests on AssetEntry.equals.
            return assetEntry.equals(assetEntry2);
        }
        if (assetEntry2 != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        long id = this.id;
        // Each long is folded to an int by xoring its high and low halves, then the fields are
        // combined with a multiply-by-31 chain in a fixed order.
        int result = (((int) (id ^ (id >>> 32))) * 31 + this.type) * 31;
        String str = this.name;
        int hashCode = (result + (str != null ? str.hashCode() : 0)) * 31;
        long created = this.createdTime;
        long modified = this.modifiedTime;
        AssetEntry assetEntry = this.asset;
        return ((((hashCode + (int) (created ^ (created >>> 32))) * 31 + (int) (modified ^ (modified >>> 32))) * 31
                + (assetEntry != null ? assetEntry.hashCode() : 0)) * 31 + this.assetCount) * 31 + this.status;
    }

    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("AlbumItem");
        stringBuffer.append("{");
        stringBuffer.append("id=");
        stringBuffer.append(this.id);
        stringBuffer.append(", type=");
        stringBuffer.append(this.type);
        stringBuffer.append(", name='");
        stringBuffer.append(this.name);
        stringBuffer.append('\'');
        stringBuffer.append(", assetCount=");
        stringBuffer.append(this.assetCount);
        stringBuffer.append('}');
        return stringBuffer.toString();
    }
}
