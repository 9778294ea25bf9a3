/*
 * Drives a StateBlocker with a BehaviorSubject of preview states and records in a list which tasks
 * run. enqueue holds a task until its state is emitted, runs it once, and runs it immediately if
 * that state was already reached. runIfNotBlocked then runs a task given the current state but
 * drops one given an earlier state.
 */
package app.preview.detail;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.lorriren.presentation.ui.preview.PreviewBigImgView.State;
import io.reactivex.subjects.BehaviorSubject;
import kotlin.Unit;

/** A preview page's tasks wait for the load state they need; the state only moves forward. */
@RunWith(RobolectricTestRunner.class)
public class StateBlockerTest {
    @Test
    public void tasksWaitForTheirStateAndAPassedStateDropsThem() {
        BehaviorSubject<State> states = BehaviorSubject.create();
        StateBlocker blocker = new StateBlocker(states);
        List<String> ran = new ArrayList<>();

        blocker.enqueue(State.THUMBNAIL_1080_SHOWN, () -> { ran.add("origin"); return Unit.INSTANCE; });
        states.onNext(State.THUMBNAIL_360_SHOWN);
        assertEquals(0, ran.size());

        states.onNext(State.THUMBNAIL_1080_SHOWN);
        assertEquals(1, ran.size());
        // Going back to 360 and then forward to origin must not rerun the task that already ran.
        states.onNext(State.THUMBNAIL_360_SHOWN);
        states.onNext(State.ORIGIN_SHOWN);
        assertEquals("a task runs once", 1, ran.size());

        // The current state is past 360 here, yet enqueue still runs the task at once.
        blocker.enqueue(State.THUMBNAIL_360_SHOWN, () -> { ran.add("late"); return Unit.INSTANCE; });
        assertEquals("a state already reached runs the task at once", "late", ran.get(1));
        // With origin current, the 1080 task is dropped and only the origin task runs, giving 3
        // entries with "same" last.
        blocker.runIfNotBlocked(State.THUMBNAIL_1080_SHOWN, () -> { ran.add("small"); return Unit.INSTANCE; });
        blocker.runIfNotBlocked(State.ORIGIN_SHOWN, () -> { ran.add("same"); return Unit.INSTANCE; });
        assertEquals(3, ran.size());
        assertEquals("same", ran.get(2));
    }
}
