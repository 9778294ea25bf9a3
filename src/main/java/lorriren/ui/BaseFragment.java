package lorriren.ui;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import rx.Observable;
import rx.functions.Action1;

/**
 * A fragment with a presenter and a screen, made in onViewCreated; what it connects lives until
 * its view is destroyed, which also destroys the screen.
 */
public class BaseFragment<PresenterType, ScreenType extends Screen> extends Fragment {
    private EventConnector eventConnector = new EventConnector();

    public ScreenType screen;
    public PresenterType presenter;

    protected final <T> void connect(Observable<T> observable, Action1<? super T> onNext) {
        eventConnector.connect(observable, onNext);
    }

    /** Glide requests tied to this fragment's lifecycle. */
    public RequestManager getRequestManager() {
        return Glide.with(this);
    }

    @Override
    public void onDestroyView() {
        eventConnector.clear();
        eventConnector = new EventConnector();
        if (screen != null) {
            screen.destroy();
        }
        screen = null;
        presenter = null;
        super.onDestroyView();
    }
}
