/*
 * Hosts one stream in a two-page pager: page 0 holds a StreamMessagesFragment and page 1 a
 * StreamMediaFragment, with a checked tab header, a toolbar title and a bottom bar. onCreate reads
 * the stream id from the intent, builds the StreamPresenter and both fragments, and picks the
 * first tab. It then subscribes to presenter updates: onStreamLoaded applies the stream through
 * onStreamChanged and only then calls bindMembers, whose lists reach onMembersChanged, updateTitle
 * and the once-only invite tips. Media picked in onActivityResult is added through
 * addMediaToStream, unless a registered preview listener takes the result instead. Active time and
 * per-page time build up in the timer fields across onResume, onPause and selectTab, and finish
 * logs them together with the changed flag.
 */
package lorriren.stream;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.Analytics2;
import lorriren.ServiceLocator;
import lorriren.BeanKeys;
import lorriren.ErrorHandler;
import lorriren.AppComponent;
import lorriren.util.rx.observable.ProgressDialogSubscriber;
import lorriren.ServiceLocator;
import lorriren.StreamActions;
import lorriren.StreamNavigator;
import lorriren.SimpleSubscriber2;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import lorriren.common.util.DialogUtils;
import lorriren.ListUtils;
import lorriren.common.util.ToastUtils;
import lorriren.model.AppModel;
import lorriren.model.FaceModel;
import lorriren.model.UserPrefs;
import lorriren.model.data.InviteInfo;
import lorriren.model.data.Media;
import lorriren.model.data.MediaItem;
import lorriren.model.data.MemberInfo;
import lorriren.model.data.Person;
import lorriren.model.data.StreamPeople;
import lorriren.presentation.module.proxy.StreamProxy;
import lorriren.presentation.ui.BaseToolbarActivity;
import lorriren.presentation.ui.MvpActivity;
import lorriren.presentation.widget.bottombar.BottomBar;
import lorriren.presentation.widget.bottombar.BottomBarType;
import lorriren.presentation.widget.bottombar.BottomBarFactory;
import lorriren.presentation.widget.bottombar.EpBottomBar;
import lorriren.preview.cview.TransitionCallback;
import lorriren.stream.assistant.AssistantStreamInviteTipDialog;
import lorriren.stream.baby.BabyStreamJoinTipDialog;
import lorriren.stream.baby.StreamInviteTipDialog;
import lorriren.stream.messages.StreamMessagesFragment;
import lorriren.ui.feature.main.photos.PhotosHost;
import lorriren.ui.feature.preview.ActivityResultHost;
import lorriren.ui.feature.preview.ActivityResultListener;
import lorriren.ui.feature.preview.PreviewHostFragment;
import app.res.color.animation.BottomBarAnimator;
import lorriren.ui.widget.LockViewPager;
import lorriren.ui.widget.StableFragmentPagerAdapter;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as PhotosHost and ActivityResultHost for its fragments: getHostActivity returns this
 * activity, getCurrentPreview returns the visible page's transition callback, and
 * setResultListener installs the listener that takes over onActivityResult.
 */
public class StreamActivity extends MvpActivity<StreamPresenter, Void>
        implements PhotosHost, ActivityResultHost {

  /**
   * Shared by every guarded method below. When PatchProxy.isSupport accepts this redirect for the
   * method's arguments and signature, the call goes to PatchProxy.accessDispatch and the method's
   * own body is skipped; otherwise the else branch runs as written.
   */
  public static ChangeQuickRedirect patchRedirect;

  /**
   * Class names double as fragment tags: the pager adapter's getFragmentTag returns them for item
   * ids 0 and 1, and onCreate uses them to find restored fragments after recreation.
   */
  private static final String MESSAGE_TAG = StreamMessagesFragment.class.getName();
  private static final String GALLERY_TAG = StreamMediaFragment.class.getName();

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.message) CheckedTextView messageView;
  @BindView(R.id.gallery) CheckedTextView galleryView;
  @BindView(R.id.viewPager) LockViewPager viewPager;

  /**
   * The send image's click only asks the presenter to reload, through reloadClick.
   */
  @BindView(R.id.send) ImageView send;

  /**
   * Created for BottomBarType.STREAM_MEDIA in onCreate; setBottomBarShown attaches it to and
   * detaches it from the gallery fragment, and setBadgeCount drives its badge.
   */
  BottomBar bottomBar;

  /**
   * Null until onCreateOptionsMenu runs, so every use checks for null first; it is made visible
   * only while page 1 is current.
   */
  private MenuItem multiSelectItem;

  /**
   * While non-null, this listener receives every onActivityResult call and the gallery-pick
   * handling is skipped.
   */
  private ActivityResultListener previewHost = null;
  /**
   * -1 means no tab has been chosen yet. restoreTabIndex fills it from the saved per-stream tab,
   * and onStreamChanged picks one by stream kind only while it is still -1.
   */
  private int initialTab = -1;
  private long streamId;
  private long currentUserId;
  /**
   * Null until the presenter's stream arrives; the title, the settings menu action and the logging
   * in finish do nothing while it is null.
   */
  private InviteInfo stream;
  /**
   * Only ever replaced by a non-empty list, so an empty update keeps the previous members.
   */
  private List<MediaItem> members;
  /**
   * From the messageTab extra: forces page 0 in selectInitialTab and blocks the kind-based default
   * in onStreamChanged.
   */
  private boolean openMessageTab;

  private StreamMediaFragment galleryFragment;

  private StreamMessagesFragment messageFragment;

  /**
   * Animates the bar view in and out for setBottomBarShown.
   */
  private BottomBarAnimator bottomBarHelper;

  /*统计停留时长 Start*/
  private long resumeTime = 0;
  /**
   * Wall-clock start of the current stay on each page, 0 meaning that page is not being timed;
   * recordTabTime sets one to now and the other to 0. resumeTime plays the same role for the whole
   * activity.
   */
  private long messageTabStart = 0;
  private long galleryTabStart = 0;

  /**
   * Milliseconds summed so far; finish converts them to whole seconds by truncation, so a stay of
   * 1999 ms is logged as 1 second.
   */
  private long activeTotal = 0;
  private long messageTabTotal = 0;
  private long galleryTabTotal = 0;

  /**
   * Cleared by checkFirstLoad the first time both members and stream are present, so the
   * invite-tip check runs once per activity instance.
   */
  private boolean firstLoad = true;

  /*统计停留时长 end*/

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this,StreamActivity.patchRedirect, false, 8117, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this,StreamActivity.patchRedirect, false, 8117, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
    } else {
      // super runs first in every case; only the routing that follows depends on previewHost.
      super.onActivityResult(requestCode, resultCode, data);
      if (previewHost != null) {
        previewHost.onActivityResult(requestCode, resultCode, data);
      } else {
        // handle gallery pick
        List<Media> medias = presenter.parsePickedMedia(requestCode, resultCode, data);
        if (!ListUtils.isEmpty(medias)) {
          // When the presenter says the picks need confirmation on a mobile network, the upload
          // waits for the StreamProxy dialog and passes its sync choice on; otherwise the media is
          // added at once with sync false.
          if (presenter.needsMobileConfirm(medias)) {
            ServiceLocator.get(StreamProxy.class)
                .confirmUploadInMobileNetwork(getHostActivity())
                .subscribe(sync -> onMediaPicked(medias, sync));
          } else {
            addMediaToStream(medias, false);
          }
        }
      }
    }
  }

  /**
   * Receives the sync choice emitted by the mobile-network confirmation and forwards it unchanged.
   */
  final void onMediaPicked(List<Media> medias, Boolean sync) {
    addMediaToStream(medias, sync);
  }

  @Override public void setResultListener(ActivityResultListener callback) {
    // Passing null restores the gallery-pick path in onActivityResult.
    previewHost = callback;
  }

  @Override public BaseToolbarActivity getHostActivity() {
    return this;
  }

  public long getStreamId() {
    // Holds -1 only when the intent lacked stream_id, in which case onCreate has already finished
    // the activity.
    return streamId;
  }

  @Override public void onBackPressed() {
    if (PatchProxy.isSupport(new Object[0], this,StreamActivity.patchRedirect, false, 8118, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this,StreamActivity.patchRedirect, false, 8118, new Class[0], Void.TYPE);
    } else {
      // The gallery fragment gets the first chance at the press; when it consumes it, the activity
      // stays open and no tab state is saved.
      boolean handled = galleryFragment.handleBackPressed();
      if (!handled) {
        super.onBackPressed();
        // Saved after super.onBackPressed, reading the pager's current page, so restoreTabIndex
        // reopens this stream on the page shown when leaving.
        saveTabState();
      }
    }
  }

  @Override public void onPause() {
    if (PatchProxy.isSupport(new Object[0], this,StreamActivity.patchRedirect, false, 8119, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this,StreamActivity.patchRedirect, false, 8119, new Class[0], Void.TYPE);
    } else {
      super.onPause();
      // Closes the open active interval; zeroing resumeTime stops onResume and finish from
      // counting the paused span again.
      if (resumeTime != 0) {
        activeTotal += System.currentTimeMillis() - resumeTime;
        resumeTime = 0;
      }
    }
  }

  @Override public void onResume() {
    if (PatchProxy.isSupport(new Object[0], this,StreamActivity.patchRedirect, false, 8120, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this,StreamActivity.patchRedirect, false, 8120, new Class[0], Void.TYPE);
    } else {
      super.onResume();
      // resumeTime is non-zero here when onCreate set it and no onPause has cleared it, so the
      // span from creation to first resume counts as active: created at 1000 ms and resumed at
      // 1300 ms adds 300 ms.
      if (resumeTime != 0) {
        activeTotal += System.currentTimeMillis() - resumeTime;
      }
      resumeTime = System.currentTimeMillis();
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this,StreamActivity.patchRedirect, false, 8121, new Class[]{Bundle.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this,StreamActivity.patchRedirect, false, 8121, new Class[]{Bundle.class}, Void.TYPE);
    } else {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_stream);
      setToolbar(true, 0);
      Intent intent = getIntent();
      // -1 is the sentinel for a missing extra and is checked just below.
      streamId = intent.getLongExtra("stream_id", -1);
      openMessageTab = intent.getBooleanExtra("messageTab", false);

      // Without a stream id nothing can load, so the activity toasts and finishes before the
      // presenter, views or fragments are set up; those fields stay unset.
      if (streamId == -1) {
        ToastUtils.show(this, R.string.error_invalid_intent);
        finish();
        return;
      }

      // The presenter must exist before the subscriptions, tab selection and bindStreamInfo calls
      // below.
      presenter = new StreamPresenter(this, streamId);

      // Starts the first active interval; the first onResume adds the span up to it.
      resumeTime = System.currentTimeMillis();

      // Fields annotated with BindView are null until this call, so no view is touched before it.
      ButterKnife.bind(this, this);

      // View.setTextAlignment exists only from API 17 (JELLY_BEAN_MR1), hence the version guard.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        messageView.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
        galleryView.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
      }

      bottomBar =
          BottomBarFactory.create(this, BottomBarType.STREAM_MEDIA);
      bottomBarHelper = new BottomBarAnimator(bottomBar.getBarView());
      send.setOnClickListener(this::reloadClick);

      // Cached once; updateTitle compares each member's userId with it to find the other party of
      // a private stream.
      currentUserId = ((AppModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_APP_MODEL)).getUid();

      // After recreation the FragmentManager has already restored both fragments, so they are
      // fetched by their tags; a fresh start creates both for this stream id.
      if (savedInstanceState != null) {
        //恢复Fragment
        FragmentManager fm = getSupportFragmentManager();
        galleryFragment = (StreamMediaFragment) fm.findFragmentByTag(GALLERY_TAG);
        messageFragment = (StreamMessagesFragment) fm.findFragmentByTag(MESSAGE_TAG);
      } else {
        galleryFragment = StreamMediaFragment.newInstance(streamId);
        messageFragment = StreamMessagesFragment.newInstance(streamId);
      }

      // pagerAdapter is built in its field initializer and returns whatever the two fragment
      // fields hold, so both must be assigned before this call.
      viewPager.setAdapter(pagerAdapter);
      viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
        public static ChangeQuickRedirect patchRedirect;

        // Swipes run selectTab with addLog false, keeping the headers and page timers in step with
        // the pager without logging a tap; leaving page 1 hides the multi-select action.
        @Override public void onPageSelected(int position) {
          if (PatchProxy.isSupport(new Object[]{position}, this,patchRedirect, false, 8169, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this,patchRedirect, false, 8169, new Class[]{Integer.TYPE}, Void.TYPE);
          } else {
            super.onPageSelected(position);
            selectTab(position, false);
            if (position != 1 && multiSelectItem != null) {
              multiSelectItem.setVisible(false);
            }
          }
        }
      });
      messageView.setOnClickListener(this::onMessageTabClick);
      galleryView.setOnClickListener(this::onGalleryTabClick);

      // Read before selectInitialTab, which uses it unless the messageTab extra asks for page 0.
      initialTab = restoreTabIndex();

      // The extra is reset on the intent so later reads of it see false. The observable emits one
      // null after a one-second delay and delivers it on the main thread, where onInviteResult
      // opens the stream settings.
      if (getIntent().getBooleanExtra("open_settings", false)) {
        getIntent().putExtra("open_settings", false);
        connect(Observable.create(new Observable.OnSubscribe<Void>() {
          public static ChangeQuickRedirect patchRedirect;

          @Override public void call(Subscriber<? super Void> subscriber) {
            if (PatchProxy.isSupport(new Object[]{subscriber}, this, patchRedirect, false, 8170, new Class[]{Subscriber.class}, Void.TYPE)) {
              PatchProxy.accessDispatch(new Object[]{subscriber}, this, patchRedirect, false, 8170, new Class[]{Subscriber.class}, Void.TYPE);
            } else {
              subscriber.onStart();
              subscriber.onNext(null);
              subscriber.onCompleted();
            }
          }
        }).delay(1L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                this::onInviteResult);
      }

      // Opens the share flow straight away, then resets the flag the same way.
      if (getIntent().getBooleanExtra("share_to_friends", false)) {
        StreamNavigator.shareToFriends(this, streamId, 0);
        getIntent().putExtra("share_to_friends", false);
      }

      // Runs before any stream data has arrived, so the first page comes only from the extras or
      // saved state, with page 1 as the fallback.
      selectInitialTab();

      // A user-id update rebinds members only, while a people update refetches the whole stream
      // info and then the members.
      connect(presenter.getUserIdUpdates(), createUserIdSubscriber());
      connect(presenter.getPeopleUpdates(), this::onPeopleUpdated);

      // The stream result chains into bindMembers through onStreamLoaded.
      bindStreamInfo();

      // Binds the first PreviewHostFragment already in the FragmentManager, if any, to this host.
      notifyPreviewFragments(this);
    }
  }

  final void reloadClick(View v) {
    reload();
  }

  /**
   * Header taps pass addLog true, so an analytics event fires when the tap actually changes the
   * page.
   */
  final void onMessageTabClick(View v) {
    selectTab(0, true);
  }

  final void onGalleryTabClick(View v) {
    selectTab(1, true);
  }

  final void onInviteResult(Void unused) {
    StreamNavigator.openSettings(this, streamId);
  }

  /**
   * The Long payload is ignored; any people change refetches the stream and its members.
   */
  final void onPeopleUpdated(Long unused) {
    bindStreamInfo();
  }

  public void setMultiSelectVisible(boolean visible) {
    if (PatchProxy.isSupport(new Object[]{new Byte((byte)(visible?1:0))}, this,StreamActivity.patchRedirect, false, 8122, new Class[]{Boolean.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Byte((byte)(visible?1:0))}, this,StreamActivity.patchRedirect, false, 8122, new Class[]{Boolean.TYPE}, Void.TYPE);
    } else {
      // Ignored unless page 1 is current and the menu exists; onPageSelected hides the item again
      // when the user pages away.
      if (viewPager.getCurrentItem() == 1 && multiSelectItem != null) {
        multiSelectItem.setVisible(visible);
      }
    }
  }

  public void reload() {
    if (PatchProxy.isSupport(new Object[0], this,StreamActivity.patchRedirect, false, 8123, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this,StreamActivity.patchRedirect, false, 8123, new Class[0], Void.TYPE);
    } else {
      presenter.reload();
    }
  }

  public void onStreamChanged(InviteInfo stream) {
    if (PatchProxy.isSupport(new Object[]{stream}, this,StreamActivity.patchRedirect, false, 8124, new Class[]{InviteInfo.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{stream}, this,StreamActivity.patchRedirect, false, 8124, new Class[]{InviteInfo.class}, Void.TYPE);
    } else {
      // Entering is logged only on the first non-null stream, so later reloads of the same screen
      // log nothing.
      if (this.stream == null && stream != null) {
        StreamActions.logEnter(stream);
      }
      this.stream = stream;
      // The presenter and the message fragment receive every update, null included.
      presenter.setStream(stream);
      messageFragment.setStream(stream);
      if (this.stream != null) {
        updateTitle();
        // Kind-based default, used only while no tab was saved or chosen and messageTab was not
        // requested: groups open on media (1) and private streams on messages (0), other kinds
        // keep the current page. Setting initialTab makes this run at most once.
        if (initialTab == -1 && !openMessageTab) {
          if (this.stream.isGroup()) {
            selectTab(1, false);
            initialTab = 1;
          } else if (this.stream.isPrivate()) {
            selectTab(0, false);
            initialTab = 0;
          }
        }

        // Baby streams: a non-owner whose member entry has an empty nickname, or who has no entry,
        // gets BabyStreamJoinTipDialog. The preference is cleared after the check whether or not a
        // dialog showed, owner included, so it is evaluated once per stream.
        if (this.stream.isBaby()) {
          UserPrefs session = AppComponent.getSessionModel();
          if (session.shouldShowBabyJoinTip(streamId)) {
            long userId = AppComponent.getAppModel().getUid();
            if (stream.ownerId != userId) {
              boolean hasName = false;
              if (stream.members != null) {
                // Stops at the first entry with the user's id; if none matches, hasName stays
                // false and the tip shows.
                for (MemberInfo m : stream.members) {
                  if (m.id == userId) {
                    hasName = !TextUtils.isEmpty(m.nickname);
                    break;
                  }
                }
              }
              if (!hasName) {
                DialogUtils.show(this, new BabyStreamJoinTipDialog(this, stream.toStream()));
              }
            }
            session.setShowBabyJoinTip(streamId, false);
          }
        }
      }
    }
  }

  public void onMembersChanged(List<MediaItem> members) {
    if (PatchProxy.isSupport(new Object[]{members}, this,StreamActivity.patchRedirect, false, 8125, new Class[]{List.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{members}, this,StreamActivity.patchRedirect, false, 8125, new Class[]{List.class}, Void.TYPE);
    } else {
      // Null or empty lists are ignored; a non-empty one runs the once-only invite check and then
      // retitles the toolbar.
      if (!ListUtils.isEmpty(members)) {
        this.members = members;
        checkFirstLoad();
        updateTitle();
      }
    }
  }

  public void setBadgeCount(int count) {
    if (PatchProxy.isSupport(new Object[]{new Integer(count)}, this,StreamActivity.patchRedirect, false, 8126, new Class[]{Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this,StreamActivity.patchRedirect, false, 8126, new Class[]{Integer.TYPE}, Void.TYPE);
    } else {
      // The badge shows the count, and the actions in streamMediaActionOrder are visible only for
      // count > 0: a count of 0 hides them, 3 shows them.
      bottomBar.getBadge().setCount(count).apply();
      bottomBar
          .updateActionVisibility(count > 0, EpBottomBar.streamMediaActionOrder);
    }
  }

  public BottomBar getBottomBar() {
    return bottomBar;
  }

  public void setBottomBarShown(boolean shown) {
    if (PatchProxy.isSupport(new Object[]{new Byte((byte)(shown?1:0))}, this,StreamActivity.patchRedirect, false, 8127, new Class[]{Boolean.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Byte((byte)(shown?1:0))}, this,StreamActivity.patchRedirect, false, 8127, new Class[]{Boolean.TYPE}, Void.TYPE);
    } else {
      // On show, attaching waits for the bar view's next global layout, and the listener removes
      // itself first so each show attaches once; on hide, the bar is detached from the gallery
      // fragment at once.
      if (shown) bottomBarHelper.show(); else bottomBarHelper.hide();

      if (shown) {
        bottomBar.getBarView().getViewTreeObserver()
            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
              public static ChangeQuickRedirect patchRedirect;

              @Override public void onGlobalLayout() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8171, new Class[0], Void.TYPE)) {
                  PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 8171, new Class[0], Void.TYPE);
                } else {
                  bottomBar.getBarView()
                          .getViewTreeObserver()
                          .removeGlobalOnLayoutListener(this);
                  galleryFragment.attachBottomBar(bottomBar);
                }
              }
            });
      } else {
        galleryFragment.detachBottomBar(bottomBar);
      }

      // Swiping is locked while the bar is shown and unlocked when it hides.
      if (shown) {
        viewPager.setAllowSwipe(false);
      } else {
        viewPager.setAllowSwipe(true);
      }
    }
  }

  public void refreshTab(int tabPosition) {
    if (PatchProxy.isSupport(new Object[]{new Integer(tabPosition)}, this,StreamActivity.patchRedirect, false, 8128, new Class[]{Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Integer(tabPosition)}, this,StreamActivity.patchRedirect, false, 8128, new Class[]{Integer.TYPE}, Void.TYPE);
    } else {
      // Only positions 0 and 1 are pages; any other value does nothing. The message page is
      // reloaded and the gallery page refreshed.
      if (tabPosition == 0) {
        messageFragment.reload();
      } else if (tabPosition == 1) {
        galleryFragment.refresh();
      }
    }
  }

  @Override public void finish() {
    if (PatchProxy.isSupport(new Object[0], this,StreamActivity.patchRedirect, false, 8129, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this,StreamActivity.patchRedirect, false, 8129, new Class[0], Void.TYPE);
    } else {
      super.finish();
      // Adds the still-open active interval: activeTotal 5000 ms plus a resume 2500 ms ago gives
      // 7500 ms, logged as 7 s.
      long total = activeTotal + (resumeTime != 0 ? System.currentTimeMillis() - resumeTime : 0);
      long activeSeconds = TimeUnit.MILLISECONDS.toSeconds(total);
      // Local copies receive the open page's interval, so the fields themselves are not changed by
      // finishing.
      long record_messageTabTotal = messageTabTotal;
      long record_galleryTabTotal = galleryTabTotal;

      int position = viewPager != null ? viewPager.getCurrentItem() : -1; // no pager when onCreate finished early
      if (position == 0) {
        record_messageTabTotal += System.currentTimeMillis() - messageTabStart;
      } else if (position == 1) {
        record_galleryTabTotal += System.currentTimeMillis() - galleryTabStart;
      }
      long messageTabSeconds = TimeUnit.MILLISECONDS.toSeconds(record_messageTabTotal);
      long galleryTabSeconds = TimeUnit.MILLISECONDS.toSeconds(record_galleryTabTotal);
      // Nothing is logged when the stream never loaded, such as after the early finish in
      // onCreate.
      if (stream != null) {
        StreamActions.logStayDuration(stream, activeSeconds, messageTabSeconds, galleryTabSeconds);
        if (changed) {
          StreamActions.logChanged(stream);
        }
      }
    }
  }

  /**
   * Set through markChanged and read only in finish, where a true value logs a change event for
   * the stream.
   */
  private boolean changed = false;

  public void markChanged() {
    changed = true;
  }

  @Override public TransitionCallback getCurrentPreview() {
    TransitionCallback callback = null;
    if (PatchProxy.isSupport(new Object[0], this,StreamActivity.patchRedirect, false, 8130, new Class[0], TransitionCallback.class)) {
      callback = (TransitionCallback) PatchProxy.accessDispatch(new Object[0], this,StreamActivity.patchRedirect, false, 8130, new Class[0], TransitionCallback.class);
    } else {
      // Returns the visible page's transition callback, and null for any other position.
      int position = viewPager.getCurrentItem();
      if (position == 0) {
        callback = messageFragment.getTransitionCallback();
      } else if (position == 1) {
        callback = galleryFragment.getTransitionCallback();
      }
    }
    return callback;
  }

  public void notifyPreviewFragments(FragmentActivity activity) {
    if (PatchProxy.isSupport(new Object[]{activity}, this,StreamActivity.patchRedirect, false, 8131, new Class[]{FragmentActivity.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{activity}, this,StreamActivity.patchRedirect, false, 8131, new Class[]{FragmentActivity.class}, Void.TYPE);
    } else {
      // Looks only in this activity's FragmentManager, and the loop ends at the first
      // PreviewHostFragment it finds.
      FragmentManager fm = getHostActivity().getSupportFragmentManager();
      List<Fragment> fragments = fm.getFragments();
      if (fragments != null) {
        // only the first preview fragment is bound to this host
        for (Fragment fragment : fragments) {
          if (fragment instanceof PreviewHostFragment) {
            ((PreviewHostFragment) fragment).bindHost(this);
            return;
          }
        }
      }
    }
  }

  @Override public void onNewIntent(Intent intent) {
    if (PatchProxy.isSupport(new Object[]{intent}, this,StreamActivity.patchRedirect, false, 8132, new Class[]{Intent.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{intent}, this,StreamActivity.patchRedirect, false, 8132, new Class[]{Intent.class}, Void.TYPE);
    } else {
      super.onNewIntent(intent);
      // A different stream id, a missing one (-1) included, finishes this instance, which logs its
      // stay, and starts a fresh one from the new intent; the same id keeps the current screen and
      // its state.
      if (intent != null && intent.getLongExtra("stream_id", -1) != streamId) {
        finish();
        startActivity(intent);
      }
    }
  }

  public void updateTitle() {
    if (PatchProxy.isSupport(new Object[0], this,StreamActivity.patchRedirect, false, 8133, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this,StreamActivity.patchRedirect, false, 8133, new Class[0], Void.TYPE);
    } else {
      if (stream != null) {
        // Private streams take the first member whose userId differs from currentUserId,
        // preferring displayName over name; if every member is the current user, the unnamed
        // string is shown.
        if (stream.isPrivate() && members != null) {
          MediaItem other = null;
          for (MediaItem person : members) {
            if (person.userId != currentUserId) {
              other = person;
              break;
            }
          }
          if (other != null) {
            String name = !TextUtils.isEmpty(other.displayName) ? other.displayName : other.name;
            toolbar.setTitle(name);
          } else {
            toolbar.setTitle(R.string.general_unnamed);
          }
        } else if (stream.isGroup() && members != null) {
          String title = stream.getName();
          if (!TextUtils.isEmpty(title)) {
            title = String.format("%s(%d)", title, members.size());
          } else if (members.size() <= 1) {
            title = getResources().getString(R.string.streams_action_renameStreamViaClick);
          } else {
            StringBuilder nameBuilder = new StringBuilder();
            for (int i = 0; i < members.size(); i++) {
              MediaItem person = members.get(i);
              String name = !TextUtils.isEmpty(person.displayName) ? person.displayName : person.name;
              nameBuilder.append(name);
              if (i != members.size() - 1) {
                nameBuilder.append(",");
              }
            }
            title = String.format("%s(%d)", nameBuilder.toString(), members.size());
          }
          toolbar.setTitle(title);

          // find toolbar title text view
          try {
            // Toolbar exposes no title view, so its private mTitleTextView field is read by
            // reflection to make the group title open the rename dialog; a missing field or null
            // view is caught, printed and leaves the title not clickable.
            Field titleField = Toolbar.class.getDeclaredField("mTitleTextView");
            titleField.setAccessible(true);
            View titleView = (View) titleField.get(toolbar);
            titleView.setOnClickListener(this::onTitleClick);
          } catch (Throwable t) {
            t.printStackTrace();
          }
        }
      }
    }
  }

  final void onTitleClick(
      View view) {
    showRenameDialog();
  }

  private void addMediaToStream(List<Media> medias, boolean sync) {
    if (PatchProxy.isSupport(new Object[]{medias, new Byte((byte)(sync?1:0))}, this,StreamActivity.patchRedirect, false, 8134, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{medias, new Byte((byte)(sync?1:0))}, this,StreamActivity.patchRedirect, false, 8134, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
    } else {
      // Logs the count, shows a progress dialog, then subscribes with the StreamProxy subscriber
      // that receives the dialog; when that subscriber reports done, both pages refresh through
      // refreshAll.
      StreamActions.logAddMedia(stream, medias.size());

      ProgressDialog progressDialog = new ProgressDialog(getHostActivity());
      progressDialog.setMessage(getString(R.string.streams_pinnedBar_isAdding));
      DialogUtils.show(this, progressDialog);

      presenter.addMedia(streamId, medias, sync)
          .subscribe(
              ServiceLocator.get(StreamProxy.class)
                  .provideAddMediaSubscriber(getHostActivity(), progressDialog)
                  .onDone(this::refreshAll));
    }
  }

  final void refreshAll() {
    // Both pages refresh, since the added media can appear in either.
    galleryFragment.refresh();
    messageFragment.refresh();
  }

  private void saveTabState() {
    if (PatchProxy.isSupport(new Object[0], this,StreamActivity.patchRedirect, false, 8135, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this,StreamActivity.patchRedirect, false, 8135, new Class[0], Void.TYPE);
    } else {
      // Persists the current page for this stream; without a session model bean nothing is saved.
      int position = viewPager.getCurrentItem();
      UserPrefs session =
          (UserPrefs) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_MODEL);
      if (session != null) {
        session.setStreamTab(streamId, position);
      }
    }
  }

  private int restoreTabIndex() {
    int v = 0;
    if (PatchProxy.isSupport(new Object[0], this,StreamActivity.patchRedirect, false, 8136, new Class[0], Integer.TYPE)) {
      v = ((Integer)PatchProxy.accessDispatch(new Object[0], this,StreamActivity.patchRedirect, false, 8136, new Class[0], Integer.TYPE)).intValue();
    } else {
      UserPrefs session =
          (UserPrefs) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_MODEL);
      // Yields -1 when no session model bean is available, which selectInitialTab treats as no
      // saved tab.
      v = session != null ? session.getStreamTab(streamId) : -1;
    }
    return v;
  }

  private void selectInitialTab() {
    if (PatchProxy.isSupport(new Object[0], this,StreamActivity.patchRedirect, false, 8137, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this,StreamActivity.patchRedirect, false, 8137, new Class[0], Void.TYPE);
    } else {

      // Priority: messageTab extra, then the restored tab, then the media page (1).
      if (openMessageTab) {
        selectTab(0, false);
      } else if (initialTab != -1) {
        selectTab(initialTab, false);
      } else {
        selectTab(1, false);
      }
    }
  }

  private void selectTab(int position, boolean addLog) {
    if (PatchProxy.isSupport(new Object[]{new Integer(position), new Byte((byte)(addLog?1:0))}, this,StreamActivity.patchRedirect, false, 8138, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Integer(position), new Byte((byte)(addLog?1:0))}, this,StreamActivity.patchRedirect, false, 8138, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
    } else {
      // The flag is computed before setCurrentItem; read afterwards, it would always be false.
      // Analytics2 fire only for user taps (addLog) that really change the tab.
      boolean isTabChanged = position != viewPager.getCurrentItem();
      viewPager.setCurrentItem(position, false);

      // recordTabTime closes the other page's interval and starts this one's; any position other
      // than 0 is treated as the media page.
      if (position == 0) {
        recordTabTime(position);
        messageView.setChecked(true);
        messageView.getPaint().setFakeBoldText(true);
        galleryView.setChecked(false);
        galleryView.getPaint().setFakeBoldText(false);

        if (addLog && isTabChanged) Analytics2.logEvent("tapDynamicStatus");
      } else {
        recordTabTime(position);
        messageView.setChecked(false);
        messageView.getPaint().setFakeBoldText(false);
        galleryView.setChecked(true);
        galleryView.getPaint().setFakeBoldText(true);

        if (addLog && isTabChanged) Analytics2.logEvent("tapMediaTab");
      }
    }
  }

  private void bindStreamInfo() {
    if (PatchProxy.isSupport(new Object[0], this,StreamActivity.patchRedirect, false, 8139, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this,StreamActivity.patchRedirect, false, 8139, new Class[0], Void.TYPE);
    } else {

      // Each call adds a new subscription; errors go to ErrorHandler and results to onStreamLoaded
      // on the main thread.
      connect(presenter.getStream().observeOn(AndroidSchedulers.mainThread()), this::onStreamLoaded,
              (Action1<Throwable>) new ErrorHandler(this));
    }
  }

  final void onStreamLoaded(InviteInfo streamInfo) {
    // Members are bound only after the stream has been applied, so onMembersChanged can use it for
    // the title and the first-load check.
    onStreamChanged(streamInfo);
    bindMembers();
  }

  private void bindMembers() {
    if (PatchProxy.isSupport(new Object[0], this,StreamActivity.patchRedirect, false, 8140, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this,StreamActivity.patchRedirect, false, 8140, new Class[0], Void.TYPE);
    } else {

      // Results reach onMembersChanged on the main thread, and errors go to ErrorHandler.
      connect(presenter.getMembers().observeOn(AndroidSchedulers.mainThread()), this::onMembersChanged,
              (Action1<Throwable>) new ErrorHandler(this));
    }
  }

  private Action1<? super Long> createUserIdSubscriber() {
    // Hands back onUserIdLoaded as the action, unless the redirect supplies one.
    return PatchProxy.isSupport(new Object[0], this,StreamActivity.patchRedirect, false, 8141, new Class[0], Action1.class) ? (Action1) PatchProxy.accessDispatch(new Object[0], this,StreamActivity.patchRedirect, false, 8141, new Class[0], Action1.class) : this::onUserIdLoaded;
  }

  final void onUserIdLoaded(Long userId) {
    bindMembers();
  }

  private void checkFirstLoad() {
    if (PatchProxy.isSupport(new Object[0], this,StreamActivity.patchRedirect, false, 8142, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this,StreamActivity.patchRedirect, false, 8142, new Class[0], Void.TYPE);
    } else {

      // Runs once, at the first moment both a non-empty member list and the stream are known;
      // after that firstLoad stays false.
      if (!ListUtils.isEmpty(members) && stream != null && firstLoad) {
        firstLoad = false;
        // the owner alone in a new stream gets an invite tip once
        if (members != null && members.size() == 1 && stream != null) {
          long userId = AppComponent.getAppModel().getUid();
          // Only the owner, and only while the session reports the invite tip as due for this
          // stream.
          if (stream.ownerId == userId && AppComponent.getSessionModel().shouldShowInviteTip(streamId)) {
            // The lambdas below capture this local, so later updates to the field do not reach the
            // delayed dialog.
            final InviteInfo stream = this.stream;
            // Baby streams and non-assistant streams get the plain tip after 700 ms; assistant
            // streams first look up people to show in the dialog.
            if (stream.isBaby() || !stream.isAssistant()) {
              new Handler(Looper.getMainLooper()).postDelayed(() -> showBabyInviteTip(stream), 700);
            } else {
              FaceModel faceModel =
                      (FaceModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_FACE_MODEL);
              // Each people id is resolved to a Person by the face model on an io thread; null
              // results and the current user are dropped and at most four are kept. An empty list
              // still shows the plain tip, while an error is swallowed and no tip shows.
              Observable.from(stream.streamPeople)
                      .map(StreamActivity::getPeopleId)
                      .map(faceModel::queryPeople)
                      .subscribeOn(Schedulers.io())
                      .filter(StreamActivity::isOtherPeople)
                      .observeOn(AndroidSchedulers.mainThread())
                      .take(4)
                      .toList()
                      .subscribe(persons -> showInviteTip(stream, persons),
                              throwable -> { });
            }
          }
        }
      }
    }
  }

  static final Long getPeopleId(StreamPeople people) {
    return people.id;
  }

  static final Boolean isOtherPeople(Person person) {
    // Reads the current uid on each call, and a null person never counts as other.
    return person != null && person.userId != AppComponent.getAppModel().getUid();
  }

  final void showInviteTip(InviteInfo stream, List<Person> persons) {
    // With matched people, the assistant dialog lists them; otherwise the plain stream tip shows;
    // both wait 700 ms on the main looper.
    if (!ListUtils.isEmpty(persons)) {
      new Handler(Looper.getMainLooper()).postDelayed(() -> showAssistantInviteTip(stream, persons), 700);
    } else {
      new Handler(Looper.getMainLooper()).postDelayed(() -> showStreamInviteTip(stream), 700);
    }
  }

  final void showAssistantInviteTip(InviteInfo stream, List<Person> persons) {
    DialogUtils.show(this, new AssistantStreamInviteTipDialog(this, stream, persons));
  }

  final void showStreamInviteTip(InviteInfo stream) {
    DialogUtils.show(this, new StreamInviteTipDialog(this,  stream));
  }

  final void showBabyInviteTip(InviteInfo stream) {
    // Shows the same StreamInviteTipDialog as showStreamInviteTip.
    DialogUtils.show(this, new StreamInviteTipDialog(this, stream));
  }

  private void showRenameDialog() {
    if (PatchProxy.isSupport(new Object[0], this,StreamActivity.patchRedirect, false, 8143, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this,StreamActivity.patchRedirect, false, 8143, new Class[0], Void.TYPE);
    } else {
      // Before the stream loads, the dialog opens with an empty current name.
      String oldName = stream != null ? stream.name : "";
      String title = getResources().getString(R.string.streams_action_renameStream);
      Context context = this;
      ServiceLocator.get(StreamProxy.class)
              .updateStreamNameDialog(this, title, oldName, "navBar")
              .subscribe(new SimpleSubscriber2<String>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onNext(String name) {
                  if (PatchProxy.isSupport(new Object[]{name}, this, patchRedirect, false, 8172, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{name}, this, patchRedirect, false, 8172, new Class[]{String.class}, Void.TYPE);
                  } else {
                    // A progress dialog covers the rename request; ProgressDialogSubscriber is
                    // given that dialog and the success and failure messages.
                    ProgressDialog dialog = new ProgressDialog(context);
                    DialogUtils.show(StreamActivity.this, dialog);
                    presenter.renameStream(streamId, name)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnCompleted(() -> onRenamed(name))
                            .subscribe(new ProgressDialogSubscriber<Void>(context, dialog)
                                    .success(R.string.streams_toast_didModify)
                                    .fail(R.string.streams_toast_didNotModify_title));
                  }
                }

                final void onRenamed(String name) {
                  // Updates the cached name, rebinds the stream info, which retitles the toolbar,
                  // and lets the message page react.
                  stream.name = name;
                  bindStreamInfo();
                  messageFragment.onStreamRenamed();
                }
              });
    }
  }

   /*统计停留时长 Start*/

  private void recordTabTime(int position) {
    if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this,StreamActivity.patchRedirect, false, 8144, new Class[]{Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this,StreamActivity.patchRedirect, false, 8144, new Class[]{Integer.TYPE}, Void.TYPE);
    } else {
      // Switching pages closes the other page's interval: gallery started at 10 000 ms and a
      // switch to messages at 14 000 ms adds 4000 ms to galleryTabTotal and starts messages at 14
      // 000 ms.
      if (position == 0) {
        if (galleryTabStart != 0) {
          galleryTabTotal += System.currentTimeMillis() - galleryTabStart;
        }
        messageTabStart = System.currentTimeMillis();
        galleryTabStart = 0;
      } else {
        if (messageTabStart != 0) {
          messageTabTotal += System.currentTimeMillis() - messageTabStart;
        }
        messageTabStart = 0;
        galleryTabStart = System.currentTimeMillis();
      }
    }
  }

   /*统计停留时长 end*/

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    if (PatchProxy.isSupport(new Object[]{menu}, this,StreamActivity.patchRedirect, false, 8145, new Class[]{Menu.class}, Boolean.TYPE)) {
      return ((Boolean)PatchProxy.accessDispatch(new Object[]{menu}, this,StreamActivity.patchRedirect, false, 8145, new Class[]{Menu.class}, Boolean.TYPE)).booleanValue();
    } else {
      // Keeps the multi-select item; it stays hidden unless setMultiSelectVisible shows it while
      // page 1 is current.
      getMenuInflater().inflate(R.menu.menu_stream, menu);

      multiSelectItem = menu.findItem(R.id.action_multi_select);

      return true;
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (PatchProxy.isSupport(new Object[]{item}, this,StreamActivity.patchRedirect, false, 8146, new Class[]{MenuItem.class}, Boolean.TYPE)) {
      return ((Boolean)PatchProxy.accessDispatch(new Object[]{item}, this,StreamActivity.patchRedirect, false, 8146, new Class[]{MenuItem.class}, Boolean.TYPE)).booleanValue();
    } else {
      // Multi-select starts in the gallery fragment. Settings open the private or group screen by
      // stream kind and do nothing before the stream loads or for other kinds. Home acts as back,
      // so the gallery fragment may consume it and the tab is saved on leaving.
      if (item.getItemId() == R.id.action_multi_select) {
        galleryFragment.startMultiSelect();
        return true;
      } else if (item.getItemId() == R.id.action_settings_stream) {

        if (stream != null) {
          StreamActions.logSettingsClick(stream);

          if (stream.isPrivate()) {
            StreamNavigator.openPrivateSettings(this, streamId);
          } else if (stream.isGroup()) {
            StreamNavigator.openSettings(this, streamId);
          }
        }
        return true;
      } else if (item.getItemId() == android.R.id.home) {
        onBackPressed();
        return true;
      }

      return super.onOptionsItemSelected(item);
    }
  }

  /**
   * Built during construction from getSupportFragmentManager; getItem returns the current fragment
   * fields, which onCreate sets before setAdapter.
   */
  private StableFragmentPagerAdapter pagerAdapter =
      new StableFragmentPagerAdapter(getSupportFragmentManager()) {
        public static ChangeQuickRedirect patchRedirect;

        @Override public Fragment getItem(int position) {
          Fragment v = null;
          if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this,patchRedirect, false, 8167, new Class[]{Integer.TYPE}, Fragment.class)) {
            v = (Fragment)PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this,patchRedirect, false, 8167, new Class[]{Integer.TYPE}, Fragment.class);
          } else {
            v = position == 0 ? messageFragment
                : position == 1 ? galleryFragment
                : null;
          }
          return v;
        }

        // Fixed at two pages; getItem returns null for any position outside 0 and 1.
        @Override public int getCount() {
          return 2;
        }

        @Override public String getFragmentTag(int position, long itemId) {
          String v = null;
          if (PatchProxy.isSupport(new Object[]{new Integer(position), new Long(itemId)}, this,patchRedirect, false, 8168, new Class[]{Integer.TYPE, Long.TYPE}, String.class)) {
            v = (String)PatchProxy.accessDispatch(new Object[]{new Integer(position), new Long(itemId)}, this,patchRedirect, false, 8168, new Class[]{Integer.TYPE, Long.TYPE}, String.class);
          } else {
            // Item ids 0 and 1 map to the class-name tags onCreate uses to find restored
            // fragments; other ids fall back to the adapter's default tag.
            v = itemId == 0 ? MESSAGE_TAG
                : itemId == 1 ? GALLERY_TAG
                : super.getFragmentTag(position, itemId);
          }
          return v;
        }
      };
}
