package cn.lorriren.lite.ui.space

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * The settings screen's member grid: five tiles a row, so the fifteen tiles before the more
 * entry make three rows.
 */
class SpaceMemberLayoutManager(context: Context) : GridLayoutManager(context, 5)
