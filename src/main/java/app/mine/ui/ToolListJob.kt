/*
 * Builds the tool entries for the tools screen and posts them to the given ToolsViewModel's
 * toolListLiveData. The free-disk and image entries always appear. The cleaning-tools and
 * fast-arrange entries depend on settings, and the music story entry appears only when StoryQuery
 * returns stories.
 */
package app.mine.ui

import app.api.feedback.StoryQuery
import app.prefs2.SettingKey
import app.prefs2.SettingsStore
import app.util3.Logger2
import tc.lorriren.R

class ToolListJob(private val viewModel: ToolsViewModel) {
    fun run() {
        val resultList = mutableListOf<MyToolAdapter.MyTool>()
        resultList.add(MyToolAdapter.MyTool(1, R.drawable.ic_my_tool_free, R.string.tools_free_disk))
        // 条件开启
        val sp = SettingsStore.getInstance()
        // -> 清理工具入口
        if (sp.hasBrineToEntry) {
            resultList.add(MyToolAdapter.MyTool(5, R.drawable.ic_my_tool_clean_tools, R.string.clean_tools))
        }
        // -> 快速整理入口
        if (sp.configCache.getBoolean(SettingKey.HAS_FAST_ARRANGE_ENTRY)) {
            resultList.add(MyToolAdapter.MyTool(6, R.drawable.ic_fast_arrange, R.string.fast_arrange))
        }

        resultList.add(MyToolAdapter.MyTool(7, R.drawable.ic_my_tool_image, R.string.ep5_my_tool_ic_entry))
        try {
            // -> 音乐故事入口
            val stories = StoryQuery().fetchStories()
            if (stories.isNotEmpty()) {
                resultList.add(MyToolAdapter.MyTool(4, R.drawable.ic_music_story, R.string.image_tools_music_story))
            }
        } catch (e: Exception) {
            Logger2.debug("Ep5MyToolsViewModel", e.message)
        } finally {
            // postValue can be called from any thread, and it runs in finally, so the list is
            // posted even when fetchStories throws. With both flags on and stories present, the
            // ids are in the order 1, 5, 6, 7, 4.
            viewModel.toolListLiveData.postValue(resultList.toList())
        }
    }
}
