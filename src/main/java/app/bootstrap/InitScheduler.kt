/*
 * Runs start-up work in ordered stages: addStage and addTask fill a queue, and each runNext call
 * takes the next stage, runs its tasks in parallel after the stage's delay and hands completion to
 * StageSubscriber, which calls runNext again. Each stage is published on stageEvents as NON when
 * added, INPROGRESS when started and DONE when finished, and waitFor blocks on those events. The
 * first runNext call starts the run; later calls come from StageSubscriber.
 */
package app.bootstrap

import app.monitor2.DebugLogger
import app.util3.Logger2
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Action
import io.reactivex.functions.Predicate
import io.reactivex.internal.schedulers.RxThreadFactory
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.ReplaySubject
import java.util.Queue
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Application 初始化调度器
 * 按阶段管理初始化任务，并输出各任务耗时
 * 样例:
 * InitScheduler.addStage("stage1", 500)
 *     .addTask("task1", action1)
 *     .addTask("task2", action2)
 *     .addTask("task3", action3)
 * .addStage("stage2", 500)
 *     .addTask("task1", action2)
 *     .addTask("task2", action3)
 *     .addTask("task3", action4)
 * 则，stage1内部几个task并行调度，stage2等待stage1结束再进行调度
 */
object InitScheduler {
    /** The scheduler itself, as its Kotlin callers name it. */
    val instance: InitScheduler get() = this

    private val stageQueue: Queue<Stage> = ConcurrentLinkedQueue()

    /**
     * create(16) only sizes the initial buffer and every event is replayed, so waitFor called
     * after a stage has finished still sees its DONE. Once runNext completes the subject, nothing
     * more is published.
     */
    val stageEvents: ReplaySubject<StageEvent> = ReplaySubject.create(16)
    private val stageNames: ReplaySubject<String> = ReplaySubject.create(16)
    val scheduler =
        Schedulers.from(
            Executors.newFixedThreadPool(
                5,
                RxThreadFactory(
                    "InitScheduler",
                    1
                )
            )
        )

    @Volatile
    private var currentStage: Stage? = null

    /**
     * 阻塞到指定stage完成
     */
    fun waitFor(stageName: String) {
        // Blocks the caller until this name's DONE event appears. If the run completes first,
        // blockingFirst throws NoSuchElementException, and if the stage never finishes, this never
        // returns.
        stageEvents.filter(Predicate<StageEvent> {
            return@Predicate isStageDone(stageName, it!!)
        })
            .blockingFirst()
    }

    fun emitStage(stageName: String) {
        stageNames.onNext(stageName)
    }

    fun addStage(stageName: String, delay: Long): InitScheduler {
        return addStage(stageName, delay, false)
    }

    fun addStage(stageName: String?, delay: Long, isAsync: Boolean): InitScheduler {
        val stage = Stage()
        currentStage = stage
        stage.name = stageName
        stage.delayMillis = delay
        stage.async = isAsync
        stageQueue.add(stage)
        stageEvents.onNext(StageEvent(stageName, StageEvent.StageState.NON))
        return this
    }

    fun addTask(
        taskName: String,
        runnable: Action
    ): InitScheduler {
        val task: Task = ActionTask(runnable, taskName)
        // Throws NullPointerException when no addStage call came first.
        currentStage!!.tasks.add(task)
        return this
    }

    class ActionTask(private val action: Action, name: String?) :
        Task(name) {
        fun getAction(): Action {
            return action
        }

    }

    class Stage {
        var name: String? = null
        var delayMillis: Long = 0
        var async = false
        /**
         * The set compares by equals, which Task does not override. So adding one task instance
         * twice runs it once, while two instances with the same name both run.
         */
        var tasks: MutableSet<Task> = CopyOnWriteArraySet<Task>()

        override fun toString(): String {
            return "stage:$name|delay:$delayMillis|task:${tasks.size}"
        }

    }
    class StageEvent(stageName: String?, stageState: StageState) {
        /**
         * 阶段状态
         */
        enum class StageState {
            NON,
            INPROGRESS,
            DONE
        }

        var stageName: String? = stageName
        var state: StageState = StageState.NON

        init {
            state = stageState
        }
    }

    abstract class Task(val name: String?) {

        override fun toString(): String {
            val sb = StringBuffer("Task{")
            sb.apply {
                if (name != null) {
                    append(name)
                }
            }.append('}')
            return sb.toString()
        }
    }
    private fun createTask(stage: Stage, runnable: Task): ObservableSource<Task> {
        // subscribeOn puts each call on the five-thread pool, so flatMap runs up to five tasks of
        // a stage at once and completes after the last one returns.
        return Observable.fromCallable(CallableTask(runnable, stage)).subscribeOn(scheduler)
    }
    private fun runTask(
        runnable: Task,
        stage: Stage
    ): Task {
        DebugLogger.beginSection("task:$runnable")
        // Every Throwable is logged and swallowed, including a ClassCastException when the Task is
        // not an ActionTask. The task still returns normally, so the stage never receives onError
        // from it.
        try {
            val startTime = System.currentTimeMillis()
            Logger2.debug("InitScheduler", "${stage.name} processing task:${runnable.name}")
            val task: ActionTask = runnable as ActionTask
            task.getAction().run()
            val endTime = System.currentTimeMillis()
            val takeTime = endTime - startTime
            Logger2.verbose("InitScheduler", "${stage.name} ${runnable.name} costs ${takeTime}ms")
        } catch (e: Throwable) {
            Logger2.errorMsg("InitScheduler", "${stage.name} process task error:${e.message}")
            e.printStackTrace()
        }
        DebugLogger.endSection("task:$runnable")
        return runnable
    }

    fun runNext() {
        stageQueue.poll()?.let { curStage ->
            if (curStage.async) {
                // An async stage blocks the calling thread here until emitStage supplies its name,
                // and because stageNames replays, an earlier emitStage also counts. After the
                // first stage, this is a background thread, since runNext is reached from the
                // stream's completion.
                stageNames
                    .filter(Predicate<String> {
                        return@Predicate matchesStage(curStage, it!!)
                    })
                    .blockingFirst()
            }
            stageEvents.onNext(StageEvent(curStage.name, StageEvent.StageState.INPROGRESS))
            // delay shifts each task equally, so with a delay of 500 every task starts about 500
            // ms after INPROGRESS. A stage with no tasks still completes after the delay and moves
            // on.
            Observable.fromIterable(drainTasks(curStage))
                .delay(curStage.delayMillis, TimeUnit.MILLISECONDS)
                .flatMap { task: Task ->
                    createTask(curStage, task)
                }
                .subscribe(StageSubscriber(curStage)
                )
        } ?: kotlin.run {
            // An empty queue ends the run: the start-up trace section closes and stageEvents
            // completes.
            DebugLogger.endSection("initScheduler")
            stageEvents.onComplete()
        }
    }

    fun matchesStage(
        stage: Stage,
        event: String
    ): Boolean {
        return event == stage.name
    }

    private fun isStageDone(
        desiredState: String,
        stageEvent: InitScheduler.StageEvent
    ): Boolean {
        return stageEvent.stageName == desiredState && stageEvent.state == StageEvent.StageState.DONE
    }

    @Synchronized
    private fun drainTasks(stage: Stage): List<Task> {
        val list = arrayListOf<Task>()
        list.addAll(stage.tasks)
        stage.tasks.clear()
        return list
    }

    private class CallableTask(
        private val runnable: Task,
        private val stage: Stage
    ) : Callable<Task> {

        @Throws(Exception::class)
        override fun call(): Task {
            return runTask(runnable, stage)
        }
    }
}
