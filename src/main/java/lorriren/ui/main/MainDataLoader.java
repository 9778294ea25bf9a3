/*
 * Keeps a registry of data-loading tasks keyed by integer id, each wrapping an RxJava Observable
 * that the builder moves to the io scheduler and observes on the Android main thread. Listeners
 * are stored per id as onNext/onError pairs. A run attaches them to a fresh PublishSubject that
 * completes after the first value, and that value is cached while the id's dirty flag is cleared.
 * update either reruns a dirty or uncached task or replays the cached value, and producer sources
 * call dirty and then update on each emission. A task marked dirty mid-run is flagged stale and
 * rerun once its current run ends.
 */
package lorriren.ui.main;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.PriorityQueue;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 负责加载数据和传递数据给UI
 */
public class MainDataLoader {
    /**
     * Lower numbers sort first in runAll, so a HIGH task (10) is started before NORMAL (100) and
     * LOW (1000).
     */
    public static final int PRIORITY_HIGH = 10;

    public static final int PRIORITY_NORMAL = 100;

    public static final int PRIORITY_LOW = 1000;

    /**
     * Checked only by lint at the call site; at runtime any int is accepted and compared
     * numerically.
     */
    @IntDef({PRIORITY_HIGH, PRIORITY_NORMAL, PRIORITY_LOW})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PriorityValue {
    }

    // 注册的任务
    private LinkedHashMap<Integer, Task> tasks;

    // 任务关联的事件订阅
    private LinkedHashMap<Integer, List<Pair<Action1, Action1<Throwable>>>> actions;

    // 任务关联的数据来源订阅
    private LinkedHashMap<Integer, List<Subscription>> producers;

    // 任务的数据（是否有脏数据
    private SparseBooleanArray dirty;

    // 任务的缓存数据
    private SparseArray cached;

    /**
     * Stands in for a missing onError wherever a listener or producer gave none, so failures are
     * dropped instead of RxJava raising an unhandled-error exception.
     */
    static Action1<Throwable> ignoreErrorAction = new Action1<Throwable>() {
        @Override
        public void call(Throwable throwable) {
            // ignore
        }
    };

    public MainDataLoader() {
        this.tasks = new LinkedHashMap<>();
        this.actions = new LinkedHashMap<>();
        this.producers = new LinkedHashMap<>();
        this.dirty = new SparseBooleanArray();
        this.cached = new SparseArray();
    }

    /**
     * 注册任务，任务ID不能重复
     *
     * @param task
     */
    public void register(@NonNull Task task) {
        // Task does not override equals, so this is an identity check that scans every registered
        // task; the id check below catches a different task reusing the same id.
        if (tasks.containsValue(task)) {
            throw new IllegalStateException("Task already registered");
        }

        if (tasks.containsKey(task.id)) {
            throw new IllegalStateException("Task id is already in use");
        }

        tasks.put(task.id, task);
        // New tasks start dirty, so the first update runs the observable instead of replaying an
        // empty cache.
        dirty.put(task.id, true);
    }

    /**
     * 取消注册任务，并解除所有订阅
     *
     * @param task
     */
    public void unregister(@NonNull Task task) {
        if (!tasks.containsValue(task)) {
            throw new IllegalStateException("Task hasn't register");
        }

        // Once the task is removed, a later subscribe, run or update for this id returns early.
        actions.remove(task.id);
        dirty.put(task.id, false);
        cached.remove(task.id);
        tasks.remove(task.id);

        // Producer sources are unsubscribed so their emissions stop calling dirty and update for
        // this id.
        List<Subscription> list = producers.remove(task.id);
        if (list != null) {
            for (Subscription subscription : list) {
                if (!subscription.isUnsubscribed()) {
                    subscription.unsubscribe();
                }
            }
            list.clear();
        }
    }

    /**
     * 订阅任务事件
     *
     * @param <D>
     * @param id
     * @param onNext
     */
    public <D> void subscribe(int id, @NonNull Action1<D> onNext) {
        this.subscribe(id, onNext, null);
    }

    /**
     * 订阅任务事件，带异常抛出
     *
     * @param <D>
     * @param id
     * @param onNext
     * @param onError
     */
    public <D> void subscribe(int id, @NonNull Action1<D> onNext, @Nullable Action1<Throwable> onError) {
        // Unregistered ids are ignored silently, so subscribe must follow register or build.
        Task task = tasks.get(id);
        if (task == null) {
            return;
        }

        List<Pair<Action1, Action1<Throwable>>> list = actions.get(id);
        if (list == null) {
            list = new LinkedList<>();
            actions.put(id, list);
        }

        list.add(Pair.create(onNext, onError));
        // While a run is in flight the listener joins the current subject for that result. Later
        // runs and replays attach it from the list.
        if (task.running) {
            // The pair just added is the last element; attach checks membership in this same list
            // at delivery time.
            attach(task.event, list, list.get(list.size() - 1));
        }
        // SparseBooleanArray returns false for unknown keys, so this replays only when a cached
        // value exists and was not invalidated. For example, after a run stored X and cleared
        // dirty, a new listener gets X immediately and synchronously; if a run is also in flight
        // it may get the fresh value too.
        if (!dirty.get(id) && cached.get(id) != null) {
            onNext.call((D) cached.get(id));
        }
    }

    /**
     * 取消任务订阅
     *
     * @param id
     * @param onNext
     */
    public void unsubscribe(int id, @NonNull Action1 onNext) {
        unsubscribe(id, onNext, null);
    }

    /**
     * 取消订阅
     *
     * @param id
     * @param onNext
     * @param onError
     */
    public void unsubscribe(int id, @NonNull Action1 onNext, @Nullable Action1<Throwable> onError) {
        Task task = tasks.get(id);
        if (task == null) {
            return;
        }

        List<Pair<Action1, Action1<Throwable>>> list = actions.get(id);
        if (list != null) {
            // 订阅以 Pair 保存，按 onNext 匹配移除
            Iterator<Pair<Action1, Action1<Throwable>>> iterator = list.iterator();
            while (iterator.hasNext()) {
                // Matching is by reference on onNext alone, so every pair registered with this
                // action is removed whatever its onError; removal also stops delivery from a run
                // already in flight, because attach rechecks the list.
                if (iterator.next().first == onNext) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * 按照任务优先级运行所有任务
     *
     * @param ignore 忽略的任务ID列表
     */
    public void runAll(List<Integer> ignore) {
        // ignore must be non-null; pass an empty list to run every task.
        if (tasks.size() == 0) {
            return;
        }

        // The queue only decides the order in which runs start; results arrive asynchronously, so
        // a HIGH task can still finish after a LOW one.
        PriorityQueue<Task> queue = new PriorityQueue<>(tasks.size(), new Comparator<Task>() {
            @Override
            public int compare(Task lhs, Task rhs) {
                return lhs.priority > rhs.priority ? 1 : (lhs.priority < rhs.priority ? -1 : 0);
            }
        });

        queue.addAll(tasks.values());
        while (!queue.isEmpty()) {
            Task task = queue.poll();

            // A task that is already running returns at once inside Task.run, so it is not
            // restarted.
            if (!ignore.contains(task.id)) {
                task.run(actions.get(task.id));
            }
        }
    }

    public void run(int id) {
        Task task = tasks.get(id);
        if (task == null) {
            return;
        }

        // The stored listener list may be null; the task then runs with no listeners and only
        // fills the cache.
        task.run(actions.get(task.id));
    }

    public void dirty(int id) {
        Task task = tasks.get(id);
        if (task == null) {
            return;
        }

        // Marks the cache invalid without touching listeners; nothing reloads until update or run
        // is called.
        dirty.put(id, true);
        if (task.running) {
            // A run already in flight may have read old data, so this flag makes the task rerun
            // once that run ends.
            task.stale = true;
        }
    }

    /**
     * 添加任务关联的数据来源
     *
     * @param id
     * @param producer
     */
    public void producer(final int id, @NonNull Observable producer) {
        // Works for ids not yet registered; update then returns early until a task with that id
        // exists.
        List<Subscription> list = producers.get(id);
        if (list == null) {
            list = new ArrayList<>();
            producers.put(id, list);
        }

        // Errors from the source are swallowed and end this source's subscription; only unregister
        // releases the stored Subscription.
        list.add(producer.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                dirty(id);
                update(id);
            }
        }, ignoreErrorAction));
    }

    public void update(int id) {
        Task task = tasks.get(id);
        if (task == null) {
            return;
        }

        List<Pair<Action1, Action1<Throwable>>> list = actions.get(task.id);
        // With no listener list nothing is run or replayed, even when the task is dirty.
        if (list == null) {
            return;
        }

        // Dirty or uncached means a real run; an empty listener list still starts it, so the cache
        // is refilled.
        if (dirty.get(id) || cached.get(id) == null) {
            task.run(list);
        } else {
            List<Subscription> temporary = new ArrayList<>();
            for (Pair<Action1, Action1<Throwable>> pair : list) {
                // The previous run or replay left the subject completed, so the first pair gets a
                // new one and later pairs join it, because it is not completed until after the
                // loop.
                if (task.event.hasCompleted() || task.event.hasThrowable()) {
                    task.event = PublishSubject.create();
                }

                // Listeners are subscribed directly rather than through attach; delivery happens
                // synchronously below, within this call.
                temporary.add(task.event.subscribe(pair.first, (pair.second == null ? ignoreErrorAction : pair.second)));
            }

            // Emitting and then completing ends every temporary subscription, so clearing the list
            // is enough to drop them.
            task.event.onNext(cached.get(id));
            task.event.onCompleted();

            temporary.clear();
        }
    }

    public <D> TaskBuilder<D> newTask() {
        return new TaskBuilder<D>(this);
    }

    /**
     * Forwards to the pair only while an equal pair is still in list, checked on every event; a
     * missing onError falls back to ignoreErrorAction.
     */
    private static Subscription attach(PublishSubject subject, final List list, final Pair pair) {
        return subject.subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // A listener removed by unsubscribe() no longer receives values.
                if (list.contains(pair)) {
                    ((Action1) pair.first).call(o);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The same membership check as for values, so a removed listener is not told about
                // failures either.
                if (list.contains(pair)) {
                    (pair.second == null ? ignoreErrorAction : (Action1<Throwable>) pair.second).call(throwable);
                }
            }
        });
    }

    /**
     * Called by a task on success; clearing dirty is what lets subscribe and update replay this
     * value.
     */
    final void putCache(int id, Object data) {
        cached.put(id, data);
        dirty.put(id, false);
    }

    /**
     * Called on failure, so the next update reruns the task instead of replaying old data.
     */
    final void removeCache(int id) {
        cached.remove(id);
        dirty.put(id, true);
    }

    /**
     * One unit of loading; its fields are package-private and set by TaskBuilder before build
     * registers it.
     */
    public static final class Task<D> {
        MainDataLoader loader;

        /**
         * -1 marks an unset id and makes build throw.
         */
        int id;

        int priority;

        String description;

        Observable<D> observable;

        /**
         * Fan-out point for the listeners of the current run; it is replaced once it has completed
         * or failed, because a terminated subject delivers nothing further.
         */
        PublishSubject<D> event;

        /**
         * Prevents overlapping runs; each terminal callback below resets it.
         */
        boolean running;

        // Set when the task is marked dirty while a run is in flight.
        boolean stale;

        /**
         * Defaults are an unset id, NORMAL priority and a fresh subject, so event is never null.
         */
        Task() {
            this.id = -1;
            this.priority = PRIORITY_NORMAL;
            this.event = PublishSubject.create();
        }

        /**
         * Runs once for a one-off listener that is not stored in the loader, so later runs and
         * replays never reach it.
         */
        public void run(final Action1<D> onNext) {
            this.run(new ArrayList<Pair<Action1<D>, Action1<Throwable>>>(1) {{
                add(Pair.create(onNext, (Action1<Throwable>) null));
            }});
        }

        public void run(final Action1<D> onNext, final Action1<Throwable> onError) {
            this.run(new ArrayList<Pair<Action1<D>, Action1<Throwable>>>(1) {{
                add(Pair.create(onNext, onError));
            }});
        }

        private void run(final List<Pair<Action1<D>, Action1<Throwable>>> list) {
            // A second request while running is dropped, together with any listeners it passed;
            // stored listeners that subscribe meanwhile are attached by MainDataLoader.subscribe
            // instead.
            if (running) {
                return;
            }

            running = true;
            if (event.hasCompleted() || event.hasThrowable()) {
                event = PublishSubject.create();
            }

            // The subject of this run is captured so onCompleted below can tell whether a value
            // already completed it.
            final PublishSubject<D> subject = event;
            final List<Subscription> list1 = new ArrayList<>();
            if (list != null) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    Pair<Action1<D>, Action1<Throwable>> pair = list.get(i);
                    // Listeners are attached before the observable is subscribed, so none can miss
                    // the value.
                    list1.add(attach(event, list, pair));
                }
            }

            observable.subscribe(new Action1<D>() {
                @Override
                public void call(D data) {
                    // The subject completes after the first value, so listeners see at most one
                    // value per run; a later value from the same source still overwrites the
                    // cache.
                    event.onNext(data);
                    event.onCompleted();
                    loader.putCache(id, data);
                    running = false;
                    list1.clear();
                    rerunIfStale();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // The error reaches attached listeners, then the cache is dropped and dirty is
                    // set, so the next update reruns.
                    event.onError(throwable);
                    running = false;
                    loader.removeCache(id);
                    list1.clear();
                    rerunIfStale();
                }
            }, new Action0() {
                @Override
                public void call() {
                    // Completing without a value also ends the run.
                    if (!subject.hasCompleted()) {
                        // After a value the subject is already completed and this branch is
                        // skipped; an empty source ends the run here without touching the cache or
                        // the dirty flag.
                        subject.onCompleted();
                        running = false;
                        // Subscriptions are released by dropping references; the subject's
                        // terminal event has already ended them.
                        list1.clear();
                        rerunIfStale();
                    }
                }
            });
        }

        /**
         * stale is cleared before update so the rerun it triggers starts clean; if the id has no
         * listener list, update returns without rerunning and the task stays dirty.
         */
        private void rerunIfStale() {
            if (stale) {
                stale = false;
                loader.dirty(id);
                loader.update(id);
            }
        }
    }

    static class TaskLogger {
        /**
         * Start times keyed by task id; finish needs the matching entry.
         */
        private static SparseArray<Long> start = new SparseArray<>();

        private TaskLogger() {
        }

        private static void start(Task task) {
            Date date = new Date();
            start.put(task.id, date.getTime());

            String message = String.format("+----------------------------------------------\n");
            message += String.format("| task start\n");
            message += String.format("+----------------------------------------------\n");
            // %h prints the hash code in hex, which for an Integer id is the id itself, so id 255
            // prints as ff.
            message += String.format("| id %h\n", task.id);
            message += String.format("| description %s\n", task.description);
            message += String.format("| priority %s\n", task.priority);
            message += String.format("+----------------------------------------------\n");
            message += String.format("| start at %d\n", date.getTime());
            message += String.format("+----------------------------------------------\n");

            Log.d("MainDataLoader", message);
        }

        private static void finish(Task task) {
            Date date = new Date();

            String message = String.format("+----------------------------------------------\n");
            message += String.format("| task end\n");
            message += String.format("+----------------------------------------------\n");
            message += String.format("| id %h\n", task.id);
            message += String.format("| description %s\n", task.description);
            message += String.format("+----------------------------------------------\n");
            message += String.format("| end at %d\n", date.getTime());
            // start.get returns null when start was never recorded for this id, and unboxing it
            // then throws, so start must come before finish.
            message += String.format("| duration %d\n", date.getTime() - start.get(task.id));
            message += String.format("+----------------------------------------------\n");

            Log.d("MainDataLoader", message);
        }
    }

    public final static class TaskBuilder<D> {
        private Task<D> task;

        /**
         * The task is created here and bound to the loader that build will register it with.
         */
        TaskBuilder(MainDataLoader builder) {
            this.task = new Task<>();
            this.task.loader = builder;
        }

        public TaskBuilder<D> id(int id) {
            task.id = id;
            return this;
        }

        public TaskBuilder<D> priority(@PriorityValue int priority) {
            task.priority = priority;
            return this;
        }

        public TaskBuilder<D> observable(@NonNull Observable<D> observable) {
            // Every task observable is moved to the io scheduler and observed on the main thread,
            // so run callbacks and cache writes happen on the main thread.
            this.task.observable = observable.compose(new Observable.Transformer<D, D>() {
                @Override
                public Observable<D> call(Observable<D> dObservable) {
                    return dObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                }
            });

            return this;
        }

        public TaskBuilder<D> description(String description) {
            task.description = description;
            return this;
        }

        /**
         * Validates the required fields, then registers the task immediately; calling build twice
         * on one builder throws because the same task is already registered.
         */
        public Task<D> build() {
            if (task.id == -1) {
                throw new IllegalStateException("TaskBuilder: task id is not specified, call TaskBuilder#id()");
            }

            if (task.observable == null) {
                throw new IllegalStateException("TaskBuilder: task observable is not specified, call TaskBuilder#observable()");
            }

            task.loader.register(task);
            return task;
        }
    }
}
