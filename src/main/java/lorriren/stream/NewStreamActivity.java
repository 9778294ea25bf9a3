/*
 * Hosts the create-stream form: it builds a presenter and a NewStreamScreen, listens on the
 * screen's three subjects, and turns each submitted name into a create request. The toolbar's
 * create action calls screen.submit, which emits on the subject for the selected type. The
 * matching handler shows a progress dialog and subscribes to the presenter's request. On success
 * it dismisses the dialog, opens the feed list for the new stream's id, logs analytics and closes.
 * The window slides up from the bottom on first draw, and both success paths close through the
 * same slide-down in onBackPressed.
 */
package lorriren.stream;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.os.Bundle;
import androidx.core.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.ActivitySubscriber;
import lorriren.Analytics2;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import lorriren.ServiceLocator2;
import lorriren.SimpleSubscriber2;
import lorriren.TimeUtils;
import lorriren.common.util.DialogUtils;
import lorriren.model.api.response.NStream;
import lorriren.presentation.module.service.SharedAlbumService;
import lorriren.presentation.ui.BaseActivity2;

/**
 * Activity whose presenter and screen are assigned in onCreate; each overridden method first
 * offers the call to the patch proxy and runs its own body only when the proxy declines.
 */
public class NewStreamActivity extends BaseActivity2<PickPresenter, NewStreamScreen> {
    /**
     * Patch hook passed to PatchProxy.isSupport in every method of this class; the normal body
     * runs whenever isSupport reports false.
     */
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If a patch covers this method, the whole setup, including super.onCreate, is skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 9172, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 9172, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before the screen is built, because the screen's constructor
        // binds views found under the decor view.
        setContentView(R.layout.activity_new_stream);
        presenter = new PickPresenter(this);
        // Views are bound from the decor view, which now contains the content set just above.
        screen = new NewStreamScreen(this, getWindow().getDecorView(), presenter);

        setToolbar(true, R.string.streams_action_createNormalStreamBySuggestion);

        // Routes what screen.submit emits to its handler: normal goes to a private stream, travel
        // goes to a shared stream, and baby goes to a name and birthday pair.
        connect(screen.normalStreamSubject, this::createPrivateStream);
        connect(screen.travelStreamSubject, this::createSharedStream);
        connect(screen.babyStreamSubject, this::onBabyStreamSubmitted);

        final View decorView = getWindow().getDecorView();
        // Slide the window in from the bottom before its first frame is drawn
        decorView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public boolean onPreDraw() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9183, new Class[0], Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9183, new Class[0], Boolean.TYPE)).booleanValue();
                }
                // The listener removes itself on its first call, so the slide runs once and does
                // not restart on later frames.
                decorView.getViewTreeObserver().removeOnPreDrawListener(this);

                // The window starts one full height below its resting place, e.g. 1920 px down for
                // a 1920 px tall window, and the 200 ms animation brings it back to 0.
                decorView.setTranslationY(decorView.getHeight());
                decorView.animate().setDuration(200).translationY(0).setListener(new AnimatorListenerAdapter() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, 9184, new Class[]{Animator.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, 9184, new Class[]{Animator.class}, Void.TYPE);
                            return;
                        }
                        super.onAnimationStart(animation);
                        // A hardware layer lets each frame of the slide be drawn from a cached
                        // layer instead of redrawing the whole view tree.
                        decorView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, 9185, new Class[]{Animator.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, 9185, new Class[]{Animator.class}, Void.TYPE);
                            return;
                        }
                        super.onAnimationEnd(animation);

                        // The layer is dropped once the slide ends so it no longer holds its
                        // memory.
                        decorView.setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                });
                // Returning false cancels this draw pass, so the window is never shown at its
                // unshifted position before the slide starts.
                return false;
            }
        });
    }

    /**
     * The normal type is created with shared false, which createStream maps to type code 0.
     */
    final void createPrivateStream(String streamName) {
        createStream(streamName, false);
    }

    /**
     * The travel type sets shared, which createStream maps to type code 11.
     */
    final void createSharedStream(String streamName) {
        createStream(streamName, true);
    }

    /**
     * first is the trimmed stream name and second is the birthday in epoch milliseconds, as packed
     * by NewStreamScreen.submit.
     */
    final void onBabyStreamSubmitted(Pair<String, Long> p) {
        createBabyStream(p.first, p.second);
    }

    @Override
    public void onResume() {
        // The only body is super.onResume, and it runs only when no patch covers this method.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9173, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9173, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
    }

    private void createStream(String streamName, final boolean shared) {
        // The boolean is boxed as a Byte of 1 or 0 to fit the patch proxy's argument array.
        if (PatchProxy.isSupport(new Object[]{streamName, new Byte(shared ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 9174, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{streamName, new Byte(shared ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 9174, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // A new dialog is made for each request and captured by the subscriber, so both success
        // and failure can dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        DialogUtils.show(this, progressDialog);

        // The request runs on the IO scheduler and its result is delivered on the main thread,
        // where the dialog and navigation may touch views.
        presenter.createStream(streamName, 0, shared ? 11 : 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActivitySubscriber(NewStreamActivity.this) {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onNext(Object result) {
                        // The result is cast to NStream, so a value of any other type would throw
                        // ClassCastException here.
                        onStreamCreated((NStream) result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, 9186, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, 9186, new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        // Base error handling runs first; without the dismiss that follows, the
                        // progress dialog would stay up after a failure.
                        super.onError(e);

                        DialogUtils.dismiss(progressDialog);
                    }

                    public void onStreamCreated(final NStream stream) {
                        if (PatchProxy.isSupport(new Object[]{stream}, this, patchRedirect, false, 9187, new Class[]{NStream.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{stream}, this, patchRedirect, false, 9187, new Class[]{NStream.class}, Void.TYPE);
                            return;
                        }
                        DialogUtils.dismiss(progressDialog);

                        // Opens the feed list for the new stream's id before this activity slides
                        // away.
                        ServiceLocator2.get(SharedAlbumService.class).gotoFeedListActivity(NewStreamActivity.this, stream.id);
                        // Analytics records whether the created stream is shared.
                        Analytics2.trackStreamCreated(shared);
                        // Closing through onBackPressed runs the slide-down animation before the
                        // activity finishes.
                        NewStreamActivity.this.onBackPressed();
                    }
                });
    }

    /**
     * Creates a baby stream from a name and a birthday in epoch millis, with the same dialog and
     * close handling as createStream.
     */
    private void createBabyStream(String streamName, long birthday) {
        if (PatchProxy.isSupport(new Object[]{streamName, new Long(birthday)}, this, patchRedirect, false, 9175, new Class[]{String.class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{streamName, new Long(birthday)}, this, patchRedirect, false, 9175, new Class[]{String.class, Long.TYPE}, Void.TYPE);
            return;
        }
        // The birthday millis are turned into a date string before the request is made.
        String time = TimeUtils.toDateString(birthday);
        final ProgressDialog progressDialog = new ProgressDialog(this);
        DialogUtils.show(this, progressDialog);

        // The third argument is 0, and the result is delivered on the main thread, where the
        // dialog and navigation run.
        presenter.createBabyStream(streamName, time, 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ActivitySubscriber(NewStreamActivity.this) {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onNext(Object result) {
                        onStreamCreated((NStream) result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, 9188, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, 9188, new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        super.onError(e);

                        DialogUtils.dismiss(progressDialog);
                    }

                    public void onStreamCreated(final NStream stream) {
                        if (PatchProxy.isSupport(new Object[]{stream}, this, patchRedirect, false, 9189, new Class[]{NStream.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{stream}, this, patchRedirect, false, 9189, new Class[]{NStream.class}, Void.TYPE);
                            return;
                        }
                        DialogUtils.dismiss(progressDialog);
                        // After the dialog closes, the stream's flag is set to true through the
                        // presenter; the empty onNext ignores that update's result.
                        NewStreamActivity.this.presenter.updateStreamFlag(stream.id, true).subscribe(new SimpleSubscriber2<Void>() {
                            @Override
                            public void onNext(Void result) {
                            }
                        });

                        // Baby streams are tracked by a type label instead of the shared flag used
                        // in createStream.
                        Analytics2.trackStreamCreatedByType("baby");

                        ServiceLocator2.get(SharedAlbumService.class).gotoFeedListActivity(NewStreamActivity.this, stream.id);
                        NewStreamActivity.this.onBackPressed();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9176, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9176, new Class[0], Void.TYPE);
            return;
        }
        // Instead of finishing at once, back slides the window down its own height over 200 ms and
        // finishes only when that animation ends.
        final View decorView = getWindow().getDecorView();
        // Resetting to 0 makes the slide start from the resting position even if the entry slide
        // is still running.
        decorView.setTranslationY(0);
        decorView.animate().setDuration(200).translationY(decorView.getHeight()).setListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onAnimationStart(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, 9190, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, 9190, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                super.onAnimationStart(animation);
                // The same hardware layer handling as the entry slide, for the exit animation.
                decorView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, patchRedirect, false, 9191, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, patchRedirect, false, 9191, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                super.onAnimationEnd(animation);
                decorView.setLayerType(View.LAYER_TYPE_NONE, null);
                // Finishing waits until the slide has ended, so the animation is not cut short.
                NewStreamActivity.this.finishWithoutAnimation();
            }
        });
    }

    /**
     * Hands the call to the superclass's back handling, which skips this class's override and so
     * does not start the slide again.
     */
    private void finishWithoutAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9177, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9177, new Class[0], Void.TYPE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (PatchProxy.isSupport(new Object[]{menu}, this, patchRedirect, false, 9178, new Class[]{Menu.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{menu}, this, patchRedirect, false, 9178, new Class[]{Menu.class}, Boolean.TYPE)).booleanValue();
        }
        getMenuInflater().inflate(R.menu.menu_create_new_stream, menu);
        // The create action starts disabled; the screen's text watcher enables it once the trimmed
        // name is not empty.
        menu.findItem(R.id.action_create_stream).setEnabled(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, 9179, new Class[]{MenuItem.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, 9179, new Class[]{MenuItem.class}, Boolean.TYPE)).booleanValue();
        }
        int id = item.getItemId();

        if (id == R.id.action_create_stream) {
            // The screen emits on the subject for the selected type, which runs the matching
            // create handler connected in onCreate.
            screen.submit(presenter);

            return true;
        }

        // Any other menu item falls through to the base handling.
        return super.onOptionsItemSelected(item);
    }
}
