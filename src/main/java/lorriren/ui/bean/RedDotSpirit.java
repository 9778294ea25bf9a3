package lorriren.ui.bean;

import rx.subjects.BehaviorSubject;

/**
 * The signed-in user's red dots: each event holds the count that a tab or entry shows, 0 when no
 * dot is due, and hands the last count to each new subscriber.
 */
public class RedDotSpirit {
    /** The kind of dot that {@link #clear} takes for the suggestion tab. */
    public static final int SUGGESTION_TAB = 1;

    public final BehaviorSubject<Integer> streamsTabDotEvent = BehaviorSubject.create(0);
    public final BehaviorSubject<Integer> mineTabDotEvent = BehaviorSubject.create(0);
    public final BehaviorSubject<Integer> suggestionTabDotEvent = BehaviorSubject.create(0);
    public final BehaviorSubject<Integer> notificationsDotEvent = BehaviorSubject.create(0);
    public final BehaviorSubject<Integer> recommendsDotEvent = BehaviorSubject.create(0);
    public final BehaviorSubject<Integer> achievementsDotEvent = BehaviorSubject.create(0);
    public final BehaviorSubject<Integer> duplicatedGroupsEvent = BehaviorSubject.create(0);

    /** Takes the dot of that kind away, once its page was seen. */
    public void clear(int kind) {
        if (kind == SUGGESTION_TAB) {
            suggestionTabDotEvent.onNext(0);
        }
    }
}
