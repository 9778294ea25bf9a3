/*
 * Manages the result view while a story is created: the constructor binds views, hides the share
 * bar and starts a looping loading animation. loadCover fetches the cover with Glide at the cover
 * view's current size and calls showCover whether the image loads or fails. showCover swaps the
 * loading animation for the cover and share bar, then slides and fades both in on the next draw.
 * The activity's content view must be set before construction, because binding and the loading
 * animation use its views at once.
 */
package lorriren.music.feature;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.bumptech.glide.request.target.Target;
import lorriren.ImageLoader;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.model.GlideUrl;
import lorriren.common.util.DensityUtils;
import lorriren.music.R;

public class StoryResultScreen {
    public static ChangeQuickRedirect patchRedirect;
    @BindView(R.id.bottom_share_bar)
    public InlineBottomShareBar shareBar;
    @BindView(R.id.loading_anim)
    public ImageView loadAnim;
    @BindView(R.id.cover)
    public ImageView cover;
    @BindView(R.id.shadow_view)
    public ImageView shadow;
    @BindView(R.id.cover_container)
    public View coverContainer;
    @BindView(R.id.share_bar)
    public View bar;

    private Activity activity;

    public StoryResultScreen(Activity activity) {
        this.activity = activity;
        ButterKnife.bind(this, activity);
        startLoadingAnim();
    }

    public void showCover() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5416, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5416, new Class[0], Void.TYPE);
            return;
        }
        // Slide the share bar and cover in once the new layout is measured
        bar.getRootView().getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    public static ChangeQuickRedirect patchRedirect;
                    @Override
                    public boolean onPreDraw() {
                        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5419, new Class[0], Boolean.TYPE)) {
                            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5419, new Class[0], Boolean.TYPE);
                        }
                        // Removed first so the slide-in runs once rather than on every later draw.
                        bar.getRootView().getViewTreeObserver().removeOnPreDrawListener(this);
                        AnimatorSet set = new AnimatorSet();
                        // Each view starts offset by its own measured size: the bar by its height,
                        // the cover container by the gap from the cover's bottom to the screen
                        // bottom. E.g. screen 1920 px, cover top 300, height 1200 gives a 420 px
                        // start; a 150 px bar starts 150 px down.
                        set.play(ObjectAnimator.ofFloat(bar, "translationY", bar.getHeight(), 0))
                              .with(ObjectAnimator.ofFloat(coverContainer, "translationY",
                                      DensityUtils.getScreenHeight(activity) - cover.getTop() - cover.getHeight(), 0))
                              .with(ObjectAnimator.ofFloat(coverContainer, "alpha", 0, 1))
                              .with(ObjectAnimator.ofFloat(bar, "alpha", 0, 1));

                        set.setDuration(300);
                        set.start();
                        // Returning false cancels this frame, so the views are not drawn at their
                        // final place before the animation's first frame.
                        return false;
                    }
                });
        // These run right away, before the listener fires, so the pre-draw pass sees the views
        // visible and laid out with real sizes.
        bar.setVisibility(View.VISIBLE);
        cover.setVisibility(View.VISIBLE);
        coverContainer.setVisibility(View.VISIBLE);
        // The loading view is hidden and its image cleared once the cover takes its place.
        loadAnim.setVisibility(View.GONE);
        loadAnim.setImageDrawable(null);
    }

    public void loadCover(String sharedUrl) {
        if (PatchProxy.isSupport(new Object[]{sharedUrl}, this, patchRedirect, false, 5417, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{sharedUrl}, this, patchRedirect, false, 5417, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The request is sized to the cover view's width and height as read at call time.
        Glide.with(activity).load(new GlideUrl(sharedUrl)).apply(ImageLoader.defaultOptions().override(cover.getWidth(), cover.getHeight()).toRequestOptions())
              .listener(new RequestListener<Drawable>() {
                  public static ChangeQuickRedirect patchRedirect;
                  @Override
                  public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                      // false lets Glide handle the failure as usual. showCover() still reveals the
                      // share bar in that case.
                      showCover();
                      return false;
                  }

                  @Override
                  public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                          DataSource dataSource, boolean isFirstResource) {
                      if (PatchProxy.isSupport(new Object[]{resource, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 5420, new Class[]{Drawable.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE)) {
                          return (Boolean) PatchProxy.accessDispatch(new Object[]{resource, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 5420, new Class[]{Drawable.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE);
                      }
                      // false lets Glide put the drawable into cover itself; showCover then
                      // reveals it.
                      showCover();
                      return false;
                  }
              }).into(cover);
    }

    private void startLoadingAnim() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 5418, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 5418, new Class[0], Void.TYPE);
            return;
        }
        // The share bar stays hidden until showCover makes it visible.
        bar.setVisibility(View.GONE);
        // The loading view's background must be an AnimationDrawable or this cast fails;
        // setOneShot(false) keeps it looping until showCover hides the view.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadAnim.getBackground();
        animationDrawable.setOneShot(false);
        animationDrawable.start();
    }

}
