/*
 * Drives the launch screen. It either shows a static splash for 1200 ms or moves on at once, then
 * routes to the video splash or onward and finishes the activity. In the timed case it also starts
 * loading the library's public media section when a logged-in session has reached init phase 100.
 * Separately, activation sends a one-time device and app report through the api on an io thread.
 * It records that the report was sent only after it emits success, and it sends nothing while that
 * flag is true.
 */
package lorriren.ui.presenter;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import lorriren.App;
import lorriren.activity.VideoSplashActivity;
import lorriren.model.AppModel;
import lorriren.model.LibModel;
import lorriren.model.SessionModel;
import lorriren.model.api.Api;
import lorriren.model.api.request.LogsOutput;
import lorriren.presenters.LibPresenters;
import lorriren.util.Constants;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import solid.rx.EmptySubscriber;
import solid.rx.IgnoreErrorSubscriber;
import solid.util.OsUtils;

import tc.lorriren.R;

public final class SplashPresenter {

    AppModel appModel;
    private Activity activity;
    private SessionModel sessionModel;

    public SplashPresenter(Activity activity) {
        this.activity = activity;
        appModel = (AppModel) App.getInstance().getBean("app_model");
        // May be null, and showSplash checks for that before it reads the init phase.
        sessionModel = (SessionModel) App.getInstance().optBean("session_model");
    }

    public void onCreate(View root) {
        if (Constants.IS_STARTING_CHANNEL) showSplash(root);
        else splashDone();
    }

    /**
     * Opens the video splash when VideoSplashActivity.shouldShow allows it, and otherwise lets
     * VideoSplashPresenter.goTo route onward. In both cases it finishes this activity so it leaves
     * the back stack.
     */
    public void splashDone() {
        if (VideoSplashActivity.shouldShow(appModel)) {
            VideoSplashActivity.go(activity, false);
        } else {
            VideoSplashPresenter
                    .goTo(activity, appModel, sessionModel);
        }
        activity.finish();
    }

    private void showSplash(View root) {
        ImageView splashView = (ImageView) root.findViewById(R.id.splash);
        splashView.setImageResource(R.drawable.splash);

        // The timer fires once after 1200 ms and then completes. splashDone runs on completion on
        // the main thread. It is skipped if the activity is already finishing, so navigation and
        // finish do not happen twice.
        Observable
                .timer(1200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EmptySubscriber<Long>() {
                    @Override
                    public void onCompleted() {
                        if (!activity.isFinishing()) splashDone();
                    }
                });

        // Preloads library media only for a logged-in user whose session reached init phase 100.
        // Both beans come from optBean, so the session model and the lib model are each
        // null-checked.
        if (appModel.hasLoggedIn() &&
                sessionModel != null &&
                sessionModel.getInitPhase() == 100) {
            LibModel libModel = (LibModel) App.getInstance().optBean("session_lib_model");
            if (libModel != null) {
                LibPresenters.loadLibPublicMediaSection(libModel);
            }
        }
    }

    /**
     * Does nothing once ActivationSend is true. The flag is set only in onNext, so an error leaves
     * it false and a later call tries the report again.
     */
    public void activation() {
        if (!appModel.getBooleanProperty(AppModel.Property.ActivationSend)) {
            Observable.create(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    activationInternal(subscriber);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new IgnoreErrorSubscriber<Boolean>() {
                        @Override
                        public void onNext(Boolean aBoolean) {
                            appModel.setBooleanProperty(AppModel.Property.ActivationSend, true);
                        }
                    });
        }
    }

    /**
     * Builds a JSON log with an app object (name, version, channel) and a device object (OS, SDK
     * level, model, device identifiers, free external space and a UUID). It posts the log when the
     * api bean exists and then emits true. When the api bean is absent it still emits true, so the
     * flag gets set without a request. Any exception is printed and reported through onError.
     */
    final void activationInternal(Subscriber<? super Boolean> subscriber) {
        try {
            JSONObject deviceObject = new JSONObject();
            deviceObject.put("os", "android");
            deviceObject.put("os_version", Build.VERSION.SDK_INT);
            deviceObject.put("model", Build.MODEL);
            deviceObject.put("imei", OsUtils.getImei(activity));
            deviceObject.put("android_id", OsUtils.getAndroidId(activity));
            deviceObject.put("mac", OsUtils.getMacAddress(activity));
            deviceObject.put("free_space", OsUtils.getExternalAvailableSize());
            deviceObject.put("uuid", OsUtils.getUUID());

            JSONObject appObject = new JSONObject();
            appObject.put("name", "lorriren");
            appObject.put("version", "1.2.1");
            appObject.put("channel", Constants.CHANNEL);

            JSONObject logObject = new JSONObject();
            logObject.put("app", appObject);
            logObject.put("device", deviceObject);

            Api api = (Api) App.getInstance().optBean("api");
            if (api != null) {
                api.activation(new LogsOutput(logObject.toString()));
            }

            subscriber.onNext(true);
        } catch (Exception e) {
            e.printStackTrace();
            subscriber.onError(null);
        }
        subscriber.onCompleted();
    }
}
