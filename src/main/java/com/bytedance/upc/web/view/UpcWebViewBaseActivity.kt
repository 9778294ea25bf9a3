/*
 * A base activity that inflates its layout and hosts a WebPageFragment given the launching
 * intent's extras. On each resume it records itself in ActivityRegistry under the container id
 * from the intent.
 */
package com.bytedance.upc.web.view

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import app.activity.ActivityRegistry
import app.core.privacy.web.R
import app.web.view.WebPageFragment
import java.lang.ref.WeakReference

abstract class UpcWebViewBaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = LayoutInflater.from(this).inflate(R.layout.upc_webview_activity, null)
        super.setContentView(view)

        val fragmentManager = supportFragmentManager
        val beginTransaction = fragmentManager.beginTransaction()

        // Because of this cast, only UpcWebViewActivity can extend this class. Any other subclass
        // throws ClassCastException here.
        val that = this as UpcWebViewActivity

        // After the activity is recreated, the fragment manager already holds the fragment, so it
        // is reused and a second one is not added.
        val restored = fragmentManager.findFragmentById(R.id.webViewActivityFrameLayoutId) as? WebPageFragment
        if (restored != null) {
            that.fragment = restored
            return
        }

        if (that.fragment == null) {
            that.fragment = WebPageFragment()
        }
        // All intent extras, including the scheme and the container id, become the fragment's
        // arguments.
        that.fragment!!.arguments = intent.extras
        beginTransaction.add(R.id.webViewActivityFrameLayoutId, that.fragment!!)
        beginTransaction.commit()
    }

    override fun onResume() {
        super.onResume()
        val id = intent?.getStringExtra("upc_web_view_container_id")
        if (id != null) {
            // The registry holds a WeakReference, so it does not keep a finished activity alive.
            // The same id overwrites its entry on every resume.
            ActivityRegistry.activityMap[id] = WeakReference(this)
        }
    }
}
