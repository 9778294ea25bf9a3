/*
 * A full-screen debug viewer for one asset entry. Images are shown in a BigImageView and videos in
 * an ExoPlayer-backed PlayerView. Overlay buttons open details, add the asset to an album, remove
 * it from one, or name and upload a badcase. onCreate sets BigImageViewer's loader on the
 * authenticated OkHttp client, takes the entry id from the entry extra or, failing that, from the
 * assetId extra, then loads the entry and picks image or video display. The player follows the
 * lifecycle: showVideo builds it, onPause pauses it, onStop releases and nulls it, and onStart
 * rebuilds it while it is null. Overlay visibility is shared state among toggleControls,
 * hideControls and three Runnables posted on one Handler.
 */
package cn.lorriren.appcommon.debugpage.photo;

import okhttp3.OkHttpClient;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.lorriren.domain.core.entity.Album;
import cn.lorriren.domain.core.entity.AssetEntry;
import cn.lorriren.domain.core.entity.AssetEntryPresenter;
import cn.lorriren.domain.core.entity.Tag;
import cn.lorriren.presentation.base.AbsToolbarActivity;

import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.glide.GlideImageLoader;
import com.github.piasy.biv.view.BigImageView;
import com.github.piasy.biv.view.ImageViewFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerView;

import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.common.R;
import app.common.debug.photo.CancelUploadClickListener;
import app.common.debug.photo.UploadClickListener;
import app.network.auth.AuthHttpClient;
import app.photo.viewmodel.BigImageLoadCallback;
import app.router.Route;
import app.router.Router;
import app.util2.CommonUtils;
import app.util3.Logger2;

public class AssetBigViewActivity extends AbsToolbarActivity {
    /**
     * Used to load the entry and passed to the detail route. It stays null when neither extra
     * resolves to an entry.
     */
    public String entryId;
    /**
     * Null until it is loaded near the end of onCreate. The album buttons check it on each click.
     */
    public AssetEntry assetEntry;
    public Button addButton;
    public Button deleteButton;
    public Button uploadButton;

    // No-op: the named badcase is not uploaded.
    public static void uploadBadcase(AssetBigViewActivity activity, String name) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OkHttpClient client = AuthHttpClient.getInstance().client;
        // Initialized before setContentView, which inflates the BigImageView that uses this
        // loader.
        BigImageViewer.initialize(GlideImageLoader.with(this, client));
                entryId = getIntent().getStringExtra("entry");
        // Fallback path: wraps the assetId extra in a one-element list and takes the id of the
        // first matching entry. With no match, entryId stays null and nothing is shown.
        if (entryId == null) {
            List<String> list = new ArrayList<>();
            list.add(getIntent().getStringExtra("assetId"));
            List<AssetEntry> assetEntries = getSpaceComponent2().assetEntryMgr().getEntriesByAssetIds(list, false);
            if (assetEntries.size() > 0) {
                entryId = assetEntries.get(0).getId();
            }
        }
        setContentView(R.layout.activity_asset_bigview_demo);

        // Controls start visible. toggleControls reads this flag to choose between hiding and
        // showing.
        controlsVisible = true;
        controlsView = findViewById(R.id.fullscreen_content_controls);
        View button = findViewById(R.id.detail_button);
        // Every overlay button shares touchListener. It returns false, so the click still fires
        // after the hide timer restarts.
        button.setOnTouchListener(touchListener);
        button.setOnClickListener(view -> {
            Route request = Router.build(this, "//demoPhoto/detail", null);
            request.intent.putExtra("entry", entryId);
            request.open();
        });

        Logger2.debug("xxx", "detail:" + assetEntry);
        addButton = findViewById(R.id.add_button);
        addButton.setOnTouchListener(touchListener);
        addButton.setOnClickListener(view -> {
            // blockingFirst waits on the calling thread, here the main thread, for the first album
            // list.
            List<Album> list = getSpaceComponent2().getAlbums().observeAlbums().blockingFirst();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Add to album");
            // Items are album names in list order, so the chosen index maps straight back to list.
            CharSequence[] items = new CharSequence[list.size()];
            for (int i2 = 0; i2 < items.length; i2++) {
                items[i2] = list.get(i2).getName();
            }
            // -1 preselects nothing. Picking an item adds the asset's local id to that album, and
            // the dialog is dismissed even when no asset is loaded.
            builder.setSingleChoiceItems(items, -1, (dialogInterface, which) -> {
                final Album album = list.get(which);
                if (assetEntry != null && assetEntry.asset != null) {
                    getSpaceComponent2().tagRelationWriter().addToAlbum(album.getId(), CommonUtils.listOf(new String[]{assetEntry.asset.getLocalId()})).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe((io.reactivex.functions.Consumer<Boolean>) x -> {
                                Toast.makeText(getApplicationContext(), "Added to album:" + album.getName(), Toast.LENGTH_SHORT).show();
                            });
                }
                dialogInterface.dismiss();
            });
            builder.setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());
            builder.show();
        });
        deleteButton = findViewById(R.id.delete_button);
        deleteButton.setOnTouchListener(touchListener);
        deleteButton.setOnClickListener(view -> {
            if (assetEntry != null) {
                if (assetEntry.asset != null) {
                    List<Tag> tags = new ArrayList<>();
                    // Resolves each tag id on the asset to a Tag and drops ids that return null.
                    for (long tagId : getSpaceComponent2().tagStore().getTagIdsForAsset(assetEntry.asset.getLocalId())) {
                        Tag found = getSpaceComponent2().tagStore().getTagById(tagId);
                        if (found != null) {
                            tags.add(found);
                        }
                    }
                    final List<Tag> albumTags = new ArrayList<Tag>();
                    for (Tag tag : tags) {
                        // album tags
                        if (tag.type == 100) {
                            albumTags.add(tag);
                        }
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // With no album tags, the dialog shows an empty list under a different title,
                    // leaving only Cancel.
                    if (albumTags.size() == 0) {
                        builder.setTitle("Not in any albums");
                    } else {
                        builder.setTitle("Delete from album");
                    }
                    CharSequence[] items = new CharSequence[albumTags.size()];
                    for (int i = 0; i < items.length; i++) {
                        items[i] = albumTags.get(i).name;
                    }
                    builder.setSingleChoiceItems(items, -1, (dialog, which) -> {
                        final Tag tag = albumTags.get(which);
                        if (assetEntry != null && assetEntry.asset != null) {
                            // The toast appears only after the removal completes and its result is
                            // observed on the main thread.
                            getSpaceComponent2().tagRelationWriter().removeAssetsFromAlbum(tag.id, CommonUtils.listOf(new String[]{assetEntry.asset.getLocalId()})).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe((io.reactivex.functions.Consumer<Boolean>) result -> {
                                        Toast.makeText(getApplicationContext(), "Deleted from album:" + tag.name, Toast.LENGTH_SHORT).show();
                                    });
                        }
                        dialog.dismiss();
                    });
                    builder.setNegativeButton("Cancel", (dialog, id) -> dialog.cancel());
                    builder.show();
                }
            }
        });
        uploadButton = findViewById(R.id.upload_button);
        uploadButton.setOnTouchListener(touchListener);
        uploadButton.setOnClickListener(v -> {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("命名badcase为: ");

            final EditText nameEditor = new EditText(this);
            alert.setView(nameEditor);
            // Both listeners receive the activity; the upload listener also receives the editor
            // that holds the typed name.
            alert.setPositiveButton("Upload", new UploadClickListener(this, nameEditor));

            alert.setNegativeButton("Cancel", new CancelUploadClickListener(this));
            alert.show();
        });
        bigImageView = findViewById(R.id.mBigImage);
        bigImageView.setImageViewFactory(new ImageViewFactory());
        contentView = findViewById(R.id.content);
        // Tapping either the image or the player toggles the overlay.
        bigImageView.setOnClickListener(view -> toggleControls());
        playerView = findViewById(R.id.playerView);
        playerView.setOnClickListener(view -> toggleControls());
        // Display is chosen only when an id exists and its entry loads. Otherwise both views stay
        // as laid out.
        if (!TextUtils.isEmpty(entryId)) {
            assetEntry = getSpaceComponent2().assetEntryMgr().getEntry(entryId);
            if (assetEntry != null) {
                // Images load the original Uri with a load callback, videos go to showVideo, and
                // any other kind shows nothing.
                if (assetEntry.asset.isImage()) {
                    Uri uri = AssetEntryPresenter.getAssetOriginalUri(assetEntry);
                    bigImageView.showImage(uri);
                    bigImageView.setImageLoaderCallback(new BigImageLoadCallback(this));
                } else if (assetEntry.asset.isVideo()) {
                    showVideo(assetEntry);
                } else {
                    assetEntry.asset.isVideoClip();
                }
            }
        }
    }

    /**
     * Non-null only between showVideo and onStop. The lifecycle methods test it before use.
     */
    public SimpleExoPlayer player;

    private void showVideo(AssetEntry assetEntry) {
        // INVISIBLE rather than GONE, so the image view keeps its layout space behind the player.
        bigImageView.setVisibility(View.INVISIBLE);
        playerView.setVisibility(View.VISIBLE);

        String originPath = assetEntry.getResourcePath();
        // An empty resource path logs an error and returns before any player is built, so player
        // stays null.
        if (TextUtils.isEmpty(assetEntry.getResourcePath())) {
            Logger2.errorMsg("bigView", "showVideo assetEntry.resourcePath:" + assetEntry.getResourcePath());
            return;
        }

        ProgressiveMediaSource mediaSource;
        player = new SimpleExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        com.google.android.exoplayer2.upstream.DefaultDataSourceFactory dataSourceFactory = new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(this, Util.getUserAgent(this, "yourApplicationName"));

        // The path is treated as a local file and turned into a file Uri for a progressive,
        // non-adaptive source.
        mediaSource =
                new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.fromFile(new File(originPath))));
        player.setMediaSource(mediaSource);
        player.prepare();
        // Playback starts as soon as preparation allows it.
        player.setPlayWhenReady(true);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilds the player after onStop has released it. On the first start, showVideo already
        // ran in onCreate, so player is non-null and this is skipped.
        if (player == null && assetEntry != null && assetEntry.asset != null && assetEntry.asset.isVideo()) {
            showVideo(assetEntry);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            // Pauses but keeps the player; only onStop releases it.
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.release();
            // Nulling it lets onStart detect that a fresh player is needed.
            player = null;
        }
    }

    // automatically hide
    public final Handler handler = new Handler();
    public View controlsView;
    /**
     * Enters sticky immersive fullscreen, hiding the status and navigation bars while keeping the
     * layout stable.
     */
    public final Runnable hideSystemUiTask = new Runnable() {
        @SuppressLint("InlinedApi")
        public void run() {
            contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    };
    public BigImageView bigImageView;
    public PlayerView playerView;
    public boolean controlsVisible;
    public View contentView;
    /**
     * Brings back the action bar and the overlay. toggleControls posts this 300 ms after restoring
     * the system bars.
     */
    public final Runnable showControlsTask = new Runnable() {
        @Override
        public void run() {
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
            controlsView.setVisibility(View.VISIBLE);
        }

    };

    /**
     * Kept as one Runnable instance so removeCallbacks can cancel the exact object that was
     * posted.
     */
    public final Runnable hideControlsTask = this::hideControls;
    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Each touch restarts a 3000 ms countdown to hideControls, dropping any pending hide
            // first.
            handler.removeCallbacks(hideControlsTask);
            handler.postDelayed(hideControlsTask, 3000);
            return false;
        }
    };

    public final void toggleControls() {
        if (controlsVisible) {
            hideControls();
        } else {
            // The show path keeps only the layout flags, so the content does not jump while the
            // bars return. It then cancels any pending immersive task and shows the controls 300
            // ms later.
            contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            controlsVisible = true;
            handler.removeCallbacks(hideSystemUiTask);
            handler.postDelayed(showControlsTask, 300);
        }
    }

    /**
     * Mirrors the show path. The overlay hides at once, any pending show is cancelled, and the
     * system bars are hidden 300 ms later.
     */
    public final void hideControls() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        controlsView.setVisibility(View.GONE);
        controlsVisible = false;
        handler.removeCallbacks(showControlsTask);
        handler.postDelayed(hideSystemUiTask, 300);
    }
}
