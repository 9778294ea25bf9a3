/*
 * getMD5 returns file_url's uri, or null when file_url is null.
 */
package com.ss.ugc.effectplatform.model.algorithm

fun ModelInfo.getMD5(): String? = file_url?.uri
