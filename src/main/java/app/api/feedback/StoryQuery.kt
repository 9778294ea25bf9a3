/*
 * Collects every story by paging through the GetStories endpoint. Each request asks for up to 100
 * items and passes the previous page's next cursor, and the loop continues until the server
 * signals there is no more.
 */
package app.api.feedback

import app.util3.Logger2 as Logger
import app.error.EpException
import app.network.api.ApiCall.HttpMethod
import cn.lorriren.network.entity.NGetStoriesRequest
import cn.lorriren.network.entity.NGetStoriesResponse
import cn.lorriren.network.entity.NStory
import app.util2.CommonUtils
import s.b.b.repo.ApiClientHolder

class StoryQuery {

    val api = ApiClientHolder()
    
    /**
     * 获取故事（音乐相册）数据
     */
    @Throws(EpException::class)
    fun fetchStories(): List<NStory> {
        val stories = mutableListOf<NStory>()
        
        var cursor: String? = null
        var hasMore = true
        while (hasMore) {
            val req = NGetStoriesRequest(cursor, 100L)
            Logger.debug("AlraRioRepoImpl", "getStoryList,req:$req")
            val resp = CommonUtils.execute(
                api.client.client.newRequest().apply {
                    setPath("/sf/\${sourceFrom}/v4/GetStories")
                    setMethod(HttpMethod.POST)
                    setBody(req)
                }.build(NGetStoriesResponse::class.java)
            )
            
            // A page with null data adds nothing, but its pagination is still checked.
            val listData = resp.data
            if (listData != null) {
                stories.addAll(listData)
            }
            // Paging stops unless pagination is present with hasMore true and a non-empty next
            // cursor; for example, hasMore true with next "" still ends the loop.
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
