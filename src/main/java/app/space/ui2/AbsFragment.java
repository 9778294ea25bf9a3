/*
 * Base fragment that wraps subclass content in a shared layout with an empty-view stub, resolves a
 * SpaceContext lazily, and turns user-visibility hints into debounced visible and invisible
 * callbacks. setUserVisibleHint is driven by onResume, onPause and parent fragments. It posts
 * onBecomeVisible or onBecomeInvisible 200 ms later on a Handler and pushes the hint down to child
 * AbsFragments. Those callbacks flip the subscribed flag, start or stop the fps tracer and, for
 * ON_PAUSE scenes, the stay tracker, then call the subscribe hooks. ON_DESTROY scenes track from
 * onCreate to onDestroy, the same span in which the fragment is registered with FragmentTracker.
 */
package app.space.ui2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import app.activity.FragmentTracker;
import app.analytics2.PageStay;
import app.analytics2.PageStayTracker;
import app.analytics2.StayTrigger;
import app.space.util.monitor.FpsTracker;
import app.events.Monitor;
import app.space.perf.fps.FpsService;
import app.space.ui.VisibleChildHost;
import app.res2.LayoutIds;
import app.res2.ViewIds;
import app.space.di.ServiceLocator;
import app.space.di.SpaceComponent;
import app.util2.CommonUtils;
import app.util3.Logger2;
import app.space.SpaceContext;

import io.reactivex.disposables.CompositeDisposable;

public abstract class AbsFragment extends Fragment implements
    SpaceContextWrapperApi, VisibleChildHost {

  public SpaceContext spaceContext;

  public EmptyViewHelper spaceContextHolder;

  public PageStay sceneConfig;
  public boolean wasVisibleBeforeHide = false;
  public boolean subscribed = false;

  public CompositeDisposable disposables = new CompositeDisposable();

  @Override
  public SpaceContext getSpaceContext() {
    ensureSpaceContext();
    return spaceContext;
  }

  public final PageStay getSceneConfig() {
    if (sceneConfig != null) {
      return sceneConfig;
    }
    sceneConfig = createSceneConfig();
    if (sceneConfig == null) {
      sceneConfig = PageStay.EMPTY;
    }
    return sceneConfig;
  }

  public PageStay createSceneConfig() {
    return PageStay.EMPTY;
  }

  /**
   * Field initialisers run in declaration order during construction, so getSceneConfig, and with
   * it an overridden createSceneConfig, runs before subclass fields are set. The handler binds to
   * the looper of the thread that constructs the fragment.
   */
  public final PageStayTracker lifecycleHelper = new PageStayTracker(getSceneConfig());
  public final Handler handler = new Handler(Looper.myLooper());
  /**
   * The method references are created once so that removeCallbacks in setUserVisibleHint can find
   * and cancel the pending instance.
   */
  public final Runnable hideRunnable = this::onBecomeInvisible;
  public final Runnable showRunnable = this::onBecomeVisible;

  public AbsFragment() {
    // Every instance starts hidden; before a view exists this only records the hint, because
    // setUserVisibleHint returns early without a context or view.
    setUserVisibleHint(false);
  }

  public final void onBecomeInvisible() {
    // The subscribed flag makes this a no-op unless onBecomeVisible ran first. A show and a hide
    // can both be left queued by setUserVisibleHint, and the flag keeps them from stopping the
    // trackers twice.
    if (!subscribed) {
      return;
    }
    subscribed = false;
    if (!TextUtils.isEmpty(getSceneName())) {
      // stop fps tracker
      if (fpsTracker != null) {
        FpsService.FrameTracer tracer = ((FpsService.FpsTrackerImpl) fpsTracker).tracer;
        if (tracer != null) {
          tracer.stop();
        }
      }
    }
    // stop lifecycle listener, if sceneConfig config use ON PASUE
    if (getSceneConfig().type.equals(StayTrigger.ON_PAUSE)) {
      lifecycleHelper.stop();
    }
    unSubscribeWhenInvisible();
  }

  public final void onBecomeVisible() {
    if (subscribed) {
      return;
    }
    subscribed = true;
    // An empty scene name skips fps tracing entirely, but the stay tracker and the subscribe hook
    // still run.
    if (TextUtils.isEmpty(getSceneName())) {
      Logger2
          .warn("AbsFragment", "scene is empty, you should override method getSceneForFps()");
    } else {
      if (fpsTracker == null) {
        fpsTracker = Monitor.impl.createFpsTracker();
      }
      String scene = getSceneName();
      if (fpsTracker != null && !TextUtils.isEmpty(scene)) {
        ((FpsService.FpsTrackerImpl) fpsTracker).start(scene);
      }
    }

    // start lifecycle listener, if sceneConfig config use ON PASUE
    if (getSceneConfig().type.equals(StayTrigger.ON_PAUSE)) {
      startLifecycle();
    }
    subscribeWhenVisible();
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (spaceContext == null && savedInstanceState != null) {
      spaceContext = (SpaceContext) savedInstanceState
          .getSerializable("space_context");
    }
    ensureSpaceContext();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // start lifecycle listener, if sceneConfig config use ON DESTROY
    if (getSceneConfig().type.equals(StayTrigger.ON_DESTROY)) {
      startLifecycle();
    }
    registerBus();
  }

  public abstract int getContentLayoutId();

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // The base layout is inflated with an inflater from getContext rather than the one passed in,
    // and the subclass layout goes into its frame_layout. A layout id of 0 or less gives no
    // content view, and onContentCreated then receives null.
    LayoutInflater layoutInflater = LayoutInflater.from(getContext());
    View root = layoutInflater
        .inflate(LayoutIds.fragment_abs, container, false);
    FrameLayout frameLayout = root
        .findViewById(ViewIds.frame_layout);
    int layoutId = getContentLayoutId();
    View contentView = null;
    if (layoutId > 0) {
      contentView = layoutInflater
          .inflate(layoutId, frameLayout, false);
      frameLayout.addView(contentView);
    }
    // onContentCreated gets the fragment container, not the inflated root. It runs before
    // spaceContextHolder is assigned, so getEmptyViewHelper inside it returns null on first
    // creation, or the previous view's helper after a view rebuild.
    onContentCreated(container, contentView, savedInstanceState);

    ViewStub viewStub = root.findViewById(ViewIds.vs_empty_view);
    spaceContextHolder = new EmptyViewHelper(this,
        frameLayout, viewStub, true);

    return root;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    disposables.dispose();

    // stop lifecycle listener, if sceneConfig config use ON DESTROY
    if (getSceneConfig().type.equals(StayTrigger.ON_DESTROY)) {
      lifecycleHelper.stop();
    }
    // Undoes the addFragment done by registerBus in onCreate; this removal runs even if an
    // override of registerBus skips super.
    FragmentTracker.INSTANCE.removeFragment(this);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  public void onContentCreated(ViewGroup root, View content,
      @Nullable Bundle savedInstanceState) {
  }

  @Override
  public void onPause() {
    super.onPause();
    // Only top-level fragments hide themselves here, and both branches set false; nested fragments
    // are hidden by their parent's setUserVisibleHint cascade.
    if (getParentFragment() == null && !isInViewPager()) {
      this.setUserVisibleHint(false);
    } else if (getParentFragment() == null && isInViewPager()) {
      this.setUserVisibleHint(false);
    }
  }

  public FpsTracker fpsTracker;

  @Override
  public void onResume() {
    super.onResume();

    // A parent that is not an AbsFragment will not cascade visibility, so the case is reported.
    // The monitor tag reads the space id, which needs a resolved context.
    if (getParentFragment() != null && !(getParentFragment() instanceof AbsFragment)) {
      ensureSpaceContext();
      Monitor
          .logMonitor(getClass().getSimpleName() + "_" + spaceContext.getSpaceId(),
              "you should use AbsFragment as base fragment, please check your code");
    }

    // Example: a top-level fragment outside a pager becomes visible. One inside a pager re-applies
    // its own hint, which posts the matching callback again. A nested fragment shows if its own
    // hint is true, or if it is outside a pager and its parent is visible.
    if (getParentFragment() == null && !isInViewPager()) {
      this.setUserVisibleHint(true);
    } else if (getParentFragment() == null && isInViewPager()) {
      this.setUserVisibleHint(getUserVisibleHint());
    } else {
      boolean parentVisible = getParentFragment().getUserVisibleHint();
      this.setUserVisibleHint(getUserVisibleHint() || (!isInViewPager() && parentVisible));
    }
  }

  @Override
  public boolean hasVisibleChild() {
    return CommonUtils.hasVisibleFragments(getChildFragmentManager());
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    if (spaceContext != null) {
      outState.putSerializable("space_context", spaceContext);
    }
  }

  @Override
  public void onViewCreated(@NonNull View view,
      @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  public SpaceComponent getSpaceDetector() {
    ensureSpaceContext();
    return ServiceLocator.getSpaceComponent(spaceContext);
  }

  /** The empty view helper (spaceContextHolder), as the content fragments name it. */
  public EmptyViewHelper getEmptyViewHelper() {
    return spaceContextHolder;
  }

  public SpaceViewModelFactory getSpaceStore() {
    ensureSpaceContext();
    return SpaceViewModelFactory.of(spaceContext);
  }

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
      Logger2.errorMsg("AbsFragment", e.getMessage());
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Before the view exists only the framework hint is stored; no callbacks are posted and no
    // children are updated.
    if (getContext() == null || getView() == null) {
      return;
    }
    requireContext();

    List<Fragment> childFragments = getChildFragmentManager().getFragments();

    if (!isVisibleToUser) {
      // Removing the pending runnable of the same kind before posting debounces rapid changes:
      // three hides within 200 ms produce one onBecomeInvisible. A pending runnable of the
      // opposite kind stays queued.
      handler.removeCallbacks(hideRunnable);
      handler.postDelayed(hideRunnable, 200);
      // Children that were visible are marked so the next show restores them; children already
      // hidden stay unmarked.
      for (Fragment child : childFragments) {
        if (child instanceof AbsFragment) {
          if (child.getUserVisibleHint()) {
            ((AbsFragment) child).wasVisibleBeforeHide = true;
          }
          child.setUserVisibleHint(false);
        }
      }
    } else {
      handler.removeCallbacks(showRunnable);
      handler.postDelayed(showRunnable, 200);
      for (Fragment child : childFragments) {
        if (child instanceof AbsFragment) {
          // A child comes back if it was marked on hide or is not a page of a ViewPager. Pager
          // pages that were not showing stay hidden, and their hint is left to the pager.
          if (((AbsFragment) child).wasVisibleBeforeHide || (!((AbsFragment) child)
              .isInViewPager())) {
            ((AbsFragment) child).setUserVisibleHint(true);
            ((AbsFragment) child).wasVisibleBeforeHide = false;
          }

        }
      }
    }
  }

  public final boolean isInViewPager() {
    View view = getView();
    // Only the view's direct parent is checked, and the result is false until onCreateView has
    // returned a view.
    return view != null && view.getParent() instanceof ViewPager;
  }

  public void startLifecycle() {
    lifecycleHelper.start();
  }

  public void registerBus() {
    FragmentTracker.INSTANCE.addFragment(this);
  }

  public final void ensureSpaceContext() {

    if (spaceContext != null) {
      return;
    }

    Bundle arguments = getArguments();
    SpaceContext spaceContext1;

    // An attached activity that does not implement SpaceContextWrapperApi leaves the field null.
    // The verbose log below runs whenever the field was empty on entry, whether or not a context
    // was found.
    if (arguments != null
        && (spaceContext1 = (SpaceContext) arguments
        .getSerializable("space_context")) != null) {
      spaceContext = spaceContext1;
    } else if (getActivity() instanceof SpaceContextWrapperApi) {
      spaceContext = ((SpaceContextWrapperApi) getActivity())
          .getSpaceContext();
    } else if (getActivity() == null) {
      Logger2
          .errorMsg("AbsDialogFragment",
              "do not call get spaceCotext before fragment attach to activity!!");
    }

    Logger2
        .verbose(getClass().getSimpleName(),
            "prepare space context done: " + spaceContext);
  }

  /**
   * The default hook only logs, after the fps and stay trackers have been switched. It
   * dereferences spaceContext, so a context must be resolvable by the time the fragment becomes
   * visible or invisible.
   */
  public void subscribeWhenVisible() {
    ensureSpaceContext();
    Logger2.verbose(getClass().getSimpleName() + "_" + spaceContext.getSpaceId(),
        "subscribeWhenVisible");
  }

  public void unSubscribeWhenInvisible() {
    ensureSpaceContext();
    Logger2.verbose(getClass().getSimpleName() + "_" + spaceContext.getSpaceId(),
        "unSubscribeWhenInvisible");
  }

  @Nullable
  public String getSceneName() {
    return null;
  }
}
