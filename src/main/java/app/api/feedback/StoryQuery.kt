package app.api.feedback

import app.api.repo.StoryApi
import app.util3.Logger2 as Logger
import app.common.error.AppException
import app.network.api.ApiCall.HttpMethod
import cn.lorriren.network.entity.NGetStoriesRequest
import cn.lorriren.network.entity.NGetStoriesResponse
import cn.lorriren.network.entity.NStory
import core.util.CommonUtils

class StoryQuery {

    val api = StoryApi()
    
    /**
     * 获取故事（音乐相册）数据
     */
    @Throws(AppException::class)
    fun fetchStories(): List<NStory> {
        val stories = mutableListOf<NStory>()
        
        var cursor: String? = null
        var hasMore = true
        // Pages of 100 are fetched until the server reports no more pages or gives no next cursor.
        // The cursor check matters because a null cursor would request the first page again and
        // loop forever.
        while (hasMore) {
            val req = NGetStoriesRequest(cursor, 100L)
            Logger.debug("AlraRioRepoImpl", "getStoryList,req:$req")
            val resp = CommonUtils.execute(
                api.client.client.newRequest().apply {
                    path("/sf/\${sourceFrom}/v4/GetStories")
                    httpMethod(HttpMethod.POST)
                    body(req)
                }.call(NGetStoriesResponse::class.java)
            )
            
            // A page with null data adds nothing, but paging still follows the pagination fields.
            val listData = resp.data
            if (listData != null) {
                stories.addAll(listData)
            }
            // Stop by default, so a response without pagination ends the loop.
            hasMore = false
            val pg = resp.pagination
            if (pg != null) {
                hasMore = pg.hasMore == true
            }
            cursor = pg?.next
            if (cursor.isNullOrEmpty()) {
                hasMore = false
            }
        }
        
        return stories
    }

}
