/*
 * Declares an abstract activity base type, generic over VC, with no members.
 */
package cn.lorriren.standard.ui.video

import androidx.appcompat.app.AppCompatActivity

abstract class VideoPreviewActivity<VC> : AppCompatActivity()
