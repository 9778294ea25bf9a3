/*
 * Gates tasks on states emitted by a BehaviorSubject, using State's natural ordering. It
 * subscribes once at construction and records only increasing states. On each advance it runs and
 * removes every queued task whose awaited state is at or below the current one. runIfNotBlocked is
 * a one-shot check that never queues; it drops a task once the state has moved past that task's
 * state.
 */
package app.preview.detail

import cn.lorriren.presentation.ui.preview.PreviewBigImgView

import app.util3.Logger2

import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.CopyOnWriteArrayList

/**
 * 等待 state subject 发出对应的 state 之后，才执行 task。工作流如下：
 * ```
 * 1. 逻辑请求执行某 task
 *   1.1 检查 state，如果已经发出的 state 不早于 task 所等待的 state，则立即执行，结束流程。
 *   1.2 否则将 task 缓存住；
 * 2. state subject 发出一个 state
 * 3. 将上一级缓存的、所等待 state 不晚于该 state 的 task 执行
 * ```
 */
class StateBlocker(
    private val stateSubject: BehaviorSubject<PreviewBigImgView.State>,
) {

    /**
     * Only moves forward: it is null until the first emission, then replaced only by a greater
     * state.
     */
    private var currentState : PreviewBigImgView.State? = null

    /**
     * Tasks grouped by the state they wait for. The linked map flushes groups in the order each
     * state was first enqueued, not in state order.
     */
    private val pendingTasks: MutableMap<PreviewBigImgView.State, CopyOnWriteArrayList<() -> Unit>> =
        linkedMapOf()

    /**
     * Because the subject is a BehaviorSubject, subscribing delivers its latest value at once if
     * it has one, so currentState may already be set when construction finishes.
     */
    private val subscription = stateSubject.subscribe(
        Consumer<PreviewBigImgView.State> { onStateChanged(it) },
        Consumer<Throwable> { it.printStackTrace() }
    )

    private fun onStateChanged(state: PreviewBigImgView.State) {
        // Equal or earlier states are ignored. After a later state, a re-emitted earlier one
        // neither lowers currentState nor triggers a flush.
        if (currentState == null || state > currentState!!) {
            currentState = state
            flushTasks()
        }
    }

    fun enqueue(state: PreviewBigImgView.State, task: () -> Unit) {
        pendingTasks.getOrPut(state, { CopyOnWriteArrayList() }).add(task)
        // Flushing right after adding runs the task at once when the current state already reaches
        // its awaited state.
        flushTasks()
    }

    fun runIfNotBlocked(state: PreviewBigImgView.State, task: () -> Unit) {
        // Example: with currentState at the second state, a task for the first state is logged and
        // dropped, while a task for the second or a later state runs now. With no state yet, the
        // task runs.
        if (currentState != null && currentState!! > state) {
            Logger2.debug("StateBlocker", "interrupted by state ${currentState}")
        } else {
            task()
        }
    }

    /**
     * Synchronized on the instance, so two flushes never run at the same time.
     */
    @Synchronized
    private fun flushTasks() {
        // 还没有任何 state 发出时，task 保持缓存
        val state = currentState ?: return
        // Keys are collected and removed after the loop, because removing entries from the map
        // while iterating over it would throw.
        val inFlushKeys = mutableListOf<PreviewBigImgView.State>()
        pendingTasks.forEach {
            if (it.key <= state) {
                it.value.forEach { it() }
                inFlushKeys.add(it.key)
            }
        }
        inFlushKeys.forEach {
            pendingTasks.remove(it)
        }
    }
}
