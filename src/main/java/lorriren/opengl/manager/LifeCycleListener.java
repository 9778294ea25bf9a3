package lorriren.opengl.manager;

import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the GL photo viewer's screen lifecycle (a renderer is not rebuilt; see README): what
 * a screen showing the viewer takes from its activity.
 */
public interface LifeCycleListener {
    void onCreate(Bundle data);

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Bundle outState);

    void onBackPressed();
}
