/*
 * Lets the user edit the stored LibraConfig as JSON and save it. onCreate writes the current
 * config from SettingsStore into the edit field. Applying parses the field and stores the result
 * before closing the screen. Malformed JSON shows a toast and keeps the screen open.
 */
package cn.lorriren.appcommon.debugpage

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText

import app.core.common.R
import app.prefs2.SettingsStore
import app.util2.ToastUtils
import app.util3.JsonUtils

import cn.lorriren.presentation.base.AbsToolbarActivity
import cn.lorriren.utils.property.libra.LibraConfig

import com.google.gson.JsonSyntaxException

class LibraPanelActivity : AbsToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_libra_panel)
        findViewById<EditText>(R.id.tv_libra_setting).setText(JsonUtils.toJson(SettingsStore.getInstance().libraConfig))
        findViewById<Button>(R.id.btn_apply_setting).setOnClickListener { onApplyClicked(it) }
    }

    private fun onApplyClicked(view: View) {
        try {
            val libraConfig = JsonUtils.fromJson(
                findViewById<EditText>(R.id.tv_libra_setting).text.toString(), LibraConfig::class.java
            )

            // A null parse result leaves the stored config unchanged, but finish still runs.
            libraConfig?.let { SettingsStore.getInstance().libraConfig = it }

            finish()
        } catch (e: JsonSyntaxException) {
            ToastUtils.showToast(this, "json is invalid, please check")
        }
    }
}
