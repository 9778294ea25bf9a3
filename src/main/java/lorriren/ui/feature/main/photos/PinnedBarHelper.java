package lorriren.ui.feature.main.photos;

import lorriren.ui.widget.notify.PinnedBar;
import rx.subjects.PublishSubject;

/**
 * The photos tab's pinned bar: one message at a time, each under the action code that a tap on its
 * action emits (513 turns the backup on, 514 opens the tip, 515 the upgrade, 516 the settings). While
 * the tab chooses media the bar is held back, and shown again after.
 */
public class PinnedBarHelper {
    public final PublishSubject<Integer> clickSubject = PublishSubject.create();
    private final PinnedBar pinnedBar;
    private int action;
    private boolean held;

    private PinnedBarHelper(PinnedBar pinnedBar) {
        this.pinnedBar = pinnedBar;
    }

    public static PinnedBarHelper create(PinnedBar pinnedBar) {
        return new PinnedBarHelper(pinnedBar);
    }

    /** Shows the message; a tap on its action emits the code. */
    public void showAction(int action, int textRes, int actionTextRes) {
        this.action = action;
        pinnedBar.reset().setInfoTextRes(textRes).setActionTextRes(actionTextRes)
                .setActionListener(() -> clickSubject.onNext(action));
        if (!held) {
            pinnedBar.show();
        }
    }

    /** Takes the message of this code away; another code's message stays. */
    public void dismiss(int action) {
        if (this.action == action) {
            this.action = 0;
            pinnedBar.hide();
        }
    }

    public void show() {
        held = false;
        if (action != 0 && !pinnedBar.isBarShown()) {
            pinnedBar.show();
        }
    }

    public void hide() {
        held = true;
        if (pinnedBar.isBarShown()) {
            pinnedBar.hide();
        }
    }
}
