/*
 * Plays a story as a web page and lets the user delete it. The story id and name arrive as intent
 * extras in onCreate, and the name then becomes a title that later setTitle calls cannot replace.
 * Page music is started and paused through JavaScript as the activity resumes and pauses, and the
 * page is blanked on destroy. The options menu sends a delete request for the stored id in a
 * coroutine. Back on the main thread, it either closes the screen or shows the error code and
 * message.
 */
package cn.lorriren.lite.ui.alrario

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import app.network.api.OpenApiService
import app.network.api.ApiCall.HttpMethod
import app.util3.Logger2 as Logger
import app.coroutine.CoroutineHelper

import cn.lorriren.network.entity.NDeleteStoryRequest
import cn.lorriren.network.entity.NDeleteStoryResponse
import cn.lorriren.network.entity.NResponse
import cn.lorriren.presentation.ui.WebActivity

import app.util2.CommonUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AlraRioPlayActivity : WebActivity() {
    var storyId: Long = 0
    var storyName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives id 0 and an empty name.
        storyId = intent.getLongExtra("storyId", 0)
        storyName = intent.getStringExtra("storyName") ?: ""
        super.setTitle(storyName)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(storyName)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menu?.add("删除相册")
        return true
    }

    /**
     * No item check is made, so selecting any menu entry starts the delete; true is returned at
     * once while the request runs.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        CoroutineHelper.launch {
            val api = OpenApiService.getInstanceDefault()
            val req = NDeleteStoryRequest(storyId)
            Logger.d("AlraRioRepoImpl", "deleteStory,req:$req")
            val builder = api.client.newRequest()
            // The escaped dollar keeps ${sourceFrom} as literal path text rather than a Kotlin
            // template.
            builder.path("/sf/${"\${sourceFrom}"}/v4/DeleteStory")
            builder.method = HttpMethod.POST
            builder.body(req)
            val resp = CommonUtils.execute(builder.build(NDeleteStoryResponse::class.java))
            val res = resp as NResponse
            withContext(Dispatchers.Main) {
                // Only code 0 counts as success; any other code keeps the screen open and shows
                // the code and message.
                if (res.code == 0) {
                    CommonUtils.showToast(this@AlraRioPlayActivity, "删除成功")
                    finish()
                } else {
                    // the error text is built but not written anywhere
                    "delete err:$res"
                    CommonUtils.showToast(this@AlraRioPlayActivity, "删除失败：${res.code} ${res.message}")
                }
            }
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        webView?.loadUrl("javascript:startPlayMusic()")
    }

    override fun onPause() {
        super.onPause()
        webView?.loadUrl("javascript:pausePlayMusic()")
    }

    override fun onDestroy() {
        // Runs before super.onDestroy so the page, and any music it plays, is unloaded while the
        // web view is still available.
        webView?.loadUrl("about:blank")
        super.onDestroy()
    }
}
