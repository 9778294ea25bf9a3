/*
 * Shows the similar-photo screen by setting a fixed title and placing a SimilarCleanFragment into
 * the container.
 */
package cn.lorriren.lite.ep5.ui.brineto.similarclean

import android.os.Bundle
import app.clean.similar.SimilarCleanFragment
import cn.lorriren.presentation.base.AbsToolbarActivity
import tc.lorriren.R

/**
 * 相似照片clean 功能
 */
class SimilarCleanActivity : AbsToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.similar_clean_activity)
        title = "相似照片"
        // This runs only on first creation, so the restored fragment is kept rather than replaced
        // after recreation.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, SimilarCleanFragment()).commit()
        }
    }
}
