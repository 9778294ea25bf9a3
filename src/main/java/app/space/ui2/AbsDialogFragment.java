/*
 * Base dialog fragment that keeps a SpaceContext, times how long the page stays, traces frame
 * rates while resumed and disposes Rx subscriptions on destroy. ensureSpaceContext looks the
 * context up lazily: first the field, then the "space_context" argument, then the host activity.
 * onSaveInstanceState writes it to the saved state so onActivityCreated can restore it after
 * recreation. The stay tracker starts in onCreate and stops in onDestroy. The fps tracer starts in
 * onResume only when getSceneName returns text, and stops in onPause.
 */
package app.space.ui2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.lorriren.presentation.base.NoLeakDialog;

import java.lang.ref.WeakReference;
import java.util.Objects;

import app.space.di.ServiceLocator;
import app.space.di.SpaceComponent;
import app.space.SpaceContext;
import app.space.perf.fps.FpsService;
import app.analytics2.PageStay;
import app.analytics2.PageStayTracker;
import app.util3.Logger2;
import app.error.DebugException;
import app.space.util.monitor.FpsTracker;
import app.events.Monitor;

import io.reactivex.disposables.CompositeDisposable;

public abstract class AbsDialogFragment extends DialogFragment
    implements SpaceContextWrapperApi {

  public SpaceContext spaceContext;
  public CompositeDisposable disposables = new CompositeDisposable();

  public PageStay sceneConfig;
  public PageStayTracker lifecycleObserver;

  /**
   * The field is always null here, so createSceneConfig runs from the constructor, before any
   * subclass field initialisers; an override that reads subclass fields sees their defaults. A
   * null result falls back to PageStay.EMPTY so the tracker always gets a config.
   */
  public AbsDialogFragment() {
    if (sceneConfig == null) {
      sceneConfig = createSceneConfig();
      if (sceneConfig == null) {
        sceneConfig = PageStay.EMPTY;
      }
    }
    lifecycleObserver = new PageStayTracker(sceneConfig);
  }

  @Override
  public SpaceContext getSpaceContext() {
    ensureSpaceContext();
    return spaceContext;
  }

  @Nullable
  public String getSceneName() {
    return null;
  }

  public PageStay createSceneConfig() {
    return PageStay.EMPTY;
  }

  public SpaceComponent getEnvironment() {
    ensureSpaceContext();
    return ServiceLocator.getSpaceComponent(spaceContext);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // A saved context replaces what onAttach read from the arguments; if none was saved the field
    // becomes null and ensureSpaceContext below reloads it from the arguments or the activity.
    if (savedInstanceState != null) {
      spaceContext = (SpaceContext) savedInstanceState
          .getSerializable("space_context");
      Logger2.debug("AbsDialogFragment",
          "restore spaceContext: " + spaceContext);
    }
    Dialog dialog = getDialog();
    // A dialog that is not a SpaceEventListener is reported through Monitor and DebugException.
    if (dialog != null && !(dialog instanceof SpaceEventListener)) {
      Monitor.logMonitor("AbsDialogFragment",
          "dialog must implements IHandleCrashDialog");
      DebugException.fail("dialog must implements IHandleCrashDialog");
    }
    ensureSpaceContext();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    if (getArguments() == null) {
      return;
    }
    // Runs before onCreate; with no arguments the field is left unchanged and is resolved later by
    // ensureSpaceContext.
    spaceContext = (SpaceContext) getArguments().getSerializable("space_context");
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    lifecycleObserver.start();
  }

  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    // The dialog is handed only a weak reference to this fragment; requireNonNull makes a detached
    // fragment fail here with NullPointerException.
    NoLeakDialog noLeakDialog = new NoLeakDialog(Objects.requireNonNull(getActivity()), getTheme());
    noLeakDialog.setDialogRef(new WeakReference<>(this));
    return noLeakDialog;
  }

  @Override
  public void onDestroy() {
    // Subscriptions are disposed before the framework teardown; the composite is not recreated, so
    // anything added to it afterwards is disposed at once.
    disposables.dispose();
    super.onDestroy();
    lifecycleObserver.stop();
  }

  public FpsTracker fpsTracker;

  @Override
  public void onPause() {
    super.onPause();

    if (fpsTracker != null) {
      FpsService.FrameTracer tracer = ((FpsService.FpsTrackerImpl) fpsTracker).tracer;
      if (tracer != null) {
        tracer.stop();
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The tracker is created once and reused across resumes; a null result from createFpsTracker
    // skips tracing and is retried on the next resume.
    if (fpsTracker == null) {
      fpsTracker = Monitor.impl.createFpsTracker();
    }
    String scene = getSceneName();
    if (fpsTracker != null && !TextUtils.isEmpty(scene)) {
      ((FpsService.FpsTrackerImpl) fpsTracker).start(scene);
    }
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    if (spaceContext != null) {
      outState.putSerializable("space_context", spaceContext);
    }
  }

  public SpaceViewModelFactory getSpaceDetector() {
    ensureSpaceContext();
    return SpaceViewModelFactory.of(spaceContext);
  }

  /**
   * Once the field is set it short-circuits every later call, so later argument changes are not
   * picked up. An attached activity that does not implement SpaceContextWrapperApi leaves the
   * field null without any log; only a missing activity is logged.
   */
  public final void ensureSpaceContext() {
    if (spaceContext != null) {
      return;
    }
    Bundle arguments = getArguments();
    if (arguments != null) {
      SpaceContext spaceContext1 = (SpaceContext) arguments
          .getSerializable("space_context");
      if (spaceContext1 != null) {
        spaceContext = spaceContext1;
        return;
      }
    }
    if (getActivity() instanceof SpaceContextWrapperApi) {
      spaceContext = ((SpaceContextWrapperApi) getActivity()).getSpaceContext();
    } else if (getActivity() == null) {
      Logger2
          .errorMsg("AbsDialogFragment",
              "do not call get spaceCotext before fragment attach to activity!!");
    }
  }

  /**
   * Only the arguments bundle is updated, not the field. setArguments is called before the put so
   * that a freshly created bundle is the stored one. The fragment framework throws
   * IllegalStateException here once the fragment's state has been saved; the message is then
   * logged and the value is dropped.
   */
  public void setSpaceContext(@Nullable SpaceContext spaceContext) {
    Bundle bundle;
    try {
      bundle = getArguments();
      if (bundle == null) {
        bundle = new Bundle();
      }
      setArguments(bundle);
      bundle.putSerializable("space_context", spaceContext);
    } catch (IllegalStateException e) {
      Logger2.errorMsg("AbsDialogFragment", e.getMessage());
    }
  }
}
