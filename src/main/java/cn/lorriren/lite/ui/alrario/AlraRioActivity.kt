/*
 * Hosts the music album screen by inflating its layout and setting a fixed title after the base
 * toolbar setup.
 */
package cn.lorriren.lite.ui.alrario

import android.os.Bundle

import cn.lorriren.lite.ui.AppToolbarActivity

import tc.lorriren.R

class AlraRioActivity : AppToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_music_story)
        title = "音乐相册"
    }
}
