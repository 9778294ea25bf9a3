/*
 * Drives creating an album and filling it with media. onCreate reads the launch source and secret
 * flag from saved state or from the launching intent, and builds the presenter when the user is
 * logged in. Unless an album was restored, it then shows the name dialog. A confirmed name creates
 * the album through the presenter, and the media picker opens. Picked keys come back through
 * onActivityResult into addMedia, which encrypts them via SecretService for a secret album or
 * hands them to the presenter otherwise. The presenter's album is the shared state: it is saved
 * across recreation, replaced by tag updates and named in the toast on finish.
 */
package lorriren.ui.feature.personalalbum;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.core.util.Pair;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AccountManager;
import lorriren.Analytics2;
import lorriren.ActivityTransition;
import lorriren.BeanKeys;
import lorriren.DialogHelper;
import lorriren.ErrorHandler;
import lorriren.MediaConverter;
import rx.Observable;
import lorriren.R;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.ServiceLocator;
import lorriren.ServiceLocator2;
import lorriren.SimpleSubscriber2;
import rx.Subscriber;
import java.util.Objects;
import lorriren.common.util.ToastUtils;
import lorriren.model.AppModel;
import lorriren.model.LibraryModel;
import lorriren.model.data.Album;
import lorriren.model.data.MediaKey;
import lorriren.model.data.Media;
import lorriren.presentation.module.service.SecretService;
import lorriren.presentation.ui.BaseActivity2;
import lorriren.presentation.ui.BaseScreen;
import lorriren.ui.feature.pick.PickActivity;
import lorriren.ui.widget.tint.TintProgressDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NewAlbumActivity extends BaseActivity2<NewAlbumPresenter, BaseScreen> {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Launch source, carried across recreation under the "from" key.
     */
    private String from;
    /**
     * Whether the album is a secret one. It picks the dialog titles in createTag and the
     * encryption path in addMedia.
     */
    private boolean secret;

    @Override
    public void finish() {
        // When PatchProxy reports a redirect for this call, it dispatches there and returns
        // without running the body. The same guard opens most methods here.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12909, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12909, new Class[0], Void.TYPE);
            return;
        }
        // The toast and exit transition run after super.finish(). The toast appears only once an
        // album exists, so leaving the name dialog without creating one shows none.
        super.finish();
        Album album = presenter.getAlbum();
        if (album != null) {
            showCreatedToast(album.name);
        }
        ActivityTransition.applyExit(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 12910, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, 12910, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_album);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AppModel appModel = (AppModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_APP_MODEL);
        Album album = null;
        if (savedInstanceState != null) {
            from = savedInstanceState.getString("from");
            secret = savedInstanceState.getBoolean("secret", false);
            if (savedInstanceState.getBoolean("has_tag")) {
                // Rebuilds the album from the fields onSaveInstanceState wrote. The name fills
                // both text slots, and the other arguments are zeros and nulls.
                album = Album.create(savedInstanceState.getLong("tag_id"), 0L, savedInstanceState.getInt("tag_type"), savedInstanceState.getInt("tag_style"), savedInstanceState.getString("tag_name"), savedInstanceState.getString("tag_name"), 0L, 0, 0, 0, null, null);
            }
        } else {
            from = getIntent().getStringExtra("from");
            secret = getIntent().getBooleanExtra("secret", false);
        }
        // Analytics2 is called only when a non-empty source was given.
        if (!TextUtils.isEmpty(from)) {
            Analytics2.trackAlbum(from);
        }
        // initPresenter must run before the restored album is handed to the presenter on the next
        // lines.
        initPresenter(appModel);
        if (album != null) {
            this.presenter.setAlbum(album);
        }
        // Tag replacements from the account repository are delivered on the main thread to
        // applyTag.
        connect(AccountManager.repository().tagReplacements().observeOn(AndroidSchedulers.mainThread()), this::applyTag);
        // Runs only while no album exists yet, so a restore after creation waits for the picker.
        if (album == null) {
            createTag();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, patchRedirect, false, 12911, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, patchRedirect, false, 12911, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onSaveInstanceState(outState);
        outState.putString("from", from);
        outState.putBoolean("secret", secret);
        // Only the album's id, name, type and style are kept, under has_tag. onCreate restores
        // exactly these and zeroes the rest.
        Album album = presenter.getAlbum();
        if (album != null) {
            outState.putBoolean("has_tag", true);
            outState.putLong("tag_id", album.id);
            outState.putString("tag_name", album.name);
            outState.putInt("tag_type", album.type);
            outState.putInt("tag_style", album.style);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12912, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12912, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 12913, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, 12913, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else if (resultCode == Activity.RESULT_OK) {
            MediaKey mediaKey;
            // Only REQUEST_MEDIA is handled, and other request codes are ignored in both branches.
            switch (requestCode) {
                case REQUEST_MEDIA:
                    Set<MediaKey> keys = new HashSet<>();
                    // Strings that MediaKey.fromString cannot parse give null and are dropped. The
                    // set also removes duplicates, so [a, a, bad] yields one key.
                    for (String s : data.getStringArrayExtra("selected_media_keys")) {
                        mediaKey = MediaKey.fromString(s);
                        if (mediaKey != null) {
                            keys.add(mediaKey);
                        }
                    }
                    // If no usable key is left, the activity finishes instead of adding nothing.
                    if (keys.isEmpty()) {
                        finish();
                    } else {
                        addMedia(keys);
                    }
                    break;
            }
        } else {
            switch (requestCode) {
                case REQUEST_MEDIA:
                    // Cancelling the picker ends the flow. An album created earlier still exists,
                    // and the toast in finish reports it.
                    finish();
                    break;
            }
        }
    }

    private void initPresenter(AppModel appModel) {
        if (PatchProxy.isSupport(new Object[]{appModel}, this, patchRedirect, false, 12914, new Class[]{AppModel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{appModel}, this, patchRedirect, false, 12914, new Class[]{AppModel.class}, Void.TYPE);
            return;
        }
        // No presenter is created here for a user who is not logged in.
        if (appModel.hasLoggedIn()) {
            this.presenter = new DefaultNewAlbumPresenter(this);
        }
    }

    final void applyTag(Pair data) {
        // Swaps in the replacement only when the pair's first element equals the current album.
        // Objects.equals also matches when both are null.
        if (Objects.equals(data.first, presenter.getAlbum())) {
            presenter.setAlbum((Album) data.second);
        }
    }

    /**
     * A secret album gets the safe title and false as the last dialog flag, and a normal one gets
     * the album title and true. Both start with an empty name and 0.
     */
    private void createTag() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12915, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12915, new Class[0], Void.TYPE);
            return;
        }
        (secret ? DialogHelper.editAlbumDialog(this, "", 0, getString(R.string.general_create), getString(R.string.safe_action_createSafe), false)
                : DialogHelper.editAlbumDialog(this, "", 0, getString(R.string.general_create), getString(R.string.library_nav_createAlbum), true)).subscribe(new Subscriber() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, 12924, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, 12924, new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                // A dialog error ends the activity.
                NewAlbumActivity.this.finish();
            }

            @Override
            public void onNext(Object data) {
                // Each confirmed dialog result, a name and an integer, starts album creation.
                createAlbum((Pair) data);
            }

            // Wrappers so that the lambda and method reference below reach the activity's finish
            // and picker from inside this subscriber.
            final void closeActivity() {
                NewAlbumActivity.this.finish();
            }

            final void openMediaPicker() {
                NewAlbumActivity.this.openMediaPicker();
            }

            public void createAlbum(Pair<String, Integer> data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, patchRedirect, false, 12925, new Class[]{Pair.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, patchRedirect, false, 12925, new Class[]{Pair.class}, Void.TYPE);
                    return;
                }
                // The progress dialog is shown before the request and is passed to ErrorHandler
                // together with the activity.
                ProgressDialog progressDialog = new TintProgressDialog(NewAlbumActivity.this);
                progressDialog.show();

                // The secret flag decides the album kind at creation. On failure the didNotCreate
                // string is set as the error message and the activity closes. On success the
                // picker opens so that the new album can be filled.
                presenter.createAlbum(data.first, data.second, secret)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandler<Album>(NewAlbumActivity.this, progressDialog)
                                .setErrorMessage(R.string.streams_toast_didNotCreate)
                                .setErrorAction(e -> closeActivity())
                                .onDone(this::openMediaPicker));
            }
        });
    }

    private void showCreatedToast(String tagName) {
        if (PatchProxy.isSupport(new Object[]{tagName}, this, patchRedirect, false, 12916, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagName}, this, patchRedirect, false, 12916, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The album name is formatted into the didCreateAlbum string.
        ToastUtils.show(this, getString(R.string.media_toast_didCreateAlbum, tagName));
    }

    /**
     * Request code that onActivityResult treats as the media picker's result.
     */
    public final static int REQUEST_MEDIA = 100;

    private void openMediaPicker() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12917, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12917, new Class[0], Void.TYPE);
            return;
        }
        // The picker opens only when a presenter exists, and it is titled with the select-media
        // string.
        if (presenter != null) {
            PickActivity.startPickMediaSimple(this, getString(R.string.library_navBar_selectMedia_title), true, null, null, false);
        }
    }

    public void addMedia(Set<MediaKey> mediaKeys) {
        if (PatchProxy.isSupport(new Object[]{mediaKeys}, this, patchRedirect, false, 12908, new Class[]{Set.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mediaKeys}, this, patchRedirect, false, 12908, new Class[]{Set.class}, Void.TYPE);
            return;
        }
        if (secret) {
            // On the secret path, each key is turned into Media with the session library, keys
            // that give null are filtered out, and the rest are collected into one list for
            // encryptMedia2. With three keys of which one yields no media, two are encrypted.
            final LibraryModel library = (LibraryModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_LIB_MODEL);
            Observable.from(mediaKeys).map(key -> toMedia(library, key))
                    .filter(NewAlbumActivity::isNotNull)
                    .toList()
                    .subscribe(this::encryptMedia2);
        } else {
            // The set is copied into a list for the presenter. Completion is observed on
            // AndroidSchedulers.mainThread().
            presenter.addMedia(new ArrayList<>(mediaKeys))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleSubscriber2<Void>() {
                        public static ChangeQuickRedirect patchRedirect;

                        @Override
                        public void onCompleted() {
                            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 12923, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 12923, new Class[0], Void.TYPE);
                                return;
                            }
                            if (presenter != null) {
                                // Completion of the add is reported to the presenter when one
                                // exists.
                                presenter.onMediaAdded();
                            }
                        }
                    });
        }
    }

    static final Media toMedia(LibraryModel library, MediaKey key) {
        // Used by the map step in addMedia. A null result here is removed by isNotNull.
        return MediaConverter.toMedia(key, library);
    }

    static final Boolean isNotNull(Media machineMedia) {
        return machineMedia != null;
    }

    final void encryptMedia2(final List<Media> medias) {
        // Hands the collected media and the presenter's current album to SecretService, which is
        // given onMediaEncrypted as its callback.
        ServiceLocator2.get(SecretService.class)
                .encryptMedia(this, medias, presenter.getAlbum(), this::onMediaEncrypted);
    }

    final void onMediaEncrypted(List<Media> media) {
        // The secret path ends in the same presenter.onMediaAdded call as the normal path, and the
        // encrypted list itself is not used.
        if (presenter != null) {
            presenter.onMediaAdded();
        }
    }
}
