/*
 * Describes batch edits to assets: each nested subclass carries the target asset ids and its own
 * parameters, apply(Asset) changes one asset in place and reports whether it changed, and
 * describe() returns a Change object or null. The delete, restore, encrypt and decrypt requests
 * gather each asset's cloud id while apply runs and pass that list to describe. For those requests
 * apply must therefore run for every asset before describe is called, or the Change will carry an
 * empty or partial cloud-id list. Every constructor here passes isPush as true except Delete,
 * which takes it from the caller.
 */
package cn.lorriren.domain.core.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import app.util2.CommonUtils;

public abstract class AssetsEditReq implements AbsEditReq<Asset> {

    /**
     * Stored as given, and handed straight into the Change objects that describe() builds.
     */
    public Collection<String> assetIds;
    public final boolean isPush;

    public AssetsEditReq(Collection<String> assetIds, boolean isPush) {
        this.assetIds = assetIds;
        this.isPush = isPush;
    }

    /**
     * Has the same apply as RemoveTag; the two differ only in describe, which returns null here.
     */
    public static class RemoveCategoryTag extends AssetsEditReq{
        public long tagId;
        public RemoveCategoryTag(Collection<String> assetIds, long tagId) {
            super(assetIds, true);
            this.tagId = tagId;
        }

        @Override
        public Change<Collection<String>, Long> describe() {
            return null;
        }

        @Override
        public boolean apply(Asset asset) {
            return asset.removeTagTemp(tagId);
        }
    }

    public static class RemoveTag extends AssetsEditReq{
        public long tagId;
        public RemoveTag(Collection<String> assetIds, long tagId) {
            super(assetIds, true);
            this.tagId = tagId;
        }

        @Override
        public Change<Collection<String>, Long> describe() {
            return new Change.AssetRemoveFromTag(assetIds, tagId);
        }

        @Override
        public boolean apply(Asset asset) {
            return asset.removeTagTemp(tagId);
        }
    }

    public static class RemoveBizTag extends AssetsEditReq {

        public long tagId;

        public RemoveBizTag(Collection<String> assetIds, long tagId) {
            super(assetIds, true);
            this.tagId = tagId;
        }

        @Override
        public Change<String, String> describe() {
            return null;
        }

        @Override
        public boolean apply(Asset asset) {
            return asset.removeBizTagTemp(tagId);
        }
    }

    public static class AddCategoryTags extends AssetsEditReq {

        public Collection<Long> tagIds;

        public AddCategoryTags(Collection<String> assetIds, Collection<Long> tagIds) {
            super(assetIds, true);
            this.tagIds = tagIds;
        }

        @Override
        public Change<String, String> describe() {
            return null;
        }

        /**
         * Tries every tag and does not stop at the first success, so every insert runs. The result
         * is true if at least one insertTagTemp call reports a change. An empty tagIds gives
         * false.
         */
        @Override
        public boolean apply(Asset asset) {
            boolean ret = false;
            for (Long tid : tagIds) {
                if (asset.insertTagTemp(tid)) {
                    ret = true;
                }
            }
            return ret;
        }
    }

    public static class AddBizTag extends AssetsEditReq {

        public Collection<Long> tagIds;

        public AddBizTag(Collection<String> assetIds, Collection<Long> tagIds) {
            super(assetIds, true);
            this.tagIds = tagIds;
        }

        @Override
        public Change<Collection<String>, Collection<Long>> describe() {
            return new Change.AssetAddToBizTag(this.assetIds, tagIds);
        }

        @Override
        public boolean apply(Asset asset) {
            // Runs every insertBizTagTemp call even after one succeeds, and returns true if any of
            // them reported a change.
            boolean ret = false;
            for (Long tagId : this.tagIds) {
                if (asset.insertBizTagTemp(tagId)) {
                    ret = true;
                }
            }
            return ret;
        }
    }

    public static class AddToAlbum extends AssetsEditReq {
        public long tagId;

        public AddToAlbum(Collection<String> assetIds, long tagId) {
            super(assetIds, true);
            this.tagId = tagId;
        }

        @Override
        public Change<Collection<String>, Long> describe() {
            return new Change.AssetAddToTag(assetIds, tagId);
        }

        @Override
        public boolean apply(Asset asset) {
            return asset.insertTagTemp(tagId);
        }
    }

    public static class UpdateLocation extends AssetsEditReq {
        public String locationId;

        public UpdateLocation(Collection<String> assetIds, String newLocationId) {
            super(assetIds, true);
            this.locationId = newLocationId;
        }

        @Override
        public Change<String, String> describe() {
            return null;
        }

        @Override
        public boolean apply(Asset asset) {
            // TextUtils.equals also treats two nulls as equal, so a null id does not change a null
            // location and apply returns false.
            if (TextUtils.equals(asset.locationId, locationId)) {
                return false;
            }
            asset.locationId = locationId;
            return true;
        }
    }

    public static class Delete extends AssetsEditReq {
        /**
         * Filled one id per apply call, so applying the request twice to the same asset adds its
         * cloud id twice.
         */
        public Collection<Long> cloudIds = new ArrayList<>();

        public Delete(Collection<String> assetIds, boolean isPush) {
            super(assetIds, isPush);
        }

        @Override
        public Change describe() {
            return new Change.AssetDelete(assetIds, cloudIds);
        }

        @Override
        public boolean apply(Asset asset) {
            // Marks the asset with status 404 and stamps the deletion time in seconds: for
            // example, 1,700,000,000,000 ms becomes 1,700,000,000, which still fits in an int.
            asset.cloudStatus = 404;
            asset.deletedAtInS = (int) (CommonUtils.getNowMillis() / 1000);
            cloudIds.add(asset.getCloudId());
            return true;
        }
    }

    public static class DeleteForever extends AssetsEditReq {
        public Collection<Long> cloudIds = new ArrayList<>();

        public DeleteForever(Collection<String> assetIds) {
            super(assetIds, true);
        }

        @Override
        public Change describe() {
            return new Change.AssetDeleteForever(assetIds, cloudIds);
        }

        @Override
        public boolean apply(Asset asset) {
            // Sets status 999. Unlike Delete, this leaves deletedAtInS unchanged.
            asset.cloudStatus = 999;
            cloudIds.add(asset.getCloudId());
            return true;
        }
    }

    public static class Restore extends AssetsEditReq {
        public Collection<Long> cloudIds = new ArrayList<>();

        public Restore(Collection<String> assetIds) {
            super(assetIds, true);
        }

        @Override
        public Change describe() {
            return new Change.AssetRestore(assetIds, cloudIds);
        }

        @Override
        public boolean apply(Asset asset) {
            // Sets the status back to 0 but leaves deletedAtInS as it was.
            asset.cloudStatus = 0;
            cloudIds.add(asset.getCloudId());
            return true;
        }
    }

    public static class UpdateLocalStatus extends AssetsEditReq {
        public Asset newStatus;

        /**
         * Wraps the single id in a fixed-size list so that it fits the collection the base class
         * expects.
         */
        public UpdateLocalStatus(String assetId, Asset newStatus) {
            super(Arrays.asList(assetId), true);
            this.newStatus = newStatus;
        }

        @Override
        public Change<String, Long> describe() {
            return null;
        }

        @Override
        public boolean apply(Asset asset) {
            // Overwrites the cloud, size, time, media, tag, memo and flag fields from newStatus
            // but leaves locationId as it is. It always returns true, even when every value was
            // already equal.
            asset.cloudStatus = newStatus.cloudStatus;
            asset.deletedAtInS = newStatus.deletedAtInS;
            asset.cloudId = newStatus.cloudId;
            asset.size = newStatus.size;
            asset.uploadedTimeInS = newStatus.uploadedTimeInS;
            asset.type = newStatus.type;
            asset.generatedAt = newStatus.generatedAt;
            asset.videoDuration = newStatus.videoDuration;
            asset.orientation = newStatus.orientation;
            asset.mimeIndex = newStatus.mimeIndex;

            asset.tags = newStatus.tags;
            asset.bizTags = newStatus.bizTags;
            asset.memo = newStatus.memo;
            asset.flagBitMap = newStatus.flagBitMap;
            return true;
        }
    }


    public static class Encrypt extends AssetsEditReq {
        public Collection<Long> cloudIds = new ArrayList<>();

        public Encrypt(Collection<String> assetIds) {
            super(assetIds, true);
        }

        @Override
        public Change describe() {
            return new Change.AssetEncrypt(assetIds, cloudIds);
        }

        @Override
        public boolean apply(Asset asset) {
            // The result of insertTagTemp is ignored, so apply returns true and records the cloud
            // id even when tag 322 was already present.
            asset.insertTagTemp(322L);
            cloudIds.add(asset.getCloudId());
            return true;
        }
    }

    public static class Decrypt extends AssetsEditReq {
        public Collection<Long> cloudIds = new ArrayList<>();

        public Decrypt(Collection<String> assetIds) {
            super(assetIds, true);
        }

        @Override
        public Change describe() {
            return new Change.AssetDecrypt(assetIds, cloudIds);
        }

        @Override
        public boolean apply(Asset asset) {
            // As in Encrypt, the removal result is ignored and apply always returns true.
            asset.removeTagTemp(322L);
            cloudIds.add(asset.getCloudId());
            return true;
        }
    }

    public static class UpdateMemo extends AssetsEditReq {

        public String newMemo;

        public UpdateMemo(Collection<String> assetIds, String newMemo) {
            super(assetIds, true);
            this.newMemo = newMemo;
        }

        @Override
        public Change describe() {
            // Only the first id goes into the Change, and an empty assetIds makes
            // iterator().next() throw NoSuchElementException. apply, by contrast, sets the memo on
            // every asset it is given.
            return new Change.AssetUpdateMemo(assetIds.iterator().next(), newMemo);
        }

        @Override
        public boolean apply(Asset asset) {
            asset.memo = newMemo;
            return true;
        }
    }
}
