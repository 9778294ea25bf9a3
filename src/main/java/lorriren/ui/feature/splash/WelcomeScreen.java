package lorriren.ui.feature.splash;

import lorriren.ui.base.BaseScreen;

/**
 * A welcome screen of {@link WelcomeActivity}: a video under a slogan, which the activity hides once its
 * delay is over, when the video (re)starts; the video stops while the screen is paused.
 */
public abstract class WelcomeScreen extends BaseScreen {

    public abstract void hideSlogan();

    public void startVideo() {
    }

    public void resumeVideo() {
        startVideo();
    }

    protected void stopVideo() {
    }

    @Override
    public void onPause() {
        stopVideo();
    }
}
