/*
 * Drives the sync detail screen: onCreate looks up the session, consistency and sync services,
 * builds the screen and view model, and wires view-model streams, the event bus and every card
 * click of the screen to handlers. Each card action runs a ConsistencyModel call, switches to the
 * main thread, then reloads the affected cloud or local list and hands it to the screen, often
 * behind a confirmation dialog. The cloud and local lists are loaded only when ConsistencyModel's
 * change streams emit, while volume info is loaded on create and on every resume. The size
 * listener registered on the event bus in onCreate is removed with the same key when the window
 * detaches.
 */
package lorriren.ui.feature.syncdetail;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import lorriren.R;
import lorriren.Analytics2;
import lorriren.DataLoader;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.Consumer;
import lorriren.common.util.DialogUtils;
import lorriren.model.MediaRepository;
import lorriren.Navigator;
import lorriren.SimpleSubscriber2;
import lorriren.common.util.ToastUtils;
import lorriren.model.ConsistencyModel;
import lorriren.model.SessionModel;
import lorriren.model.data.Media;
import lorriren.model.data.VolumeInfo;
import lorriren.model.data.TriggerReason;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.ui.BaseActivity2;
import lorriren.service.SyncService;

import java.util.List;

public class SyncDetailActivity extends BaseActivity2 <
    SyncDetailViewModel,
    SyncDetailScreen> {
  /**
   * Shared media event bus; the listener registered on it in onCreate is unregistered from it in
   * onDetachedFromWindow.
   */
  private DataLoader eventBus;
  private ConsistencyModel consistencyModel;
  /**
   * Held as a field so onDetachedFromWindow can unregister the exact instance that was registered.
   */
  private Consumer<List<Media>> sizeListener;
  private SyncService syncService;
  private SessionModel sessionModel;
  private SyncDetailViewModel viewModel;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sync_detail);
    // The screen binds its views against this activity, so it has to be created after
    // setContentView has inflated the layout.
    screen = new SyncDetailScreen(this);
    viewModel = new SyncDetailViewModel();
    // Lookups are by string key; each cast throws ClassCastException if the object stored under
    // that key is of another type.
    sessionModel = (SessionModel) ServiceLocator.getInstance().get("session_model");
    consistencyModel = (ConsistencyModel) ServiceLocator.getInstance().
        get("session_consistence_model");
    syncService = (SyncService) ServiceLocator.getInstance().get("sync_spirit");
    eventBus = MediaRepository.getEventBus();

    // subscribe, from the base activity, connects each stream to its handler; these three keep the
    // cloud state, the adapter actions and the sync switch in step with the models.
    subscribe(viewModel.getSyncInfo(), syncInfo -> screen.showCloudState(syncInfo));
    subscribe(viewModel.getSyncEvents(), action -> screen.adapter.handleAction(action));
    subscribe(sessionModel.syncEnabledChanges(), aBoolean -> screen.showSyncSwitch(aBoolean));

    // Sets the starting mode from the view model before the event bus reports any list size.
    screen.setMode(viewModel.getMode());

    // Each list posted on the bus under key 4096 replaces the mode with its size, so an empty list
    // sets mode 0, which the screen uses when choosing its done message.
    sizeListener = new Consumer<List<Media>>() {
      @Override public void handleItem(List<Media> medias) {
        screen.setMode(medias.size());
      }
    };
    eventBus.register(4096, sizeListener);

    // Handlers follow the adapter's click kinds: card clicks open the detail page; on the cloud
    // side primary recovers, secondary deletes and ignore asks before ignoring; on the local side
    // primary ignores at once, secondary deletes missing media and ignore asks before ignoring.
    subscribe(screen.getCloudDeleteClick(), cloudDeleteAction());
    subscribe(screen.getCloudRecoverClick(), cloudRecoverAction());
    subscribe(screen.getCloudConfirmClick(), deleteCloudAction());
    subscribe(screen.getCloudIgnoreClick(), ignoreDeletingAction());
    subscribe(screen.getLocalIgnoreClick(), ignoreLocalAction());
    subscribe(screen.getLocalConfirmClick(), deleteLocalMissingAction());
    subscribe(screen.getLocalDeleteClick(), localDeleteAction());
    subscribe(screen.getLocalMissingClick(), ignoreLocalConfirmAction());
    // The lists are loaded only when these change streams emit; onCreate makes no direct call to
    // loadCloudMedia or loadLocalMedia.
    subscribe(ConsistencyModel.cloudChanges, new Consumer<Void>() {
      @Override public void handleItem(Void aVoid) {
        loadCloudMedia();
      }
    });
    subscribe(ConsistencyModel.localChanges, new Consumer<Void>() {
      @Override public void handleItem(Void aVoid) {
        loadLocalMedia();
      }
    });

    loadVolumeInfo();
    Analytics2.logEvent("enter");
  }

  /**
   * Only delegates to the superclass and returns its result, so view inflation is unchanged.
   */
  @Override public View onCreateView(final String name,
      final Context context, final AttributeSet attrs) {
    return super.onCreateView(name, context, attrs);
  }

  /**
   * Re-reads the mode and volume info each time the activity returns to the foreground, so changes
   * made on screens opened from here are picked up.
   */
  @Override protected void onResume() {
    super.onResume();
    screen.setMode(viewModel.getMode());
    loadVolumeInfo();
  }

  private void loadVolumeInfo() {
    // The subscriber receives untyped items; onNext casts each one to VolumeInfo, then the screen
    // shows it and the display is logged.
    viewModel.getVolumeInfo().subscribe(new SimpleSubscriber2() {
      @Override public void onNext(Object o) {
        handleVolumeInfo((VolumeInfo) o);
      }

      public void handleVolumeInfo(VolumeInfo volumeInfo) {
        screen.showVolumeInfo(volumeInfo);
        Analytics2.logVolumeShown();
      }
    });
  }

  /**
   * Card click on the cloud section: the list is not used, and the sync card detail opens with 0,
   * where the local card passes 1.
   */
  public Consumer<List<? extends Media>> cloudDeleteAction() {
    return new Consumer<List<? extends Media>>() {
      @Override public void handleItem(List<? extends Media> list) {
        Analytics2.logAction("click", "cloud_delete");
        Analytics2.logEvent("syncCard_click");
        Navigator.openSyncCardDetail(SyncDetailActivity.this, 0);
      }
    };
  }

  /**
   * Shows the restoring toast before recovery starts; on success it asks the sync service for both
   * a sync and an upload, clears the cloud section and rebinds adapter position 0.
   */
  public Consumer<List<Media>> cloudRecoverAction() {
    return new Consumer<List<Media>>() {
      @Override public void handleItem(final List<Media> list) {
        ToastUtils.show(SyncDetailActivity.this, R.string.recommendations_toast_isRestoringMedia_title);
        Analytics2.logEvent("syncCard_recover_cloud");
        consistencyModel.recoverCloudDeleted(list).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber2() {
          @Override public void onNext(final Object o) {
            handleRecovered((Void) o);
          }

          public void handleRecovered(final Void aVoid) {
            // Both requests carry USER_RECOVERY_MEDIA as their trigger reason.
            syncService.requestSync(TriggerReason.USER_RECOVERY_MEDIA);
            syncService.requestUpload(TriggerReason.USER_RECOVERY_MEDIA);
            screen.resetCloudSection();
            screen.adapter.notifyItemChanged(0);
          }
        });
      }
    };
  }

  /**
   * Deletes only after the user confirms. Analytics2 is logged on confirm, not on opening the
   * dialog.
   */
  public Consumer<List<Media>> deleteCloudAction() {
    // On confirm, the delete runs first, then the cloud list is reloaded and shown, and the
    // deleted toast appears only after that reload returns.
    return new Consumer<List<Media>>() {
      @Override public void handleItem(final List<Media> list) {
        new MaterialDialog.Builder(SyncDetailActivity.this).title(
            R.string.recommendations_delete_confirmDeleteCloud).positiveText(
            R.string.general_confirm).negativeText(
            R.string.general_cancel).onPositive((dialog, which) -> {
          Analytics2.logAction("delete_cloud", "cloud_delete");
          Analytics2.logEvent("syncCard_delete_cloud");
          consistencyModel.deleteCloudDeleted(list).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber2() {
            @Override public void onNext(final Object o) {
              handleDeleted((Void) o);
            }

            public void handleDeleted(Void aVoid) {
              // loadCloudDeleted takes the activity as a context argument, which loadLocalDeleted
              // does not.
              consistencyModel
                  .loadCloudDeleted(SyncDetailActivity.this)
                  .observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber2() {
                    @Override public void onNext(final Object o) {
                      handleCloudShown((List<Media>) o);
                    }

                    public void handleCloudShown(List<Media> list) {
                      screen.showCloudList(list);
                      ToastUtils.show(SyncDetailActivity.this,
                          R.string.recommendations_toast_didDeleteMedia_title);
                    }
                  });
            }
          });
        }).build().show();
      }
    };
  }

  /**
   * The ignore event is logged as soon as the dialog opens; the action log and the ignore itself
   * happen in ignoreCloudDelete only if the user confirms, and cancel only dismisses the dialog.
   */
  public Consumer<List<Media>> ignoreDeletingAction() {
    return new Consumer<List<Media>>() {
      @Override public void handleItem(final List<Media> list) {
        Analytics2.logEvent("syncCard_ignore");
        new MaterialDialog.Builder(SyncDetailActivity.this).title(
            R.string.recommendations_alert_ignoreDeletingMedia_title)
            .positiveText(R.string.general_ignore).negativeText(
            R.string.general_cancel).onPositive((dialog, which) -> ignoreCloudDelete(list))
            .onNegative((dialog, which) -> DialogUtils.dismiss(dialog)).build().show();
      }
    };
  }

  /**
   * Ignores the given local list at once with no dialog, then reloads the local list, shows it,
   * resets the local section and shows the ignored toast.
   */
  public Consumer<List<Media>> ignoreLocalAction() {
    return new Consumer<List<Media>>() {
      @Override public void handleItem(final List<Media> list) {
        Analytics2.logAction("ignore", "local_delete");
        Analytics2.logEvent("syncCard_ignore");
        consistencyModel.ignoreLocalDeleted(list).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber2() {
          @Override public void onNext(final Object o) {
            handleIgnored((Void) o);
          }

          public void handleIgnored(Void aVoid) {
            consistencyModel.loadLocalDeleted().observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber2() {
              @Override public void onNext(final Object o) {
                handleLocalList((List<Media>) o);
              }

              public void handleLocalList(List<Media> list) {
                screen.showLocalList(list);
                // The section is reset after the new list is shown, the same order the other local
                // handlers use.
                screen.resetLocalSection();
                ToastUtils.show(SyncDetailActivity.this,
                    R.string.recommendations_toast_didIgnoreRecommendation_title2);
              }
            });
          }
        });
      }
    };
  }

  /**
   * Deletes local missing media only after the user confirms; both logs fire on confirm, and the
   * local list is reloaded and shown before the deleted toast appears.
   */
  public Consumer<List<Media>> deleteLocalMissingAction() {
    return new Consumer<List<Media>>() {
      @Override public void handleItem(final List<Media> list) {
        new MaterialDialog.Builder(SyncDetailActivity.this).title(
            R.string.recommendations_delete_confirmDeleteLocalMissing).content(
            R.string.recommendations_delete_confirmDeleteLocalMissingDesc)
            .positiveText(R.string.library_nav_deleteLocalMedia).negativeText(
            R.string.general_cancel).onPositive((dialog, which) -> {
          Analytics2.logAction("delete_local", "local_delete");
          Analytics2.logEvent("syncCard_delete_local");
          consistencyModel.deleteLocalMissing(list).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber2() {
            @Override public void onNext(final Object o) {
              handleDeleted((Void) o);
            }

            public void handleDeleted(Void aVoid) {
              consistencyModel.loadLocalDeleted().observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber2() {
                @Override public void onNext(final Object o) {
                  handleLocalList((List<Media>) o);
                }

                public void handleLocalList(List<Media> list) {
                  screen.showLocalList(list);
                  screen.resetLocalSection();
                  ToastUtils.show(SyncDetailActivity.this,
                      R.string.recommendations_toast_didDeleteMedia_title);
                }
              });
            }
          });
        }).build().show();
      }
    };
  }

  /**
   * Card click on the local section: the list is not used, and the sync card detail opens with 1.
   */
  public Consumer<List<Media>> localDeleteAction() {
    return new Consumer<List<Media>>() {
      @Override public void handleItem(final List<Media> list) {
        Analytics2.logAction("click", "local_delete");
        Analytics2.logEvent("syncCard_click");
        Navigator.openSyncCardDetail(SyncDetailActivity.this, 1);
      }
    };
  }

  /**
   * Does the same work as ignoreLocalAction but behind a confirmation dialog, with both logs fired
   * on confirm and cancel only dismissing.
   */
  public Consumer<List<Media>> ignoreLocalConfirmAction() {
    return new Consumer<List<Media>>() {
      @Override public void handleItem(final List<Media> list) {
        new MaterialDialog.Builder(SyncDetailActivity.this).title(
            R.string.recommendations_alert_ignoreDeletingMedia_title)
            .positiveText(R.string.general_ignore).negativeText(
            R.string.general_cancel).onPositive((dialog, which) -> {
          Analytics2.logAction("ignore", "local_delete");
          Analytics2.logEvent("syncCard_ignore");
          consistencyModel.ignoreLocalDeleted(list).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber2() {
            @Override public void onNext(final Object o) {
              handleIgnored((Void) o);
            }

            public void handleIgnored(Void aVoid) {
              consistencyModel
                  .loadLocalDeleted()
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new SimpleSubscriber2() {
                    @Override public void onNext(final Object o) {
                      handleLocalList((List<Media>) o);
                    }

                    public void handleLocalList(List<Media> list) {
                      screen.showLocalList(list);
                      screen.resetLocalSection();
                      ToastUtils.show(SyncDetailActivity.this,
                          R.string.recommendations_toast_didIgnoreRecommendation_title2);
                    }
                  });
            }
          });
        }).onNegative((dialog, which) -> DialogUtils.dismiss(dialog)).build().show();
      }
    };
  }

  /**
   * Loads the cloud list and passes it to the screen, which decides on an empty list whether to
   * show its done message.
   */
  private void loadCloudMedia() {
    consistencyModel.loadCloudDeleted(this).observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber2() {
      @Override public void onNext(final Object o) {
        handleCloudList((List<Media>) o);
      }

      public void handleCloudList(List<Media> list) {
        screen.showCloudList(list);
      }
    });
  }

  /**
   * Local counterpart of loadCloudMedia; loadLocalDeleted takes no context.
   */
  private void loadLocalMedia() {
    consistencyModel.loadLocalDeleted().observeOn(AndroidSchedulers.mainThread()).subscribe(new SimpleSubscriber2() {
      @Override public void onNext(final Object o) {
        handleLocalList((List<Media>) o);
      }

      public void handleLocalList(List<Media> list) {
        screen.showLocalList(list);
      }
    });
  }

  /**
   * Reached only from the confirm button of the dialog in ignoreDeletingAction; it ignores the
   * list, reloads the cloud list, shows it, then shows the ignored toast.
   */
  private void ignoreCloudDelete(final List<Media> list) {
    Analytics2.logAction("ignore", "cloud_delete");
    consistencyModel
        .ignoreCloudDeleted(list)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SimpleSubscriber2() {
          @Override public void onNext(final Object o) {
            handleIgnoredCloud((Void) o);
          }

          public void handleIgnoredCloud(Void aVoid) {
            consistencyModel.loadCloudDeleted(SyncDetailActivity.this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber2() {
                  @Override public void onNext(final Object o) {
                    handleCloudAfterIgnore((List<Media>) o);
                  }

                  public void handleCloudAfterIgnore(List<Media> list) {
                    screen.showCloudList(list);
                    ToastUtils.show(SyncDetailActivity.this,
                        R.string.recommendations_toast_didIgnoreRecommendation_title2);
                  }
                });
          }
        });
  }

  /**
   * Unregisters sizeListener using the same key, 4096, and the same instance that onCreate
   * registered.
   */
  @Override public void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    eventBus.unregister(4096, sizeListener);
  }
}
