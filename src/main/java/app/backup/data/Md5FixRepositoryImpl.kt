/*
 * Reports a suspect md5 for a cloud asset and then waits for the server's repair result.
 * onTaskFailed sends the cloud id and md5 and fails unless the server answers with code 0.
 * onTaskUpdated polls the check result, triggering a sync through the shared SyncManager when a
 * repaired asset id arrives or when the server finds no repair is needed. Both methods make
 * blocking network calls, and onTaskUpdated also sleeps on the calling thread between polls.
 */
package app.backup.data

import app.error.ClientException
import app.error.EpException
import app.download3.FileEntry
import app.download3.Md5Pair
import app.download.repository.TaskListener
import app.network.api.OpenApiClient
import app.network.api.OpenApiService
import app.error.ApiException
import app.sync.SyncManager
import app.util2.CommonUtils
import cn.lorriren.network.entity.NQueryMd5CheckResultRequest
import cn.lorriren.network.entity.NReportSuspectMd5Request

class Md5FixRepositoryImpl(
    private val syncMgr: SyncManager
) : TaskListener {

    private val apiClient: OpenApiClient = OpenApiService.getInstanceDefault()

    @Throws(EpException::class)
    override fun onTaskFailed(cloudId: Long, md5: String?) {
        val reportSuspectMd5 = apiClient.reportSuspectMd5(NReportSuspectMd5Request(cloudId, md5))
        // Only a response code of 0 counts as accepted; any other code becomes md5FixFail.
        if (CommonUtils.execute(reportSuspectMd5).code != 0) {
            throw ClientException.md5FixFail("report failed")
        }
    }

    @Throws(EpException::class)
    override fun onTaskUpdated(
        cloudId: Long,
        info: FileEntry?,
        checkIntegrityResult: Md5Pair?,
        fileAbsolutePath: String?
    ) {
        // The first query waits 3 seconds; with the later 7 s and 20 s pauses, the third and last
        // query starts about 30 s after the call began.
        Thread.sleep(3000L)
        var tryTimes = 0
        val maxTryTimes = 3
        // tryTimes is tested after it is incremented, so the server is queried up to three times.
        // Leaving the loop always throws.
        do {
            tryTimes++
            val queryMd5CheckResult = CommonUtils.execute(apiClient.queryMd5CheckResult(NQueryMd5CheckResultRequest(
                cloudId)))
            // A non-zero code ends the loop at once with an ApiException, without retrying.
            if (queryMd5CheckResult.code != 0) {
                throw ApiException.fromResponse(queryMd5CheckResult)
            }
            val data = queryMd5CheckResult.data
                ?: throw ClientException.CLIENT_NETWORK_UNKNOWN("get queryMd5CheckResult empty data")
            when (data.checkResult) {
                // Result 0 means the repair finished; success also needs fixedAssetId, and the
                // sync is triggered before returning.
                0L -> {
                    val fixAssetId = data.fixedAssetId
                    if (fixAssetId != null) {
                        syncMgr.triggerSync("Fix Asset $fixAssetId Success")
                        return
                    } else {
                        throw ClientException.md5FixFail("no asset id")
                    }
                }
                // Result 1 means no repair is needed; a sync still runs, then md5Mismatch is
                // thrown carrying the file info, both md5 values, cloudId and path, with null
                // values shown as the text null.
                1L -> {
                    syncMgr.triggerSync("Fix Asset Failure")
                    throw ClientException.md5Mismatch(
                        "no need to fix,try $tryTimes times," + "DownloadResponseBodyInfo MimeType: ".plus(
                            info?.path
                        ).plus(" Length: ").plus(info?.size).let { "$it," } + "CheckIntegrityResult: metaMd5: ${checkIntegrityResult?.metaMd5}, calcMd5: ${checkIntegrityResult?.calcMd5}" + "cloudId: $cloudId" + "filePath: ".plus(
                            fileAbsolutePath
                        ), "下载文件md5与chunk size不一致"
                    )
                }
                // Result 2 is the only case that loops; the pause grows from 7 s to 20 s, and
                // after the third query no pause is taken because the loop then exits.
                2L -> {
                    when (tryTimes) {
                        1 -> {
                            Thread.sleep(7000L)
                        }
                        2 -> {
                            Thread.sleep(20000L)
                        }
                    }
                }
                else -> {
                    // Any other result value fails at once without retrying.
                    throw ClientException.md5FixFail("param error")
                }
            }
        } while (tryTimes < maxTryTimes)
        // Reached only when result 2 came back on all three queries.
        throw ClientException.md5FixFail("exceed $maxTryTimes times")
    }

}
