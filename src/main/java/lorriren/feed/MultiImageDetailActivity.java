/*
 * Shows a detail page for a set of image resources whose ids arrive in the launching intent's
 * extras, and picks one of two presenters based on those extras. Without a matching list of origin
 * ids, FetchState maps the ids to media on an IO thread and shows up to nine of them in a grid.
 * When each id has an origin id at the same index, LoadedState resolves both lists, loads a
 * thumbnail for each media and a preview for its origin, and animates them. Both presenters extend
 * ShareState, which owns the share bar's enabled state and the list it shares, and both start
 * loading from their disableShareButton override. A main-thread handler sets the ready flag one
 * second after creation and asks LoadedState to redraw with it.
 */
package lorriren.feed;

import android.animation.Animator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;

import lorriren.Analytics2;
import lorriren.AnalyticsPage;
import lorriren.AssistantPresenter;
import lorriren.BeanKeys;
import lorriren.DisplayRule;
import rx.schedulers.Schedulers;
import lorriren.MediaMapper;
import rx.Observable;
import lorriren.SchemaExtra;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.ServiceLocator;
import lorriren.ServiceLocator2;
import lorriren.ShareAction;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import lorriren.common.util.CollectionUtils;
import lorriren.common.util.ToastUtils;
import lorriren.feed.widget.InlineBottomShareBar;
import lorriren.model.LibraryModel;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Resource;
import lorriren.presentation.media.MediaLoader;
import lorriren.presentation.module.proxy.FeedProxy;
import lorriren.presentation.ui.BaseActivity2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/feed/activity_multiImageDetail")
public class MultiImageDetailActivity
  extends BaseActivity2<AssistantPresenter, MultiImageDetailScreen>
{
  private long cardId;
  private int cardStatus;
  /**
   * Base analytics arguments in the fixed order source, sourceId, tag, label, cardId, type;
   * readArguments fills them and appendBaseArgs puts them in front of any extra arguments.
   */
  private Object[] commonArgs;
  /**
   * Created only on the LoadedState path, so onDestroy checks it for null before removing the
   * pending markReady.
   */
  private Handler handler;
  /**
   * Parallel to resourceIds: the origin of resourceIds.get(i) is originResourceIds.get(i), which
   * is why onCreate requires equal sizes.
   */
  private List<String> originResourceIds;
  private String pageTitle;
  /**
   * False until markReady runs about a second after onCreate; LoadedState passes its current value
   * to animateThumbnails on every redraw.
   */
  private boolean ready;
  private List<String> resourceIds;
  private DisplayRule rule;
  private SchemaExtra schema;
  private LibraryModel sessionModel;
  private boolean showChange;
  private boolean showContract;
  
  /**
   * Calling showWhenLoaded again restarts the animation with ready now true, but only if
   * collectMedia has run and every drawable has arrived; otherwise the last drawable callback
   * picks up the flag later.
   */
  final void markReady()
  {
    this.ready = true;
    if ((this.presenter instanceof MultiImageDetailActivity.LoadedState)) {
      ((MultiImageDetailActivity.LoadedState)this.presenter).showWhenLoaded();
    }
  }
  
  /**
   * Missing keys fall back to Bundle defaults (null lists, 0, false); commonArgs is derived here
   * and must exist before onResume logs.
   */
  private void readArguments(Bundle bundle)
  {
    this.pageTitle = bundle.getString("pageTitle");
    this.resourceIds = bundle.getStringArrayList("resource_ids");
    this.schema = ((SchemaExtra)bundle.getParcelable("extra.schema"));
    this.cardId = bundle.getLong("card_id", 0L);
    this.rule = DisplayRule.fromValue(bundle.getInt("rule"));
    this.cardStatus = bundle.getInt("card_status", 0);
    this.originResourceIds = bundle.getStringArrayList("origin_resource_ids");
    this.showChange = bundle.getBoolean("show_change");
    this.showContract = bundle.getBoolean("show_contrast");
    // Without a schema the base args become "", "", null, null, cardId, 0.
    if (this.schema == null) {
      this.commonArgs = new Object[] { "", "", null, null, Long.valueOf(this.cardId), Integer.valueOf(0) };
    } else {
      this.commonArgs = new Object[] { this.schema.source, this.schema.sourceId, this.schema.tag, this.schema.label, Long.valueOf(this.cardId), Integer.valueOf(this.schema.type) };
    }
  }
  
  /**
   * Returns a new array of commonArgs followed by extraArgs; for onResume's single extra of 1 the
   * result has seven elements ending in 1, and null extras yield a plain copy of commonArgs.
   */
  private Object[] appendBaseArgs(Object... extraArgs)
  {
    int j = 0;
    int count;
    if (extraArgs == null) {
      count = 0;
    } else {
      count = extraArgs.length;
    }
    Object[] args = new Object[this.commonArgs.length + count];
    int k = 0;
    while (k < this.commonArgs.length)
    {
      args[k] = this.commonArgs[k];
      k += 1;
    }
    // m continues from where the first loop stopped, so the extras land directly after the base
    // arguments.
    int m = k;
    k = j;
    while (k < count)
    {
      args[m] = extraArgs[k];
      k += 1;
      m += 1;
    }
    return args;
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_feed_detail);
    Bundle extras = getIntent().getExtras();
    // Finishing inside onCreate skips onResume, so the still-null commonArgs is never read.
    if (extras == null)
    {
      finish();
      return;
    }
    readArguments(extras);
    // The screen must exist before any presenter is built, since the ShareState constructor reads
    // screen.shareBar.
    this.screen = new MultiImageDetailScreen(this);
    this.screen.toolbarTitle.setText(this.pageTitle);
    this.screen.toolbarRightBtn.setVisibility(View.INVISIBLE);
    // With no ids the page stays empty and presenter stays null, which onDestroy tolerates.
    if (CollectionUtils.isEmpty(this.resourceIds)) {
      return;
    }
    this.sessionModel = ((LibraryModel)ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_LIB_MODEL));
    if (this.sessionModel == null)
    {
      ToastUtils.show(this, R.string.auth_toast_schemaError);
      finish();
      return;
    }
    // Origins are paired to ids by index, so a missing or differently sized origin list falls back
    // to fetching resourceIds alone.
    if ((CollectionUtils.isEmpty(this.originResourceIds)) || (this.originResourceIds.size() != this.resourceIds.size()))
    {
      this.presenter = new MultiImageDetailActivity.FetchState();
      ((MultiImageDetailActivity.FetchState)this.presenter).disableShareButton();
      return;
    }
    if (this.showContract) {
      this.screen.alignContractBtn();
    }
    this.presenter = new MultiImageDetailActivity.LoadedState();
    this.handler = new Handler(Looper.getMainLooper());
    ((MultiImageDetailActivity.LoadedState)this.presenter).disableShareButton();
    // Runs on the main thread after 1000 ms unless onDestroy removes it first.
    this.handler.postDelayed(this::markReady, 1000L);
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    if (this.handler != null) {
      // Drops the pending markReady so it cannot run against a destroyed page.
      this.handler.removeCallbacksAndMessages(null);
    }
    if (this.presenter == null) {
      return;
    }
    this.presenter.destroy();
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    Analytics2.leavePage(AnalyticsPage.MULTI_IMAGES_DETAIL);
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    Analytics2.enterPage(AnalyticsPage.MULTI_IMAGES_DETAIL, new Object[0]);
    Analytics2.logMultiImageDetail("enter", appendBaseArgs(new Object[] { Integer.valueOf(1) }));
  }
  
  final class FetchState
    extends MultiImageDetailActivity.ShareState
  {
    private FetchState()
    {
      super();
    }
    
    /**
     * Each id becomes a Resource and then a Media on the IO scheduler; unresolved ids are dropped
     * before take(9), so for example 12 ids with 2 unresolvable give the first 9 of the remaining
     * 10, delivered as one list on the main thread, while any error goes to onLoadError.
     */
    private void loadResources()
    {
      addSubscription(Observable.from(MultiImageDetailActivity.this.resourceIds).map(Resource::ofString).map(this::toMedia).filter(media -> media != null).take(9).toList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onResourcesLoaded, this::onLoadError));
    }
    
    final Media toMedia(Resource resource)
    {
      return MediaMapper.toMedia(resource, MultiImageDetailActivity.this.sessionModel);
    }
    
    /**
     * An empty list, where every id went unresolved, gets the same no-data toast as a failure and
     * leaves the share bar disabled.
     */
    final void onResourcesLoaded(List<Media> mediaList)
    {
      if (CollectionUtils.isEmpty(mediaList))
      {
        ToastUtils.show(MultiImageDetailActivity.this.screen.activity, R.string.network_toast_checkNetworkDueToNoData);
        return;
      }
      updateShareMedia(mediaList);
      MultiImageDetailActivity.this.screen.showMediaGrid(mediaList);
    }
    
    final void onLoadError(Throwable throwable)
    {
      ToastUtils.show(MultiImageDetailActivity.this.screen.activity, R.string.network_toast_checkNetworkDueToNoData);
    }
    
    /**
     * Overriding this hook both disables sharing until media arrive and starts the fetch, so the
     * single call from onCreate drives the whole load.
     */
    @Override
    public void disableShareButton()
    {
      super.disableShareButton();
      loadResources();
    }
  }
  
  final class LoadedState
    extends MultiImageDetailActivity.ShareState
  {
    /**
     * Kept so that a redraw or destroy can cancel an animation that is still running.
     */
    private Animator contractAnimator;
    private MediaLoader mediaLoader;
    private final List<Media> mediaList = new ArrayList<>();
    /**
     * Keyed by each displayed media's key, holding the media resolved from its origin id.
     */
    private final Map<MediaKey, Media> mediaOfOrigin = new HashMap<>();
    private final Map<MediaKey, Drawable> previewsOfOrigin = new HashMap<>();
    private final Map<MediaKey, Drawable> thumbnailsOfOrigin = new HashMap<>();
    
    private LoadedState()
    {
      super();
    }
    
    private void cancelAnimator()
    {
      if ((this.contractAnimator != null) && (this.contractAnimator.isStarted())) {
        this.contractAnimator.cancel();
      }
    }
    
    /**
     * Records the id-to-origin pairs, then resolves every id and origin id in one IO stream; each
     * resolved pair lands in mediaById on the main thread, and completion hands both maps to
     * collectMedia. An error instead dismisses the progress indicator and shows the no-data toast,
     * and collectMedia is not called.
     */
    private void loadOriginalPairs()
    {
      // LinkedHashMap keeps display order; a repeated id keeps one entry whose origin is the last
      // one seen.
      Map<String, String> originById = new LinkedHashMap<>();
      Map<String, Media> mediaById = new HashMap<>();
      int i = 0;
      while (i < MultiImageDetailActivity.this.resourceIds.size())
      {
        originById.put(MultiImageDetailActivity.this.resourceIds.get(i), MultiImageDetailActivity.this.originResourceIds.get(i));
        i += 1;
      }
      List<String> allIds = new ArrayList<>();
      allIds.addAll(MultiImageDetailActivity.this.resourceIds);
      allIds.addAll(MultiImageDetailActivity.this.originResourceIds);
      addSubscription(Observable.from(allIds).map(this::toMediaPair).filter(pair -> pair.second != null).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(pair -> mediaById.put(pair.first, pair.second), throwable -> {
        MultiImageDetailActivity.this.screen.dismissProgress();
        ToastUtils.show(MultiImageDetailActivity.this.screen.activity, R.string.network_toast_checkNetworkDueToNoData);
      }, () -> collectMedia(originById, mediaById)));
      MultiImageDetailActivity.this.screen.showProgress();
    }
    
    final Pair<String, Media> toMediaPair(String resourceId)
    {
      return Pair.create(resourceId, MediaMapper.toMedia(Resource.ofString(resourceId), MultiImageDetailActivity.this.sessionModel));
    }
    
    /**
     * Starts two loads per media, one for its own drawable into thumbnailsOfOrigin and one for its
     * origin's into previewsOfOrigin, both keyed by the displayed media's key. Three media produce
     * six callbacks, and only the last of them leaves both maps at size three.
     */
    private void loadThumbnails()
    {
      Iterator<Media> iterator = this.mediaList.iterator();
      while (iterator.hasNext())
      {
        final Media media = iterator.next();
        this.mediaLoader.load(MultiImageDetailActivity.this.screen.activity, media, MultiImageDetailActivity.this.screen.getPreviewCount(), new SimpleTarget<Drawable>()
        {
          @Override
          public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition)
          {
            MultiImageDetailActivity.LoadedState.this.thumbnailsOfOrigin.put(media.getKey(), drawable);
            MultiImageDetailActivity.LoadedState.this.onThumbnailLoaded();
          }
        });
        this.mediaLoader.load(MultiImageDetailActivity.this.screen.activity, this.mediaOfOrigin.get(media.getKey()), MultiImageDetailActivity.this.screen.getPreviewCount(), new SimpleTarget<Drawable>()
        {
          @Override
          public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition)
          {
            MultiImageDetailActivity.LoadedState.this.previewsOfOrigin.put(media.getKey(), drawable);
            MultiImageDetailActivity.LoadedState.this.onThumbnailLoaded();
          }
        });
      }
    }
    
    private void onThumbnailLoaded()
    {
      // Callbacks may arrive after the user leaves; nothing is drawn on a finishing activity.
      if (MultiImageDetailActivity.this.screen.activity.isFinishing()) {
        return;
      }
      showWhenLoaded();
    }
    
    private void showWhenLoaded()
    {
      // Proceeds only once media has been collected and both maps hold one entry per media.
      if ((this.mediaLoader == null) || (this.mediaList.size() != this.thumbnailsOfOrigin.size()) || (this.thumbnailsOfOrigin.size() != this.previewsOfOrigin.size())) {
        return;
      }
      // Reached from the last drawable callback and possibly again from markReady, so the earlier
      // animator is cancelled before a new one replaces it; the share bar is enabled only if
      // mediaList is non-empty.
      MultiImageDetailActivity.this.screen.dismissProgress();
      updateShareMedia(this.mediaList);
      cancelAnimator();
      this.contractAnimator = MultiImageDetailActivity.this.screen.animateThumbnails(this.thumbnailsOfOrigin, this.previewsOfOrigin, MultiImageDetailActivity.this.ready);
    }
    
    @Override
    public void destroy()
    {
      super.destroy();
      cancelAnimator();
    }
    
    /**
     * Keeps, in original id order, only ids whose own media and origin media both resolved, then
     * builds the loader from the screen and starts drawable loads. If no pair survives, mediaList
     * is empty and no loads start.
     */
    final void collectMedia(Map<String, String> originById, Map<String, Media> mediaById)
    {
      this.mediaList.clear();
      for (String resourceId : originById.keySet())
      {
        Media media = mediaById.get(resourceId);
        Media originMedia = mediaById.get(originById.get(resourceId));
        if ((media == null) || (originMedia == null)) {
          continue;
        }
        this.mediaList.add(media);
        this.mediaOfOrigin.put(media.getKey(), originMedia);
      }
      this.mediaLoader = MultiImageDetailActivity.this.screen.createMediaAdapter(this.mediaList, this.mediaOfOrigin);
      loadThumbnails();
    }
    
    /**
     * Hides the contract button, routes its touches to onContractTouch, then starts the paired
     * load; onCreate calls this once.
     */
    @Override
    public void disableShareButton()
    {
      super.disableShareButton();
      MultiImageDetailActivity.this.screen.setContractBtnVisible(false);
      MultiImageDetailActivity.this.screen.contractBtn.setOnTouchListener(this::onContractTouch);
      loadOriginalPairs();
    }
    
    final boolean onContractTouch(View view, MotionEvent event)
    {
      // shown while the finger is down or moving on the button
      MultiImageDetailActivity.this.screen.setThumbAlpha((event.getAction() == MotionEvent.ACTION_DOWN) || (event.getAction() == MotionEvent.ACTION_MOVE));
      // viewRaw is logged once per press, not for every move event.
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        Analytics2.logMultiImageDetail("viewRaw", MultiImageDetailActivity.this.commonArgs);
      }
      // Consuming ACTION_DOWN keeps the move, up and cancel events coming, so the alpha resets
      // when the finger lifts.
      return true;
    }
  }
  
  class ShareState
    extends AssistantPresenter
  {
    private List<Media> shareMediaList;
    
    /**
     * Runs when onCreate constructs a subclass, after screen is set; a share bar of any other type
     * throws. The first bind passes the still-null media list and no share action.
     */
    ShareState()
    {
      if (!(MultiImageDetailActivity.this.screen.shareBar instanceof InlineBottomShareBar)) {
        throw new IllegalStateException("推荐流多图详情页底部bar类型不对");
      }
      FeedActions.bindShareBar((InlineBottomShareBar)MultiImageDetailActivity.this.screen.shareBar, MultiImageDetailActivity.this.schema, this.shareMediaList, null, MultiImageDetailActivity.this.cardId);
    }
    
    /**
     * Subclasses extend this to also start their loading.
     */
    public void disableShareButton()
    {
      MultiImageDetailActivity.this.screen.shareBar.setEnabled(false);
    }
    
    /**
     * Checks the stored shareMediaList but shares the mediaList argument, which updateShareMedia
     * binds to that same list. Card actions 5 and 6 are reported on every share; share analytics
     * need a schema, and the push event fires only when schema.source is "push".
     */
    final void shareMedia2(List<Media> mediaList, ShareAction shareAction)
    {
      if (CollectionUtils.isEmpty(this.shareMediaList))
      {
        ToastUtils.show(MultiImageDetailActivity.this.screen.activity, R.string.sharing_toast_didNotShare_title);
        return;
      }
      ServiceLocator2.get(FeedProxy.class).shareMedia(MultiImageDetailActivity.this.screen.activity, mediaList, shareAction);
      FeedActions.reportCardAction(MultiImageDetailActivity.this.cardId, 5, "lorriren://share-image/open");
      FeedActions.reportCardAction(MultiImageDetailActivity.this.cardId, 6, null);
      if (MultiImageDetailActivity.this.schema == null) {
        return;
      }
      Analytics2.logShare("enter", "multiImageDetail", MultiImageDetailActivity.this.schema.sourceId, MultiImageDetailActivity.this.schema.tag, MultiImageDetailActivity.this.schema.label, MultiImageDetailActivity.this.cardId, MultiImageDetailActivity.this.schema.type);
      if (TextUtils.equals(MultiImageDetailActivity.this.schema.source, "push")) {
        Analytics2.logPushEvent("share", "toutiao", MultiImageDetailActivity.this.schema.sourceId);
      }
    }
    
    /**
     * Replaces the stored list, enables the bar only for a non-empty list, and rebinds it with an
     * action that shares exactly this list; each presenter calls this once its media are ready.
     */
    void updateShareMedia(List<Media> mediaList)
    {
      this.shareMediaList = mediaList;
      MultiImageDetailActivity.this.screen.shareBar.setEnabled(!CollectionUtils.isEmpty(mediaList));
      FeedActions.bindShareBar((InlineBottomShareBar)MultiImageDetailActivity.this.screen.shareBar, MultiImageDetailActivity.this.schema, this.shareMediaList, shareAction -> shareMedia2(mediaList, shareAction), MultiImageDetailActivity.this.cardId);
    }
  }
}
