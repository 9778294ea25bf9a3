/*
 * Shows an initialization screen while the guest library is built. An icon slowly scales up over
 * 15 seconds, and the text shows a count from the presenter's progress stream. When the stream
 * completes or fails, the activity finishes and posts event 8 to SplashEventBus. The subscription
 * is dropped on destroy and the animation is cancelled when the activity is finishing.
 */
package lorriren.guest.activity;

import android.os.Bundle;
import android.view.ViewPropertyAnimator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.Subscription;

import lorriren.App;
import lorriren.R;
import lorriren.ui.feature.init.GuestInitPresenter;
import lorriren.util.SplashEventBus;
import lorriren.guest.screen.GuestInitScreen;
import lorriren.presentation.ServiceLocator;
import lorriren.ui.PresenterActivity;

public class GuestInitActivity extends PresenterActivity<GuestInitPresenter, GuestInitScreen> {

    private ViewPropertyAnimator progressAnimator;
    private Subscription initSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the library model is checked here; initGuestModels runs when it is not registered.
        if(ServiceLocator.getInstance().peek("guest_lib_model") == null) {
            App.getInstance().initGuestModels();
        }

        setContentView(R.layout.activity_guest_init);

        presenter = new GuestInitPresenter();
        screen = new GuestInitScreen(getWindow().getDecorView());

        // Scales the icon to 1.3 times over 15000 ms, giving visible motion while progress values
        // are still pending.
        progressAnimator = screen.ivInit.animate()
                .scaleX(1.3f)
                .scaleY(1.3f)
                .setInterpolator(new FastOutSlowInInterpolator())
                .setDuration(15000L);
        progressAnimator.start();

        initSubscription = presenter.initProgress().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {
                // Completion and error take the same path, so the screen leaves even when
                // initialization fails.
                finish();
                SplashEventBus.getInstance().post(8);
            }

            @Override
            public void onError(Throwable e) {
                finish();
                SplashEventBus.getInstance().post(8);
            }

            @Override
            public void onNext(Integer integer) {
                // Only positive counts change the text; for 42 it becomes the initing_library
                // string, a space, then "42", and a 0 leaves the text unchanged.
                if (integer > 0) {
                    String firstText = getString(R.string.initing_library);
                    screen.tvInit.setText(String.format("%s %s", firstText, String.valueOf(integer)));
                }
            }
        });
    }

    @Override
    protected void onPause() {
        // The animation is cancelled only when the pause is part of finishing, so a temporary
        // pause leaves it running.
        if (isFinishing() && progressAnimator != null) {
            progressAnimator.cancel();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops progress callbacks from touching views after the activity is
        // destroyed.
        if (initSubscription != null) {
            initSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
