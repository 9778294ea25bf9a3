/*
 * Drives a story preview page shown in an ExWebView. It binds the activity's views, loads the
 * story or preview URL with request headers, and turns taps on back, more, create-story and play
 * into actions. Taps on more and create-story are only published on moreClicks and
 * createStoryClicks, so subscribers decide what follows; showMenu then builds a bottom sheet from
 * the play or edit menu resource. Music state lives in playing and userPaused, and the play icon
 * spins through a self-restarting animator while music plays. The activity's content view must
 * already be set, because the constructor binds views and attaches click listeners at once.
 */
package lorriren.music.feature;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.subjects.PublishSubject;
import lorriren.WebRequestHelper;
import lorriren.music.R;
import lorriren.music.R;
import lorriren.ui.widget.ExWebView;

public class StoryPreviewScreen {
    /**
     * Hot-patch hook read by each PatchProxy guard below: when PatchProxy.isSupport reports a
     * patch for a method, accessDispatch runs it instead and the method body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    @BindView(R.id.webview)
    public ExWebView webView;
    @BindView(R.id.back)
    public ImageView back;
    @BindView(R.id.more)
    public ImageView more;
    @BindView(R.id.play_music)
    public ImageView playMusic;
    @BindView(R.id.create_story)
    public View createStory;

    private Activity activity;
    private MenuItem.OnMenuItemClickListener menuItemClickListener;
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Each tap on more emits one null item, so subscribers get only the event; a PublishSubject
     * does not replay it to subscribers that join later.
     */
    public PublishSubject<Void> moreClicks = PublishSubject.create();
    public PublishSubject<Void> createStoryClicks = PublishSubject.create();
    /**
     * True between play() and pause(); onPlayClick reads it to decide whether a tap means pause or
     * play.
     */
    public boolean playing;
    /**
     * While true, play() and pause() both do nothing, so calls not made by a tap cannot change
     * music the user paused.
     */
    public boolean userPaused;

    private com.cocosw.bottomsheet.BottomSheet.Builder bottomSheet;
    private Menu menu;
    /**
     * The current spin; a new set replaces it on every turn, so stopRotation only ever cancels the
     * latest one.
     */
    private AnimatorSet rotationAnimator;
    StoriesRepository storiesRepository;

    public StoryPreviewScreen(Activity activity, StoriesRepository storiesRepository) {
        this.activity = activity;
        // Views are bound here, before bindClickListeners runs, or the listener targets would
        // still be null.
        ButterKnife.bind(this, activity);
        this.storiesRepository = storiesRepository;
        // Only the PopupMenu's Menu is kept, as a container that menu resources can be inflated
        // into; the popup itself is not shown.
        menu = new PopupMenu(activity, null).getMenu();

        bindClickListeners();
    }

    public void setMenuItemClickListener(MenuItem.OnMenuItemClickListener menuItemClickListener) {
        this.menuItemClickListener = menuItemClickListener;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void play() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5391, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5391, new Class[0], Void.TYPE);
            return;
        }
        // Skipped after a user pause, so only a tap (which clears userPaused first) can restart
        // the music.
        if (!userPaused) {
            playing = true;
            // Runs the same page script as pause(), so the page's music state follows the
            // alternation of play() and pause() that playing tracks.
            webView.loadUrl("javascript:window.toggleMusic(null,true)");
            startRotation();
        }
    }

    private void startRotation() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5392, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5392, new Class[0], Void.TYPE);
            return;
        }
        // Each turn goes from the icon's current angle to one full turn past it in 3 seconds, e.g.
        // 0 to 360, then 360 to 720 on the next call, so the icon never jumps back.
        rotationAnimator = new AnimatorSet();
        rotationAnimator.play(ObjectAnimator
                .ofFloat(playMusic, "rotation", playMusic.getRotation(), playMusic.getRotation() + 360));
        rotationAnimator.setDuration(3000);
        // Restart the rotation when one turn ends, so the icon keeps spinning while playing
        rotationAnimator.addListener(new AnimatorListenerAdapter() {
            public static ChangeQuickRedirect patchRedirect;
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                if (PatchProxy.isSupport(new Object[]{animation, new Byte(isReverse ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 5405, new Class[]{Animator.class, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation, new Byte(isReverse ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 5405, new Class[]{Animator.class, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                // A fresh set from the new angle keeps the spin going until stopRotation removes
                // this listener.
                startRotation();
            }
        });
        rotationAnimator.start();
    }

    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5393, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5393, new Class[0], Void.TYPE);
            return;
        }
        if (!userPaused) {
            webView.loadUrl("javascript:window.toggleMusic(null,true)");
            playing = false;
            stopRotation();
        }
    }

    private void stopRotation() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5394, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5394, new Class[0], Void.TYPE);
            return;
        }
        // Null before the first play(), so a pause() before any play() just skips this.
        if (rotationAnimator != null) {
            // Listeners come off before cancel because cancelling an AnimatorSet also reports its
            // end, which would otherwise call startRotation and spin the icon again.
            rotationAnimator.removeAllListeners();
            rotationAnimator.cancel();
        }
    }

    public void showMenu(boolean inEdit) {
        if (PatchProxy.isSupport(new Object[]{new Byte(inEdit ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 5395, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(inEdit ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 5395, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Rebuilt only if missing; the constructor normally creates it.
        if (menu == null) {
            menu = new PopupMenu(activity, null).getMenu();
        }
        // Clearing first keeps items from an earlier call from piling up when switching between
        // the edit and play menus.
        menu.clear();
        if (inEdit) {
            inflateEditMenu();
        } else {
            inflatePlayMenu();
        }
        // A new builder on each call, so each sheet gets only the listeners set at the time it is
        // shown.
        bottomSheet = new com.cocosw.bottomsheet.BottomSheet.Builder(activity);
        // Only each item's id and title are passed to the sheet; other attributes from the menu
        // resource are not carried over.
        for (int i = 0; i < menu.size(); i++) {
            bottomSheet.sheet(menu.getItem(i).getItemId(), menu.getItem(i).getTitle().toString());
        }
        // The dismiss listener is attached only together with a click listener; without one the
        // sheet shows with neither.
        if (menuItemClickListener != null) {
            bottomSheet.listener(menuItemClickListener).setOnDismissListener(dismissListener);
        }
        bottomSheet.show();
    }

    private void inflatePlayMenu() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5396, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5396, new Class[0], Void.TYPE);
            return;
        }
        MenuInflater inflater = new MenuInflater(activity);
        inflater.inflate(R.menu.story_play, menu);
    }

    private void inflateEditMenu() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5397, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5397, new Class[0], Void.TYPE);
            return;
        }
        MenuInflater inflater = new MenuInflater(activity);
        inflater.inflate(R.menu.story_edit, menu);
    }

    /**
     * Story and preview pages differ only in which repository URL they load; both attach headers
     * that WebRequestHelper builds for that exact URL.
     */
    public void loadStoryPage() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5398, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5398, new Class[0], Void.TYPE);
            return;
        }
        String url = storiesRepository.getStoryUrl();
        webView.loadUrl(url, WebRequestHelper.getInstance().getHeaders(activity, url));
    }

    public void loadPreviewPage() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5399, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5399, new Class[0], Void.TYPE);
            return;
        }
        String url = storiesRepository.getPreviewUrl();
        webView.loadUrl(url, WebRequestHelper.getInstance().getHeaders(activity, url));
    }

    private void bindClickListeners() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5400, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5400, new Class[0], Void.TYPE);
        } else {
            // Method references route each tap to the handlers below; more and create-story taps
            // only publish an event.
            back.setOnClickListener(this::onBackClick);

            more.setOnClickListener(this::onMoreClick);

            createStory.setOnClickListener(this::onCreateStoryClick);

            playMusic.setOnClickListener(this::onPlayClick);
        }
    }

    final void onBackClick(View v) {
        // Hands back handling to the activity's own onBackPressed.
        activity.onBackPressed();
    }

    final void onMoreClick(View v) {
        moreClicks.onNext(null);
    }

    final void onCreateStoryClick(View v) {
        createStoryClicks.onNext(null);
    }

    // Remembers that the user paused, so automatic play() calls don't resume the music
    final void onPlayClick(View v) {
        // pause() must run while userPaused is still false, or its guard would skip it: with
        // playing true, pause() stops the music and only then is userPaused set.
        if (playing) {
            pause();
            userPaused = true;
        } else {
            // Cleared before play(), since play() does nothing while it is true.
            userPaused = false;
            play();
        }
    }
}
