/*
 * Owns a Glide RequestManager and an ActivityGlideLifecycle, made in onCreate and driven by hand
 * from the activity's callbacks, with memory warnings passed on too. Both fields, and so
 * getRequestManager, are null before onCreate and after onDestroy, so each callback checks them
 * first.
 */
package lorriren.ui;

import android.os.Bundle;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.Glide;

import lorriren.util.ActivityGlideLifecycle;
import lorriren.util.BaseActivity;

public class GlideActivity extends BaseActivity {
    private RequestManager requestManager;
    private ActivityGlideLifecycle glideLifecycle;

    public RequestManager getRequestManager() {
        return requestManager;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (requestManager != null) {
            requestManager.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (requestManager != null) {
            requestManager.onTrimMemory(level);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        glideLifecycle = new ActivityGlideLifecycle();
        requestManager = Glide.get(this).getRequestManagerRetriever().get(this);
    }

    @Override
    protected void onDestroy() {
        // Glide teardown happens before super.onDestroy, again reversing the setup order.
        if (glideLifecycle != null) {
            glideLifecycle.onDestroy();
        }
        if (requestManager != null) {
            requestManager.onDestroy();
        }
        // Clearing the references lets the activity release the manager and makes any later
        // callback skip it.
        requestManager = null;
        glideLifecycle = null;
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (glideLifecycle != null) {
            glideLifecycle.onStart();
        }
        if (requestManager != null) {
            requestManager.onStart();
        }
    }

    @Override
    protected void onStop() {
        // Stopping runs before super.onStop, the reverse of onStart where super runs first, so
        // Glide pauses its requests while the activity is still started.
        if (glideLifecycle != null) {
            glideLifecycle.onStop();
        }
        if (requestManager != null) {
            requestManager.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
