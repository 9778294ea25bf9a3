/*
 * A resource loader that opens URIs whose scheme contains "http" or "upc" in UpcWebViewActivity.
 * It returns whether it took the URI.
 */
package com.bytedance.upc.web

import android.content.Intent
import android.net.Uri
import app.privacy.api.ResourceLoader
import app.privacy.impl.PrivacyInitializer
import com.bytedance.upc.web.view.UpcWebViewActivity
import app.service.ServiceManager
import java.util.UUID

class InnerWebViewService : ResourceLoader {
    override fun load(scheme: String): Boolean {
        val uri = Uri.parse(scheme)
        val uriScheme = uri.scheme ?: ""
        // This is a substring test, so "https" also matches. A missing scheme becomes empty, and
        // the method then returns false without starting anything.
        if (uriScheme.contains("http") || uriScheme.contains("upc")) {
            val intent = Intent(
                ServiceManager.getService(PrivacyInitializer::class.java).context,
                UpcWebViewActivity::class.java
            )
            intent.putExtra("upc_web_view_scheme", scheme)
            // Each launch gets a fresh UUID, which the activity uses as its key in
            // ActivityRegistry when it resumes.
            intent.putExtra("upc_web_view_container_id", UUID.randomUUID().toString())
            // The context comes from the initializer service and need not be an Activity, and
            // starting an activity from a non-Activity context requires NEW_TASK.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            ServiceManager.getService(PrivacyInitializer::class.java)
                .context.startActivity(intent)
            return true
        }
        return false
    }
}
