/*
 * Supplies the home screen's view model, with asset and album sources taken from the space
 * component, plus companion helpers. Most helpers turn a query result into a count and send it
 * both to Monitor.report and to Logger2.debug. filterNonEmptyTags runs one asset query per
 * candidate tag and keeps the tags that have assets. shouldShowEntry and combineAssets decide
 * whether the clean tools' entry is shown. showBrineToPop puts up the clean-tools dialog through
 * PririMexHelper only when the settings flags and the caller's flag allow it, and then records
 * that it has appeared.
 */
package app.home

import android.content.Context
import app.space.SpaceContext
import app.space.di.ServiceLocator
import app.misc.SpaceContextDialogListener
import app.pririmex.PririMexHelper
import app.space.ui2.SpaceViewModel
import app.activity.ActivityHolder
import app.util3.Logger2
import app.events.Monitor
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import cn.lorriren.domain.core.entity.AssetQuery
import cn.lorriren.domain.core.entity.AssetQueryResult
import cn.lorriren.domain.core.entity.Tag
import cn.lorriren.standard.ui.widget.dialog.ImageTarget
import cn.lorriren.standard.ui.widget.dialog.StandardDialog
import tc.lorriren.R
import io.reactivex.disposables.Disposable

/**
 * Each of the properties below, like SpaceViewModel's spaceComponent, calls getSpaceComponent(spaceContext) separately.
 */
class MainViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {

    val assetEntries = ServiceLocator.getSpaceComponent(spaceContext).assetEntriesByQuery
    val albums = ServiceLocator.getSpaceComponent(spaceContext).albums
    var disposable: Disposable? = null

    /** Started with the home screen: the library's amounts are reported once they settle. */
    suspend fun initialize() {
        // A StartMonitorCoroutine is built with this view model and invoked at once, so initialize
        // suspends until that invocation returns.
        StartMonitorCoroutine(this)()
    }

    companion object {

        /**
         * 记录日志并返回弹窗可见性与当前页面
         */
        fun pullPririMex(
                it: Int,
                pririMexVisibility: Boolean,
                top: ActivityHolder
        ): Pair<Boolean, ActivityHolder> {
            Logger2.debug("pullPririMex", "t1:$it t2:$pririMexVisibility t3:$top")
            // The Int argument appears only in the log line; the flag and the holder come back
            // unchanged.
            return Pair(pririMexVisibility, top)
        }

        fun passAlbums(it: Int, albums: List<*>): List<*> {
            // The Int argument is ignored, and the same list is returned untouched.
            return albums
        }

        fun filterNonEmptyTags(viewModel: MainViewModel, tags: List<Tag>):
                List<Tag> {
            // Collects name:count; pairs for the tags that have assets, for example
            // Cats:3;Dogs:1;.
            var entityMap = ""
            // Tags with id 33 or 99 are dropped before any query, so they never reach the result
            // or the report.
            val entity = tags.filter { it.id != 33L && it.id != 99L }
            val list2 = ArrayList<Tag>()

            entity.forEach {
                // One asset query runs per remaining tag, scoped to this view model's space
                // context, so the cost grows with the number of tags.
                val tagMembers = viewModel.assetEntries
                        .queryAssets(
                                AssetQuery.create(viewModel.spaceContext)
                                        .tagId(it.id))
                // Both checks test the same emptiness, so a tag is logged exactly when it is kept;
                // tags A with 3 assets and B with 0 give A:3; and the result [A], in input order.
                if (tagMembers.isNotEmpty()) {
                    entityMap += "${it.name}:${tagMembers.size};"
                }
                if (tagMembers.isNotEmpty()) list2.add(it)
            }
            // The braces are literal text, so the report reads {A:3;}, or {} when no tag has
            // assets.
            Monitor.report("entityList", "{$entityMap}")
            Logger2.debug("MainActivityVM", "entityList:{$entityMap}")
            return list2
        }

        /**
         * Whether the clean tools' entry is worth showing, from the big assets, the screenshots and
         * whether the user has the entry; the asset store's change count only triggers it.
         */
        fun combineAssets(bigAssets: AssetQueryResult, screenshots: AssetQueryResult, change: Int): Boolean =
            shouldShowEntry(bigAssets, screenshots, SettingsStore.getInstance().hasBrineToEntry)

        /**
         * 展示提示清理工具
         */
        fun showBrineToPop(context: Context, viewModel: MainViewModel, pullPririMex: Boolean) {
            val settingsStore = SettingsStore.getInstance()
            val showBrineToPop =
                    settingsStore.configCache.getBoolean(SettingKey.SHOW_CLEAN_TOOLS_POP)
            // All four must hold: the show flag is on, the dialog has not appeared before, the
            // user has the entry, and the caller's flag is true; any false skips the whole block.
            if (showBrineToPop &&
                    !settingsStore.configCache.getBoolean(SettingKey.HAS_CLEAN_TOOLS_POPPED) &&
                    settingsStore.hasBrineToEntry && pullPririMex) {

                // The positive button gets a SpaceContextDialogListener built from the context and
                // this view model's space context.
                val standardDialogBuilder = StandardDialog.Builder(context)
                        .setClickBtnToClosable(true)
                        .image(ImageTarget(R.drawable.ic_clean_tools_pop), 0, 0.4265233f)
                        .setTitle("照片清理工具上线啦")
                        .setMessage("一键删除相似照片、模糊照片，非会员限时免费使用，快来试试吧～")
                        .setPositiveButton("去看看", SpaceContextDialogListener(context, viewModel.spaceContext))
                        .setAnimTurn(true)
                        .setClosable(true)
                        .setButtonType(0)
                        .setJudgeButtonType(false)
                        .create()
                // The dialog is registered first and only then shown, so the pending dialog is the
                // one just built.
                PririMexHelper.setDialog(standardDialogBuilder)
                PririMexHelper.showPendingDialog()
                // Once this flag is stored, the second condition fails on every later call, so the
                // dialog appears at most once while the setting stays set.
                settingsStore.configCache.putBoolean(SettingKey.HAS_CLEAN_TOOLS_POPPED, true)
            }
        }

        /**
         * 介质查询和打点
         */
        fun logHideAmount(hideResult: AssetQueryResult) {
            // get() is read separately for the report and for the log line.
            Monitor.report("hideAmount", hideResult.get().size.toString())
            Logger2.debug("MainActivityVM", "hideAmount: ${hideResult.get().size}")
        }

        fun logFavoriteAmount(favoriteResult: AssetQueryResult) {
            Monitor.report("favoriteAmount", favoriteResult.get().size.toString())
            Logger2.debug("MainActivityVM", "favoriteAmount: ${favoriteResult.get().size}")
        }

        /**
         * 是否展示入口，
         * 规则：
         * 1. 第一个查询结果不为空，展示
         * 2. 否则第二个查询结果不为空，或 hasUserEntry 为 false，展示
         */
        fun shouldShowEntry(
                hasEntryLocalResult: AssetQueryResult,
                allLocalResult: AssetQueryResult,
                hasUserEntry: Boolean
        ): Boolean {
            // Example: an empty first result, an empty second result and hasUserEntry true give
            // false; a non-empty first result, a non-empty second result or hasUserEntry false
            // gives true instead. A null list counts as empty.
            return if (hasEntryLocalResult.get().isNullOrEmpty()) {
                !allLocalResult.get().isNullOrEmpty() || !hasUserEntry
            } else {
                true
            }
        }

        /**
         * 介质查询和打点
         */
        fun logNoteAmount(notesResult: AssetQueryResult) {
            // Only entries whose asset memo is neither null nor empty are counted; five entries
            // with two memos report 2.
            val noteAssetEntries = notesResult.get().filterNot { it.asset.memo.isNullOrEmpty() }
            val size = noteAssetEntries.size
            Monitor.report("noteAmount", size.toString())
            Logger2.debug("MainActivityVM", "noteAmount: $size")
        }

        /**
         * 介质查询和打点
         */
        fun logEncryptAmount(encryptResult: AssetQueryResult) {
            // Every entry in the result is counted, with no filter, unlike the note count.
            Monitor.report("encryptAmount", encryptResult.get().size.toString())
            Logger2.debug("MainActivityVM", "encryptAmount: ${encryptResult.get().size}")
        }

        /**
         * 介质查询和打点
         */
        fun logStoryAmount(storyResults: List<*>) {
            // Any list is accepted; only its size is read.
            Monitor.report("storyAmount", storyResults.size.toString())

            Logger2.debug(
                    "MainActivityVM",
                    "storyAmount: ${storyResults.size}"
            )
        }

        /**
         * 介质查询和打点
         */
        fun logPeopleAmount(peopleResults: List<*>) {
            // Only the size is sent, under the key peopleAmount.
            Monitor.report("peopleAmount", peopleResults.size.toString())

            Logger2.debug(
                    "MainActivityVM",
                    "peopleAmount: ${peopleResults.size}"
            )
        }

        /**
         * 介质查询和打点
         */
        fun logPlaceAmount(placeResults: List<*>) {
            // The report key is spelled placeAmout while the log text says placeAmount, so each
            // must be searched under its own spelling.
            Monitor.report("placeAmout", placeResults.size.toString())
            Logger2.debug(
                    "MainActivityVM",
                    "placeAmount: ${placeResults.size}"
            )
        }

        /**
         * 介质查询和打点
         */
        fun logEntityAmount(entityResults: List<Tag>) {
            // It takes Tag items but, like the other counters, reads only the list size.
            Monitor.report("entityAmount", entityResults.size.toString())
            Logger2.debug(
                    "MainActivityVM",
                    "entityAmount: ${entityResults.size}"
            )
        }

        /**
         * 介质查询和打点
         */
        fun logAlbumAmount(albumResults: List<*>) {
            // As with places, the report key is spelled albumAmout while the log text says
            // albumAmount.
            Monitor.report("albumAmout", albumResults.size.toString())
            Logger2.debug(
                    "MainActivityVM",
                    "albumAmount: ${albumResults.size}"
            )
        }
    }
}
