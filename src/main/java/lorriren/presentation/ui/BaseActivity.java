package lorriren.presentation.ui;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;

import lorriren.presentation.R;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * An activity with a presenter and a screen. What it connects or adds to disposable lives until
 * onDestroy, which unsubscribes it and destroys the screen.
 */
public class BaseActivity<P, S extends BaseScreen> extends lorriren.util.BaseActivity {

    public P presenter;
    public S screen;
    protected final CompositeSubscription disposable = new CompositeSubscription();

    /**
     * Whether this screen needs the storage permission before it opens; the screens that ask for
     * it themselves (web pages, the lock-screen preview, the first import) say no.
     */
    public boolean needCheckStoragePermission() {
        return true;
    }

    protected final <T> Subscription connect(Observable<T> observable, Action1<? super T> onNext) {
        Subscription subscription = observable.subscribe(onNext);
        disposable.add(subscription);
        return subscription;
    }

    protected final <T> Subscription connect(Observable<T> observable, Action1<? super T> onNext,
            Action1<Throwable> onError) {
        Subscription subscription = observable.subscribe(onNext, onError);
        disposable.add(subscription);
        return subscription;
    }

    /** As connect(observable, onNext, onError), with the observer taking the error. */
    protected final <T> Subscription connect(Observable<T> observable, Action1<? super T> onNext, Observer<?> errors) {
        return connect(observable, onNext, errors::onError);
    }

    protected final <T> Subscription connect(Observable<T> observable, Observer<? super T> observer) {
        Subscription subscription = observable.subscribe(observer);
        disposable.add(subscription);
        return subscription;
    }

    protected final <T> Subscription subscribe(Observable<T> observable, Action1<? super T> onNext) {
        return connect(observable, onNext);
    }

    protected final <T> Subscription subscribe(Observable<T> observable, Observer<? super T> observer) {
        return connect(observable, observer);
    }

    /**
     * Makes the layout's toolbar (id toolbar) the action bar, with an up arrow when homeAsUp;
     * a title id of 0 or -1 leaves the activity's own title.
     */
    protected void setToolbar(boolean homeAsUp, int titleId) {
        ActionBar actionBar = installToolbar(homeAsUp);
        if (actionBar != null && titleId != 0 && titleId != -1) {
            actionBar.setTitle(titleId);
        }
    }

    /** As setToolbar(boolean, int); a null title leaves the activity's own title. */
    protected void setToolbar(boolean homeAsUp, String title) {
        ActionBar actionBar = installToolbar(homeAsUp);
        if (actionBar != null && title != null) {
            actionBar.setTitle(title);
        }
    }

    private ActionBar installToolbar(boolean homeAsUp) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
        }
        return actionBar;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        disposable.clear();
        if (screen != null) {
            screen.onDestroy();
        }
        super.onDestroy();
    }
}
