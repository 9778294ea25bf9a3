package lorriren;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * The presenter of a card detail screen: it loads what the screen shows and keeps the subscriptions of its
 * requests, which end when the screen releases it.
 */
public abstract class AssistantPresenter {
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /** Starts loading what the screen shows; a presenter that loads on creation does nothing here. */
    public void load() {
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /** Ends the running requests; the presenter can start new ones afterwards. */
    public void release() {
        subscriptions.clear();
    }

    public void destroy() {
        release();
    }
}
