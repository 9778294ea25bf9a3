/*
 * Binds a feed card's cover image, play button and badge into a view and, once the TextureView's
 * surface exists, plays the card's video muted and looping over the cover. The constructor binds
 * the views and registers a surface listener. When the surface becomes available, startRendering
 * creates a VideoSurfaceRenderer; its ready callback reaches preparePlayer, and the player's
 * prepared callback starts playback and hides the cover. bindVideoItem sizes the views, reads the
 * video URL and starts a background cache download that fills videoFile and videoSize, which
 * preparePlayer uses to choose between the local file and the network. When the surface is
 * destroyed, stopPlayback tears down the renderer and player and the cover is shown again, and
 * resume can re-arm rendering later.
 */
package lorriren.feed.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DecodeFormat;

import lorriren.Analytics2;
import com.bumptech.glide.request.target.Target;
import lorriren.FileManager;
import lorriren.ImageLoadCallback;
import lorriren.ImageLoader;
import lorriren.ImageTarget;
import rx.schedulers.Schedulers;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.ServiceLocator2;
import lorriren.SimpleSubscriber2;
import com.bumptech.glide.request.target.SizeReadyCallback;
import rx.Subscription;
import lorriren.WebRequestHelper;
import lorriren.common.util.Logger2;
import lorriren.common.util.UrlHasher;
import lorriren.feed.R;
import lorriren.feed.R;
import lorriren.model.data.Card;
import lorriren.model.data.Resource;
import lorriren.presentation.module.proxy.FeedProxy;
import lorriren.preview.network.DownloadUtils;
import lorriren.ui.widget.VideoSurfaceRenderer;

import java.io.File;
import java.io.IOException;

/**
 * 渲染图片和动图，以及处理动图播放状态
 */
public class CoverBinderVideo {

    /**
     * Assigned by CoverBinderVideo_ViewBinding through ButterKnife.bind in the constructor; they
     * are package-private so that class can write them.
     */
    @BindView(R.id.cover_video) TextureView coverVideo;
    @BindView(R.id.cover) ImageView cover;
    @BindView(R.id.btn_play) View playBtn;
    @BindView(R.id.badge) ImageView badge;

    /**
     * Receives the previous cover target in bindVideoItem before a new load starts.
     */
    private final com.bumptech.glide.RequestManager requestManager;
    /**
     * Screen width in pixels, used as the cover load width and as the base for computeCoverHeight.
     */
    private final int coverWidth;
    /**
     * Main-looper handler so setCoverVisible can apply view changes when called from another
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    Context context;
    /**
     * Set when playback starts; stopPlayback subtracts it from the current time to report play
     * time.
     */
    private long playStartTime = 0;
    /**
     * True between surface availability (or resume) and surface destruction; onPlayerPrepared
     * starts playback only while it is true.
     */
    private boolean surfaceAvailable = false;
    int surfaceWidth, surfaceHeight;
    SurfaceTexture surfaceTexture;
    private String videoUrl;
    /**
     * Written on the main thread by prepareVideoFile and read from the download callback on an io
     * scheduler thread, hence volatile.
     */
    volatile File videoFile;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    VideoSurfaceRenderer videoRenderer;
    /**
     * Expected full length of the cached file; preparePlayer plays the local file only when its
     * length equals this value.
     */
    private volatile long videoSize;
    /**
     * One shared instance, so stopPlayback can remove exactly the delayed hide posted by
     * onPlayerPrepared.
     */
    private final Runnable hideCoverRunnable = this::hideCover;

    CoverBinderVideo(View left, com.bumptech.glide.RequestManager fragment) {
        ButterKnife.bind(this, left);
        this.requestManager = fragment;
        this.context = left.getContext();
        this.coverWidth = getScreenWidth(context);

        coverVideo.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                surfaceTexture = surface;
                surfaceWidth = width;
                surfaceHeight = height;

                // Only the first availability starts rendering; later callbacks just refresh the
                // texture and size, and startRendering also refuses to build a second renderer.
                if (!surfaceAvailable) {
                    surfaceAvailable = true;
                    startRendering();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Clearing the flag first makes a player that finishes preparing afterwards skip
                // start.
                surfaceAvailable = false;
                stopPlayback();
                setCoverVisible(true);
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                // The cover is hidden as soon as frames arrive while playing, possibly before the
                // 300 ms delayed hide fires.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        setCoverVisible(false);
                    }
                }
            }
        });
    }

    public View getCoverVideo() {
        return coverVideo;
    }

    /**
     * Called through onPlaybackRequested once the renderer is ready; it feeds the renderer's
     * texture rather than the TextureView's directly, and any failure leaves the cover visible.
     * Example: while a download is still running only the ".tmp" file exists, so
     * videoFile.exists() is false and the URL is streamed with the request headers.
     */
    private void preparePlayer() {
        try {
            if (videoRenderer.getVideoTexture() != null) {
                mediaPlayer = new MediaPlayer();

                if (videoFile.exists() && videoFile.length() == videoSize) {
                    mediaPlayer.setDataSource(context, Uri.parse(videoFile.getAbsolutePath()),
                        WebRequestHelper.getInstance()
                            .getHeaders(context, videoUrl));
                } else {
                    mediaPlayer.setDataSource(context, Uri.parse(videoUrl),
                        WebRequestHelper.getInstance()
                            .getHeaders(context, videoUrl));
                }

                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setVolume(0, 0);

                // Kept in a field so stopPlayback can release it together with the player.
                surface = new Surface(videoRenderer.getVideoTexture());
                mediaPlayer.setSurface(surface);
                // 默认开启循环播放
                mediaPlayer.setLooping(true);

                mediaPlayer.setOnPreparedListener(this::onPlayerPrepared);

                // Returns at once; start is deferred to onPlayerPrepared.
                mediaPlayer.prepareAsync();
            }
        } catch (Exception e) {
            e.printStackTrace();
            setCoverVisible(true);
        }
    }

    /**
     * Skips everything if the surface was destroyed during preparation; otherwise it passes the
     * video dimensions to the renderer, records the start time and schedules the cover to hide 300
     * ms after starting.
     */
    final void onPlayerPrepared(MediaPlayer mp) {
        if (surfaceAvailable) {
            try {
                videoRenderer.setVideoSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());

                playStartTime = System.currentTimeMillis();

                cover.postDelayed(hideCoverRunnable, 300L);

                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
                setCoverVisible(true);
            }
        }
    }

    final void hideCover() {
        this.setCoverVisible(false);
    }

    /**
     * Cover and play button always change together; runs inline on the main thread, otherwise
     * posts to the main-looper handler.
     */
    private void setCoverVisible(final boolean visible) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (visible) {
                    cover.setVisibility(View.VISIBLE);
                    playBtn.setVisibility(View.VISIBLE);
                } else {
                    cover.setVisibility(View.GONE);
                    playBtn.setVisibility(View.GONE);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /**
     * Requires a non-empty URL, a texture and no existing renderer, so repeated calls from the
     * listener and resume create at most one renderer.
     */
    private void startRendering() {
        try {
            if (!TextUtils.isEmpty(videoUrl) && surfaceTexture != null && videoRenderer == null) {
                videoRenderer = new VideoSurfaceRenderer(context, surfaceTexture, surfaceWidth, surfaceHeight);
                videoRenderer.setOnReadyListener(this::onPlaybackRequested);
                videoRenderer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            setCoverVisible(true);
        }
    }

    /**
     * A false availability does nothing, so the cover stays shown.
     */
    final void onPlaybackRequested(boolean availability) {
        if (availability) {
            preparePlayer();
        }
    }

    /**
     * Cancels the pending hide, releases the renderer, reports play time if playing, then stops;
     * the finally block releases the surface and player even if stop throws.
     */
    private void stopPlayback() {
        cover.removeCallbacks(hideCoverRunnable);
        if (videoRenderer != null) {
            videoRenderer.release();
            videoRenderer = null;
        }

        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    // Example: started at 10000 ms and stopped at 14500 ms reports 4500.
                    long playTime = System.currentTimeMillis() - playStartTime;
                    Analytics2.onEvent("playTime", playTime);
                }

                mediaPlayer.stop();
            } catch (Exception e) {
                Logger2.log("EP_CoverBinderVideo", "mediaPlayer.stop");
                e.printStackTrace();
            } finally {
                if (surface != null) {
                    surface.release();
                }
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
        }
    }

    void bindVideoItem(Card card) {
        // Both views get the same height, so the video exactly overlays the cover.
        coverVideo.getLayoutParams().height = computeCoverHeight(card, coverWidth);
        cover.getLayoutParams().height = computeCoverHeight(card, coverWidth);
        // The video URL is the "url" query parameter of the card's action URL; startRendering
        // refuses to start if it is empty.
        videoUrl = Uri.parse(card.actionUrl)
            .getQueryParameter("url");

        // Must follow the videoUrl assignment because the cache name is derived from it.
        prepareVideoFile();

        // Earlier request state lives in the cover's tags; an unfinished subscription is
        // unsubscribed so it cannot start a cover load for a previous card.
        Target target = (Target) cover.getTag(R.id.target);
        if (target != null && requestManager != null) {
            requestManager.a(target);
        }

        Subscription subscription = (Subscription) cover.getTag(R.id.subscription);
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        // 以屏幕宽度和封面高度作为加载尺寸
        ImageTarget imageTarget = new ImageTarget(cover) {
            @Override
            public void getSize(SizeReadyCallback callback) {
                // The height read here is the layout param set above, so it matches
                // computeCoverHeight.
                callback.onSizeReady(coverWidth, cover.getLayoutParams().height);
            }
        };

        // Without a coverSpec rid the plain coverUrl is loaded at once; otherwise a transformation
        // is fetched asynchronously and loadCover runs on the main thread, and a failure there
        // loads nothing.
        if (card.coverSpec == null || TextUtils.isEmpty(card.coverSpec.rid)) {
            ImageLoader.load(cover.getContext(), card.coverUrl, ImageLoader.defaultOptions()
                .a(R.drawable.media_bg)
                .f(), imageTarget, null);
            // Clears the subscription tag and records the new target so the next bind finds this
            // request.
            cover.setTag(R.id.subscription, null);
            cover.setTag(R.id.target, imageTarget);
        } else {
            subscription = ServiceLocator2.get(FeedProxy.class)
                .fromAsync(cover.getContext(), card.coverSpec,
                    new com.bumptech.glide.load.resource.bitmap.h(cover.getContext()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(transform -> loadCover(card, imageTarget, transform), CoverBinderVideo::ignoreError);
            cover.setTag(R.id.subscription, subscription);
        }

        // Shown on every bind; setCoverVisible hides it once playback begins.
        playBtn.setVisibility(View.VISIBLE);

        int res = getBadgeResource(card);
        // A result of -1 means the card has no known badge.
        if (res == -1) {
            badge.setVisibility(View.GONE);
        } else {
            badge.setVisibility(View.VISIBLE);
            badge.setImageResource(res);
        }
    }

    /**
     * Loads the coverSpec resource as an ARGB_8888 bitmap with the fetched transformation and
     * records the target in the tag for the next bind.
     */
    final void loadCover(Card card, final Target coverTag, com.bumptech.glide.load.Transformation transform) {
        ImageLoader.load(cover.getContext(), Resource.ofString(card.coverSpec.rid), ImageLoader.bitmapOptions()
            .a(DecodeFormat.PREFER_ARGB_8888)
            .a(R.drawable.media_bg)
            .b(transform), coverTag, new ImageLoadCallback(transform));

        this.cover.setTag(R.id.target, coverTag);
    }

    /**
     * Errors from the transformation lookup are swallowed, so no cover is loaded on that path.
     */
    final static void ignoreError(Throwable throwable) {

    }

    /**
     * Cache name is the URL hash plus ".mp4". The download is written to the same name plus ".tmp",
     * which is renamed only when it holds the full size and deleted otherwise, so an existing cache
     * file is always complete. The empty ".tmp" file is created before the download, so a later
     * bind while it runs streams the URL instead of downloading again.
     */
    private void prepareVideoFile() {
        FileManager fileManager = FileManager.getInstance();
        videoFile = new File(fileManager.getVideoCacheDir(), UrlHasher.hash(videoUrl) + ".mp4");
        final File tempFile = new File(videoFile.getPath() + ".tmp");
        // If only the ".tmp" file exists, videoFile.length() is 0, so videoSize becomes 0 and
        // preparePlayer streams the URL.
        if (!videoFile.exists() && !tempFile.exists()) {
            try {
                tempFile.createNewFile();
                // Captured copies keep this download tied to its own URL and file even if the
                // binder is rebound before it finishes.
                final File downloadFile = videoFile;
                final String downloadUrl = videoUrl;

                Observable.fromCallable(() -> downloadVideo(downloadUrl, tempFile))
                    .subscribeOn(Schedulers.io())
                    .subscribe(new SimpleSubscriber2<Integer>() {
                        @Override
                        public void onNext(Integer integer) {
                            setVideoSize(integer);
                        }

                        public void setVideoSize(Integer integer) {
                            // Example: if the download returns 1048576 and the ".tmp" file holds
                            // 1048576 bytes, it is renamed; any other length or a failed rename
                            // deletes it.
                            if (integer != tempFile.length() || !tempFile.renameTo(downloadFile)) {
                                tempFile.delete();
                            } else if (downloadFile.equals(videoFile)) {
                                videoSize = integer;
                            }
                        }
                    });
            } catch (IOException e) {
                // If the ".tmp" file cannot be created no download starts and playback streams the
                // URL.
                e.printStackTrace();
            }
        } else {
            videoSize = videoFile.length();
        }
    }

    /**
     * Runs on an io scheduler thread through fromCallable; its result reaches setVideoSize via
     * onNext.
     */
    final Integer downloadVideo(String url, File file) throws Exception {
        return DownloadUtils.download(ServiceLocator2.get(FeedProxy.class)
            .provideMediaImageHttpClient(), url, file);
    }

    /**
     * Re-arms rendering unless the player is already playing or the texture is not available.
     */
    public void resume() {
        if (coverVideo.isAvailable() && (mediaPlayer == null || !mediaPlayer.isPlaying())) {
            // Setting the flag lets a later onPlayerPrepared start playback; startRendering still
            // skips if a renderer already exists.
            surfaceAvailable = true;
            startRendering();
        }
    }

    /**
     * Matches case-insensitively; a null badge matches nothing and yields -1.
     */
    private int getBadgeResource(Card card) {
        if ("gif".equalsIgnoreCase(card.badge)) {
            return R.drawable.ic_badge_gif;
        }
        if ("story".equalsIgnoreCase(card.badge)) {
            return R.drawable.ic_badge_music;
        }
        if ("movie".equalsIgnoreCase(card.badge)) {
            return R.drawable.ic_badge_movie;
        }
        if ("multi-image".equalsIgnoreCase(card.badge)) {
            return R.drawable.ic_badge_slide;
        }
        if ("single-image".equalsIgnoreCase(card.badge)) {
            return R.drawable.ic_badge_signleimage;
        }
        if ("multi-image".equalsIgnoreCase(card.badge)) {
            return R.drawable.ic_badge_multiimage;
        }
        if ("moment".equalsIgnoreCase(card.badge)) {
            return R.drawable.ic_badge_moment;
        }
        if ("filter".equalsIgnoreCase(card.badge)) {
            return R.drawable.ic_badge_filter;
        }
        return -1;
    }

    private static int getScreenWidth(Context context) {
        return context.getResources()
            .getDisplayMetrics().widthPixels;
    }

    /**
     * Example with screen width 1080: no cover width gives 810 (4:3); a 1200x600 cover gives 540;
     * a 600x900 cover is capped at 1080, a square. The first check also avoids dividing by zero.
     */
    private static int computeCoverHeight(Card card, int screenWidth) {
        if (card.coverWidth <= 0) {
            return (int) (screenWidth * 3.0f / 4);
        }
        if (card.coverHeight < card.coverWidth) { // 矮宽图,用原图高度和宽度比例
            return (int) (screenWidth * (1.0f * card.coverHeight / card.coverWidth));
        }
        return screenWidth;
    }
}
