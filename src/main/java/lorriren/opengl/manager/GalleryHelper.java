package lorriren.opengl.manager;

import android.app.Activity;

import lorriren.opengl.app.GalleryApp;
import lorriren.opengl.ui.GLRootView;
import lorriren.opengl.ui.GLView;

/**
 * Stand-in for the GL photo viewer's host of one screen (a renderer is not rebuilt; see README):
 * its surface, activity and application side.
 */
public class GalleryHelper {
    private final GLRootView mRootView;
    private final Activity mActivity;

    public GalleryHelper(GLRootView rootView, Activity activity, GalleryApp application) {
        mRootView = rootView;
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public void setContentPane(GLView content) {
        mRootView.setContentPane(content);
    }

    public void onResume() {
        mRootView.setPaused(false);
    }

    public void onPause() {
        mRootView.setPaused(true);
    }
}
