/*
 * Gives RecyclerView view holders a constructor that inflates layout res using parent's layout
 * params without attaching it.
 */
package cn.lorriren.standard.ui.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

open class AbsViewHolder(parent: ViewGroup, res: Int) :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(res, parent, false))
