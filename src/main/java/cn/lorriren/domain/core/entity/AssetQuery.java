/*
 * Collects the filters for one asset lookup in a mutable object that calls can chain: each builder
 * method writes one or two public fields and returns the same instance, and the getters read them
 * back for whatever runs the query. Boolean, Integer, Byte, Pair, array and collection fields stay
 * null until they are set, which keeps "not set" apart from an explicit false or zero, and
 * primitive fields start at their Java defaults or at the values given here. create(SpaceContext)
 * presets a privacy or cloud filter from the space type and records the context's text, which
 * toString returns. Nothing is validated, and setters store the references they are given, so
 * later changes to a caller's set, list or array show through.
 */
package cn.lorriren.domain.core.entity;

import android.util.Pair;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.space.SpaceContext;

public class AssetQuery {
    /**
     * Filled only by addLocation, which creates the set on first use, so this stays null until a
     * non-null id is added.
     */
    public Set<String> locationIds;
    public Set<String> pathDirs;
    public Set<String> cloudPathDirs;
    public List<String> assetEntryIds;
    public List<String> assetIds;
    public TimeRange timeRange;
    /**
     * tagId() and albumId() both write this field, so the later call decides the value, and 0
     * remains until either one is called.
     */
    public long tagId;
    public long bizTagId;
    /**
     * Null means no tag list was given; setIncludeTags and setExcludeTags store the caller's array
     * itself, not a copy.
     */
    public long[] includeTags = null;
    public long[] excludeTags = null;
    public long peopleId;

    public AssetQuery tagId(long id) {
        this.tagId = id;
        return this;
    }

    public AssetQuery peopleId(long id) {
        this.peopleId = id;
        return this;
    }

    public AssetQuery assetEntryIds(List<String> ids) {
        this.assetEntryIds = ids;
        return this;
    }

    public AssetQuery assetIds(List<String> ids) {
        this.assetIds = ids;
        return this;
    }

    /**
     * True by default; only notDistinct() turns it off, and no method here turns it back on.
     */
    public boolean distinctEntry = true;

    public long minAssetSize;
    /**
     * Null until filterBackupPathWhiteList() sets it to true; no method here sets it to false.
     */
    public Boolean backupPathWhiteList = null;

    public boolean filterPhotoLibWhiteList;

    /**
     * Writes the same tagId field that tagId() writes, so albumId(5).tagId(7) leaves 7, and
     * getTagId reads that same value.
     */
    public AssetQuery albumId(long id) {
        this.tagId = id;
        return this;
    }

    public AssetQuery bizTagId(long id) {
        this.bizTagId = id;
        return this;
    }

    public AssetQuery timeRange(TimeRange timeRange) {
        this.timeRange = timeRange;
        return this;
    }

    public Integer assetMinWidth;
    public Integer assetMinHeight;

    public Integer assetMaxWidth;

    public Integer assetMaxHeight;

    /**
     * Sets both bounds together, so passing null for one of them clears that bound while the other
     * is set.
     */
    public AssetQuery assetMaxSize(Integer width, Integer height) {
        assetMaxWidth = width;
        assetMaxHeight = height;
        return this;
    }

    public AssetQuery assetMinSize(Integer width, Integer height) {
        assetMinWidth = width;
        assetMinHeight = height;
        return this;
    }



    public AssetQuery filterBackupPathWhiteList() {
        backupPathWhiteList = true;
        return this;
    }


    /**
     * Takes a Boolean, so passing null returns filterScreenShot to its unset state.
     */
    public AssetQuery screenShot(Boolean filter) {
        this.filterScreenShot = filter;
        return this;
    }

    public AssetQuery filterPhotoLibWhiteList() {
        this.filterPhotoLibWhiteList = true;
        return this;
    }

    public AssetQuery minAssetSize(long minSize) {
        this.minAssetSize = minSize;
        return this;
    }

    public AssetQuery filterVideo() {
        this.filterVideo = true;
        return this;
    }

    public AssetQuery filterCloudId() {
        this.filterOnlyCloudId = true;
        return this;
    }

    /**
     * Has three states: false by default, true after isPrivacy(), and null after includePrivacy().
     * isIncludePrivacy returns the raw value, so callers see all three.
     */
    public Boolean isPrivacy = false;
    public boolean noTags;

    public boolean isNeedAutoBackup() {
        return needAutoBackup;
    }

    public AssetQuery filterNeedAutoBackup() {
        this.needAutoBackup = true;
        return this;
    }

    /**
     * Set only by filterNeedAutoBackup() and read by isNeedAutoBackup(); it starts false.
     */
    public boolean needAutoBackup;

    public Boolean hasCloud = null;

    public Boolean hasLocal = null;

    public Boolean filterVideo = null;

    public Boolean filterOnlyCloudId = null;

    public Boolean isGif = null;

    public Boolean filterScreenShot = null;

    public Byte mime = null;
    public Integer cloudStatus = null;
    /**
     * Stays 0 until deletedAfter() sets it, and getDeletedAfterMs reads it back.
     */
    public long deletedAfterMs;

    public boolean excludeDeleted = true;

    public boolean excludeImage;
    public boolean excludeVideo;

    public boolean hideAssetsWhichAddedToAlbum = false;

    /**
     * Defaults to Integer.MAX_VALUE until countLimit() changes it; there is no range check, so
     * zero or a negative count is stored as given.
     */
    public int countLimit = Integer.MAX_VALUE;

    public AssetQuery hasCloud(Boolean hasCloud) {
        this.hasCloud = hasCloud;
        return this;
    }

    public AssetQuery hasLocal(Boolean hasLocal) {
        this.hasLocal = hasLocal;
        return this;
    }

    /**
     * Shares its name with the isPrivacy field and sets that field to true; a later
     * includePrivacy() call replaces the value with null.
     */
    public AssetQuery isPrivacy() {
        this.isPrivacy = true;
        return this;
    }

    public AssetQuery excludeDeleted(boolean deleted) {
        this.excludeDeleted = deleted;
        return this;
    }

    /**
     * Null is the third state of isPrivacy; of this call and isPrivacy(), the later one wins.
     */
    public AssetQuery includePrivacy() {
        this.isPrivacy = null;
        return this;
    }

    public AssetQuery noTags() {
        this.noTags = true;
        return this;
    }

    public AssetQuery notDistinct() {
        this.distinctEntry = false;
        return this;
    }

    public AssetQuery isGif(boolean filterGif) {
        this.isGif = filterGif;
        return this;
    }

    public AssetQuery mimeType(byte mime) {
        this.mime = mime;
        return this;
    }

    public AssetQuery cloudStatus(Integer cloudStatus) {
        this.cloudStatus = cloudStatus;
        return this;
    }


    /**
     * Sets both flags at once, giving hasCloud=true and hasLocal=false; filterLocalOnly is its
     * mirror image.
     */
    public AssetQuery filterCloudOnly() {
        this.hasCloud = true;
        this.hasLocal = false;
        return this;
    }

    public AssetQuery filterLocalOnly() {
        this.hasLocal = true;
        this.hasCloud = false;
        return this;
    }

    /**
     * Unlike filterLocalOnly, this touches only hasLocal, so a hasCloud value set earlier, for
     * example by create for a SHARE space, remains in force.
     */
    public AssetQuery filterLocal() {
        this.hasLocal = true;
        return this;
    }

    public AssetQuery excludeVideo() {
        this.excludeVideo = true;
        return this;
    }

    public AssetQuery excludeImage() {
        this.excludeImage = true;
        return this;
    }

    public AssetQuery filterPath(Set<String> dirs) {
        this.pathDirs = dirs;
        return this;
    }

    public AssetQuery filterCloudPath(Set<String> dirs) {
        this.cloudPathDirs = dirs;
        return this;
    }

    public AssetQuery setIncludeTags(long[] tagIds){
        this.includeTags = tagIds;
        return this;
    }

    public AssetQuery setExcludeTags(long[] tagIds){
        this.excludeTags = tagIds;
        return this;
    }

    public AssetQuery hideAssetsWhichAddedToAlbum(boolean hide) {
        this.hideAssetsWhichAddedToAlbum = hide;
        return this;
    }

    /**
     * A null id is ignored, so the set is not even created. The first non-null id creates a
     * HashSet, and duplicates collapse: adding "a" twice leaves one entry.
     */
    public AssetQuery addLocation(String locationId) {
        if (locationId == null) {
            return this;
        }
        if (locationIds == null) {
            locationIds = new HashSet<>();
        }
        locationIds.add(locationId);
        return this;
    }

    public AssetQuery countLimit(int count) {
        this.countLimit = count;
        return this;
    }

    /**
     * Written through the one-argument getDayTimeRangeUpload overload and read through the
     * no-argument one.
     */
    public Pair<Integer, Integer> dayTimeRangeUpload = null;


    public Pair<Long, Long> timeRangeUpload = null;

    public AssetQuery timeRangeGenerate(Pair<Long, Long> timeRangeGenerate) {
        this.timeRangeGenerate = timeRangeGenerate;
        return this;
    }

    public Pair<Long, Long> timeRangeGenerate = null;

    /**
     * toString returns this text, so a query that never gets debugInfo() prints "noDebugInfo".
     */
    public String debugInfo = "noDebugInfo";

    public AssetQuery debugInfo(String debugInfo) {
        this.debugInfo = debugInfo;
        return this;
    }

    /**
     * Returns a query holding only the field defaults; create(SpaceContext) builds on it.
     */
    @Deprecated
    public static AssetQuery create() {
        return new AssetQuery();
    }

    public AssetQuery() {

    }

    /**
     * The context must be non-null because getSpaceType is called on it. PRIVACY sets isPrivacy to
     * true, SHARE sets hasCloud to true, and any other type keeps the defaults (isPrivacy false,
     * hasCloud null). The context's toString then becomes the debug text.
     */
    public static AssetQuery create(SpaceContext spaceContext) {
        AssetQuery q = create();
        switch (spaceContext.getSpaceType()) {
            case PRIVACY:
                q.isPrivacy();
                break;
            case SHARE:
                q.hasCloud(true);
                break;
        }
        q.debugInfo(spaceContext.toString());
        return q;
    }

    public String toString() {
        return this.debugInfo;
    }

    public long getDeletedAfterMs() {
        return this.deletedAfterMs;
    }

    public boolean isExcludeVideo() {
        return excludeVideo;
    }

    public Boolean getHasLocal() {
        return hasLocal;
    }

    public AssetQuery timeRangeUpload(Pair<Long, Long> timeRanges) {
        this.timeRangeUpload = timeRanges;
        return this;
    }

    public Pair<Long, Long> getTimeRangeUpload() {
        return timeRangeUpload;
    }


    /**
     * Despite the get prefix, this overload stores the pair and returns the query so calls can
     * chain.
     */
    public AssetQuery getDayTimeRangeUpload(Pair<Integer, Integer> timeRange) {
        this.dayTimeRangeUpload = timeRange;
        return this;
    }

    public Pair<Integer, Integer> getDayTimeRangeUpload() {
        return this.dayTimeRangeUpload;
    }

    public Boolean getBackupPathWhiteList() {
        return backupPathWhiteList;
    }

    public Set<String> getCloudPathDirs() {
        return cloudPathDirs;
    }

    public AssetQuery deletedAfter(long after) {
        this.deletedAfterMs = after;
        return this;
    }

    public List<String> getAssetIds() {
        return assetIds;
    }

    public List<String> getAssetEntryIds() {
        return assetEntryIds;
    }

    public TimeRange getTimeRange() {
        return timeRange;
    }

    public long[] getIncludeTags() {
        return includeTags;
    }

    public long[] getExcludeTags() {
        return excludeTags;
    }

    public Boolean getIsGif() {
        return isGif;
    }

    /**
     * Returns the live set, or null if addLocation never received a non-null id.
     */
    public Set<String> getLocationId() {
        return locationIds;
    }

    public Set<String> getPathDir() {
        return pathDirs;
    }

    public Byte getMime() {
        return mime;
    }

    public Boolean getFilterVideo() {
        return filterVideo;
    }

    public Boolean getFilterOnlyCloudId() {
        return filterOnlyCloudId;
    }

    public Boolean getHasCloud() {
        return hasCloud;
    }

    public Integer getCloudStatus() {
        return cloudStatus;
    }

    public int getCountLimit() {
        return countLimit;
    }

    public long getBizTagId() {
        return bizTagId;
    }

    public Pair<Long, Long> getTimeRangeGenerate() {
        return timeRangeGenerate;
    }

    public long getTagId() {
        return tagId;
    }

    /**
     * Returns the tri-state isPrivacy field itself, so null, true and false each reach the caller.
     */
    public Boolean isIncludePrivacy() {
        return isPrivacy;
    }

    public Integer getAssetMinWidth() {
        return assetMinWidth;
    }

    public Integer getAssetMinHeight() {
        return assetMinHeight;
    }

    public Integer getAssetMaxWidth() {
        return assetMaxWidth;
    }

    public Integer getAssetMaxHeight() {
        return assetMaxHeight;
    }

    public long getMinAssetSize() {
        return minAssetSize;
    }

    public long getPeopleId() {
        return peopleId;
    }

    public boolean isNoTags() {
        return noTags;
    }

    public boolean shouldExcludeDeleted() {
        return excludeDeleted;
    }

    public boolean isDistinctEntry() {
        return distinctEntry;
    }

    public Boolean getFilterScreenShot() {
        return filterScreenShot;
    }

    public boolean getFilterPhotoLibWhiteList() {
        return filterPhotoLibWhiteList;
    }

    public boolean isExcludeImage() {
        return excludeImage;
    }

    public boolean isHideAssetsWhichAddedToAlbum() {
        return hideAssetsWhichAddedToAlbum;
    }
}
