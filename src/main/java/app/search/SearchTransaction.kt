/*
 * Carries one request's state from tokenize through search to getResult: its words, per-asset
 * word-hit counts, their maximum and recorded suggestions.
 */
package app.search

import cn.lorriren.domain.core.entity.AssetEntry

/**
 * 存放用户输入词和该次搜索结果的包装
 * 用于处理最后搜索完成后输出结果的选取逻辑
 */
class SearchTransaction(searchReq: SearchRequest) {

    val searchReq: SearchRequest = searchReq
    var words = emptyList<String>()
    var hits: MutableList<Suggestion> = ArrayList()
    var assetCounts: MutableMap<AssetEntry, Int> = HashMap()
    var maxCount = 0
    var wordCount = 0
}
