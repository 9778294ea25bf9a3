/*
 * Drives the single-video splash layout. The constructor binds the views, shows the placeholder,
 * loads the raw splash_video resource and wires the player listeners; playback itself starts only
 * in resumeVideo. Skip, completion, error and any setup failure each post event 4 on
 * SplashEventBus, and skip and completion also call SplashAnalytics.
 */
package lorriren.ui.feature.splash;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.util.SplashEventBus;
import lorriren.util.analytics.SplashAnalytics;

public class WelcomeOriginalScreen extends WelcomeScreen {

  @Bind(R.id.fl_welcome) View rootView;
  @Bind(R.id.video) VideoView videoView_original;
  @Bind(R.id.placeholder_view) View placeHolderView;
  @Bind(R.id.skip) View skipBtn_original;
  @Bind(R.id.slogan_layout) ViewGroup sloganLayout;
  private Context context;

  public WelcomeOriginalScreen(Context context, View root) {
    this.context = context;
    ButterKnife.bind(this, root);
    skipBtn_original.setOnClickListener(this::onSkipClicked);
    try {
      placeHolderView.setVisibility(View.VISIBLE);
      videoView_original.setVideoURI(
          Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + "splash_video"));
      videoView_original.setOnCompletionListener(WelcomeOriginalScreen::onVideoCompleted);
      videoView_original.setOnErrorListener(WelcomeOriginalScreen::onVideoError);
      // MediaInfoListener receives the placeholder view. It is installed on each prepared player,
      // so a reload through restartVideo gets one too.
      videoView_original.setOnPreparedListener(this::setInfoListener);
    } catch (Throwable e) {
      SplashEventBus.getInstance().postEvent(4);
    }
  }

  final void onSkipClicked(View view){
    videoView_original.stopPlayback();
    SplashEventBus.getInstance().postEvent(4);
    SplashAnalytics.track();
  }

  static void onVideoCompleted(MediaPlayer mp){
    SplashEventBus.getInstance().postEvent(4);
    SplashAnalytics.track();
  }

  static boolean onVideoError(MediaPlayer mediaPlayer, int what, int extra){
    SplashEventBus.getInstance().postEvent(4);
    // Returning true marks the error as handled, so the completion listener is not also called.
    // Event 4 is then posted once, with no analytics.
    return true;
  }

  final void setInfoListener(MediaPlayer mp){
    mp.setOnInfoListener(new MediaInfoListener(placeHolderView));
  }

  @Override public void resumeVideo() {
    videoView_original.start();
  }

  @Override public void hideSlogan() {
    sloganLayout.setVisibility(View.GONE);
  }

  public void restartVideo(){
    // Shows the placeholder again before reloading, so the view is covered while the video is
    // prepared anew.
    placeHolderView.setVisibility(View.VISIBLE);
    videoView_original.setVideoURI(
        Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + "splash_video"));
  }

  @Override protected void stopVideo() {
    super.stopVideo();
    videoView_original.stopPlayback();
  }
}
