/*
 * Turns a MomentTemplate into Moment objects by running SQL against the moment asset database.
 * execute first passes the template's name to execSql and logs the row count of momentAssetTable.
 * It then builds one moment per group-query row, or a single moment with no bind arguments when
 * there is no group query. In a finally block it runs the template's cleanupSql, or drops
 * momentAssetTable if there is none. createMoment reads asset rows into ResultAssetMeta, filters
 * them by group key, removes duplicates and caps them, reads one metadata row, and expands
 * placeholders in the brief title.
 */
package app.moment.importer

import android.database.Cursor
import android.text.TextUtils
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.sqlite.db.SimpleSQLiteQuery
import app.asset.entry.AssetStore
import app.moment.data.MomentAssetDaoImpl
import app.moment.data.MomentAssetsRepository
import app.moment.placeholder.MomentPlaceholders
import app.util3.Logger2 as Logger
import java.util.Random
import java.util.regex.Matcher

/**
 * momentAssetsRepository supplies both execSql and the Room database, whose DAO is cast to
 * MomentAssetDaoImpl for raw queries; assetStore is used only to look up each selected asset's
 * displayTime.
 */
class TemplateExecutor(
        val momentAssetsRepository: MomentAssetsRepository,
        val assetStore: AssetStore
) {
    /**
     * Returns at most template.limit moments, and the result may be a subList view over the
     * working list. Cleanup runs in finally, so it also happens when createMoment throws.
     */
    fun execute(template: MomentTemplate): List<Moment> {
        Logger.v(TAG, "exec:" + template.name)
        momentAssetsRepository.execSql(template.name)
        // This step only logs the momentAssetTable row count. Any exception here is printed and
        // swallowed, so a failed count never stops moment creation.
        try {
            val dao = momentAssetsRepository.database.momentAssetDao()
            val cursor = (dao as MomentAssetDaoImpl).db.query(SimpleSQLiteQuery("select count(*) from momentAssetTable"))
            val info = ArrayList<String?>()

            info.add("count: ")
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    val columnCount = cursor.columnCount
                    if (columnCount > 0) {
                        for (i in 0 until columnCount) {
                            info.add(cursor.getString(i))
                        }
                    }
                }
                Logger.v(TAG, info.toString())
                cursor.close()
            }
        } catch (err: Exception) {
            err.printStackTrace()
        }
        val moments = ArrayList<Moment>()
        try {
            if (template.groupQuery != null) {
                moments.addAll(executeGroup(template))
            } else {
                val moment = createMoment(template, null)
                if (moment != null) {
                    moments.add(moment)
                }
            }
        } finally {
            // A template's own cleanupSql replaces the default drop of momentAssetTable; exactly
            // one of the two runs.
            val cleanupSql: String? = template.cleanupSql
            if (cleanupSql != null) {
                momentAssetsRepository.execSql(cleanupSql)
            } else {
                momentAssetsRepository.execSql("DROP TABLE IF EXISTS momentAssetTable;")
            }
        }
        return if (moments.size > template.limit) {
            moments.subList(0, template.limit)
        } else moments
    }

    /**
     * Each row of the group query becomes the bind arguments for both assetQuery and meta, taken
     * column by column as strings. A null or empty group result gives an empty list.
     */
    fun executeGroup(template: MomentTemplate): List<Moment> {
        val moments = ArrayList<Moment>()

        run {
            Logger.v(TAG, "group: " + template.groupQuery)
            val sql: String = template.groupQuery
            val dao = momentAssetsRepository.database.momentAssetDao()
            (dao as MomentAssetDaoImpl).db.query(SimpleSQLiteQuery(sql))
        }.use { cursor ->
            if (cursor == null) {
                Logger.e(TAG, "group return null")
                return moments
            }
            if (cursor.count == 0) {
                Logger.e(TAG, "group cursor empty")
                cursor.close()
                return moments
            }
            Logger.v(TAG, "group cursor.count:" + cursor.count)
            var i = 0
            // i counts rows tried, not moments made. With limit 3 and five group rows where two of
            // the first three yield null, only one moment is returned and rows four and five are
            // never read.
            while (i < template.limit && cursor.moveToNext()) {
                val colCount = cursor.columnCount
                val params = arrayOfNulls<String>(colCount)
                for (f in 0 until colCount) {
                    params[f] = cursor.getString(f)
                }
                params.contentToString().also {
                    Logger.v(TAG, "params:$it")
                }

                val moment = createMoment(template, params)
                if (moment != null) {
                    if (template.meta.contains("'13,5'") || template.meta.contains("'13, 5'")) {
                        Logger.v("jsmith", "title: ${moment.title}, subTitle: ${moment.subTitle}, ${moment.assets}")
                    }
                    moments.add(moment)
                }
                i++
            }
        }
        return moments
    }

    /**
     * Returns null when no asset survives selection. Throws NullPointerException when the meta
     * query returns no row.
     */
    fun createMoment(template: MomentTemplate, params: Array<String?>?): Moment? {
        val query = template.assetQuery
        val assetQuery = if (params == null) {
            SimpleSQLiteQuery(query)
        } else {
            SimpleSQLiteQuery(query, params)
        }
        val assetDao = momentAssetsRepository.database.momentAssetDao() as MomentAssetDaoImpl
        // getAssetMetaFromCursor closes the cursor on every path, so no close is needed here.
        val assetMetas = getAssetMetaFromCursor(assetDao.db.query(assetQuery))
        val queryAssets = selectAssetsFromMetas(assetMetas, template)
        if (queryAssets.isEmpty()) return null

        val createDate = System.currentTimeMillis()
        // Ends holding the largest displayTime among assets found in assetStore. It stays 0 when
        // none are found or all are at or below 0.
        var smallestDisplayTime = 0L
        queryAssets.forEach {
            val asset = assetStore.getAsset(it)
            if (asset != null && asset.displayTime > smallestDisplayTime) {
                smallestDisplayTime = asset.displayTime
            }
        }

        // The same group-row params are bound positionally into the meta query, so its
        // placeholders must line up with the group query's columns just as assetQuery's do.
        val meta = if (params == null) {
            val meta = template.meta
            SimpleSQLiteQuery(meta)
        } else {
            val meta = template.meta
            SimpleSQLiteQuery(meta, params)
        }
        val metaDao = momentAssetsRepository.database.momentAssetDao() as MomentAssetDaoImpl
        metaDao.db.assertNotSuspendingTransaction()
        // Only the first row is read. Columns absent from the result (index -1) leave that
        // MomentEntity field at its default, and the finally block closes the cursor even if a
        // read throws.
        val metaCursor = DBUtil.query(metaDao.db, meta, false, null)
        val entity: MomentEntity? = try {
            val idIndex = CursorUtil.getColumnIndex(metaCursor, "id")
            val typeIndex = CursorUtil.getColumnIndex(metaCursor, "type")
            val titleIndex = CursorUtil.getColumnIndex(metaCursor, "title")
            val subTitleIndex = CursorUtil.getColumnIndex(metaCursor, "subTitle")
            val composeTypeIndex = CursorUtil.getColumnIndex(metaCursor, "composeType")
            val countryIndex = CursorUtil.getColumnIndex(metaCursor, "country")
            val provinceIndex = CursorUtil.getColumnIndex(metaCursor, "province")
            val cityIndex = CursorUtil.getColumnIndex(metaCursor, "city")
            val personIndex = CursorUtil.getColumnIndex(metaCursor, "person")
            if (metaCursor.moveToFirst()) {
                val row = MomentEntity()
                if (idIndex != -1) {
                    row.id = if (metaCursor.isNull(idIndex)) null else metaCursor.getString(idIndex)
                }
                if (typeIndex != -1) {
                    row.type = metaCursor.getInt(typeIndex)
                }
                if (titleIndex != -1) {
                    row.title = if (metaCursor.isNull(titleIndex)) null else metaCursor.getString(titleIndex)
                }
                if (subTitleIndex != -1) {
                    row.subTitle = if (metaCursor.isNull(subTitleIndex)) null else metaCursor.getString(subTitleIndex)
                }
                if (composeTypeIndex != -1) {
                    row.composeType = if (metaCursor.isNull(composeTypeIndex)) null else metaCursor.getString(composeTypeIndex)
                }
                if (countryIndex != -1) {
                    row.country = if (metaCursor.isNull(countryIndex)) null else metaCursor.getString(countryIndex)
                }
                if (provinceIndex != -1) {
                    row.province = if (metaCursor.isNull(provinceIndex)) null else metaCursor.getString(provinceIndex)
                }
                if (cityIndex != -1) {
                    row.city = if (metaCursor.isNull(cityIndex)) null else metaCursor.getString(cityIndex)
                }
                if (personIndex != -1) {
                    row.person = if (metaCursor.isNull(personIndex)) null else metaCursor.getString(personIndex)
                }
                row
            } else {
                null
            }
        } finally {
            metaCursor.close()
        }
        if (entity == null) throw NullPointerException()

        val momentMeta = MomentBuilder()
        momentMeta.id = entity.id
        momentMeta.type = entity.type
        momentMeta.title = entity.title
        momentMeta.subTitle = entity.subTitle
        if (!TextUtils.isEmpty(entity.composeType)) {
            // Splits on a comma plus any following whitespace and drops trailing empty pieces.
            // Unparsable pieces are skipped, so "1, 2,x" gives [1, 2], and an all-invalid list
            // gives an empty ComposeType.
            val types = entity.composeType.split(",\\s*".toRegex()).dropLastWhile { it.isEmpty() }
            val composeTypes = ArrayList<Int>(types.size)
            for (type in types) {
                try {
                    composeTypes.add(Integer.parseInt(type))
                } catch (err: NumberFormatException) {
                    // 忽略无法解析的值
                }
            }
            momentMeta.composeType = ComposeType(composeTypes)
        }
        momentMeta.country = entity.country
        momentMeta.province = entity.province
        momentMeta.city = entity.city
        momentMeta.person = entity.person
        // template.rich becomes the brief title template expanded below; template.extra is passed
        // through as the asset ordering.
        momentMeta.briefTitle = template.rich
        momentMeta.assetOrderBy = template.extra
        Logger.v(TAG, "getMeta:$momentMeta")
        return Moment(momentMeta, template.priority, createDate, smallestDisplayTime).also { moment ->
            moment.assets = queryAssets
            // The shared functions map is filled once, keyed by lowercased key, so lookups below
            // ignore the case of the placeholder name.
            if (MomentPlaceholders.functions.isEmpty()) {
                for (function in MomentPlaceholders.PlaceholderFunction.values()) {
                    MomentPlaceholders.functions[function.key.lowercase()] = function
                }
            }
            val rich = moment.briefTitle
            if (!TextUtils.isEmpty(rich)) {
                // 多个候选文案以 ,sep, 分隔，随机取其中一个
                val candidates = rich.split(",sep,".toRegex()).dropLastWhile { it.isEmpty() }
                // For example, "A,sep,B" yields A or B with equal odds; with a single candidate,
                // the whole rich string is used as is.
                val text = if (candidates.size > 1) candidates[Random().nextInt(candidates.size)] else rich
                val matcher = MomentPlaceholders.pattern.matcher(text)
                val buffer = StringBuffer()
                while (matcher.find()) {
                    val placeholder = matcher.group()
                    // Group 1 is the function name and group 2 its optional argument. A pattern
                    // without a second group throws IndexOutOfBoundsException, which leaves arg
                    // null.
                    val name = matcher.group(1)
                    var arg: String? = null
                    try {
                        arg = matcher.group(2)
                    } catch (err: IndexOutOfBoundsException) {
                        // 占位符没有参数
                    }
                    if (placeholder != null) {
                        val function = MomentPlaceholders.functions[name.lowercase()]
                        // Unknown names and null results both become an empty string, which
                        // removes the placeholder from the text.
                        var replacement = ""
                        val value = if (function != null) {
                            // arg is written onto the shared PlaceholderFunction value just before
                            // evaluate, so each evaluation relies on these two steps staying
                            // adjacent.
                            function.arg = arg
                            function.evaluate(moment)
                        } else {
                            ""
                        }
                        if (value != null) {
                            replacement = value
                        }
                        // The replacement is quoted so that $ and \ in it are kept as literal
                        // text.
                        matcher.appendReplacement(buffer, Matcher.quoteReplacement(replacement))
                    }
                }
                // appendTail copies the text after the last match, so titles without placeholders
                // come through unchanged.
                matcher.appendTail(buffer)
                moment.briefTitle = buffer.toString()
            }
            Logger.v(TAG, "createMoment:$moment")
        }
    }

    // 对 groupKey 进行分组，每组最多返回 maxGroupAssetCount 个，总的组数不少于 minGroupCount 个（或没有任何分组）才行，否则返回 []
    private fun filterByGroupKey(resultAssetMetas: List<ResultAssetMeta>, maxGroupAssetCount: Int, minGroupCount: Int): List<String> {
        // Example with maxGroupAssetCount 2 and minGroupCount 2: keys a, a, a, b, null keep the
        // first two a assets, the b asset and the ungrouped one, giving two groups, so the list is
        // returned. Keys a, a alone form one group and give an empty list. Group caps apply before
        // duplicate removal, so a repeated id still uses up its group's slots.
        val ids = ArrayList<String>()
        // 分组，计算分组的个数
        val groupKeyCount = HashMap<String, Int>()
        resultAssetMetas.forEach {
            val assetId = it.assetId
            val groupKey = it.groupKey
            if (groupKey == null) {
                ids.add(assetId)
            } else {
                val currentCount = groupKeyCount[groupKey]
                if (currentCount == null) {
                    ids.add(assetId)
                    groupKeyCount[groupKey] = 1
                } else if (currentCount < maxGroupAssetCount) {
                    ids.add(assetId)
                    groupKeyCount[groupKey] = currentCount + 1
                }
            }
        }
        // Zero groups passes this check, so results with no group keys are never emptied. A
        // minGroupCount of 1 or less never empties the list either.
        val groupSize = groupKeyCount.keys.size
        return if (groupSize in 1 until minGroupCount) {
            Logger.v(TAG, "filterByGroupKey: groupSize:$groupSize<$minGroupCount")
            ArrayList()
        } else {
            Logger.v(TAG, "filterByGroupKey: groupSize:$groupSize>=$minGroupCount")
            ids
        }
    }

    private fun selectAssetsFromMetas(resultAssetMetas: List<ResultAssetMeta>, template: MomentTemplate): List<String> {
        val allQueryAssets = filterByGroupKey(resultAssetMetas, template.maxGroupAssetCount, template.minGroupCount)
        Logger.v(TAG, "allQueryAssets:${allQueryAssets.size} maxGroupAssetCount" +
                "${template.maxGroupAssetCount} minGroupCount${template.minGroupCount}")
        // Removes repeated ids while keeping first-seen order, then caps at maxAssets. For
        // example, [x, y, x, z] with maxAssets 2 becomes [x, y, z] and then [x, y], a subList
        // view.
        val idSet = HashSet<String>()
        val assetIds = ArrayList<String>()
        allQueryAssets.forEach { id ->
            if (!idSet.contains(id)) {
                assetIds.add(id)
                idSet.add(id)
            }
        }
        return if (assetIds.size > template.maxAssets) {
            val subList = assetIds.subList(0, template.maxAssets)
            Logger.d(TAG, "queryAssets sub:${subList.size}")
            subList
        } else assetIds
    }

    /**
     * Null or empty cursors give an empty list. Any Throwable during reading is logged and the
     * rows read so far are returned, and the cursor is closed on every path.
     */
    private fun getAssetMetaFromCursor(cursor: Cursor?): List<ResultAssetMeta> {
        val resultAssetMetas = ArrayList<ResultAssetMeta>()
        Logger.v(TAG, "getAssetMetaFromCursor: $cursor")
        try {
            if (cursor == null) {
                Logger.e(TAG, "getAssetMetaFromCursor cursor null")
            } else if (cursor.count == 0) {
                Logger.e(TAG, "getAssetMetaFromCursor cursor empty")
                cursor.close()
            } else {
                while (cursor.moveToNext()) {
                    var assetIndex = cursor.getColumnIndex("assetId")
                    // 没有 assetId 列时取第二列
                    if (assetIndex < 0) {
                        assetIndex = 1
                    }
                    // Without a groupKey column every row gets a null group, so filterByGroupKey
                    // keeps all of them as ungrouped.
                    var groupIndex = cursor.getColumnIndex("groupKey")
                    val assetId = if (assetIndex == -1) null else cursor.getString(assetIndex)
                    // Rows whose asset column is SQL NULL are skipped.
                    if (assetId == null) continue
                    val groupId = if (groupIndex == -1) null else cursor.getString(groupIndex)
                    resultAssetMetas.add(ResultAssetMeta(assetId, groupId))
                }
            }
        } catch (err: Throwable) {
            Logger.e(TAG, "getAssetMetaFromCursor err:$err")
            err.printStackTrace()
        }
        cursor?.close()
        Logger.v(TAG, "resultAssetMetas before filter:" + resultAssetMetas.size)
        return resultAssetMetas
    }

    companion object {
        private const val TAG = "TemplateExecutor"
    }
}
