package cn.lorriren.lite.ui.transmission

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.transmission.callbacks.TransmissionAdapter
import app.transmission.delegate.TransmissionListDelegate
import androidx.recyclerview.widget.ConcatAdapter

class TransmissionMergeRV(context: Context) : RecyclerView(context) {

    private lateinit var adapter: ConcatAdapter
    val delegates = mutableListOf<TransmissionListDelegate>()
    val delegateWrappers = mutableListOf<TransmissionAdapter>()

    init {
        layoutManager = LinearLayoutManager(context, VERTICAL, false)
    }

    fun setDelegates(delegateList: List<TransmissionListDelegate>) {
        // Appends rather than replaces. The loop wraps only the entries passed in this call,
        // so delegateWrappers grows by delegateList on each call.
        delegates.addAll(delegateList)
        for (delegate in delegateList) {
            TransmissionAdapter(delegate).also {
                delegateWrappers.add(it)
            }
        }
        adapter = ConcatAdapter(delegateWrappers)
        setAdapter(adapter)
    }

}
