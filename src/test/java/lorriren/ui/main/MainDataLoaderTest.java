/*
 * Checks MainDataLoader's tasks, each keyed by an id and run from an rx Observable, together with
 * the listeners subscribed to that id. A task's result is cached and handed to listeners. A clean
 * task replays its cache to a new listener, while dirty followed by update runs it again. The
 * tests count runs with an AtomicInteger inside the observable. They use awaitMain because
 * delivery waits on the main looper rather than happening inline.
 */
package lorriren.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;
import rx.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
public class MainDataLoaderTest {

    @Test
    public void taskRunsOnceThenReplaysItsCacheUntilDirty() throws Exception {
        MainDataLoader loader = new MainDataLoader();
        AtomicInteger runs = new AtomicInteger();
        loader.<Integer>newTask().id(1)
                .observable(Observable.fromCallable(runs::incrementAndGet))
                .build();
        List<Integer> first = new ArrayList<>();
        // Subscribing before any run gives the listener nothing yet; it sees a value only after
        // runAll has run the task.
        loader.<Integer>subscribe(1, first::add);

        // runAll gets an empty list here, yet task 1 still runs, as the first listener's value
        // shows.
        loader.runAll(Collections.<Integer>emptyList());
        awaitMain(() -> first.contains(1));
        assertEquals(Integer.valueOf(1), first.get(first.size() - 1));

        // A clean task hands a new listener its cached value without running again.
        List<Integer> second = new ArrayList<>();
        loader.<Integer>subscribe(1, second::add);
        assertEquals(Collections.singletonList(1), second);
        assertEquals(1, runs.get());

        // Marking the task dirty and then calling update runs the observable again, so runs
        // becomes 2 and both listeners receive 2.
        loader.dirty(1);
        loader.update(1);
        awaitMain(() -> second.contains(2));
        assertEquals(Integer.valueOf(2), first.get(first.size() - 1));
        assertEquals(2, runs.get());
    }

    @Test
    public void aListenerGetsEachResultOnce() throws Exception {
        MainDataLoader loader = new MainDataLoader();
        // Observable.just(7) emits 7 on every subscription, so a list holding exactly one 7 shows
        // the result was delivered once.
        loader.<Integer>newTask().id(1).observable(Observable.just(7)).build();
        List<Integer> got = new ArrayList<>();
        loader.<Integer>subscribe(1, got::add);

        loader.update(1);
        awaitMain(() -> !got.isEmpty());
        assertEquals(Collections.singletonList(7), got);
    }

    @Test
    public void aRunThatEndsWithoutAValueLetsTheNextRunThrough() throws Exception {
        MainDataLoader loader = new MainDataLoader();
        AtomicInteger runs = new AtomicInteger();
        MainDataLoader.Task<Integer> task = loader.<Integer>newTask().id(1)
                .observable(Observable.defer(() -> runs.incrementAndGet() == 1
                        ? Observable.<Integer>empty() : Observable.just(5)))
                .build();
        List<Integer> got = new ArrayList<>();
        loader.<Integer>subscribe(1, got::add);

        loader.update(1);
        // Waits until the first, empty run has ended and the task's running flag is cleared, so
        // the second update can start a fresh run.
        awaitMain(() -> runs.get() == 1 && !task.running);
        loader.update(1);
        awaitMain(() -> !got.isEmpty());
        assertEquals(Collections.singletonList(5), got);
    }

    @Test
    public void aChangeDuringARunLoadsTheNewData() throws Exception {
        MainDataLoader loader = new MainDataLoader();
        AtomicInteger runs = new AtomicInteger();
        loader.<Integer>newTask().id(1)
                .observable(Observable.fromCallable(runs::incrementAndGet))
                .build();
        List<Integer> got = new ArrayList<>();
        loader.<Integer>subscribe(1, got::add);
        PublishSubject<Object> changes = PublishSubject.create();
        // Registers changes as a producer for task 1, so an emission from it while a run is in
        // flight should lead to another run.
        loader.producer(1, changes);

        loader.update(1);
        // The first result waits on the main thread, so the run is still in flight here.
        changes.onNext("changed");
        // The first run yields 1 and the run triggered by the change yields 2, so the last
        // delivered value must be 2.
        awaitMain(() -> got.contains(2));
        assertEquals(Integer.valueOf(2), got.get(got.size() - 1));
    }

    private static void awaitMain(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of a 10 ms sleep and a main-looper idle, so background rx work can
        // finish and its posted delivery can run.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
