/*
 * Runs local analysis for one asset entry and writes the results through the owner CvManager. Type
 * 1 and type 3 assets are analyzed by the owner, and other types get an empty result. A CV record
 * is then upserted as clustered, with version 2 markers, and the done count is raised before any
 * flagged content is recorded. Similarity features, scores, tags, faces, colors and OCR are saved
 * only when a face result exists and neither the porn flag nor flagC was found.
 */
package app.pelnelia

import app.util3.Logger2
import cn.lorriren.domain.core.entity.AssetEntry
import cn.lorriren.domain.core.entity.AssetExtraInfo
import cn.lorriren.domain.core.entity.AssetTagsRelation
import cn.lorriren.domain.core.entity.Color
import cn.lorriren.domain.core.entity.Tag
import kotlin.jvm.functions.Function0

class LocalAssetsCvTask(val owner: CvManager, val assetEntry: AssetEntry) : Function0<Unit> {
    override fun invoke() {
        val analyzeResult: PelneLiaResult = try {
            if (this.assetEntry.asset.type == 1) {
                this.owner.analyzeImage(this.assetEntry)
            } else if (this.assetEntry.asset.type == 3) {
                this.owner.analyzeAsset(this.assetEntry)
            } else {
                PelneLiaResult(this.assetEntry.asset)
            }
        } catch (e: OutOfMemoryError) {
            // An out-of-memory error during analysis becomes a CvError with code 13001, while
            // other exceptions propagate unchanged.
            throw CvError(13001, "oom!")
        }

        // Reuses the stored record for this asset if there is one, so fields not set below keep
        // their stored values; otherwise a fresh CvRecord is used.
        val cvInfo = this.owner.cvRecordRepository.getBatch(listOf(analyzeResult.asset.localId))?.firstOrNull() ?: CvRecord()
        cvInfo.assetId = analyzeResult.asset.localId
        cvInfo.bitmapDecodeNull = analyzeResult.isBitmapDecodeNull
        cvInfo.porn = analyzeResult.isPorn
        cvInfo.clustered = true
        cvInfo.localFaceVersion = 2
        cvInfo.localC1Version = 2
        this.owner.cvRecordRepository.upsert(listOf(cvInfo))
        this.owner.addDoneCount(1)

        var hasNudity = false
        if (analyzeResult.isPorn) {
            Logger2.debug(
                TAG, "Found Porn Content!!!" + analyzeResult.asset.firstEntry?.resourcePath
            )
            val asset = analyzeResult.asset
            val extraInfo = this.owner.assetExtraRepository.get(asset.localId) ?: AssetExtraInfo(asset.localId)
            extraInfo.cvInfo.isPorn = true
            this.owner.assetExtraRepository.upsert(extraInfo)
            hasNudity = true
        }

        // results without a face result are not tagged either
        var faceChecked = false
        analyzeResult.faceResult?.let {
            if (it.flagC) {
                Logger2.debug(TAG, "Found BigBrother!!!")
                val asset = analyzeResult.asset
                val extraInfo = this.owner.assetExtraRepository.get(asset.localId) ?: AssetExtraInfo(asset.localId)
                extraInfo.cvInfo.isHasBigBrother = true
                this@LocalAssetsCvTask.owner.assetExtraRepository.upsert(extraInfo)
                hasNudity = true
            }
            faceChecked = true
        }

        // A flagged asset or a missing face result skips every save below, even though the record
        // above is already marked as done.
        if (!hasNudity && faceChecked) {
            analyzeResult.extra?.let {
                // Stamps the descriptor with this asset id before inserting it, so clustering can
                // map the feature back to its asset.
                it.assetId = analyzeResult.asset.localId
                this.owner.similarityRepository.insert(it)
            }

            this.owner.saveScores(analyzeResult)

            if (analyzeResult.firstTags != null) {
                val assetEntry = analyzeResult.asset
                val flags = analyzeResult.firstTags
                val tags = java.util.ArrayList<Tag>()
                // Only flags with detected set become tags, and the tags are inserted before they
                // are linked to the asset.
                flags?.forEach {
                    if (it.detected) {
                        val tag: Tag = it.toTag()
                        tags.add(tag)
                    }
                }
                if (tags.size > 0) {
                    this.owner.tagStore.insertTags(tags)
                    val tagIds = tags.map { it.id }
                    this.owner.tagStore.addTagsToAsset(
                        AssetTagsRelation(tagIds, assetEntry.localId)
                    )
                }

                // Checked only when firstTags is non-null. It adds tag 9 with type 4 and the
                // current time, named from Tag.categories or else from a fixed fallback name.
                if (analyzeResult.faceResult?.flagD == true) {
                    val assetIds = listOf(analyzeResult.asset.localId)
                    val tagName = Tag.categories.firstOrNull { it.id == 9L }?.name ?: "其他"
                    val tag2 =
                        Tag(
                            9L,
                            tagName,
                            4,
                            java.lang.System.currentTimeMillis()
                        )

                    this.owner.saveTagRelation(tag2, assetIds)
                }
            }

            if (analyzeResult.secondTags != null) {
                val assetEntry = analyzeResult.asset
                val flags = analyzeResult.secondTags
                val tags = java.util.ArrayList<Tag>()
                flags?.forEach {
                    // Category 33 is left out of the second tag set even when it is detected.
                    if (it.detected && it.category != 33) {
                        val tag: Tag = it.toTag()
                        tags.add(tag)
                    }
                }
                if (tags.size > 0) {
                    this.owner.tagStore.insertTags(tags)
                    val tagIds = tags.map { it.id }
                    this.owner.tagStore.addTagsToAsset(
                        AssetTagsRelation(tagIds, assetEntry.localId)
                    )
                }
            }

            this.owner.handleFace(listOf(analyzeResult))

            if (analyzeResult.colors != null) {
                val assetEntry = analyzeResult.asset
                val colors = analyzeResult.colors
                val tags = java.util.ArrayList<Tag>()
                colors?.forEach {
                    // Only colors marked satisfied are turned into tags through Color.fromColor.
                    if (it.satisfied) {
                        val tag: Tag = Color.fromColor(it)
                        tags.add(tag)
                    }
                }
                if (tags.size > 0) {
                    this.owner.tagStore.insertTags(tags)
                    val tagIds = tags.map { it.id }
                    this.owner.tagStore.addTagsToAsset(
                        AssetTagsRelation(tagIds, assetEntry.localId)
                    )
                }
            }
            this.owner.saveOcr(analyzeResult)
        }

        Logger2.verbose(
            TAG, "cvLocalAssets, doneCountDone:${this@LocalAssetsCvTask.owner.finishedCount}/${this@LocalAssetsCvTask.owner.todoCount}/${this@LocalAssetsCvTask.owner.totalMediaCount}"
        )
    }

    private companion object {
        const val TAG = "CvMgr"
    }
}
