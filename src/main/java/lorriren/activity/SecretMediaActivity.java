/*
 * Shows the secret album as a sectioned mosaic grid and routes each user action from the screen to
 * the presenter or a dialog. onCreate builds the adapter, presenter and screen, attaches the fast
 * scroller, then connects each presenter or screen event to an Action1 from one of the provide
 * methods. onResume restores any saved selection, reloads the sections and may show the
 * set-password prompt. Password-screen results only show toasts; any other result is parsed as
 * picked media, confirmed, looked up in the session library model and encrypted. Delete, decrypt
 * and encrypt each reload the grid through loadSectionList when they complete.
 */
package lorriren.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.util.Pair;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.App;
import lorriren.model.LibModel;
import lorriren.model.data.CloudMedia;
import lorriren.model.data.LocalMedia;
import lorriren.model.data.Media;
import lorriren.model.data.MediaKey;
import lorriren.presenters.Presenters;
import lorriren.ui.MvpGlideActivity;
import lorriren.ui.convention.SessionUI;
import lorriren.ui.data.EditLibInfo;
import lorriren.ui.data.ShareMediaTarget;
import lorriren.ui.data.ShareTarget;
import lorriren.ui.dialog.GenerateNewStreamDialog;
import lorriren.ui.dialog.Share2StreamDialog;
import lorriren.ui.dialog.ShareToAppDialog;
import lorriren.ui.main.SecretMediaAdapter;
import lorriren.ui.presenter.SecretMediaPresenter;
import lorriren.ui.screen.SecretMediaScreen;
import lorriren.ui.widget.RecyclerViewFastScroller;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.ui.widget.mosaic.MosaicView;
import lorriren.util.NavUtils;
import lorriren.util.ShareUtils;
import lorriren.util.analytics.AnalyticKit;
import lorriren.util.rx.observable.ExDialogObservable;
import lorriren.util.rx.observable.ProgressDialogSubscriber;
import lorriren.util.rx.observable.ToastErrorSubscriber;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;

import solid.rx.EmptySubscriber;
import solid.rx.IgnoreErrorSubscriber;
import solid.util.Lists;
import solid.util.ToastUtils;

import tc.lorriren.R;

public final class SecretMediaActivity extends MvpGlideActivity<SecretMediaPresenter, SecretMediaScreen>
    implements SessionUI {
  /**
   * Request codes for the set-password screen let onActivityResult tell a password change from a
   * first-time set; any other code falls through to the pick-result branch.
   */
  private static final int RC_MODIFY_PASSWORD = 1;
  private static final int RC_SET_PASSWORD = 2;

  /**
   * Assigned by ButterKnife.bind in onCreate, so it is null before that call.
   */
  @Bind(R.id.mosaic_view)
  MosaicView mosaicView;

  @Bind(R.id.fast_scroller)
  RecyclerViewFastScroller fastScroller;

  @Override
  public void onResume() {
    super.onResume();

    // A null result means there is no saved edit state, and the selection is left as it is.
    EditLibInfo restoreInfo = presenter.getRestoreEditInfo();
    if (restoreInfo != null) {
      screen.setSelection(restoreInfo.editing, restoreInfo.selection);
    }

    // Sections are reloaded on every resume, not only at creation, and after the selection is
    // restored.
    loadSectionList();

    if (presenter.needShowSetPasswordDialog()) {
      AnalyticKit.suggestionSecretKeyGuideShow();
      presenter.markSetPasswordDialogShown();
      screen.showSetPasswordDialog();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_secret_media);
    // Binding must come before the adapter and screen are built, because both read mosaicView,
    // which is null until bind runs.
    ButterKnife.bind(this);

    SecretMediaAdapter adapter = new SecretMediaAdapter(this, mosaicView.getGridInfo(), getRequestManager());

    // presenter and screen are assigned before any connect call, since every event source below
    // comes from one of them.
    presenter = new SecretMediaPresenter(this);
    screen = new SecretMediaScreen(this, getWindow().getDecorView(), adapter, mosaicView);

    fastScroller.setRecyclerView(mosaicView);

    // Each connect pairs an event stream with its handler; the delete and decrypt handlers get a
    // callback that reloads the sections once they finish.
    connect(presenter.debugMediaEvent(), provideDebugMediaChangeAction());
    connect(presenter.libChangeEvent(), provideLibChangeAction());
    connect(screen.batchDownloadMediaEvent, provideBatchDownloadAction());
    connect(screen.deleteMediaEvent, provideDeleteMediaAction(this, new Action1<List<Media>>() {
      @Override
      public void call(List<Media> medias) {
        loadSectionList();
      }
    }));
    connect(screen.decryptMediaEvent, provideDecryptMediaAction(this, new Action1<List<Media>>() {
      @Override
      public void call(List<Media> medias) {
        loadSectionList();
      }
    }));
    connect(screen.modifyPasswordEvent, provideModifyPasswordAction());
    connect(screen.setPasswordEvent, provideSetPasswordAction());
    connect(screen.shareEvent, provideShareAction());
    connect(screen.viewMediaEvent(), provideViewMediaAction());
    connect(screen.addClickEvent, provideAddMediaAction());
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A result code of 2 shows the failure toast; any other non-OK result, such as a cancel, shows
    // nothing.
    if (requestCode == RC_MODIFY_PASSWORD) {
      if (resultCode == Activity.RESULT_OK) {
        ToastUtils.show(this, R.string.password_modify_success);
      } else if (resultCode == 2) {
        ToastUtils.show(this, R.string.password_modify_fail);
      }
    } else if (requestCode == RC_SET_PASSWORD) {
      if (resultCode == Activity.RESULT_OK) {
        ToastUtils.show(this, R.string.password_set_success);
        AnalyticKit.suggestionSecretKeyGuideSetSuccess();
      } else if (resultCode == 2) {
        ToastUtils.show(this, R.string.password_set_fail);
      }
    } else {
      // Media picked from the library get encrypted into the secret album
      final List<MediaKey> keys = presenter.parsePickResult(requestCode, resultCode, data);
      // Only a non-empty key list opens the encryption confirmation dialog.
      if (Lists.notEmpty(keys)) {
        // Errors from the dialog stream are dropped by IgnoreErrorSubscriber, so only the
        // confirmed keys in onNext lead to work.
        ExDialogObservable.encryptedMediaDialog2(this, keys).subscribe(
            new IgnoreErrorSubscriber<Collection<MediaKey>>() {
              @Override public void onNext(final Collection<MediaKey> mediaKeys) {
                // No scheduler is applied, so the lookup and encryption run on the thread that
                // delivers onNext, and Presenters.encryptedMedias reports through this subscriber.
                Observable.create(new Observable.OnSubscribe<Object>() {
                  @Override public void call(Subscriber<? super Object> subscriber) {

                    // Keys are resolved against the library model held by the application under
                    // the session_lib_model name; keys whose media is no longer found are skipped.
                    LibModel libModel = (LibModel) App.getInstance().getBean("session_lib_model");
                    List<Media> medias = new ArrayList<>();
                    for (MediaKey key : mediaKeys) {
                      // Type 2 keys are looked up by media id and type 1 keys by local id; keys of
                      // any other type add nothing.
                      if (key.getType() == 2) {
                        CloudMedia m = libModel.queryCloudMediaById(key.getMediaId());
                        if (m != null) {
                          medias.add(m);
                        }
                      } else if (key.getType() == 1) {
                        LocalMedia m = libModel.queryLocalMediaById(key.getLocalId());
                        if (m != null) {
                          medias.add(m);
                        }
                      }
                    }
                    Presenters.encryptedMedias(subscriber, SecretMediaActivity.this, medias);
                  }
                }).subscribe(new ToastErrorSubscriber<Object>(SecretMediaActivity.this) {
                  @Override
                  public void onCompleted() {
                    super.onCompleted();

                    loadSectionList();
                    ToastUtils.shortShow(SecretMediaActivity.this, getString(R.string.encrypt_success));
                    AnalyticKit.secretPhotoAddSuccess();
                  }

                  @Override
                  public void onNext(Object o) {

                  }
                });
              }
            });
      }
    }
  }

  /**
   * Each call subscribes anew and replaces the whole section list on the screen; an error leaves
   * the current grid unchanged.
   */
  void loadSectionList() {
    presenter.loadSectionList()
        .subscribe(new IgnoreErrorSubscriber<List<MediaSection>>() {
          @Override public void onNext(List<MediaSection> sectionList) {
            screen.setSectionList(sectionList);
          }
        });
  }

  /**
   * Picks the share path from the ShareTarget: a direct app intent, two dialogs that yield a
   * ShareMediaTarget for presenter.shareTo, or an app chooser dialog. Editing stops only once the
   * share is sent or its Observable completes, not when a dialog merely opens.
   */
  private Action1<? super Pair<ShareTarget, ? extends Collection<Media>>> provideShareAction() {
    return new Action1<Pair<ShareTarget, ? extends Collection<Media>>>() {

      @Override
      public void call(Pair<ShareTarget, ? extends Collection<Media>> pair) {
        final ShareTarget first = pair.first;
        final Collection<Media> second = pair.second;
        if (first.isDirectShare()) {
          // Every path copies the selected collection into a fresh ArrayList before handing it on.
          ShareUtils.shareMedia(SecretMediaActivity.this, new ArrayList<>(second), first.appIntent);
          screen.stopEditing();
        } else if (first.type == 5) {
          GenerateNewStreamDialog dialog = new GenerateNewStreamDialog(0L, first, SecretMediaActivity.this);
          dialog.getSelectTargetEvent().subscribe(new Action1<ShareMediaTarget>() {
            @Override
            public void call(ShareMediaTarget shareMediaTarget) {
              presenter.shareTo(SecretMediaActivity.this, shareMediaTarget, new ArrayList<>(second))
                  .subscribe(new EmptySubscriber<Object>() {
                    @Override
                    public void onCompleted() {
                      screen.stopEditing();
                    }
                  });
            }
          });
          dialog.show();
        } else if (first.type == 1) {
          Share2StreamDialog dialog =
              new Share2StreamDialog(0L, SecretMediaActivity.this, getRequestManager(), false);
          dialog.selectTargetEvent().subscribe(new Action1<ShareMediaTarget>() {
            @Override
            public void call(ShareMediaTarget shareMediaTarget) {

              presenter.shareTo(SecretMediaActivity.this, shareMediaTarget, new ArrayList<>(second))
                  .subscribe(new EmptySubscriber<Object>() {
                    @Override
                    public void onCompleted() {
                      screen.stopEditing();
                    }
                  });
            }
          });
          dialog.show();
        } else {
          ShareToAppDialog dialog = new ShareToAppDialog(SecretMediaActivity.this);
          dialog.selectTargetEvent().subscribe(new Action1<ShareMediaTarget>() {
            @Override
            public void call(ShareMediaTarget target) {
              ShareUtils.shareMedia(SecretMediaActivity.this, new ArrayList<>(second), target.appIntent);
              screen.stopEditing();
            }
          });
          dialog.show();
        }
      }
    };
  }

  /**
   * Asks for confirmation in a dialog, then decrypts the confirmed collection; on completion it
   * ends editing and passes the original list, not the confirmed collection, to the callback.
   */
  private Action1<? super List<Media>> provideDecryptMediaAction(final Activity activity,
      final Action1<List<Media>> action) {
    return new Action1<List<Media>>() {
      @Override
      public void call(final List<Media> medias) {
        ExDialogObservable.decryptedMediaDialog(activity, medias)
            .subscribe(new IgnoreErrorSubscriber<Collection<Media>>() {
              @Override
              public void onNext(final Collection<Media> collection) {
                Observable.create(new Observable.OnSubscribe<Object>() {
                  @Override
                  public void call(Subscriber<? super Object> subscriber) {
                    // onCompleted below runs only if Presenters.decryptedMedia completes this
                    // subscriber; an error skips the reload.
                    Presenters.decryptedMedia(activity, collection, subscriber);
                  }
                }).subscribe(new EmptySubscriber<Object>() {
                  @Override
                  public void onCompleted() {
                    screen.stopEditing();
                    action.call(medias);
                  }
                });
              }
            });
      }
    };
  }

  /**
   * Hands the selection to the presenter and leaves edit mode at once, without waiting for
   * downloads to finish.
   */
  private Action1<? super List<Media>> provideBatchDownloadAction() {
    return new Action1<List<Media>>() {
      @Override
      public void call(List<Media> medias) {
        presenter.batchDownload(medias);
        screen.stopEditing();
      }
    };
  }

  private Action1<? super List<Media>> provideDeleteMediaAction(final Activity activity,
      final Action1<List<Media>> action) {
    return new Action1<List<Media>>() {
      @Override
      public void call(final List<Media> medias) {
        // After confirmation a ProgressDialog is shown and handed to ProgressDialogSubscriber,
        // which shows the success or failure string; the complete action ends editing and runs the
        // reload callback, while the error action adds nothing.
        ExDialogObservable.recyclerSecretMediaDialog(activity, medias)
            .subscribe(new IgnoreErrorSubscriber<Collection<Media>>() {
              @Override
              public void onNext(Collection<Media> collection) {
                ProgressDialog dialog = new ProgressDialog(activity);
                dialog.show();
                // presenter.recycle receives the original selection; the confirmed collection is
                // not used.
                presenter.recycle(medias).subscribe(new ProgressDialogSubscriber(activity, dialog)
                    .success(R.string.delete_success)
                    .fail(R.string.delete_fail)
                    .complete(new Action0() {
                      @Override
                      public void call() {
                        screen.stopEditing();
                        action.call(medias);
                      }
                    })
                    .error(new Action0() {
                      @Override
                      public void call() {
                      }
                    }));
              }
            });
      }
    };
  }

  private Action1<Void> provideModifyPasswordAction() {
    return new Action1<Void>() {
      @Override
      public void call(Void aVoid) {
        // Both password actions open the same screen and differ only in request code and analytics
        // event; the request code decides which toasts onActivityResult shows.
        NavUtils.gotoSetSecretPassword(SecretMediaActivity.this, RC_MODIFY_PASSWORD);
        AnalyticKit.enterSetPassword("SecretMedia");
      }
    };
  }

  private Action1<Void> provideSetPasswordAction() {
    return new Action1<Void>() {
      @Override
      public void call(Void aVoid) {
        NavUtils.gotoSetSecretPassword(SecretMediaActivity.this, RC_SET_PASSWORD);
        AnalyticKit.suggestionSecretKeyGuideSet();
      }
    };
  }

  private Action1<? super Void> provideLibChangeAction() {
    return new Action1<Void>() {
      @Override
      public void call(Void aVoid) {
        // Each library change reported by the presenter triggers a full section reload.
        loadSectionList();
      }
    };
  }

  private Action1<? super Media> provideViewMediaAction() {
    return new Action1<Media>() {
      @Override
      public void call(Media media) {
        // The screen's current media list and edit info go along with the tapped media.
        presenter.gotoPreview(
            screen.getMediaList(),
            screen.getEditInfo(),
            media);
      }
    };
  }

  private Action1<? super Void> provideAddMediaAction() {
    return new Action1<Void>() {
      @Override
      public void call(Void aVoid) {
        AnalyticKit.secretPhotoAdd();
        // The picked items are read back in onActivityResult through parsePickResult.
        presenter.pickFromLibrary();
      }
    };
  }

  private Action1<? super Boolean> provideDebugMediaChangeAction() {
    return new Action1<Boolean>() {
      @Override public void call(Boolean b) {
        // The presenter's debug flag is forwarded to the screen on every emission.
        screen.setDebugMedia(b);
      }
    };
  }
}
