/*
 * Maps Asset and Location objects to rows of the space database and back, using raw SQL on the
 * writable handle of the open helper. Writes build one ContentValues per object and go through
 * insertAll or updateBatch, each running the whole batch in a single transaction. Reads run a
 * query, walk the cursor and rebuild the objects. values(Asset) and asset(Cursor) are the two
 * halves of one column mapping, so a column renamed in one must be renamed in the other.
 */
package cn.lorriren.repository.persistent;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import androidx.sqlite.db.SupportSQLiteDatabase;

import app.asset.extra.AssetDao;
import cn.lorriren.domain.core.entity.Asset;
import cn.lorriren.domain.core.entity.Location;

/**
 * The assets of a space in its DbAsset table, one row a local id (the md5), and the places they
 * were taken in its DbLocation table, one row a location id. Writing a stored id again replaces
 * its row.
 */
public class AssetRepositoryImpl implements AssetDao {
    public final SpaceDatabase db;

    public AssetRepositoryImpl(SpaceDatabase db) {
        this.db = db;
    }

    /**
     * Reads and writes alike use the writable handle, fetched from the open helper on each call.
     */
    private SupportSQLiteDatabase sql() {
        return db.getOpenHelper().getWritableDatabase();
    }

    /**
     * Several fields map to columns with other names: mimeIndex to mime, size to resSize, source
     * to importBy, deletedAtInS to deletedAt, videoDuration to duration. asset(Cursor) reads back
     * through the same names.
     */
    private static ContentValues values(Asset asset) {
        ContentValues values = new ContentValues();
        values.put("uid", asset.localId);
        values.put("cloudId", asset.cloudId);
        values.put("type", asset.type);
        values.put("mime", asset.mimeIndex);
        values.put("generatedAt", asset.generatedAt);
        values.put("orientation", asset.orientation);
        values.put("width", asset.width);
        values.put("height", asset.height);
        values.put("resSize", asset.size);
        values.put("status", asset.cloudStatus);
        values.put("deletedAt", asset.deletedAtInS);
        values.put("duration", asset.videoDuration);
        values.put("uploadedTime", asset.uploadedTimeInS);
        values.put("locationId", asset.locationId);
        values.put("tags", asset.tags);
        values.put("bizTags", asset.bizTags);
        values.put("importBy", asset.source);
        values.put("memo", asset.memo);
        values.put("flagBitMap", asset.flagBitMap);
        return values;
    }

    /**
     * Looks columns up by name, so the column order of SELECT * does not matter, and a missing
     * column throws. mime is narrowed to a byte, so a stored 200 comes back as -56.
     */
    private static Asset asset(Cursor c) {
        Asset asset = new Asset(c.getString(c.getColumnIndexOrThrow("uid")), c.getInt(c.getColumnIndexOrThrow("duration")),
                c.getInt(c.getColumnIndexOrThrow("type")), c.getLong(c.getColumnIndexOrThrow("resSize")),
                c.getLong(c.getColumnIndexOrThrow("generatedAt")), c.getInt(c.getColumnIndexOrThrow("importBy")),
                c.getInt(c.getColumnIndexOrThrow("orientation")), (byte) c.getInt(c.getColumnIndexOrThrow("mime")),
                c.getInt(c.getColumnIndexOrThrow("width")), c.getInt(c.getColumnIndexOrThrow("height")),
                c.getInt(c.getColumnIndexOrThrow("flagBitMap")));
        asset.cloudId = c.getLong(c.getColumnIndexOrThrow("cloudId"));
        asset.cloudStatus = c.getInt(c.getColumnIndexOrThrow("status"));
        asset.deletedAtInS = c.getInt(c.getColumnIndexOrThrow("deletedAt"));
        asset.uploadedTimeInS = c.getLong(c.getColumnIndexOrThrow("uploadedTime"));
        asset.locationId = c.getString(c.getColumnIndexOrThrow("locationId"));
        asset.tags = c.getString(c.getColumnIndexOrThrow("tags"));
        asset.bizTags = c.getString(c.getColumnIndexOrThrow("bizTags"));
        asset.memo = c.getString(c.getColumnIndexOrThrow("memo"));
        return asset;
    }

    /**
     * Writes every row inside one transaction and returns one rowid per input row, in input order.
     * CONFLICT_REPLACE deletes a stored row with the same key before the new one goes in. An empty
     * list commits an empty transaction and returns an empty list.
     */
    private List<Long> insertAll(String table, List<ContentValues> rows) {
        List<Long> rowIds = new ArrayList<>(rows.size());
        SupportSQLiteDatabase sql = sql();
        sql.beginTransaction();
        try {
            for (ContentValues row : rows) {
                rowIds.add(sql.insert(table, SQLiteDatabase.CONFLICT_REPLACE, row));
            }
            // Without this mark, endTransaction rolls back. An exception from any insert skips it,
            // so rows written earlier in the batch are undone.
            sql.setTransactionSuccessful();
        } finally {
            sql.endTransaction();
        }
        return rowIds;
    }

    @Override
    public List<Long> insertLocations(List<Location> list) {
        List<ContentValues> rows = new ArrayList<>(list.size());
        for (Location location : list) {
            ContentValues values = new ContentValues();
            values.put("id", location.getId());
            values.put("country", location.getCountry());
            values.put("province", location.getProvince());
            values.put("city", location.getCity());
            values.put("district", location.getDistrict());
            values.put("street", location.getStreet());
            // The business list goes into one text column through DataConverter.saveList, and null
            // stays SQL NULL. getAllLocations calls restoreList only when that column is not null.
            values.put("business", location.getBusiness() == null ? null : DataConverter.saveList(location.getBusiness()));
            rows.add(values);
        }
        // A location whose id is already stored is replaced whole, not merged.
        return insertAll("DbLocation", rows);
    }

    @Override
    public List<Long> upsert(List<Asset> list) {
        List<ContentValues> rows = new ArrayList<>(list.size());
        for (Asset asset : list) {
            rows.add(values(asset));
        }
        return insertAll("DbAsset", rows);
    }

    @Override
    public String getAssetIdByCloudId(long cloudId) {
        // A cloudId with no row gives null. If several rows share the cloudId, the query does not
        // fix which uid comes first.
        try (Cursor c = sql().query("SELECT uid FROM DbAsset WHERE cloudId = ?", new Object[]{cloudId})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public List<Location> getAllLocations() {
        List<Location> locations = new ArrayList<>();
        // Columns are read by position, so this select list must stay in the order of the Location
        // constructor's arguments.
        try (Cursor c = sql().query("SELECT id, country, province, city, district, street, business FROM DbLocation")) {
            while (c.moveToNext()) {
                locations.add(new Location(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5), c.isNull(6) ? null : DataConverter.restoreList(c.getString(6))));
            }
        }
        return locations;
    }

    /** The asset store hands the page size first, then the offset of the page's first row. */
    @Override
    public List<Asset> getAssetByPage(int limit, int offset) {
        List<Asset> assets = new ArrayList<>();
        // Ordering by rowid keeps pages in step between calls: limit 50 with offset 100 returns
        // the 101st to 150th rows. A row rewritten by upsert is deleted and reinserted, which can
        // give it a new rowid and move it to a later page.
        try (Cursor c = sql().query("SELECT * FROM DbAsset ORDER BY rowid LIMIT ? OFFSET ?", new Object[]{limit, offset})) {
            while (c.moveToNext()) {
                assets.add(asset(c));
            }
        }
        return assets;
    }

    @Override
    public int updateBatch(Collection<Asset> collection) {
        int updated = 0;
        SupportSQLiteDatabase sql = sql();
        sql.beginTransaction();
        try {
            for (Asset asset : collection) {
                updated += sql.update("DbAsset", SQLiteDatabase.CONFLICT_REPLACE, values(asset), "uid = ?",
                        new Object[]{asset.localId});
            }
            sql.setTransactionSuccessful();
        } finally {
            sql.endTransaction();
        }
        return updated;
    }
}
